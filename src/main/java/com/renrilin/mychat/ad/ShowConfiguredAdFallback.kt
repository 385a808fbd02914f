/*
 * Tries a second placement for the same ad type and scene by requesting its config with a
 * "fallback" argument. If that config is enabled and has a non-blank unit id, it runs
 * AdManager.showConfiguredAd again with it and passes the shared refs, lock handler, lock key,
 * scopes and callbacks through unchanged. Otherwise it ends the flow through completeWithConfig
 * with the original config and the result it was given.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.os.Handler
import com.renrilin.mychat.repository.AdRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

suspend fun showConfiguredAdFallback(
    canonicalType: String,
    scene: String,
    config: AdLoadConfig,
    result: AdWatchResult,
    activity: Activity,
    onEstimate: (AdRewardEstimate) -> Unit,
    fallbackScope: CoroutineScope,
    finished: Ref.BooleanRef,
    lockHandler: Handler,
    lockTimeout: Ref.ObjectRef<Runnable?>,
    isReward: Boolean,
    onComplete: (AdWatchResult) -> Unit,
    lockKey: String,
    adWasShown: Ref.BooleanRef,
    fallbackAttempted: Ref.BooleanRef,
    scope: CoroutineScope,
    onStarted: () -> Unit
) {
    // A failed request gives null from getOrNull, so it takes the completion branch, the same as a
    // disabled config or a blank unit id.
    val fallbackResult = AdRepository().getAdLoadConfig(canonicalType, scene, "fallback")
    val fallbackConfig = fallbackResult.getOrNull()
    if (fallbackConfig != null && fallbackConfig.enabled && fallbackConfig.adUnitId.isNotBlank()) {
        AdManager.showConfiguredAd(
            activity,
            canonicalType,
            scene,
            onEstimate,
            fallbackScope,
            finished,
            lockHandler,
            lockTimeout,
            isReward,
            onComplete,
            lockKey,
            adWasShown,
            fallbackAttempted,
            scope,
            onStarted,
            fallbackConfig
        )
    } else {
        // No usable fallback placement: finish with the original config and result
        AdManager.completeWithConfig(
            fallbackScope,
            scene,
            canonicalType,
            finished,
            lockHandler,
            lockTimeout,
            isReward,
            onComplete,
            lockKey,
            config,
            result
        )
    }
}
