/*
 * Finishes a feed preload by clearing the scene's in-flight mark, then either caches the ad or
 * schedules a retry.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.util.Log

internal class PreloadFeedCallback(
    private val scene: String,
    private val activity: Activity
) : (PreloadedFeedAd?, String?) -> Unit {
    override fun invoke(result: PreloadedFeedAd?, message: String?) {
        AdManager.feedPreloadLoading.remove(scene)
        if (result != null) {
            // Success resets the scene's retry counter, and any ad this one replaces in
            // feedPreloaded is destroyed.
            AdManager.feedPreloadRetryCount.remove(scene)
            AdManager.feedPreloaded.put(scene, result)?.destroy()
            Log.d("AdManager", "feed preload cached: scene=$scene")
        } else {
            Log.d("AdManager", "feed preload unavailable: scene=$scene message=$message")
            // A null result leaves the cache untouched and passes the retry to
            // scheduleFeedPreloadRetry.
            AdManager.scheduleFeedPreloadRetry(activity, scene)
        }
    }
}
