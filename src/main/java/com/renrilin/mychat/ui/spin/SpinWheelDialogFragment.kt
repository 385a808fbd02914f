/*
 * Shows a prize wheel that the user may spin once after watching a server-set number of rewarded
 * ads. loadConfig fetches the status, labels the wheel and hands it to bindStatus, which stores
 * clamped counters in fields and picks the status text. Tapping that text runs onSpinClick, which
 * either plays an ad (then re-fetches the status) or calls draw. draw asks the server for the
 * result, spins the wheel to it and then shows the reward and closes. isSpinning and hasSpun are
 * shared by every path, so a dialog instance spins at most once.
 */
package com.renrilin.mychat.ui.spin

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.databinding.DialogSpinWheelBinding
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.SpinRepository
import com.renrilin.mychat.util.MediaToolUsageStore
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.SpinAdValueTracker
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.launch

class SpinWheelDialogFragment : DialogFragment() {

    private val spinRepository = SpinRepository(RetrofitClient.apiService)

    private var _binding: DialogSpinWheelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private var remainingAd = 0
    private var cooldownLeft = 0
    /**
     * Read from arguments rather than a field, so the flag set by show() survives recreation of
     * the fragment.
     */
    private val autoDrawOnReady get() = arguments?.getBoolean(ARG_AUTO_DRAW) == true
    private var adWatchProgress = 0
    /**
     * Stays 3 only until the first successful status replaces it.
     */
    private var requiredAdWatches = 3
    /**
     * Blocks a second ad request while one is open; the ad callback clears it on both success and
     * failure.
     */
    private var adShowing = false
    private var segmentLabels: List<String> = emptyList()
    var onDismissed: (() -> Unit)? = null

    /**
     * True from the start of the draw request until the wheel animation ends, so taps and
     * auto-draw are ignored meanwhile.
     */
    internal var isSpinning = false
    internal var hasSpun = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Clears the default window background so only the inflated layout is drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSpinWheelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvSpinStatus.setOnClickListener { onSpinClick() }

        loadConfig()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; WRAP_CONTENT sizes it to the
        // layout.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(android.view.Gravity.CENTER)
    }

    /**
     * Labels are replaced only when the config carries segments. On failure the counters keep
     * their defaults (remainingAd 0), so a tap only toasts that no chances are left.
     */
    private fun loadConfig() {
        lifecycleScope.launch {
            spinRepository.getSpinConfig()
                .onSuccess { status ->
                    status.config?.segments?.let { segments ->
                        segmentLabels = segments.map { it.label }
                        binding.spinWheel.setLabels(segmentLabels)
                    }
                    bindStatus(status)
                    maybeAutoDraw()
                }
                .onFailure {
                    binding.spinWheel.remainingTimes = 0
                    binding.tvSpinStatus.text = getString(R.string.spin_unavailable)
                }
        }
    }

    private fun bindStatus(status: com.renrilin.mychat.model.SpinStatus) {
        // Clamping keeps the later comparisons sane: requiredAdWatches 0 becomes 1, and progress 5
        // with 3 required becomes 3.
        remainingAd = status.remainingAd.coerceAtLeast(0)
        cooldownLeft = status.cooldownLeft.coerceAtLeast(0)
        requiredAdWatches = status.requiredAdWatches.coerceAtLeast(1)
        adWatchProgress = status.adWatchProgress.coerceIn(0, requiredAdWatches)
        binding.spinWheel.remainingTimes = remainingAd

        // Cooldown is checked first, so it hides every other state; full ad progress shows the
        // start-draw text.
        binding.tvSpinStatus.text = when {
            cooldownLeft > 0 -> getString(R.string.spin_cooling_format, formatCooldown(cooldownLeft))
            remainingAd <= 0 -> getString(R.string.spin_no_chances)
            adWatchProgress >= requiredAdWatches -> getString(R.string.spin_start_draw)
            else -> getString(R.string.spin_ad_progress_format, adWatchProgress, requiredAdWatches)
        }
    }

    private fun onSpinClick() {
        // The checks run in the same order as the status text in bindStatus, so the toast matches
        // what the user sees.
        if (isSpinning || hasSpun) return
        if (cooldownLeft > 0) {
            toast(getString(R.string.spin_cooling_toast), requireContext())
            return
        }
        if (remainingAd <= 0) {
            toast(getString(R.string.spin_no_chances_today), requireContext())
            return
        }
        if (adWatchProgress >= requiredAdWatches) {
            draw()
        } else {
            showSpinRewardAd()
        }
    }

    private fun showSpinRewardAd() {
        val act = activity ?: return
        if (adShowing) return
        adShowing = true
        // Success does not raise progress locally; the new count comes from re-fetching the
        // status. Silent failures show no toast.
        AdManager.showRewardAd(act, adType = "reward", scene = "spin") { result ->
            adShowing = false
            if (result.success) {
                SpinAdValueTracker.record(result.adValueCoins)
                loadConfigAfterAd()
            } else if (!result.silent) {
                toast(
                    result.message.ifBlank { getString(R.string.reward_video_complete_required) },
                    requireContext()
                )
            }
        }
    }

    /**
     * Runs after each successful ad. When progress is complete it draws only if auto-draw was
     * requested; otherwise the status text invites a tap. With 3 required and progress 1, it
     * toasts that 2 ads remain.
     */
    private fun loadConfigAfterAd() {
        lifecycleScope.launch {
            spinRepository.getSpinConfig()
                .onSuccess { status ->
                    bindStatus(status)
                    if (adWatchProgress >= requiredAdWatches) {
                        maybeAutoDraw()
                    } else {
                        val need = requiredAdWatches - adWatchProgress
                        toast(
                            getString(R.string.spin_remaining_ad_format, need),
                            requireContext()
                        )
                    }
                }
                .onFailure { e ->
                    e.message?.let { toast(it, requireContext()) }
                }
        }
    }

    private fun draw() {
        // Set before the request goes out so repeated taps during the network call are ignored.
        isSpinning = true
        binding.tvSpinStatus.text = getString(R.string.spin_drawing)

        lifecycleScope.launch {
            spinRepository.draw()
                .onSuccess { result ->
                    binding.spinWheel.spinTo(result.segmentIndex) {
                        isSpinning = false
                        hasSpun = true
                        if (result.mediaUses > 0) {
                            MediaToolUsageStore.add(result.mediaUses)
                        }
                        showResultAndClose(result.rewardLabel, result.coins, result.mediaUses)
                    }
                }
                .onFailure { e ->
                    isSpinning = false
                    e.message?.let { toast(it, requireContext()) }
                }
        }
    }

    private fun maybeAutoDraw() {
        // Applies the same gates as onSpinClick, plus the auto-draw flag and one-spin guard.
        if (!autoDrawOnReady || isSpinning || hasSpun || cooldownLeft > 0 || remainingAd <= 0) return
        if (adWatchProgress < requiredAdWatches) return
        // Posting defers draw until the view's message queue runs, after the current binding work
        // ends.
        binding.root.post { draw() }
    }

    internal fun showResultAndClose(label: String, coins: Long, mediaUses: Int = 0) {
        val act = activity ?: return
        // Media uses take priority over coins, and coins over the plain label, so only one reward
        // dialog is shown.
        when {
            mediaUses > 0 -> {
                RewardHelper.showCustomReward(
                    act,
                    title = getString(R.string.spin_result_title),
                    amountText = getString(R.string.spin_media_uses_format, mediaUses)
                )
            }
            coins > 0 -> {
                RewardHelper.showCoinReward(
                    act,
                    amount = coins.toInt(),
                    title = getString(R.string.spin_draw_success),
                    adValueCoins = SpinAdValueTracker.averageOfLatestThree()
                )
            }
            else -> {
                RewardHelper.showCustomReward(
                    act,
                    title = getString(R.string.spin_result_title),
                    amountText = getString(R.string.spin_reward_custom_format, label)
                )
            }
        }
        // The dialog closes 2600 ms after the reward appears, which leaves the wheel's final
        // position visible.
        binding.root.postDelayed({
            dismissAllowingStateLoss()
        }, 2600)
    }

    /**
     * Splits seconds into minutes and seconds: 125 gives 2 min 5 s, while 45 uses the seconds-only
     * format.
     */
    private fun formatCooldown(seconds: Int): String {
        val m = seconds / 60
        val s = seconds % 60
        return if (m > 0) {
            getString(R.string.duration_min_sec_format, m, s)
        } else {
            getString(R.string.duration_sec_format, s)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view; the binding getter throws after this.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal, whether from the close button or the automatic close.
        onDismissed?.invoke()
    }

    companion object {
        const val TAG = "SpinWheelDialog"
        private const val ARG_AUTO_DRAW = "auto_draw"

        fun show(
            fragmentManager: FragmentManager,
            autoDraw: Boolean = false,
            onDismissed: (() -> Unit)? = null
        ) {
            if (fragmentManager.isDestroyed) return
            // Only one spin dialog is shown at a time; a second call while one exists is ignored,
            // callback included.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            SpinWheelDialogFragment().apply {
                // Both are set before the transaction is committed, so they are in place before
                // loadConfig() can reach maybeAutoDraw(). The flag is kept in arguments; the
                // callback is not, and the host sets it again on a recreated dialog.
                arguments = Bundle().apply { putBoolean(ARG_AUTO_DRAW, autoDraw) }
                this.onDismissed = onDismissed
                // commitAllowingStateLoss lets the dialog be added even after the host has saved
                // its state.
                fragmentManager.beginTransaction()
                    .add(this, TAG)
                    .commitAllowingStateLoss()
            }
        }
    }
}
