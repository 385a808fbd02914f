/*
 * Fetches the ad load config for a scene and ad type. If the config is enabled and has a non-blank
 * unit id, it starts reward-ad preloading through the SDK provider, with each of the three
 * callbacks wrapped in a logger. Otherwise it logs why it stopped and reports one error string
 * through onError.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.util.Log
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.util.LocalAdRestriction

suspend fun preloadRewardAdFlow(
    activity: Activity,
    scene: String,
    adType: String,
    onError: (String) -> Unit,
    onEstimate: (AdRewardEstimate) -> Unit,
    onReady: () -> Unit
) {
    // When the local restriction is enabled, it returns before any request, so no callback ever
    // fires.
    if (LocalAdRestriction.isEnabled(activity)) return
    Log.i("RP-ESTIMATE", "AdManager preload config request scene=$scene type=$adType")
    val configResult = AdRepository().getAdLoadConfig(adType, scene)
    val config = configResult.getOrNull()
    if (config != null && config.enabled && config.adUnitId.isNotBlank()) {
        Log.i(
            "RP-ESTIMATE",
            "AdManager config ready scene=$scene type=$adType providerAvailable=${AdManager.sdkProvider.isAvailable()} route=${config.routeProvider} role=${config.placementRole}"
        )
        AdManager.sdkProvider.preloadRewardAd(
            activity,
            config,
            scene,
            adType,
            PreloadRewardEstimateLogger(scene, onEstimate),
            PreloadRewardReadyLogger(scene, adType, onReady),
            PreloadRewardErrorLogger(scene, adType, onError)
        )
        return
    }
    // The error text is chosen in order: the failed request's exception message, then a non-blank
    // server message, then fixed text. For example, a successful result with enabled=false and a
    // blank message yields "config disabled or ad unit empty".
    val error = configResult.exceptionOrNull()?.message
        ?: config?.message?.takeIf { it.isNotBlank() }
        ?: "config disabled or ad unit empty"
    Log.w(
        "RP-ESTIMATE",
        "AdManager preload stopped scene=$scene type=$adType enabled=${config?.enabled} unitPresent=${!config?.adUnitId.isNullOrBlank()} error=$error"
    )
    onError(error)
}
