/*
 * Logs a readiness result for a key with its success flag and message. It then forwards the
 * message to onError whether or not the result succeeded.
 */
package com.renrilin.mychat.ad

import android.util.Log

internal class RewardReadinessFailureHandler(
    private val key: String,
    private val onError: (String?) -> Unit
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        Log.w("RP-ESTIMATE", "SDK readiness failed key=$key success=${result.success} message=${result.message}")
        onError(result.message)
    }
}
