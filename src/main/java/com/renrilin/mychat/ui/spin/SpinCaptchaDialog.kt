/*
 * Shows a swipe-to-verify slider in a borderless, non-title dialog and reports one result through
 * a callback given to newInstance. A finished swipe that succeeds reports true with progress 100
 * and the swipe time, then dismisses. The cancel button and onCancel report false with zero
 * progress and time instead. The completed flag is set only on success and blocks any later
 * report, and onDestroyView drops the callback so nothing is delivered after the view is gone.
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
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.databinding.DialogSpinCaptchaBinding

/**
 * 轻量滑动验证：拖到最右侧就通过，返回滑动用时给上层校验。
 */
class SpinCaptchaDialog : DialogFragment() {

    private var _binding: DialogSpinCaptchaBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var onResult: ((success: Boolean, progress: Int, durationMs: Long) -> Unit)? = null
    private var completed = false

    companion object {
        fun newInstance(
            result: (success: Boolean, progress: Int, durationMs: Long) -> Unit
        ): SpinCaptchaDialog {
            return SpinCaptchaDialog().apply {
                arguments = Bundle()
                // The callback lives only in this field, not in the empty arguments Bundle.
                this.onResult = result
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Outside taps are ignored, so the dialog ends only by success, the cancel button or a
            // cancel that reaches onCancel.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSpinCaptchaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A failed swipe only updates the status text and leaves the dialog open for another
        // attempt.
        binding.seekCaptcha.onSwipeFinished = swipeFinished@{ success, durationMs ->
            if (completed) return@swipeFinished
            if (success) {
                completed = true
                binding.tvCaptchaStatus.text = "验证成功"
                onResult?.invoke(true, 100, durationMs)
                dismissAllowingStateLoss()
            } else {
                binding.tvCaptchaStatus.text = "请拖动按钮到最右侧"
            }
        }
        binding.btnCaptchaCancel.setOnClickListener {
            if (!completed) {
                onResult?.invoke(false, 0, 0)
            }
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is 86% of the screen, truncated; for example, 1080 px gives 928 px.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.86f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        if (!completed) {
            onResult?.invoke(false, 0, 0)
        }
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        // Clearing the callback first means no result reaches the caller once the view is
        // destroyed.
        onResult = null
        _binding = null
        super.onDestroyView()
    }
}
