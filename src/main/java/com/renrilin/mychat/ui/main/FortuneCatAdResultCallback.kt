/*
 * Handles the end of a fortune cat reward ad. Whatever the result, it first clears the loading
 * dialog and the showing flag. A non-silent failure shows a toast with the message or a default
 * hint, and a silent failure ends quietly. On success it reloads the spin config in the activity's
 * lifecycle scope and stores and displays it. It then either opens the spin dialog or reports how
 * many more ads are needed.
 */
package com.renrilin.mychat.ui.main

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdWatchResult
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.launch

internal class FortuneCatAdResultCallback(
    private val activity: MainActivity
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        activity.fortuneCatLoadingDialog?.dismissSafely()
        activity.fortuneCatLoadingDialog = null
        activity.fortuneCatAdShowing = false
        Log.i("AD-FLOW", "fortune cat ad result | success=${result.success} | silent=${result.silent} | coins=${result.rewardCoins} | traceId=${result.traceId}")
        if (!result.success && !result.silent) {
            toast(result.message.ifBlank { activity.getString(R.string.reward_video_complete_required) }, activity)
            return
        }
        if (!result.success) return
        activity.lifecycleScope.launch {
            activity.spinRepository.getSpinConfig().onSuccess { status ->
                activity.fortuneCatStatus = status
                activity.updateFortuneCatFloat(status)
                // Required is at least 1 and progress is clamped to 0..required, so progress 5 of
                // required 3 counts as 3 and the remaining count is never negative.
                val required = status.requiredAdWatches.coerceAtLeast(1)
                val progress = status.adWatchProgress.coerceIn(0, required)
                if (status.cooldownLeft <= 0 && status.remainingAd > 0 && progress >= required) {
                    activity.showFortuneCatSpinDialog(false)
                } else if (status.remainingAd > 0) {
                    toast(activity.getString(R.string.spin_progress_continue_format, progress, required, required - progress), activity)
                }
            }.onFailure { error ->
                error.message?.let { toast(it, activity) }
            }
        }
    }
}
