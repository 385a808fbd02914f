/*
 * Ready callback that logs the scene and ad type, then calls the wrapped onReady with no
 * arguments.
 */
package com.renrilin.mychat.ad

import android.util.Log

class PreloadRewardReadyLogger(
    private val scene: String,
    private val adType: String,
    private val onReady: () -> Unit
) : () -> Unit {
    override fun invoke() {
        Log.i("RP-ESTIMATE", "AdManager preload ready scene=$scene type=$adType")
        onReady()
    }
}
