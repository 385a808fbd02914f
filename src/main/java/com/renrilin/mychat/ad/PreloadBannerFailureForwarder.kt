/*
 * Turns an AdWatchResult into a failed preload, passing a null ad with the result's message.
 */
package com.renrilin.mychat.ad

internal class PreloadBannerFailureForwarder(
    private val onComplete: (PreloadedFeedAd?, String?) -> Unit,
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        onComplete(null, result.message)
    }
}
