/*
 * Builds the callback that runs after a spin-wheel ad finishes: it closes the loading dialog and
 * clears spinAdShowing. On success it refetches the spin config to decide whether to open the
 * wheel or show the remaining progress. Results that are neither successful nor silent show a
 * toast, and silent ones do nothing.
 */
package com.renrilin.mychat.ui.main

import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdWatchResult
import com.renrilin.mychat.ui.spin.SpinWheelDialogFragment
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import com.renrilin.mychat.util.sharedCoinViewModel
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.launch

internal fun TaskTabFragment.spinAdWatchResultHandler(dialog: AdLoadingDialog?): (AdWatchResult) -> Unit = { result ->
    dialog?.dismissSafely()
    spinAdShowing = false
    if (result.success || result.silent) {
        if (result.success) {
            lifecycleScope.launch {
                spinRepository.getSpinConfig()
                    .onSuccess { config ->
                        taskViewModel.loadAll()
                        // Clamping keeps required at 1 or more and progress within 0..required;
                        // for example, required 3 and progress 5 becomes 3, which opens the wheel.
                        val required = config.requiredAdWatches.coerceAtLeast(1)
                        val progress = config.adWatchProgress.coerceIn(0, required)
                        updateSpinTaskHint()
                        if (progress >= required) {
                            // The wheel's close callback refreshes the hint, the task list and the
                            // shared coin account.
                            SpinWheelDialogFragment.show(parentFragmentManager, false) {
                                updateSpinTaskHint()
                                taskViewModel.loadAll()
                                sharedCoinViewModel().loadAccount()
                            }
                        } else {
                            getString(R.string.spin_progress_continue_format, progress, required, required - progress).toast(requireContext())
                        }
                    }
                    .onFailure {
                        taskViewModel.loadAll()
                        it.message?.let { msg -> msg.toast(requireContext()) }
                    }
            }
        }
        // Silent failures show no message
    } else {
        // A blank result message falls back to the reward-video completion string.
        val msg = result.message.ifBlank { getString(R.string.reward_video_complete_required) }
        msg.toast(requireContext())
    }
}
