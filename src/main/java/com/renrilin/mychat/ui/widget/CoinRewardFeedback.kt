/*
 * Floats a label showing the coin amount from one view to another over the activity's content
 * frame, and removes the label when the animation ends. All positions are read in window
 * coordinates and made relative to the content frame, so the label's x and y are offsets within
 * that frame.
 */
package com.renrilin.mychat.ui.widget

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renrilin.mychat.util.CoinUtil

/**
 * 领取奖励后的金币反馈：「+N金币」从 [from] 飞向 [to]（顶部金币余额）并淡出。只做动画，不请求网络。
 */
object CoinRewardFeedback {

    private const val DURATION_MS = 900L

    fun show(activity: Activity, from: View, to: View, coins: Long) {
        // A zero or negative amount shows nothing.
        if (coins <= 0L || activity.isFinishing || activity.isDestroyed) return
        val overlay = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val origin = IntArray(2).also { overlay.getLocationInWindow(it) }
        val start = IntArray(2).also { from.getLocationInWindow(it) }
        val end = IntArray(2).also { to.getLocationInWindow(it) }

        val label = TextView(activity).apply {
            text = "+${CoinUtil.formatCoins(coins)}"
            setTextColor(Color.parseColor("#FFB300"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
        }
        overlay.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The label starts at the centre of from and ends at the top-left corner of to.
        label.x = (start[0] - origin[0] + from.width / 2).toFloat()
        label.y = (start[1] - origin[1] + from.height / 2).toFloat()
        label.animate()
            .x((end[0] - origin[0]).toFloat())
            .y((end[1] - origin[1]).toFloat())
            .alpha(0f)
            .setDuration(DURATION_MS)
            .withEndAction { overlay.removeView(label) }
            .start()
    }
}
