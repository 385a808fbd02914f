/*
 * Builds a small non-interactive text badge and pins it to the top-left corner of an ad container,
 * with sizes converted from dp using the container's display density.
 */
package com.renrilin.mychat.ad

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrilin.mychat.R

/** 广告标识角标：添加到 FrameLayout 广告容器的左上角，每个容器只加一次。 */
object AdDisclosure {
    private const val TAG = "miao_ad_disclosure"

    fun addTo(container: ViewGroup) {
        // Containers that are not a FrameLayout are skipped; the tag lookup also searches
        // descendants, so calling addTo again on the same container adds nothing.
        if (container !is FrameLayout || container.findViewWithTag<View>(TAG) != null) return
        val badge = TextView(container.context).apply {
            tag = TAG
            text = context.getString(R.string.ad_disclosure_label)
            setTextColor(ContextCompat.getColor(context, R.color.miao_white))
            textSize = 10f
            gravity = Gravity.CENTER
            includeFontPadding = false
            // The badge is not clickable or focusable and is hidden from accessibility, so it
            // neither takes touches meant for the ad nor gets announced.
            isClickable = false
            isFocusable = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            setBackgroundResource(R.drawable.bg_ad_disclosure)
            // Elevation lifts the badge above siblings that have a lower elevation.
            elevation = 2f
        }
        container.addView(
            badge,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dp(20, container)
            ).apply {
                gravity = Gravity.TOP or Gravity.START
                topMargin = dp(6, container)
                leftMargin = dp(6, container)
            }
        )
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 20dp is 55 + 0.5 = 55.5, truncated to 55, and
     * 6dp is 16.5 + 0.5 = 17.
     */
    private fun dp(value: Int, container: ViewGroup): Int =
        (value * container.resources.displayMetrics.density + 0.5f).toInt()
}
