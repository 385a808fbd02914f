package com.renrilin.mychat.ad

import android.app.Activity

suspend fun preloadFeedAd(activity: Activity, scene: String) {
    val config = AdManager.getCachedConfig("feed", scene)
    if (config == null || !config.enabled || config.adUnitId.isBlank()) {
        // Every exit clears the scene's loading mark, so a disabled or blank config never leaves
        // it stuck.
        AdManager.feedPreloadLoading.remove(scene)
        return
    }
    val existing = AdManager.feedPreloaded[scene]
    // A preloaded feed ad is reused for up to ten minutes
    if (existing != null && System.currentTimeMillis() - existing.createdAtMs <= 600000L) {
        AdManager.feedPreloadLoading.remove(scene)
        return
    }
    if (existing != null) {
        // Removes the ad only if the map still holds this stale one, then frees it.
        AdManager.feedPreloaded.remove(scene, existing)
        existing.destroy()
    }
    // The callback stores the ad, replacing and destroying one stored meanwhile, or schedules a
    // retry, and clears the loading mark either way.
    AdManager.sdkProvider.preloadFeedAd(activity, scene, config, PreloadFeedCallback(scene, activity))
}
