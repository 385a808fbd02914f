/*
 * Shows a non-cancelable dialog for opening one red packet, built entirely in code: a card with
 * the sender's avatar and label, a central countdown circle, a smaller close circle below it, and
 * two ad containers. After layout, both ad containers are handed to DialogFeedAdHelper. A
 * five-second countdown on a main-looper Handler keeps both buttons disabled, then turns the
 * center into a claim button that calls onClaim with this dialog and the close circle into a
 * dismiss button. onStart and onStop pair AdOverlayCoordinator.begin and end on the host Activity
 * through overlayTracked, and onStop also cancels any pending countdown tick.
 */
package com.renrilin.mychat.ui.chat

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdOverlayCoordinator
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.ui.dialog.DialogFeedAdHelper
import com.renrilin.mychat.util.ChatAvatarHelper
import com.renrilin.mychat.util.dp2px
import java.util.Collections
import java.util.IdentityHashMap

/**
 * 领取红包弹窗：倒计时结束后可拆开红包或关闭弹窗。
 */
class RedpacketOpenDialog(
    context: Context,
    private val record: RedpacketRecord,
    private val onClaim: (RedpacketOpenDialog) -> Unit
) : Dialog(context, R.style.AppTheme) {

    /**
     * Kept so onStop can remove a queued tick from the handler.
     */
    private var countdownRunnable: Runnable? = null
    /**
     * Ensures AdOverlayCoordinator.end is called only after a matching begin, and each at most
     * once per start and stop cycle.
     */
    private var overlayTracked = false
    /**
     * Bound to the main looper so each tick updates views on the UI thread.
     */
    private val countdownHandler = android.os.Handler(android.os.Looper.getMainLooper())

    // 沿 ContextWrapper 链查找宿主 Activity，已访问过的 Context 不再重复
    private fun hostActivity(): Activity? {
        // The identity set stops the walk if a wrapper chain loops back on itself; the result is
        // null when no Activity is found in the chain.
        var current: Context? = context
        val visited = Collections.newSetFromMap(IdentityHashMap<Context, Boolean>())
        while (current != null && visited.add(current)) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    /**
     * Lets other code close the dialog, and does nothing if it is not showing.
     */
    fun dismissForAd() {
        if (isShowing) dismiss()
    }

    override fun onStart() {
        super.onStart()
        if (!overlayTracked) {
            overlayTracked = true
            hostActivity()?.let { AdOverlayCoordinator.begin(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(android.view.Gravity.CENTER)
        }

        val screenW = context.resources.displayMetrics.widthPixels
        // Card width is 78% of the screen, e.g. 1080 px wide gives 842 px.
        val dialogW = (screenW * 0.78f).toInt()

        val rootLayout = android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            gravity = android.view.Gravity.CENTER_HORIZONTAL
        }
        val closeButton = createCloseButton()
        val cardView = createContentView(closeButton)
        rootLayout.addView(
            cardView,
            android.widget.LinearLayout.LayoutParams(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp2px(context, 4)
            }
        )
        rootLayout.addView(
            closeButton,
            android.widget.LinearLayout.LayoutParams(dp2px(context, 42), dp2px(context, 42)).apply {
                topMargin = dp2px(context, 2)
            }
        )
        val feedAdContainer = FrameLayout(context).apply {
            visibility = View.GONE
            setBackgroundResource(R.drawable.bg_dialog_feed_ad)
            setPadding(0, 0, 0, 0)
            clipChildren = false
            clipToPadding = false
        }
        rootLayout.addView(
            feedAdContainer,
            android.widget.LinearLayout.LayoutParams(
                DialogFeedAdHelper.dialogBannerWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp2px(context, 2)
            }
        )
        setContentView(rootLayout)
        // Defers ad loading until after the first layout pass, and skips it if the dialog was
        // detached before the posted block ran.
        rootLayout.post {
            if (!rootLayout.isAttachedToWindow) return@post
            // bannerAdContainer was assigned in createContentView earlier in this method, so it is
            // normally set by now.
            bannerAdContainer?.let {
                DialogFeedAdHelper.loadBannerInto(context, it, "dialog_banner")
            }
            DialogFeedAdHelper.loadInto(context, feedAdContainer, "dialog_feed")
        }
        // Back presses and outside taps are ignored, so the dialog closes only through the close
        // button after the countdown, dismissForAd, or onClaim's own handling.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Dismissing the dialog also runs onStop, so this is where the overlay is ended and the
     * countdown stopped.
     */
    override fun onStop() {
        if (overlayTracked) {
            overlayTracked = false
            hostActivity()?.let { AdOverlayCoordinator.end(it) }
        }
        // The countdown is not restarted later, because startCountdown is only called while the
        // views are built in onCreate.
        countdownRunnable?.let { countdownHandler.removeCallbacks(it) }
        countdownRunnable = null
        super.onStop()
    }

    private fun createContentView(closeButton: TextView): ConstraintLayout {
        val root = ConstraintLayout(context).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.TRANSPARENT)
        }

        val bgImage = ImageView(context).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.redpacket_dialog_card)
            scaleType = ImageView.ScaleType.FIT_XY
        }
        root.addView(
            bgImage,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // The ratio is width to height, so the height follows the constrained width, e.g.
                // 842 px wide gives about 1290 px tall.
                dimensionRatio = "501:768"
            }
        )

        val bannerContainer = FrameLayout(context).apply {
            visibility = View.GONE
            setBackgroundResource(R.drawable.bg_dialog_feed_ad)
            clipChildren = true
            clipToPadding = true
        }
        // Stored in the field so the post block in onCreate can load a banner into it.
        bannerAdContainer = bannerContainer
        root.addView(
            bannerContainer,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                dp2px(context, 64)
            ).apply {
                // The 64 dp banner strip sits along the bottom edge of the card image, spanning
                // its full width.
                startToStart = bgImage.id
                endToEnd = bgImage.id
                bottomToBottom = bgImage.id
            }
        )

        val senderAvatarView = ImageView(context).apply {
            id = View.generateViewId()
            ChatAvatarHelper.bind(this, record.senderName, record.senderAvatar)
        }
        root.addView(
            senderAvatarView,
            ConstraintLayout.LayoutParams(
                dp2px(context, 30),
                dp2px(context, 30)
            ).apply {
                topToTop = bgImage.id
                startToStart = bgImage.id
                setMargins(dp2px(context, 24), dp2px(context, 22), 0, 0)
            }
        )

        val senderLabel = TextView(context).apply {
            id = View.generateViewId()
            // A blank sender name falls back to a fixed system label.
            val senderName = record.senderName.ifBlank { "系统消息" }
            text = "\"$senderName\"发出的红包"
            setTextColor(Color.WHITE)
            textSize = 16f
            gravity = android.view.Gravity.CENTER_VERTICAL
        }
        root.addView(
            senderLabel,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                dp2px(context, 30)
            ).apply {
                topToTop = senderAvatarView.id
                bottomToBottom = senderAvatarView.id
                startToEnd = senderAvatarView.id
                endToEnd = bgImage.id
                setMargins(dp2px(context, 8), 0, dp2px(context, 18), 0)
            }
        )

        // Starts disabled and showing 5, matching the first value the countdown writes.
        val claimBtn = TextView(context).apply {
            id = View.generateViewId()
            text = "5"
            gravity = android.view.Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.miao_white))
            textSize = 42f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            setBackgroundResource(R.drawable.bg_redpacket_countdown_circle)
            isEnabled = false
        }
        root.addView(
            claimBtn,
            ConstraintLayout.LayoutParams(dp2px(context, 90), dp2px(context, 90)).apply {
                topToTop = bgImage.id
                bottomToBottom = bgImage.id
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // A bias of 0.53 places the circle slightly below the vertical center of the card
                // image.
                verticalBias = 0.53f
            }
        )
        // The countdown is started here, before setContentView; root.post inside it holds the
        // first tick until root is attached.
        startCountdown(root, claimBtn, closeButton)

        // 进入动画
        val fadeIn = android.view.animation.AlphaAnimation(0f, 1f)
        fadeIn.duration = 300
        root.startAnimation(fadeIn)
        return root
    }

    /**
     * Assigned in createContentView.
     */
    private var bannerAdContainer: FrameLayout? = null

    private fun createCloseButton(): TextView {
        return TextView(context).apply {
            id = View.generateViewId()
            text = "5"
            gravity = android.view.Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.miao_white))
            textSize = 16f
            alpha = 0.72f
            isEnabled = false
            setBackgroundResource(R.drawable.bg_qrcode_countdown_circle)
        }
    }

    private fun startCountdown(root: View, claimButton: TextView, closeButton: TextView) {
        // Fixing an absolute end time and recomputing from the clock each tick keeps handler
        // delays from stretching the countdown.
        val endAtMs = System.currentTimeMillis() + 5_000L
        val runnable = object : Runnable {
            override fun run() {
                // Stops the tick chain once the views are gone, since nothing is reposted after
                // this return.
                if (!root.isAttachedToWindow) return
                // Rounds up to whole seconds: 4,200 ms left gives (4200 + 999) / 1000 = 5, 1 ms
                // gives 1, and 0 or less gives 0, which takes the enable branch.
                val secondsLeft = ((endAtMs - System.currentTimeMillis() + 999L) / 1_000L)
                    .toInt()
                if (secondsLeft > 0) {
                    claimButton.text = secondsLeft.toString()
                    closeButton.text = secondsLeft.toString()
                    countdownHandler.postDelayed(this, 1_000L)
                } else {
                    claimButton.text = ""
                    // Removes the countdown circle background and text, leaving the card art under
                    // the now-enabled claim area.
                    claimButton.setBackgroundColor(Color.TRANSPARENT)
                    claimButton.isEnabled = true
                    claimButton.alpha = 1.0f
                    claimButton.setOnClickListener {
                        // Passes the dialog itself so the callback can dismiss it or keep it open.
                        onClaim(this@RedpacketOpenDialog)
                    }
                    closeButton.text = "×"
                    closeButton.isEnabled = true
                    closeButton.alpha = 1.0f
                    closeButton.setOnClickListener {
                        // This dismiss runs onStop, which ends the overlay tracking.
                        dismiss()
                    }
                }
            }
        }
        countdownRunnable = runnable
        root.post(runnable)
    }
}
