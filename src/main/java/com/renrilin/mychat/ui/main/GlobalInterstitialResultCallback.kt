/*
 * Clears the showing flag and schedules the next interstitial check. After a shown ad it records
 * the time and waits the full interval; after a failure it waits 15 seconds.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.ad.AdWatchResult

internal class GlobalInterstitialResultCallback(
    private val activity: MainActivity,
    private val intervalMs: Long,
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        activity.interstitialShowing = false
        val delayMs = if (result.success) intervalMs else 15_000L
        if (result.success) activity.lastInterstitialAt = System.currentTimeMillis()
        activity.scheduleGlobalInterstitialCheck(delayMs)
    }
}
