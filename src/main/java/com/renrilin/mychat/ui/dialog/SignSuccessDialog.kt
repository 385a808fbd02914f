/*
 * Shows a dialog that reports the coins earned and the current sign-in streak. newInstance puts
 * the coin count in the arguments and sets the streak and the dismiss callback as plain fields.
 * onCreateView inflates the binding and wraps its root with DialogFeedAdHelper.wrap, whose close
 * action runs the callback and dismisses. onViewCreated then fills both texts, and onStart sets
 * the window width. The binding is valid from onCreateView until onDestroyView.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogSignSuccessBinding
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil

/**
 * 签到成功弹窗：展示获得的金币与连续签到天数
 */
class SignSuccessDialog : DialogFragment() {

    private var _binding: DialogSignSuccessBinding? = null
    private val binding get() = _binding!!

    /**
     * Fallback coin text, used only when the coin argument is 0 or less; newInstance overwrites
     * this initial value.
     */
    private var coinsText: String = "+100"
    /**
     * Not kept in the arguments, so a recreated dialog shows this initial 3 instead of the
     * caller's streak; the callback is likewise lost.
     */
    private var streakDays: Int = 3
    private var onDismissCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies AppTheme without a title bar; onCreateDialog and onStart then set the window
        // background and size.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSignSuccessBinding.inflate(inflater, container, false)
        // The close action invokes onDismissCallback before dismiss; there is no onDismiss
        // override, so closing any other way skips the callback.
        return DialogFeedAdHelper.wrap(
            requireContext(),
            binding.root,
            onClose = { onDismissCallback?.invoke(); dismiss() },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key give 0, which selects the fallback text.
        val coins = arguments?.getInt(ARG_COINS, 0) ?: 0
        binding.tvCoins.text = if (coins > 0) {
            // A rate of 0 or less from the startup config is replaced by 10000.0 before it is
            // passed to formatCoinsWithApproxSpan.
            val rate = AppConfigHolder.startConfig.coinExchangeRate.takeIf { it > 0.0 } ?: 10000.0
            CoinUtil.formatCoinsWithApproxSpan(requireContext(), "+${CoinUtil.formatCoins(coins.toLong())}", coins.toLong(), rate)
        } else coinsText
        binding.tvStreak.text = getString(R.string.sign_continuous_days_format, streakDays)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // 高度用 WRAP_CONTENT，让内容按自身大小 measure
        dialog?.window?.setLayout(
            DialogFeedAdHelper.dialogWindowWidth(requireContext()),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_COINS = "coins"
        /**
         * Defaults give 100 coins and a 3-day streak; only the coin count goes into the arguments.
         */
        fun newInstance(coins: Int = 100, streakDays: Int = 3, onDismiss: (() -> Unit)? = null): SignSuccessDialog {
            return SignSuccessDialog().apply {
                coinsText = ""
                this.streakDays = streakDays
                onDismissCallback = onDismiss
                arguments = Bundle().apply { putInt(ARG_COINS, coins) }
            }
        }
    }
}
