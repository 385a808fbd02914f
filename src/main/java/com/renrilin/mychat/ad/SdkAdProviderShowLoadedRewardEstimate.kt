/*
 * Asks the server for a reward estimate based on the shown ad's ecpm and caches it on the
 * provider. The result is passed to the caller on the main thread.
 */
package com.renrilin.mychat.ad

import android.util.Log
import com.renrilin.mychat.repository.AdRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showLoadedRewardEstimate(scene: String, adType: String, ecpm: String, provider: SdkAdProvider, onEstimate: (AdRewardEstimate) -> Unit) {
    Log.i("RP-ESTIMATE", "request show-time server estimate scene=$scene type=$adType ecpm=$ecpm")
    AdRepository().estimateReward(ecpm, scene, adType).onSuccess { coins ->
        val estimate = AdRewardEstimate(ecpm, coins)
        // The key joins scene and ad type; for example, scene "home" with type "reward" gives
        // "home:reward". A later estimate for the same pair replaces this one.
        provider.rewardEstimates["$scene:$adType"] = estimate
        Log.i("RP-ESTIMATE", "show-time server estimate success scene=$scene coins=$coins ecpm=$ecpm")
        // The callback is switched to the main dispatcher, so it may touch UI.
        withContext(Dispatchers.Main) { onEstimate(estimate) }
    }.onFailure { throwable ->
        Log.e("RP-ESTIMATE", "show-time server estimate failed scene=$scene ecpm=$ecpm", throwable)
    }
}
