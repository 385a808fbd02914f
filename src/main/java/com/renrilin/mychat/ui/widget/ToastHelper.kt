/*
 * Shows short toasts with a custom layout and an optional tinted icon. Only the latest toast is
 * kept, because each call cancels the one stored in currentToast before showing a new one. show
 * and showError hide the icon, while showSuccess shows a check icon tinted with the
 * success_green_v2 colour. Since this is a singleton, currentToast is shared by every caller.
 */
package com.renrilin.mychat.ui.widget

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.renrilin.mychat.R

object ToastHelper {

    private var currentToast: Toast? = null

    fun show(context: Context, message: String) {
        showInternal(context, message)
    }

    fun showSuccess(context: Context, message: String) {
        // The getColor overload that takes a Theme argument requires API 23 or later.
        showInternal(context, message, R.drawable.ic_check, context.resources.getColor(R.color.success_green_v2, null))
    }

    fun showError(context: Context, message: String) {
        showInternal(context, message)
    }

    private fun showInternal(context: Context, message: String, iconRes: Int? = null, iconTint: Int? = null) {
        currentToast?.cancel()
        // The layout is inflated fresh with a null parent on each call, so no earlier toast's view
        // is reused.
        val view = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.layout_toast_common, null)
        view.findViewById<TextView>(R.id.tv_toast_message).text = message
        val iconView = view.findViewById<ImageView>(R.id.iv_toast_icon)

        // The message gets a 6 dp start margin next to a visible icon. The margin is set back to 0
        // when the icon is gone.
        if (iconRes != null) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(iconRes)
            if (iconTint != null) {
                iconView.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN)
            }
            val msgLp = view.findViewById<TextView>(R.id.tv_toast_message).layoutParams as ViewGroup.MarginLayoutParams
            msgLp.marginStart = 6.toDp(context)
            view.findViewById<TextView>(R.id.tv_toast_message).layoutParams = msgLp
        } else {
            iconView.visibility = View.GONE
            val msgLp = view.findViewById<TextView>(R.id.tv_toast_message).layoutParams as ViewGroup.MarginLayoutParams
            msgLp.marginStart = 0
            view.findViewById<TextView>(R.id.tv_toast_message).layoutParams = msgLp
        }

        // The toast is built on the application context, so it keeps no reference to the caller's
        // context.
        val toast = Toast(context.applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
        currentToast = toast
    }

    /**
     * Rounds to the nearest pixel, e.g. at density 2.75, 6 becomes (16.5 + 0.5) = 17 px.
     */
    private fun Int.toDp(context: Context): Int =
        (this * context.resources.displayMetrics.density + 0.5f).toInt()
}
