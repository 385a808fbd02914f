/*
 * Drives a loaded reward video from show to finish. When the ad shows, it starts the guide
 * overlay, sets the trace id, restarts a watchdog and reports the show. Completion and positive
 * reward signals all go to showLoadedRewardRequestRewardVerify, and each path passes the same
 * rewardVerifyStarted flag. A playback error, or a skip with neither reward nor completion,
 * finishes with success = false. A close goes through showLoadedRewardFinishAfterAdClose. All
 * progress lives in Ref boxes shared with RewardShowCallback, the helper functions and the caller,
 * so every flag written here is visible to them.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renrilin.mychat.R

import kotlin.jvm.internal.Ref

internal class RewardAdListener(
    private val adShown: Ref.BooleanRef,
    private val onStarted: () -> Unit,
    private val ad: TTRewardVideoAd,
    private val guideOverlay: Ref.ObjectRef<InterstitialGuideOverlay?>,
    private val activity: Activity,
    private val provider: SdkAdProvider,
    private val rewardTraceSeed: String,
    private val lifecycleTraceId: Ref.ObjectRef<String?>,
    private val scene: String,
    private val mainHandler: Handler,
    private val watchdogRunnable: Runnable,
    private val adType: String,
    private val config: AdLoadConfig,
    private val adClosed: Ref.BooleanRef,
    private val finished: Ref.BooleanRef,
    private val rewardVerifyStarted: Ref.BooleanRef,
    private val pendingResult: Ref.ObjectRef<AdWatchResult?>,
    private val rewardArrived: Ref.BooleanRef,
    private val lifecycleCallbacksRegistered: Ref.BooleanRef,
    private val lifecycleCallbacks: Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>,
    private val onComplete: (AdWatchResult) -> Unit,
    private val videoCompleted: Ref.BooleanRef,
) : TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {
        // adShown is set before onStarted runs, so the started hook already sees the ad as shown.
        adShown.element = true
        onStarted()
        val showEcpm = ad.mediationManager?.showEcpm
        // The overlay callback is built before the trace id is assigned. It does not receive
        // lifecycleTraceId.
        guideOverlay.element = InterstitialGuideOverlay.show(
            activity,
            InterstitialGuideOverlay.Mode.REWARD,
            RewardShowCallback(
                activity, adClosed, scene, finished, rewardVerifyStarted, pendingResult,
                rewardArrived, mainHandler, ad, guideOverlay, lifecycleCallbacksRegistered,
                lifecycleCallbacks, onComplete, videoCompleted, adType
            ),
            showEcpm?.ecpm
        )
        lifecycleTraceId.element = provider.rewardTraceId(rewardTraceSeed)
        Log.i(
            "AD-FLOW",
            "onAdShow | scene=$scene | ecpm=${showEcpm?.ecpm} | sdk=${showEcpm?.sdkName} | traceId=${lifecycleTraceId.element}"
        )
        // The watchdog is removed before it is posted again, so a repeated show restarts the
        // 180-second timer instead of adding a second one.
        mainHandler.removeCallbacks(watchdogRunnable)
        mainHandler.postDelayed(watchdogRunnable, 180_000L)
        // Any null eCPM field is reported as an empty string. traceId and transId both carry the
        // same trace id, which is empty if none was set.
        provider.report(
            activity = activity,
            adType = adType,
            scene = scene,
            event = "show",
            adUnitId = config.adUnitId,
            adPrice = showEcpm?.ecpm ?: "",
            sdkName = showEcpm?.sdkName ?: "",
            slotId = showEcpm?.slotId ?: "",
            requestId = showEcpm?.requestId ?: "",
            mediationInfo = provider.mediationInfo(showEcpm),
            traceId = lifecycleTraceId.element.orEmpty(),
            transId = lifecycleTraceId.element.orEmpty(),
            placementRole = config.placementRole,
        )
    }

    /**
     * At this point the trace id may still be null if no show has happened yet, and orEmpty then
     * sends an empty string.
     */
    override fun onAdVideoBarClick() {
        provider.report(
            activity = activity,
            adType = adType,
            scene = scene,
            event = "click",
            adUnitId = config.adUnitId,
            traceId = lifecycleTraceId.element.orEmpty()
        )
    }

    /**
     * A close after completion or a reward first makes sure reward verification runs; then the
     * close is recorded, which finishes with the "not finished" message when nothing is verifying.
     */
    override fun onAdClose() {
        // If the user closes mid-video with no reward, both flags are false, so no verify request
        // is made here.
        if (videoCompleted.element || rewardArrived.element)
            showLoadedRewardRequestRewardVerify(
                rewardVerifyStarted, mainHandler, watchdogRunnable, ad, lifecycleTraceId, provider,
                activity, adType, scene, config, rewardTraceSeed,
                finished, guideOverlay, adClosed, pendingResult,
                lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete, videoCompleted
            )
        SdkAdProvider.showLoadedRewardFinishAfterAdClose(
            adClosed, scene, finished, rewardVerifyStarted, pendingResult, rewardArrived,
            mainHandler, ad, guideOverlay, activity, lifecycleCallbacksRegistered,
            lifecycleCallbacks, onComplete, videoCompleted, adType,
            activity.getString(R.string.ad_not_finished)
        )
    }

    override fun onVideoComplete() {
        // The flag is set before the verify request, so a later close or skip takes the verify
        // branch.
        videoCompleted.element = true
        Log.i("AD-FLOW", "onVideoComplete | scene=$scene")
        showLoadedRewardRequestRewardVerify(
            rewardVerifyStarted, mainHandler, watchdogRunnable, ad, lifecycleTraceId, provider,
            activity, adType, scene, config, rewardTraceSeed,
            finished, guideOverlay, adClosed, pendingResult,
            lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete, videoCompleted
        )
    }

    /**
     * A playback error always finishes with success = false, whatever rewardArrived holds.
     */
    override fun onVideoError() {
        Log.w(
            "AD-FLOW",
            "onVideoError | scene=$scene | rewardArrived=${rewardArrived.element}"
        )
        Log.w("SdkAdProvider", "reward verify skipped, rewardArrived=false, video error before reward")
        // No verify request is made on this path; the error ends the flow directly with the
        // playback-failed message.
        showLoadedRewardFinishWithMessage(
            adType, finished, guideOverlay, activity,
            lifecycleCallbacksRegistered, lifecycleCallbacks, scene, mainHandler,
            onComplete, videoCompleted, adClosed, ad, success = false, activity.getString(
                R.string.reward_video_play_failed
            )
        )
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        code: Int,
        msg: String?,
    ) {
        // The OR keeps the flag sticky. For example, a true callback followed by a false one
        // leaves it true.
        rewardArrived.element = rewardArrived.element || rewardVerify
        Log.i(
            "AD-FLOW",
            "onRewardVerify | scene=$scene | verify=$rewardVerify | amount=$rewardAmount | name=$rewardName | errorCode=$code | errorMsg=$msg | rewardVerifyStarted=${rewardVerifyStarted.element}"
        )
        // A false verify only updates the flag and logs; code and msg are logged and nothing else
        // is done with them.
        if (rewardVerify) {
            guideOverlay.element?.markRewardReceived()
            showLoadedRewardRequestRewardVerify(
                rewardVerifyStarted, mainHandler, watchdogRunnable, ad, lifecycleTraceId, provider,
                activity, adType, scene, config, rewardTraceSeed,
                finished, guideOverlay, adClosed, pendingResult,
                lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete, videoCompleted
            )
        }
    }

    override fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?,
    ) {
        // Same sticky OR as in onRewardVerify. rewardType and extraInfo are only logged or
        // ignored.
        rewardArrived.element = rewardArrived.element || isRewardValid
        Log.i(
            "AD-FLOW",
            "onRewardArrived | scene=$scene | isRewardValid=$isRewardValid | rewardType=$rewardType"
        )

        // Only a valid reward marks the overlay and requests verification.
        if (isRewardValid) {
            guideOverlay.element?.markRewardReceived()
            showLoadedRewardRequestRewardVerify(
                rewardVerifyStarted, mainHandler, watchdogRunnable, ad, lifecycleTraceId, provider,
                activity, adType, scene, config, rewardTraceSeed,
                finished, guideOverlay, adClosed, pendingResult,
                lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete, videoCompleted
            )
        }
    }

    override fun onSkippedVideo() {
        Log.w(
            "AD-FLOW",
            "onSkippedVideo | scene=$scene | rewardArrived=${rewardArrived.element} | videoCompleted=${videoCompleted.element}"
        )

        // A skip fails the flow only when neither a reward nor completion has been seen. For
        // example, a skip that follows onVideoComplete goes to the verify branch below.
        if (!rewardArrived.element && !videoCompleted.element) {
            Log.w("SdkAdProvider", "reward verify skipped, rewardArrived=false, ad skipped before complete")
            showLoadedRewardFinishWithMessage(
                adType, finished, guideOverlay, activity,
                lifecycleCallbacksRegistered, lifecycleCallbacks, scene, mainHandler,
                onComplete, videoCompleted, adClosed, ad, success = false,
                activity.getString(R.string.ad_not_finished)
            )
        } else {
            showLoadedRewardRequestRewardVerify(
                rewardVerifyStarted, mainHandler, watchdogRunnable, ad, lifecycleTraceId, provider,
                activity, adType, scene, config, rewardTraceSeed,
                finished, guideOverlay, adClosed, pendingResult,
                lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete, videoCompleted
            )
        }
    }
}
