/*
 * Starts loading a reward ad for a preparation key without showing it. A failure clears the key's
 * in-progress entry and reaches onError through RewardPrepareFailureHandler. A loaded ad is stored
 * by RewardAdReadyHandler, which then lets onReady run, and estimates go straight to onEstimate.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.util.Log

internal class RewardPreloadStarter(
    private val key: String,
    private val provider: SdkAdProvider,
    private val activity: Activity,
    private val config: AdLoadConfig,
    private val scene: String,
    private val adType: String,
    private val onEstimate: (AdRewardEstimate) -> Unit,
    private val onError: (String?) -> Unit,
    private val onReady: () -> Unit
) : () -> Unit {
    override fun invoke() {
        Log.i("RP-ESTIMATE", "SDK ready; start reward request key=$key")
        provider.loadRewardAd(
            activity = activity,
            loadConfig = config,
            scene = scene,
            adType = adType,
            autoShowAfterEstimate = false,
            onAutoShowFailure = RewardPrepareFailureHandler(provider, key, onError),
            onSuccess = NoOpRewardCallback,
            onEstimate = onEstimate,
            onPreloadReady = RewardAdReadyHandler(provider, key, config, scene, adType, onReady)
        )
    }
}
