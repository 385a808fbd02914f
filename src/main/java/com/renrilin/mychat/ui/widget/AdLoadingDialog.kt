package com.renrilin.mychat.ui.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.renrilin.mychat.databinding.DialogAdLoadingBinding

/**
 * 广告加载中弹窗：广告拉起前遮住页面，防止重复点击。
 * [rewardStyle] adds the coin (the reward-unlock look) to the spinner.
 */
class AdLoadingDialog private constructor(
    private val activity: Activity,
    private val rewardStyle: Boolean
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogAdLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.ivAdLoadingCoin.visibility = if (rewardStyle) View.VISIBLE else View.GONE
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /** Dismisses only while the dialog is still shown and its activity alive; never throws. */
    fun dismissSafely() {
        if (!isShowing || activity.isFinishing || activity.isDestroyed) return
        runCatching { dismiss() }
    }

    companion object {
        fun show(activity: Activity, rewardStyle: Boolean = false): AdLoadingDialog {
            val dialog = AdLoadingDialog(activity, rewardStyle)
            // A finishing activity gets an unshown dialog, so callers can still dismiss it.
            if (!activity.isFinishing && !activity.isDestroyed) runCatching { dialog.show() }
            return dialog
        }
    }
}
