/*
 * After a cached feed ad is shown, starts preloading the next one for the scene, then reports the
 * result with adType set to the requested type.
 */
package com.renrilin.mychat.ad

import android.app.Activity

internal class CachedFeedCallback(
    private val activity: Activity,
    private val scene: String,
    private val onComplete: (AdWatchResult) -> Unit,
    private val canonicalType: String
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        // The refill starts on every result, success or failure.
        AdManager.preloadFeedAd(activity, scene)
        onComplete(result.copy(adType = canonicalType))
    }
}
