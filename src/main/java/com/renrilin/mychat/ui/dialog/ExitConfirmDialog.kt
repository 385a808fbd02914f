/*
 * Shows a centred, transparent-backed confirmation dialog whose content DialogFeedAdHelper wraps.
 * The callback given to newInstance runs only from the exit button, after dismiss() has been
 * called. The binding exists only from onCreateView to onDestroyView. The window width is applied
 * in onStart, when the dialog and its window already exist.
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
import com.renrilin.mychat.databinding.DialogExitConfirmBinding

/**
 * 退出确认弹窗：退出应用与退出登录共用。「退出」先关闭弹窗再回调，「取消」只关闭。
 */
class ExitConfirmDialog : DialogFragment() {

    private var _binding: DialogExitConfirmBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /** A plain field, so after recreation the exit button only closes the dialog. */
    private var onConfirm: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogExitConfirmBinding.inflate(inflater, container, false)
        // The wrapper's close action dismisses just as Cancel does, so it never reaches onConfirm.
        return DialogFeedAdHelper.wrap(requireContext(), binding.root, onClose = { dismiss() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnExit.setOnClickListener {
            // dismiss() comes first, so a callback that finishes the activity or opens another
            // screen runs with this dialog already closing.
            dismiss()
            onConfirm?.invoke()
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
        fun newInstance(onConfirm: () -> Unit): ExitConfirmDialog {
            return ExitConfirmDialog().apply { this.onConfirm = onConfirm }
        }
    }
}
