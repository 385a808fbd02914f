/*
 * Turns an AdWatchResult into a preload outcome with no ad, keeping only the result's message.
 */
package com.renrilin.mychat.ad

internal class PreloadFeedAdResultForwarder(
    private val onComplete: (PreloadedFeedAd?, String?) -> Unit
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        onComplete(null, result.message)
    }
}
