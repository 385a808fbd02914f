/*
 * Contract for an ad source: showAd delivers a start signal, a reward estimate and a final
 * AdWatchResult through callbacks.
 */
package com.renrilin.mychat.ad

import android.app.Activity

interface AdProvider {
    fun isAvailable(): Boolean

    fun showAd(
        activity: Activity,
        adType: String,
        scene: String = AdConfig.defaultScene(adType),
        config: AdLoadConfig? = null,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit = {},
        onEstimate: (AdRewardEstimate) -> Unit = {}
    )
}
