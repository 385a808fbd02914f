/*
 * Starts a banner preload for a scene with the cached banner config; without a usable config, it
 * only removes the scene from bannerPreloadLoading.
 */
package com.renrilin.mychat.ad

import android.app.Activity

suspend fun AdManager.preloadBannerCoroutine(scene: String, activity: Activity) {
    val config = getCachedConfig("banner", scene)
    if (config == null || !config.enabled || config.adUnitId.isBlank()) {
        bannerPreloadLoading.remove(scene)
        return
    }
    sdkProvider.preloadBannerAd(activity, scene, config, PreloadBannerCallback(scene))
}
