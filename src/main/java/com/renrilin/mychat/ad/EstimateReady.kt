/*
 * Reads a reward video ad's mediation eCPM, asks the server for a coin estimate based on it, and
 * then calls the ready callback. Each invoke starts resolve at attempt 0. Resolve keeps
 * rescheduling itself on the main looper until the eCPM is non-blank or the attempt count reaches
 * 15. On success, the estimate is cached in provider.rewardEstimates under "scene:adType", passed
 * to onEstimate, and handed to every waiter queued under that key. Every path ends with one call
 * to ready: either directly when no eCPM arrives, or after the server request whether it succeeds
 * or fails.
 */
package com.renrilin.mychat.ad

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renrilin.mychat.repository.AdRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class EstimateReady(
    private val ad: TTRewardVideoAd,
    private val scene: String,
    private val adType: String,
    private val provider: SdkAdProvider,
    private val onEstimate: (AdRewardEstimate) -> Unit,
) : (() -> Unit) -> Unit {
    override fun invoke(ready: () -> Unit) {
        resolve(ad, scene, adType, ready, provider, onEstimate, 0)
    }

    private fun resolve(
        ad: TTRewardVideoAd,
        scene: String,
        adType: String,
        ready: () -> Unit,
        provider: SdkAdProvider,
        onEstimate: (AdRewardEstimate) -> Unit,
        attempt: Int,
    ) {
        val manager = ad.mediationManager
        val eCpm = manager?.showEcpm
        val ecpm = eCpm?.ecpm?.trim().orEmpty()
        // Logs only the first read and, if the eCPM is still blank, the final read at attempt 15.
        // Attempts 1 through 14 stay silent.
        if (attempt == 0 || (ecpm.isBlank() && attempt == 15)) {
            Log.i(
                "RP-ESTIMATE",
                "read SDK showEcpm key=${scene}:$adType attempt=$attempt " +
                    "managerPresent=${manager != null} ecpm=${ecpm.ifBlank { "blank" }} " +
                    "sdk=${eCpm?.sdkName.orEmpty()} slot=${eCpm?.slotId.orEmpty()} request=${eCpm?.requestId.orEmpty()}",
            )
        }
        // The SDK may report the eCPM late; retry every 100ms, up to 15 times.
        if (ecpm.isBlank() && attempt < 15) {
            Handler(Looper.getMainLooper()).postDelayed(
                { resolve(ad, scene, adType, ready, provider, onEstimate, attempt + 1) },
                100L,
            )
            return
        }
        // A blank eCPM only reaches this point at attempt 15, after 15 delays of 100ms, which is
        // about 1.5s.
        if (ecpm.isBlank()) {
            Log.w(
                "RP-ESTIMATE",
                "no SDK eCPM after 1.5s; cannot request coin estimate key=${scene}:$adType",
            )
            ready()
            return
        }
        Log.i("RP-ESTIMATE", "request server estimate key=${scene}:$adType ecpm=$ecpm")
        // The network call runs on the IO dispatcher, and every callback below switches back to
        // Main. The SupervisorJob keeps this job separate from any other scope.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            AdRepository().estimateReward(ecpm, scene = scene, adType = adType).fold(
                onSuccess = { coins ->
                    val estimate = AdRewardEstimate(showEcpm = ecpm, coins = coins)
                    provider.rewardEstimates["$scene:$adType"] = estimate
                    Log.i(
                        "RP-ESTIMATE",
                        "server estimate success key=${scene}:$adType coins=$coins ecpm=$ecpm",
                    )
                    withContext(Dispatchers.Main) {
                        // onEstimate runs before any queued waiters, after the estimate has
                        // already been cached in the provider.
                        onEstimate(estimate)
                    }
                    val waiters = provider.rewardEstimateWaiters.remove("$scene:$adType")
                    waiters?.forEach { waiter ->
                        withContext(Dispatchers.Main) {
                            // Waiters are removed from the map before they are called, so each one
                            // is notified only once for this estimate.
                            waiter(estimate)
                        }
                    }
                },
                onFailure = { error ->
                    Log.e(
                        "RP-ESTIMATE",
                        "server estimate failed key=${scene}:$adType ecpm=$ecpm",
                        error,
                    )
                },
            )
            // Runs after the fold on both outcomes. On failure no estimate is cached, and neither
            // onEstimate nor the waiters are called.
            withContext(Dispatchers.Main) {
                ready()
            }
        }
    }
}
