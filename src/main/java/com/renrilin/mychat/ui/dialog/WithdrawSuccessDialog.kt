/*
 * Shows a withdrawal-success dialog whose amount and text come from fragment arguments, so they
 * survive recreation. The dismissal callback is a plain field and does not survive. Every
 * dismissal passes through onDismiss, which runs the callback once and then clears it. Taps
 * outside are ignored, so closing takes the acknowledge button, the wrapper's close action or
 * back.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogWithdrawSuccessBinding
import com.renrilin.mychat.util.CoinUtil

/**
 * 提现申请成功弹窗：展示金额与到账说明。
 */
class WithdrawSuccessDialog : DialogFragment() {

    private var _binding: DialogWithdrawSuccessBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /** Runs on every dismissal (button, back, wrapper close). A plain field: lost on recreation. */
    private var callback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogWithdrawSuccessBinding.inflate(inflater, container, false)
        return DialogFeedAdHelper.wrap(requireContext(), binding.root, onClose = { dismiss() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // The amount is stored as a Double under ARG_YUAN and formatted by CoinUtil.formatYuan; a
        // missing key reads as 0.0.
        binding.tvAmount.text = CoinUtil.formatYuan(args.getDouble(ARG_YUAN))
        // A missing body string shows as empty text rather than failing.
        binding.tvDesc.text = args.getString(ARG_BODY).orEmpty()
        binding.btnWithdrawSuccessAcknowledge.setOnClickListener { dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        // Without this, a tap outside would close the dialog and still fire the callback through
        // onDismiss.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            DialogFeedAdHelper.dialogWindowWidth(requireContext()),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Nulled after the first call, so any later onDismiss on this instance runs nothing.
        callback?.invoke()
        callback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_YUAN = "yuan"
        private const val ARG_BODY = "success_body"

        fun newInstance(yuan: Double, successBody: String, callback: () -> Unit): WithdrawSuccessDialog {
            return WithdrawSuccessDialog().apply {
                this.callback = callback
                arguments = Bundle().apply {
                    putDouble(ARG_YUAN, yuan)
                    putString(ARG_BODY, successBody)
                }
            }
        }
    }
}
