/*
 * Shows the daily withdrawal chest: it fetches the chest status, fills in up to three reward tiers
 * and lets the user claim a finished tier. onCreateDialog inflates the binding into a plain Dialog
 * and starts loadStatus. A successful load goes to render, which calls renderTier for each tier
 * present, and a failed load dismisses the dialog. A tap on a claimable tier runs claim, which on
 * success notifies onChanged and loads the status again, so the whole screen is redrawn from fresh
 * data.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogDailyChestBinding
import com.renrilin.mychat.model.DailyChestStatus
import com.renrilin.mychat.model.DailyChestTier
import com.renrilin.mychat.util.ActivityRewardClient
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import kotlinx.coroutines.launch

class DailyChestDialog : DialogFragment() {

    private var _binding: DialogDailyChestBinding? = null
    private val binding get() = _binding!!

    private var onChanged: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is created here instead of in onCreateView, and its root becomes the
        // Dialog's content view.
        _binding = DialogDailyChestBinding.inflate(LayoutInflater.from(requireContext()))
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.btnChestClose.setOnClickListener { this@DailyChestDialog.dismiss() }
            loadStatus()
        }
    }

    private fun loadStatus() {
        // Runs in the fragment's lifecycleScope, so the result can arrive after onDestroyView has
        // cleared the binding; render checks for that.
        lifecycleScope.launch {
            runCatching { ActivityRewardClient.dailyChestStatus() }
                .onSuccess { render(it) }
                .onFailure { dismissAllowingStateLoss() }
        }
    }

    private fun render(status: DailyChestStatus) {
        // Skips drawing when the fragment is detached or the binding is already cleared, since
        // reading binding would throw.
        if (!isAdded || _binding == null) return
        binding.tvChestTitle.text = status.title.ifBlank { "每日提现宝箱" }
        // A configured rate that is zero or negative falls back to 10000.0; with that rate,
        // progressFen 150 gives 150 * 10000 / 100 = 15000, which is shown through formatCoins.
        val fenToCoinRate = AppConfigHolder.startConfig.coinExchangeRate.takeIf { it > 0 } ?: 10000.0
        val dailyAmountFen = (status.progressFen * fenToCoinRate / 100.0).toLong()
        // When tomorrow is set, the line shows the all-claimed message in orange instead of the
        // running total.
        binding.tvChestProgress.text = if (status.tomorrow) {
            "今日奖励已全部领取，明日继续参与"
        } else {
            "今日累计提现 ${CoinUtil.formatCoins(dailyAmountFen)}"
        }
        binding.tvChestProgress.setTextColor(requireContext().getColor(
            if (status.tomorrow) R.color.miao_orange else R.color.miao_dialog_text_desc
        ))
        binding.tvChestProgress.textSize = 13f

        (binding.tvChestTier1.parent as? View)?.visibility = View.VISIBLE
        (binding.tvChestTier2.parent as? View)?.visibility = View.VISIBLE
        (binding.tvChestTier3.parent as? View)?.visibility = View.VISIBLE

        // Tiers map to rows by list position, and a row whose index is absent keeps what the
        // layout shows.
        val tier100 = status.tiers.getOrNull(0)
        val tier500 = status.tiers.getOrNull(1)

        if (tier100 != null) renderTier(tier100, binding.btnChestTier1, binding.tvChestTier1, binding.progressChest1)
        if (tier500 != null) renderTier(tier500, binding.btnChestTier2, binding.tvChestTier2, binding.progressChest2)

        status.tiers.getOrNull(2)?.let { rest ->
            renderTier(rest, binding.btnChestTier3, binding.tvChestTier3, binding.progressChest3)
        }
    }

    private fun renderTier(tier: DailyChestTier, button: Button, label: TextView, progress: ProgressBar) {
        val fenToCoinRate = AppConfigHolder.startConfig.coinExchangeRate.takeIf { it > 0 } ?: 10000.0
        val thresholdFen = (tier.withdrawFen * fenToCoinRate / 100.0).toLong()
        label.text = "满${CoinUtil.formatCoins(thresholdFen)}，奖${CoinUtil.formatCoins(tier.rewardCoins)}"
        button.text = if (tier.claimed) "已领取" else if (tier.completed) "领取" else "未完成"
        button.isEnabled = tier.completed && !tier.claimed
        // Max stays at 1 or more so a zero threshold still gives a valid bar, and progress is
        // clamped to the threshold: 620 against a threshold of 500 shows a full bar of 500.
        progress.max = tier.withdrawFen.coerceAtLeast(1L).toInt()
        progress.progress = tier.progressFen.coerceIn(0L, tier.withdrawFen).toInt()
        // The same button is reused on every reload, so the old listener is cleared and a new one
        // is set only while the tier is completed and unclaimed.
        button.setOnClickListener(null)
        if (tier.completed && !tier.claimed) {
            button.setOnClickListener { claim(tier.key, button) }
        }
    }

    private fun claim(key: String, button: Button) {
        // Disabled before the request so repeated taps cannot send a second claim; failure turns
        // it back on, while on success the reloaded status decides its state.
        button.isEnabled = false
        lifecycleScope.launch {
            runCatching { ActivityRewardClient.claimDailyChest(key) }
                .onSuccess {
                    onChanged?.invoke()
                    loadStatus()
                }
                .onFailure { button.isEnabled = true }
        }
    }

    override fun onStart() {
        super.onStart()
        // Width comes from DialogFeedAdHelper with its default arguments, and height wraps the
        // content.
        dialog?.window?.setLayout(
            DialogFeedAdHelper.dialogWindowWidth(requireContext()),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding is what lets render's null check stop late results from drawing.
        _binding = null
    }

    companion object {
        const val TAG = "daily_chest_dialog"

        fun show(parent: Fragment, onChanged: (() -> Unit)? = null) {
            // Attaches under the parent's childFragmentManager with TAG; onChanged is kept only in
            // a field of this instance.
            DailyChestDialog().apply { this.onChanged = onChanged }.show(parent.childFragmentManager, TAG)
        }
    }
}
