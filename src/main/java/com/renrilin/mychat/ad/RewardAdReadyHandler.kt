/*
 * Runs when a reward video has loaded for a preparation key. It stores the ad with its config,
 * scene and type as that key's prepared entry. It then clears the key's in-progress entry and
 * passes onReady to estimateReady.
 */
package com.renrilin.mychat.ad

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

internal class RewardAdReadyHandler(
    private val provider: SdkAdProvider,
    private val key: String,
    private val config: AdLoadConfig,
    private val scene: String,
    private val adType: String,
    private val onReady: () -> Unit
) : (TTRewardVideoAd, (() -> Unit) -> Unit) -> Unit {
    override fun invoke(ad: TTRewardVideoAd, estimateReady: (() -> Unit) -> Unit) {
        // Replacing a prepared ad releases the one it displaces.
        provider.preparedRewardAds.put(key, SdkAdProvider.PreparedRewardAd(ad, config, scene, adType))?.ad?.mediationManager?.destroy()
        provider.preparingRewardAds.remove(key)
        estimateReady(onReady)
    }
}
