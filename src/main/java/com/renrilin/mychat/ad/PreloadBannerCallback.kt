/*
 * Finishes a banner preload by clearing the scene's in-flight mark and caching any ad received.
 */
package com.renrilin.mychat.ad

internal class PreloadBannerCallback(private val scene: String) : (PreloadedFeedAd?, String?) -> Unit {
    override fun invoke(result: PreloadedFeedAd?, message: String?) {
        AdManager.bannerPreloadLoading.remove(scene)
        // An ad already cached for the scene is replaced and destroyed; a null result caches
        // nothing and schedules no retry.
        result?.let { AdManager.bannerPreloaded.put(scene, it)?.destroy() }
    }
}
