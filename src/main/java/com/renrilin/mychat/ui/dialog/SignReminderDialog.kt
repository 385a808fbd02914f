/*
 * Shows a non-cancelable reminder whose eligibility text and main button label depend on whether
 * today's withdrawal threshold is met. newInstance stores the streak, eligibility, amounts and
 * reward in the arguments bundle, and keeps the sign-now callback in a plain field. onCreateDialog
 * inflates the binding, wraps its root with DialogFeedAdHelper.wrap, reads the arguments back,
 * fills the texts and wires both buttons. onStart then sizes the window. The binding exists from
 * onCreateDialog until onDestroyView clears it.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogSignReminderBinding
import com.renrilin.mychat.util.CoinUtil
import java.util.Locale

/**
 * 打卡提醒弹窗：
 * - 未达标：展示今日累计提现与门槛，引导继续提现
 * - 已达标：引导立即打卡
 */
class SignReminderDialog : DialogFragment() {

    private var _binding: DialogSignReminderBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Not stored in the arguments, so a recreated dialog has it null and the main button then only
     * dismisses.
     */
    private var onSignNow: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated here, not in onCreateView, because the content view is set directly on the
        // Dialog built below, and wrap needs binding.root.
        _binding = DialogSignReminderBinding.inflate(LayoutInflater.from(requireContext()))

        val baseDialog = Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(
                DialogFeedAdHelper.wrap(
                    requireContext(),
                    binding.root,
                    onClose = { this@SignReminderDialog.dismiss() },
                    withFooter = false,
                ),
            )
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With withFooter = false and no cancelling, the two buttons are the only ways to close
            // this dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // A negative streak is clamped to 0, which picks the plain description below.
        val continuousDays = requireArguments().getInt(ARG_CONTINUOUS_DAYS, 0).coerceAtLeast(0)
        val eligible = requireArguments().getBoolean(ARG_ELIGIBLE, false)
        // A missing key falls back to 50_000, the same default newInstance uses.
        val rewardCode = requireArguments().getLong(ARG_REWARD, 50_000L)
        val withdrawFen = requireArguments().getLong(ARG_WITHDRAW_FEN, 0L).coerceAtLeast(0L)
        // Both amounts are in fen (1/100 yuan) and are clamped at 0, so the progress text never
        // shows a negative amount.
        val requiredFen = requireArguments().getLong(ARG_REQUIRED_FEN, 0L).coerceAtLeast(0L)

        binding.tvSignReward.text = getString(
            R.string.sign_reminder_reward_format,
            CoinUtil.formatCoins(rewardCode),
        )

        binding.tvSignDesc.text = if (continuousDays > 0) {
            // The second argument is the number of days left in a 7-day cycle; for example,
            // continuousDays = 3 passes 3 and 4.
            getString(R.string.sign_reminder_desc_streak_format, continuousDays, 7 - continuousDays)
        } else {
            getString(R.string.sign_reminder_desc)
        }
        // For example, withdrawFen = 1250 and requiredFen = 3000 give "¥12.50 / ¥30.00" in the
        // progress text.
        binding.tvSignEligibility.text = if (eligible) {
            "今日已达标，可以立即打卡"
        } else {
            "今日累计提现 ¥${formatFen(withdrawFen)} / ¥${formatFen(requiredFen)}，达标后即可打卡"
        }
        // One button serves both states and only its label changes; in either state it runs
        // onSignNow, so the caller's callback must handle the not-eligible case too.
        binding.btnSignNow.text = if (eligible) {
            getString(R.string.sign_reminder_go)
        } else {
            getString(R.string.sign_reminder_withdraw)
        }

        binding.btnSignLater.setOnClickListener { dismiss() }
        binding.btnSignNow.setOnClickListener {
            // The callback runs before dismiss, while the fragment is still attached.
            onSignNow?.invoke()
            dismiss()
        }

        return baseDialog
    }

    private fun formatFen(fen: Long): String {
        // Divides by 100.0 in floating point and rounds to two decimals; Locale.US keeps a dot as
        // the separator on any device locale, so 1234 becomes "12.34".
        return String.format(Locale.US, "%.2f", fen / 100.0)
    }

    override fun onStart() {
        super.onStart()
        // 高度用 WRAP_CONTENT，让内容按自身大小 measure
        dialog?.window?.setLayout(
            DialogFeedAdHelper.dialogWindowWidth(requireContext()),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding reference; any later binding access throws.
        _binding = null
    }

    companion object {
        const val TAG = "sign_reminder_dialog"
        private const val ARG_CONTINUOUS_DAYS = "continuous_days"
        private const val ARG_ELIGIBLE = "eligible"
        private const val ARG_REWARD = "reward"
        private const val ARG_WITHDRAW_FEN = "withdraw_fen"
        private const val ARG_REQUIRED_FEN = "required_fen"

        /**
         * This is where the arguments are filled; a SignReminderDialog built directly has null
         * arguments, and requireArguments in onCreateDialog would throw.
         */
        fun newInstance(
            continuousDays: Int,
            eligible: Boolean,
            withdrawFen: Long,
            requiredFen: Long,
            reward: Long = 50_000L,
            onSignNow: (() -> Unit)? = null,
        ): SignReminderDialog {
            return SignReminderDialog().apply {
                this.onSignNow = onSignNow
                arguments = Bundle().apply {
                    putInt(ARG_CONTINUOUS_DAYS, continuousDays)
                    putBoolean(ARG_ELIGIBLE, eligible)
                    putLong(ARG_WITHDRAW_FEN, withdrawFen)
                    putLong(ARG_REQUIRED_FEN, requiredFen)
                    putLong(ARG_REWARD, reward)
                }
            }
        }
    }
}
