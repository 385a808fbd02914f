/*
 * Handles the result of a live SDK native load: cancels fallbackScope, starts a feed refill after
 * a successful feed display, and reports the result with adType set to the requested type.
 */
package com.renrilin.mychat.ad

import android.app.Activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class SdkHandleCallback(
    private val fallbackScope: CoroutineScope,
    private val canonicalType: String,
    private val actualType: String,
    private val scene: String,
    private val activity: Activity,
    private val onComplete: (AdWatchResult) -> Unit
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        // This is cancelled before anything else, so fallbackScope stops as soon as the SDK
        // answers.
        fallbackScope.cancel()
        // Both types must be "feed"; a config that turned a requested feed into another type gets
        // no feed refill.
        if (canonicalType == "feed" && actualType == "feed" && result.success && AdManager.supportsFeedPreload(scene)) {
            AdManager.preloadFeedAd(activity, scene)
        }
        onComplete(result.copy(adType = canonicalType))
    }
}
