package com.renrilin.mychat.ad

import android.app.Activity
import android.app.Application
import android.os.Handler
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.jvm.internal.Ref

/**
 * Action of the reward guide overlay: the user leaving it counts as the ad closing. It is the
 * on-show finisher under the overlay's name.
 */
internal class RewardShowCallback(
    activity: Activity,
    adClosed: Ref.BooleanRef,
    scene: String,
    finished: Ref.BooleanRef,
    rewardVerifyStarted: Ref.BooleanRef,
    pendingResult: Ref.ObjectRef<AdWatchResult?>,
    rewardArrived: Ref.BooleanRef,
    mainHandler: Handler,
    ad: TTRewardVideoAd,
    guideOverlay: Ref.ObjectRef<InterstitialGuideOverlay?>,
    lifecycleCallbacksRegistered: Ref.BooleanRef,
    lifecycleCallbacks: Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>,
    onComplete: (AdWatchResult) -> Unit,
    videoCompleted: Ref.BooleanRef,
    adType: String
) : () -> Unit by SdkAdProviderShowLoadedRewardOnAdShow(
    activity, adClosed, scene, finished, rewardVerifyStarted, pendingResult, rewardArrived,
    mainHandler, ad, guideOverlay, lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete,
    videoCompleted, adType
)
