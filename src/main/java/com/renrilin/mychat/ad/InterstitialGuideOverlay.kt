/*
 * Builds a full-width strip at the bottom of the activity's content frame and returns a handle to
 * it. show creates and attaches the views, the two mark methods only swap the status text, and
 * only dismiss detaches the strip.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrilin.mychat.R

/**
 * Reward status strip over the host page while a reward ad runs: it shows the reward being
 * verified, then issued. Its close icon runs onAction, which ends the round like an ad close.
 */
class InterstitialGuideOverlay private constructor(
    private val root: ViewGroup,
    private val view: LinearLayout,
    private val status: TextView
) {
    /**
     * There is only one mode. show only logs it and builds the same strip for every mode.
     */
    enum class Mode { REWARD }

    fun markRewardReceived() {
        status.setText(R.string.ad_reward_verifying)
    }

    fun markRewardIssued() {
        status.setText(R.string.ad_reward_issued)
    }

    fun dismiss() {
        root.removeView(view)
    }

    companion object {
        /** Null when the page is closing or has no content frame. */
        fun show(activity: Activity, mode: Mode, onAction: () -> Unit, ecpm: String?): InterstitialGuideOverlay? {
            // Returns null on a closing page, so no view is added to a window that is going away.
            if (activity.isFinishing || activity.isDestroyed) return null
            val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
            Log.i("AD-FLOW", "guide overlay | mode=$mode | ecpm=$ecpm")
            val density = activity.resources.displayMetrics.density
            // Converts 12dp to pixels: a density of 2.0 gives 24 px of padding on each side.
            val pad = (12 * density).toInt()
            val status = TextView(activity).apply {
                setTextColor(ContextCompat.getColor(activity, R.color.miao_white))
                textSize = 14f
                // A width of 0 with weight 1 lets the text fill all the space between the two
                // icons.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            }
            val view = LinearLayout(activity).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(pad, pad, pad, pad)
                // Black at alpha 0xCC, about 80% opaque. toInt keeps the ARGB bits as a negative
                // Int.
                setBackgroundColor(0xCC000000.toInt())
                addView(ImageView(activity).apply { setImageResource(R.drawable.ad_float_gift) })
                addView(status)
                addView(ImageView(activity).apply {
                    setImageResource(R.drawable.ad_float_close)
                    contentDescription = activity.getString(R.string.ad_closed)
                    // The close icon only calls onAction. It does not dismiss the strip itself.
                    setOnClickListener { onAction() }
                })
            }
            root.addView(
                view,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            )
            return InterstitialGuideOverlay(root, view, status)
        }
    }
}
