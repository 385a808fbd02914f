/*
 * Shows a confirm/cancel dialog built from fragment arguments. The content can be wrapped in an ad
 * footer by DialogFeedAdHelper, and a reward ad can be preloaded so its estimated coins appear in
 * the dialog. newInstance packs the texts and flags into a Bundle and keeps the two callbacks as
 * fields. onCreateDialog reads them back, wires the buttons, and starts an optional auto-confirm
 * countdown once the window is shown. At most one of onConfirm or onCancel runs per dialog,
 * because every button handler and timer tick checks and sets actionHandled. The timers share one
 * main-looper Handler and one countdown label, and they are removed in onDestroyView before the
 * binding is cleared.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.databinding.DialogMiaoConfirmBinding

class MiaoConfirmDialog : DialogFragment() {

    /**
     * Set in onCreateDialog and cleared in onDestroyView. Late callbacks go through _binding?. so
     * they do nothing once the view is gone.
     */
    private var _binding: DialogMiaoConfirmBinding? = null
    private val binding get() = _binding!!
    /**
     * Posts every countdown tick on the main thread. The stop methods remove only the runnables
     * stored in the fields below.
     */
    private val autoHandler = Handler(Looper.getMainLooper())
    private var autoCountdownRunnable: Runnable? = null
    private var closeCountdownRunnable: Runnable? = null
    private var closeForceRunnable: Runnable? = null
    /**
     * Keeps the confirm label so later code can restore or build on it.
     */
    private var baseConfirmText: String = ""
    private var onConfirm: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    /**
     * Becomes true on the first cancel, footer close or confirm. After that, timers stop ticking
     * and no second callback can run.
     */
    private var actionHandled = false
    /**
     * Set by the footer's onResolved. Without it, closing is unlocked only when
     * maybeUnlockDialogClose is called with forceOnTimeout.
     */
    private var dialogFeedAdResolved = false
    private var closeCountdownReady = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogMiaoConfirmBinding.inflate(LayoutInflater.from(requireContext()))
        val title = requireArguments().getString(ARG_TITLE).orEmpty()
        val message = requireArguments().getString(ARG_MESSAGE).orEmpty()
        // newInstance stores a null text when none is given, and getString then returns null, so
        // the string resource is used instead.
        val confirm = requireArguments().getString(ARG_CONFIRM) ?: getString(R.string.confirm)
        val cancel = requireArguments().getString(ARG_CANCEL) ?: getString(R.string.cancel)

        val dialog = Dialog(requireContext())
        // Feed ad defaults to on and banner defaults to off if the keys are missing.
        val showFeedAd = requireArguments().getBoolean(ARG_SHOW_FEED_AD, true)
        val showBanner = requireArguments().getBoolean(ARG_SHOW_BANNER, false)
        val cancelable = requireArguments().getBoolean(ARG_CANCELABLE, true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The footer is built and enabled when either a feed ad or a banner is requested. If both
        // flags are false, the content is passed in without an active footer.
        dialog.setContentView(DialogFeedAdHelper.wrap(
            context = requireContext(),
            content = binding.root,
            withFooter = showFeedAd || showBanner,
            onResolved = {
                dialogFeedAdResolved = true
                maybeUnlockDialogClose(dialog)
            },
            onClose = {
                if (!actionHandled) {
                    // Closing through the ad footer counts as a cancel: onCancel runs, not onConfirm.
                    actionHandled = true
                    onCancel?.invoke()
                    dismiss()
                }
            },
            enabled = showFeedAd || showBanner,
            showBanner = showBanner
        ))
        // A transparent window background lets only the wrapped layout draw, with no platform
        // frame around it.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val directShow = requireArguments().getBoolean(ARG_DIRECT_SHOW, false)
        if (directShow) {
            // Zero removes the window enter and exit animation, so the dialog appears at once.
            dialog.window?.setWindowAnimations(0)
        }
        // The cancelable flag controls only the back button. Outside touches never dismiss this
        // dialog.
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(false)

        // getInt returns 0 if the key is missing. newInstance always stores an icon, by default
        // ic_top_tips.
        binding.ivDialogIcon.setImageResource(requireArguments().getInt(ARG_ICON_RES))
        binding.tvDialogTitle.text = title
        binding.tvDialogMessage.text = message

        // 弹窗打开即预估奖励
        requireArguments().getString(ARG_PRELOAD_REWARD_SCENE).orEmpty().takeIf { it.isNotBlank() }?.let { scene ->
            AdManager.preloadRewardAd(
                activity = requireActivity(),
                scene = scene,
                onEstimate = { estimate ->
                    estimate ?: return@preloadRewardAd
                    _binding?.tvAdEstimate?.text = "本次预计可得 ${estimate.coins} 金币"
                    _binding?.tvAdEstimate?.visibility = View.VISIBLE
                }
            )
        }

        // The preload block runs only for a non-blank scene. A null estimate leaves tvAdEstimate
        // unchanged.
        baseConfirmText = confirm
        binding.btnDialogConfirm.text = baseConfirmText
        binding.btnDialogCancel.text = cancel
        // The cancel button and its divider are hidden together, so a lone confirm button has no
        // stray separator.
        binding.btnDialogCancel.visibility =
            if (requireArguments().getBoolean(ARG_SHOW_CANCEL, true)) View.VISIBLE else View.GONE
        binding.actionDivider.visibility =
            if (requireArguments().getBoolean(ARG_SHOW_CANCEL, true)) View.VISIBLE else View.GONE

        // actionHandled is set before the timers are stopped, so any tick already queued returns
        // without acting.
        binding.btnDialogCancel.setOnClickListener {
            actionHandled = true
            stopAutoConfirm()
            stopDialogCloseCountdown()
            onCancel?.invoke()
            dismiss()
        }

        binding.btnDialogConfirm.setOnClickListener {
            triggerConfirm()
        }

        // Width is set only once the window exists, using a width that depends on showFeedAd. The
        // auto-confirm countdown also starts here, so it runs only while the dialog is visible.
        dialog.setOnShowListener {
            dialog.window?.setLayout(
                DialogFeedAdHelper.dialogWindowWidth(requireContext(), showFeedAd),
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            startAutoConfirmIfNeeded()
        }
        return dialog
    }

    private fun startDialogCloseCountdownIfNeeded(dialog: Dialog) {
        val cancelable = requireArguments().getBoolean(ARG_CANCELABLE, true)
        val showFeedAd = requireArguments().getBoolean(ARG_SHOW_FEED_AD, true)
        val autoConfirmSeconds = requireArguments().getInt(ARG_AUTO_CONFIRM_SECONDS, 0)
        if (!cancelable || !showFeedAd || autoConfirmSeconds > 0) {
            return
        }
        if (actionHandled) {
            return
        }

        closeCountdownReady = false
        setDialogCloseEnabled(dialog, false)
        binding.tvAutoCountdown.visibility = View.VISIBLE

        var remaining = 5
        val runnable = object : Runnable {
            override fun run() {
                if (_binding == null || actionHandled) return

                if (remaining <= 0) {
                    closeCountdownReady = true
                    binding.tvAutoCountdown.text = "可关闭"
                    maybeUnlockDialogClose(dialog, forceOnTimeout = true)
                    return
                }

                binding.tvAutoCountdown.text = "广告加载中，${remaining}s 后可关闭"
                remaining -= 1
                autoHandler.postDelayed(this, 1000L)
            }
        }

        closeCountdownRunnable = runnable
        autoHandler.post(runnable)
    }

    private fun scheduleForceUnlock(dialog: Dialog) {
        if (closeForceRunnable != null || dialogFeedAdResolved) {
            return
        }
        val forceUnlock = Runnable {
            maybeUnlockDialogClose(dialog, forceOnTimeout = true)
        }
        closeForceRunnable = forceUnlock
        autoHandler.postDelayed(forceUnlock, 2000L)
    }

    /**
     * Unlocks closing only when closeCountdownReady is true and the feed ad has resolved or
     * forceOnTimeout is passed. For example, onResolved while closeCountdownReady is false changes
     * nothing.
     */
    private fun maybeUnlockDialogClose(dialog: Dialog, forceOnTimeout: Boolean = false) {
        if (!closeCountdownReady) {
            return
        }
        if (!dialogFeedAdResolved && !forceOnTimeout) {
            return
        }
        setDialogCloseEnabled(dialog, true)
        stopDialogCloseCountdown()
    }

    /**
     * When disabled, the back button stops cancelling and the cancel button dims to 45% alpha and
     * ignores taps. Touches outside stay off in both states.
     */
    private fun setDialogCloseEnabled(dialog: Dialog, enabled: Boolean) {
        dialog.setCancelable(enabled)
        dialog.setCanceledOnTouchOutside(false)
        _binding?.btnDialogCancel?.isEnabled = enabled
        _binding?.btnDialogCancel?.alpha = if (enabled) 1f else 0.45f
    }

    /**
     * Ticks once right away, then every second. With seconds = 3 the label shows 3, 2, 1 at 0 s, 1
     * s and 2 s, and at 3 s remaining reaches 0 and triggerConfirm runs. Zero or negative seconds
     * start nothing.
     */
    private fun startAutoConfirmIfNeeded() {
        val seconds = requireArguments().getInt(ARG_AUTO_CONFIRM_SECONDS, 0)
        if (seconds <= 0 || actionHandled) {
            return
        }

        binding.tvAutoCountdown.visibility = View.VISIBLE
        var remaining = seconds
        val runnable = object : Runnable {
            override fun run() {
                // Stops silently if the view was destroyed or the user already chose an action, so
                // a late tick cannot confirm.
                if (_binding == null || actionHandled) return

                if (remaining <= 0) {
                    triggerConfirm()
                    return
                }
                updateAutoConfirmText(remaining)
                remaining -= 1
                autoHandler.postDelayed(this, 1000L)
            }
        }
        autoCountdownRunnable = runnable
        autoHandler.post(runnable)
    }

    private fun updateAutoConfirmText(remainingSeconds: Int) {
        _binding?.tvAutoCountdown?.text = "${remainingSeconds}s 后自动打开广告"
    }

    /**
     * Removes the pending tick and hides the shared countdown label.
     */
    private fun stopAutoConfirm() {
        autoCountdownRunnable?.let(autoHandler::removeCallbacks)
        autoCountdownRunnable = null
        _binding?.tvAutoCountdown?.visibility = View.GONE
    }

    /**
     * Resets closeCountdownReady along with both runnables. The shared label is hidden only when
     * no auto-confirm countdown still owns it.
     */
    private fun stopDialogCloseCountdown() {
        closeCountdownRunnable?.let(autoHandler::removeCallbacks)
        closeForceRunnable?.let(autoHandler::removeCallbacks)
        closeCountdownRunnable = null
        closeForceRunnable = null
        closeCountdownReady = false
        if (autoCountdownRunnable == null) {
            _binding?.tvAutoCountdown?.visibility = View.GONE
        }
    }

    /**
     * The early return makes repeated calls harmless, whether a tap and the timer arrive together
     * or a double tap occurs. The callback is captured before dismissal, then run 300 ms later on
     * a new main-thread Handler, after the fragment has begun dismissing.
     */
    private fun triggerConfirm() {
        if (actionHandled) return
        actionHandled = true
        stopAutoConfirm()
        stopDialogCloseCountdown()
        val callback = onConfirm
        // The auto-confirm countdown may end while the app is in the background.
        dismissAllowingStateLoss()
        Handler(Looper.getMainLooper()).postDelayed({
            callback?.invoke()
        }, 300L)
    }

    /**
     * Timers are removed while the binding still exists. Any tick that slips through sees a null
     * _binding and returns.
     */
    override fun onDestroyView() {
        stopAutoConfirm()
        stopDialogCloseCountdown()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Bundle keys. Every value newInstance writes is read back under the same key in
     * onCreateDialog and the countdown methods.
     */
    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_CONFIRM = "confirm"
        private const val ARG_CANCEL = "cancel"
        private const val ARG_ICON_RES = "icon_res"
        private const val ARG_SHOW_CANCEL = "show_cancel"
        private const val ARG_CANCELABLE = "cancelable"
        private const val ARG_SHOW_FEED_AD = "show_feed_ad"
        private const val ARG_PRELOAD_REWARD_SCENE = "preload_reward_scene"
        private const val ARG_AUTO_CONFIRM_SECONDS = "auto_confirm_seconds"
        private const val ARG_SHOW_BANNER = "show_banner"
        private const val ARG_DIRECT_SHOW = "direct_show"

        /**
         * The callbacks are assigned as fields, not placed in the Bundle. A positive
         * autoConfirmSeconds makes the dialog confirm by itself after that many seconds unless the
         * user acts first.
         */
        fun newInstance(
            title: String,
            message: String,
            confirmText: String? = null,
            cancelText: String? = null,
            iconRes: Int = R.drawable.ic_top_tips,
            showCancel: Boolean = true,
            cancelable: Boolean = true,
            showFeedAd: Boolean = true,
            showBanner: Boolean = false,
            preloadRewardScene: String? = null,
            autoConfirmSeconds: Int = 0,
            directShow: Boolean = false,
            onCancel: (() -> Unit)? = null,
            onConfirm: (() -> Unit)? = null
        ): MiaoConfirmDialog {
            return MiaoConfirmDialog().apply {
                this.onConfirm = onConfirm
                this.onCancel = onCancel
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    putString(ARG_CONFIRM, confirmText)
                    putString(ARG_CANCEL, cancelText)
                    putInt(ARG_ICON_RES, iconRes)
                    putBoolean(ARG_SHOW_CANCEL, showCancel)
                    putBoolean(ARG_CANCELABLE, cancelable)
                    putBoolean(ARG_SHOW_FEED_AD, showFeedAd)
                    putBoolean(ARG_SHOW_BANNER, showBanner)
                    putString(ARG_PRELOAD_REWARD_SCENE, preloadRewardScene)
                    putInt(ARG_AUTO_CONFIRM_SECONDS, autoConfirmSeconds)
                    putBoolean(ARG_DIRECT_SHOW, directShow)
                }
            }
        }
    }
}
