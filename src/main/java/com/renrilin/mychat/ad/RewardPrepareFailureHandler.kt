/*
 * Ignores successful results. On failure it removes the key from the in-progress reward ads and
 * forwards the message to onError.
 */
package com.renrilin.mychat.ad

internal class RewardPrepareFailureHandler(
    private val provider: SdkAdProvider,
    private val key: String,
    private val onError: (String?) -> Unit
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        if (result.success) return
        provider.preparingRewardAds.remove(key)
        onError(result.message)
    }
}
