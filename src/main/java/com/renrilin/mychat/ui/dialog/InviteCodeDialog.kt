/*
 * Collects an invite code in a centred dialog whose content DialogFeedAdHelper wraps. Tapping
 * confirm hands the raw text to the callback given to newInstance. Only the confirm button is
 * wired here; the wrapper's close action and the dialog's own cancel paths dismiss without calling
 * the callback.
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
import com.renrilin.mychat.databinding.DialogInviteCodeBinding

/**
 * 填写邀请码弹窗。确认时把输入原样交给回调（由调用方去空格与校验）并关闭。
 */
class InviteCodeDialog : DialogFragment() {

    private var _binding: DialogInviteCodeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /** A plain field, so after recreation confirm only closes the dialog. */
    private var onConfirm: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogInviteCodeBinding.inflate(inflater, container, false)
        return DialogFeedAdHelper.wrap(requireContext(), binding.root, onClose = { dismiss() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnConfirm.setOnClickListener {
            // The text is read before dismiss(), while the binding is still valid. A null Editable
            // becomes an empty string, so the callback can receive "" and must reject it itself.
            val code = binding.etInviteCode.text?.toString().orEmpty()
            dismiss()
            onConfirm?.invoke(code)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        return dialog
    }

    override fun onStart() {
        super.onStart()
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
        /**
         * Only this factory sets onConfirm; an instance built with the no-arg constructor confirms
         * into nothing.
         */
        fun newInstance(onConfirm: (String) -> Unit): InviteCodeDialog {
            return InviteCodeDialog().apply { this.onConfirm = onConfirm }
        }
    }
}
