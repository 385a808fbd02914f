/*
 * Watches activity lifecycle events to catch the reward ad's source activity coming back without
 * the SDK calling onAdClose. A pause of the source activity sets a shared flag. A later resume of
 * that same activity then finishes the round with the not-finished message, but only if the ad has
 * been shown and the round is still open. All state lives in Ref holders shared with the other
 * reward callbacks, so flags set here are seen there.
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

class SdkAdProviderShowLoadedRewardLifecycleCallbacks(
    private val activity: Activity,
    private val sourceWasPaused: Ref.BooleanRef,
    private val adShown: Ref.BooleanRef,
    private val finished: Ref.BooleanRef,
    private val scene: String,
    private val adClosed: Ref.BooleanRef,
    private val rewardVerifyStarted: Ref.BooleanRef,
    private val pendingResult: Ref.ObjectRef<AdWatchResult?>,
    private val rewardArrived: Ref.BooleanRef,
    private val mainHandler: Handler,
    private val ad: TTRewardVideoAd,
    private val guideOverlay: Ref.ObjectRef<InterstitialGuideOverlay?>,
    private val lifecycleCallbacksRegistered: Ref.BooleanRef,
    private val lifecycleCallbacks: Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>,
    private val onComplete: (AdWatchResult) -> Unit,
    private val videoCompleted: Ref.BooleanRef,
    private val adType: String
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(resumedActivity: Activity) {
        // 广告展示后来源页被暂停又恢复，但尚未收到 onAdClose 时，按未看完收口本轮广告。
        if (resumedActivity === activity && adShown.element && sourceWasPaused.element && !finished.element) {
            Log.w("AD-FLOW", "source activity resumed without onAdClose | scene=$scene")
            // This passes the same shared references as the other close paths, so they all act on
            // one set of flags.
            SdkAdProvider.showLoadedRewardFinishAfterAdClose(adClosed, scene, finished, rewardVerifyStarted, pendingResult, rewardArrived, mainHandler, ad, guideOverlay, activity, lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete, videoCompleted, adType, activity.getString(R.string.ad_not_finished))
        }
    }

    /**
     * Creation, start, stop, state saving and destruction do not affect the flow.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivityPaused(pausedActivity: Activity) {
        // 记录来源页曾被暂停，用于识别未回调 onAdClose 就回到来源页的情况。
        if (pausedActivity === activity) sourceWasPaused.element = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
