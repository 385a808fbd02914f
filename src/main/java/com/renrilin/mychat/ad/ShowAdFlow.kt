/*
 * Runs a series of checks before an ad is shown: the local restriction, the captcha for the spin
 * scene, the server load config, the interstitial interval, the ad unit id and whether the type is
 * hidden. Each early check that fails cancels fallbackScope, finishes through showAdFinish with a
 * failure result and returns. When all checks pass, the shared finished, lockHandler and
 * lockTimeout state goes to AdManager.sdkProvider.showAd. Its callbacks either launch one
 * configured fallback or finish through AdManager.completeWithConfig.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.os.Handler
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.ui.spin.SpinCaptchaGate
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.LocalAdRestriction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 广告显示流程：校验本地限制、验证与广告配置后展示广告，结束时释放入口锁。
 */
internal suspend fun showAdFlow(
    activity: Activity,
    fallbackScope: CoroutineScope,
    canonicalType: String,
    scene: String,
    finished: Ref.BooleanRef,
    lockHandler: Handler,
    lockTimeout: Ref.ObjectRef<Runnable?>,
    isReward: Boolean,
    onComplete: (AdWatchResult) -> Unit,
    lockKey: String,
    onEstimate: (AdRewardEstimate) -> Unit,
    scope: CoroutineScope,
    onStarted: () -> Unit
) {
    // 本地广告限制开启时清除预加载广告并立即结束流程。
    if (LocalAdRestriction.isEnabled(activity)) {
        // Preloaded ads are cleared, and the result has an empty message and is marked silent.
        AdManager.clearPreloadedAds()
        // Cancelling fallbackScope before finishing stops any coroutines still running in it.
        fallbackScope.cancel()
        showAdFinish(
            finished = finished,
            lockHandler = lockHandler,
            lockTimeout = lockTimeout,
            isReward = isReward,
            canonicalType = canonicalType,
            scene = scene,
            onComplete = onComplete,
            lockKey = lockKey,
            result = AdWatchResult(success = false, message = "", adType = canonicalType, silent = true)
        )
        return
    }
    // The captcha gate applies only to the spin scene and only when the activity is a
    // FragmentActivity; any other activity skips verification.
    if (scene == "spin" && activity is FragmentActivity) {
        val canWatch = SpinCaptchaGate.verifyIfRequired(activity)
        if (!canWatch) {
            fallbackScope.cancel()
            showAdFinish(
                finished = finished,
                lockHandler = lockHandler,
                lockTimeout = lockTimeout,
                isReward = isReward,
                canonicalType = canonicalType,
                scene = scene,
                onComplete = onComplete,
                lockKey = lockKey,
                result = AdWatchResult(success = false, adType = canonicalType, message = "验证未完成")
            )
            return
        }
    }
    val adRepository = AdRepository()
    // getOrNull turns a failed load into null, so a failed load takes the same path as a disabled
    // config.
    val config = adRepository.getAdLoadConfig(canonicalType, scene).getOrNull()
    if (config == null || !config.enabled) {
        fallbackScope.cancel()
        // The server's non-blank message is used; otherwise ad_unavailable. retryAfterSeconds
        // falls back to 0 when there is no config.
        val message = config?.message?.takeIf { it.isNotBlank() }
            ?: activity.getString(R.string.ad_unavailable)
        showAdFinish(
            finished = finished,
            lockHandler = lockHandler,
            lockTimeout = lockTimeout,
            isReward = isReward,
            canonicalType = canonicalType,
            scene = scene,
            onComplete = onComplete,
            lockKey = lockKey,
            result = AdWatchResult(
                success = false,
                adType = canonicalType,
                message = message,
                retryAfterSeconds = config?.retryAfterSeconds ?: 0
            )
        )
        return
    }
    // The interval is at least 5 seconds; a non-positive intervalSeconds also becomes 5. For
    // example, intervalSeconds 3 gives 5000 ms, so an interstitial shown 4000 ms ago is refused;
    // intervalSeconds 30 gives 30000 ms.
    if (
        canonicalType == "interstitial" &&
        System.currentTimeMillis() - AdManager.lastInterstitialShownAt <
            (config.intervalSeconds.takeIf { it > 0 } ?: 5).coerceAtLeast(5) * 1000L
    ) {
        fallbackScope.cancel()
        showAdFinish(
            finished = finished,
            lockHandler = lockHandler,
            lockTimeout = lockTimeout,
            isReward = isReward,
            canonicalType = canonicalType,
            scene = scene,
            onComplete = onComplete,
            lockKey = lockKey,
            result = AdWatchResult(
                success = false,
                adType = canonicalType,
                message = activity.getString(R.string.ad_unavailable)
            )
        )
        return
    }
    // A blank ad unit id ends the flow with ad_unit_not_configured.
    if (config.adUnitId.isBlank()) {
        fallbackScope.cancel()
        showAdFinish(
            finished = finished,
            lockHandler = lockHandler,
            lockTimeout = lockTimeout,
            isReward = isReward,
            canonicalType = canonicalType,
            scene = scene,
            onComplete = onComplete,
            lockKey = lockKey,
            result = AdWatchResult(
                success = false,
                adType = canonicalType,
                message = activity.getString(R.string.ad_unit_not_configured)
            )
        )
        return
    }
    // The server's adType wins; if it is blank, the requested type is used. Either way it is
    // canonicalised before the hidden check.
    val serverCanonicalType = AdConfig.canonicalType(config.adType.ifBlank { canonicalType })
    // A redpacket request served as a reward placement passes when redpacket is not hidden, even
    // if reward is hidden. With reward hidden and redpacket visible, isHidden is false.
    val allowedByV2Route =
        (canonicalType == "redpacket" && serverCanonicalType == "reward" &&
            !AppConfigHolder.startConfig.isAdTypeHidden("redpacket"))
    val isHidden = !allowedByV2Route && AppConfigHolder.startConfig.isAdTypeHidden(serverCanonicalType)
    if (isHidden) {
        fallbackScope.cancel()
        showAdFinish(
            finished = finished,
            lockHandler = lockHandler,
            lockTimeout = lockTimeout,
            isReward = isReward,
            canonicalType = canonicalType,
            scene = scene,
            onComplete = onComplete,
            lockKey = lockKey,
            result = AdWatchResult(
                success = false,
                adType = canonicalType,
                message = activity.getString(R.string.ad_unavailable)
            )
        )
        return
    }

    // Both refs are shared with showConfiguredAdFallback. fallbackAttempted limits the flow to one
    // fallback, and adWasShown records whether onStarted fired.
    val fallbackAttempted = Ref.BooleanRef()
    val adWasShown = Ref.BooleanRef()

    // This binds the flow's lock and callback state with the loaded config, so each later finish
    // goes through AdManager.completeWithConfig.
    fun completeWithConfig(result: AdWatchResult) {
        AdManager.completeWithConfig(
            fallbackScope, scene, canonicalType, finished, lockHandler, lockTimeout, isReward, onComplete,
            lockKey, config, result
        )
    }

    // The restriction is checked again after the suspending captcha and config calls. This time it
    // finishes through completeWithConfig with the loaded config.
    if (LocalAdRestriction.isEnabled(activity)) {
        AdManager.clearPreloadedAds()
        completeWithConfig(
            AdWatchResult(success = false, message = "", adType = canonicalType, silent = true)
        )
        return
    }

    // This uses the same derivation as serverCanonicalType, and it is the type handed to the SDK
    // provider.
    val displayCanonicalType = AdConfig.canonicalType(config.adType.ifBlank { canonicalType })
    // onStarted cancels the entry lock timeout and throws if lockTimeout.element is still null.
    AdManager.sdkProvider.showAd(
        activity = activity,
        adType = displayCanonicalType,
        scene = scene,
        config = config,
        onComplete = { result ->
            if (!result.success && !adWasShown.element && config.routeVersion == "v2" && config.placementRole != "fallback" && !fallbackAttempted.element) {
                // This is reached only when the result failed, onStarted never fired, the route is
                // v2, the placement is not itself a fallback and no fallback was tried. The flag
                // is set before launch, so a repeated failure callback goes to completeWithConfig.
                fallbackAttempted.element = true
                scope.launch {
                    // The fallback placement is shown through the same state; an unusable one
                    // completes with the primary placement's failure result.
                    showConfiguredAdFallback(
                        canonicalType, scene, config, result, activity, onEstimate, fallbackScope, finished,
                        lockHandler, lockTimeout, isReward, onComplete, lockKey, adWasShown, fallbackAttempted,
                        scope, onStarted
                    )
                }
            } else {
                // Every other outcome ends here, including successes, failures after the ad
                // started and failures on fallback placements.
                completeWithConfig(result)
            }
        },
        onStarted = {
            adWasShown.element = true
            lockHandler.removeCallbacks(
                lockTimeout.element
                    ?: throw UninitializedPropertyAccessException("lateinit property lockTimeout has not been initialized")
            )
            onStarted()
            Log.i(
                "AD-FLOW",
                "AdManager started | type=$canonicalType | scene=$scene | role=${config.placementRole} | opening timeout cancelled"
            )
        },
        onEstimate = onEstimate
    )
}
