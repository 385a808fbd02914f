/*
 * Error callback that logs the provider's message with its scene and type, then forwards the same
 * message to onError.
 */
package com.renrilin.mychat.ad

import android.util.Log

class PreloadRewardErrorLogger(
    private val scene: String,
    private val adType: String,
    private val onError: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(message: String) {
        Log.w("RP-ESTIMATE", "AdManager provider error scene=$scene type=$adType message=$message")
        onError(message)
    }
}
