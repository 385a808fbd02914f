/*
 * Wraps the reward ad's finish call in a function object with no arguments, so it can be passed
 * wherever a () -> Unit is expected. Each call closes the round with the not-finished message,
 * using the references it captured from the other reward callbacks.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.app.Application
import android.os.Handler
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renrilin.mychat.R
import kotlin.jvm.internal.Ref

/**
 * The class holds no logic of its own; it forwards its constructor references to the finish helper
 * unchanged.
 */
internal class SdkAdProviderShowLoadedRewardOnAdShow(
    private val activity: Activity,
    private val adClosed: Ref.BooleanRef,
    private val scene: String,
    private val finished: Ref.BooleanRef,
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
) : () -> Unit {
    /**
     * Every call passes the same not-finished message. The helper gets the shared finished flag
     * along with the other state.
     */
    override fun invoke() {
        // 以“广告未看完”的提示收口本轮激励广告。
        SdkAdProvider.showLoadedRewardFinishAfterAdClose(adClosed, scene, finished, rewardVerifyStarted, pendingResult, rewardArrived, mainHandler, ad, guideOverlay, activity, lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete, videoCompleted, adType, activity.getString(R.string.ad_not_finished))
    }
}
