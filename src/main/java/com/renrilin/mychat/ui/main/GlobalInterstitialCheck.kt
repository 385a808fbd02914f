/*
 * Fetches the interstitial ad config and either shows the ad or reschedules the next check.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.repository.AdRepository

internal suspend fun checkGlobalInterstitial(activity: MainActivity) {
    val adRepository = AdRepository()
    val configResult = adRepository.getAdLoadConfig("interstitial", "interstitial")
    val config = configResult.getOrNull()
    // A missing config or a non-positive interval falls back to 180 s, and smaller values are
    // raised to 5 s, so 3 becomes 5000 ms.
    val intervalSeconds = config?.intervalSeconds?.takeIf { it > 0 } ?: 180
    val intervalMs = intervalSeconds.coerceAtLeast(5) * 1_000L
    val sinceLast = System.currentTimeMillis()
    if (config != null && config.enabled && config.adUnitId.isNotBlank()) {
        AdManager.showAd(activity, "interstitial", "interstitial", onComplete = GlobalInterstitialResultCallback(activity, intervalMs))
    } else {
        activity.interstitialShowing = false
        // A disabled config or a failed fetch schedules no further check.
        if (config != null && config.enabled) {
            val elapsed = sinceLast - activity.lastInterstitialAt
            // Waits out the rest of the interval since the last shown ad, but never less than 15
            // s. For example, a 180000 ms interval with 170000 ms elapsed gives 15000 ms.
            val delayMs = (intervalMs - elapsed).coerceAtLeast(15_000L)
            activity.scheduleGlobalInterstitialCheck(delayMs)
        }
    }
}
