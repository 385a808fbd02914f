/*
 * Estimate callback that logs the estimate's coins and show eCPM with its scene, then passes the
 * same estimate on to onEstimate.
 */
package com.renrilin.mychat.ad

import android.util.Log

class PreloadRewardEstimateLogger(
    private val scene: String,
    private val onEstimate: (AdRewardEstimate) -> Unit
) : (AdRewardEstimate) -> Unit {
    override fun invoke(estimate: AdRewardEstimate) {
        Log.i("RP-ESTIMATE", "AdManager estimate received scene=$scene coins=${estimate.coins} ecpm=${estimate.showEcpm}")
        onEstimate(estimate)
    }
}
