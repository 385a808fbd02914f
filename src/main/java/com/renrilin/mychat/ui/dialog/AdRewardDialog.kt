/*
 * Shows a non-cancelable reward prompt that closes itself after a 15-second countdown. newInstance
 * stores the watch and close callbacks in fields. onCreateView inflates the binding and hands its
 * root to DialogFeedAdHelper.wrap; onViewCreated starts the timer and wires the two buttons.
 * onDestroyView cancels the timer before dropping the binding. Each exit path runs its callback
 * first and then dismisses.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogAdRewardBinding

class AdRewardDialog : DialogFragment() {

    private var _binding: DialogAdRewardBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding get() = _binding!!

    /**
     * Set only by newInstance and kept as a plain field, not in arguments, so an instance built
     * any other way has no callbacks and its buttons just dismiss.
     */
    private var onClose: (() -> Unit)? = null
    private var countDownTimer: CountDownTimer? = null

    private var onWatchClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogAdRewardBinding.inflate(inflater, container, false)
        return DialogFeedAdHelper.wrap(
            requireContext(), binding.root, false,
            onClose = { onClose?.invoke(); dismiss() }, withFooter = false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startCountDown()

        binding.btnWatch.setOnClickListener { _ ->
            onWatchClick?.invoke()
            dismiss()
        }
        binding.tvCloseText.setOnClickListener { onClose?.invoke(); dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.CENTER)
        }
        // With both flags off, back presses and outside taps do nothing, so the only ways out are
        // the two buttons, the wrapper's close action and the timer.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            DialogFeedAdHelper.dialogWindowWidth(requireContext(), false),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /** 15 秒倒计时，进度条逐秒前进，结束时按关闭处理。 */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(closeRevealSeconds * 1000L, 1000L) {
            override fun onTick(ms: Long) {
                // Progress counts elapsed whole seconds: with 9,500 ms left, 9500 / 1000 = 9 and
                // progress becomes 15 - 9 = 6.
                binding.progressAd.progress = (closeRevealSeconds - ms / 1000).toInt()
            }
            override fun onFinish() {
                // Set to the full count because the last tick may have left it short of 15.
                binding.progressAd.progress = closeRevealSeconds
                onClose?.invoke()
                // The timer keeps running in the background, so it may end after the state is saved.
                dismissAllowingStateLoss()
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops onTick and onFinish from reading binding after it is set to null,
        // which would throw.
        countDownTimer?.cancel()
        countDownTimer = null
        _binding = null
    }

    companion object {
        /**
         * Drives both the timer length in milliseconds and the final progress value.
         */
        private const val closeRevealSeconds = 15

        fun newInstance(onWatchClick: (() -> Unit)? = null, onClose: (() -> Unit)? = null): AdRewardDialog {
            return AdRewardDialog().apply {
                this.onWatchClick = onWatchClick
                this.onClose = onClose
            }
        }
    }
}
