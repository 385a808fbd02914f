/*
 * Builds the view trees for dialogs that carry native feed and banner ads, and sizes those dialogs
 * from the screen width. wrap picks a layout from its enabled, withFooter and showBanner flags and
 * puts the content inside a card. It can add a countdown close button, and it posts loadInto or
 * loadBannerInto onto empty ad hosts. Both loaders go through loadNativeInto, which asks AdManager
 * for a native ad and keeps the returned handle in the container's tag. Failed loads are
 * timestamped per scene in a shared map, and wrap, dialogWindowWidth and loadNativeInto consult it
 * to skip that scene for ten seconds. While attached, each returned root is registered with
 * AdOverlayCoordinator.
 */
package com.renrilin.mychat.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdConfig
import com.renrilin.mychat.ad.AdDisplayHandle
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.ad.AdOverlayCoordinator
import com.renrilin.mychat.util.AppConfigHolder

/**
 * 弹窗内嵌信息流广告的公共助手：
 * 在视图层级中插入 feed / banner 容器区域。
 */
object DialogFeedAdHelper {
    private const val CONTENT_WIDTH_RATIO = 0.78f
    private const val BANNER_MAX_WIDTH_DP = 300
    private const val BANNER_HEIGHT_DP = 64
    private const val DIALOG_WIDTH_RATIO = 0.9f
    private const val FAILED_LOAD_COOLDOWN_MS = 10_000L
    /**
     * Maps a scene name to the elapsedRealtime of its last failed load. An entry is removed on a
     * successful load, or lazily once isInFailureCooldown finds it older than
     * FAILED_LOAD_COOLDOWN_MS.
     */
    private val lastFailedLoadAtByScene: MutableMap<String, Long> = mutableMapOf()

    /**
     * The window gets 90% of the screen width, never less than the banner width, only when a feed
     * ad could load under the fixed "dialog_feed" scene. Otherwise it falls back to the 78%
     * content width. On a 1080 px screen at density 3 that is max(972, 900) = 972, against 842.
     */
    fun dialogWindowWidth(context: Context, enabled: Boolean = true): Int {
        return if (enabled && !shouldHideDialogFeedAd() && !isInFailureCooldown("dialog_feed")) {
            (context.resources.displayMetrics.widthPixels * DIALOG_WIDTH_RATIO).toInt()
                .coerceAtLeast(dialogBannerWidth(context))
        } else {
            dialogContentWidth(context)
        }
    }

    fun dialogContentWidth(context: Context): Int {
        return (context.resources.displayMetrics.widthPixels * CONTENT_WIDTH_RATIO).toInt()
    }

    fun portraitContentMinHeight(context: Context, heightRatio: Float = 1.2f): Int {
        // Example: on a 1080 px screen the content width is 842, so the default ratio 1.2 gives
        // 1010 (1010.4 truncated).
        return (dialogContentWidth(context) * heightRatio).toInt()
    }

    fun dialogBannerWidth(context: Context): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        // The banner is capped at 300 dp and at the screen width less 24 dp, with a floor of 1 px
        // so narrow screens never give a zero or negative width. At 1080 px and density 3 this is
        // min(900, 1008) = 900.
        val maxWidth = screenWidth - dp(24, context)
        return minOf(dp(BANNER_MAX_WIDTH_DP, context), maxWidth.coerceAtLeast(1))
    }

    /**
     * 将目标内容包入带 Banner 容器的统一弹窗容器。
     */
    fun wrap(
        context: Context,
        content: View,
        enabled: Boolean = true,
        scene: String = "dialog_feed",
        onResolved: (Boolean) -> Unit = {},
        onClose: () -> Unit = {},
        withFooter: Boolean = true,
        showBanner: Boolean = false,
    ): View {
        val activity = findActivity(context)
        // With the feed disabled and no banner, the content comes back unwrapped, only tracked as
        // an overlay, and the caller hears false at once.
        if (!enabled && !showBanner) {
            onResolved(false)
            return trackOverlay(activity, content)
        }

        // No footer and no banner: the content is centred at the content width, with no ad hosts
        // and no close button.
        if (!withFooter && !showBanner) {
            onResolved(false)
            val wrapper = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(content, LinearLayout.LayoutParams(dialogContentWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            return trackOverlay(activity, wrapper)
        }

        // This is a banner-only card without a close button. It falls back to the bare content
        // when start config hides banners or the banner scene is cooling down.
        if (!withFooter && showBanner) {
            val bannerSceneAllowed =
                !AppConfigHolder.startConfig.isAdTypeHidden("banner") && !isInFailureCooldown("dialog_banner")
            if (!bannerSceneAllowed) {
                onResolved(false)
                return trackOverlay(activity, content)
            }

            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                clipToPadding = false
            }

            val cardContainer = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // The content's background moves onto the card so the banner host below the
                // content sits on the same card surface. Clearing it on the content keeps it from
                // being painted twice.
                background = content.background
                content.background = null
                addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            val bannerHost = FrameLayout(context).apply {
                visibility = View.GONE
                setBackgroundResource(R.drawable.bg_dialog_feed_ad)
                clipChildren = false
                clipToPadding = false
            }
            cardContainer.addView(bannerHost, bannerAdLayoutParams(context).apply {
                topMargin = dp(10, context)
            })
            root.addView(cardContainer, LinearLayout.LayoutParams(dialogContentWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT))

            // View.post delays the load until the host is attached and its message queue reaches
            // it.
            bannerHost.post {
                loadBannerInto(
                    context = context,
                    container = bannerHost,
                    scene = "dialog_banner",
                    onResolved = { },
                )
            }
            // The banner result never reaches the caller, so onResolved only ever hears false from
            // this branch.
            onResolved(false)
            return trackOverlay(activity, root)
        }

        // The feed is checked against the caller's scene, while the banner always uses the fixed
        // "dialog_banner" scene, so each keeps its own cooldown entry.
        val shouldLoadFeed = enabled && !shouldHideDialogFeedAd() && !isInFailureCooldown(scene)
        val shouldLoadBanner = showBanner &&
            !AppConfigHolder.startConfig.isAdTypeHidden("banner") &&
            !isInFailureCooldown("dialog_banner")

        val dialogWidth = dialogContentWidth(context)

        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            clipToPadding = false
        }

        val cardContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            background = content.background
            content.background = null
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // The button starts disabled and dimmed, showing the first countdown value until
        // startCloseCountdown turns it into a clickable ×.
        val closeButton = TextView(context).apply {
            text = "5"
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.miao_white))
            gravity = Gravity.CENTER
            includeFontPadding = false
            isEnabled = false
            alpha = 0.72f
            setBackgroundResource(R.drawable.bg_qrcode_countdown_circle)
        }

        // The banner host exists only when a banner may load, so otherwise the card has no empty
        // 64 dp slot.
        val bannerHost = if (shouldLoadBanner) {
            FrameLayout(context).apply {
                visibility = View.GONE
                setBackgroundResource(R.drawable.bg_dialog_feed_ad)
                clipChildren = false
                clipToPadding = false
            }
        } else {
            null
        }
        bannerHost?.let { host ->
            cardContainer.addView(host, bannerAdLayoutParams(context).apply {
                topMargin = dp(10, context)
            })
        }
        root.addView(cardContainer, LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(closeButton, LinearLayout.LayoutParams(dp(34, context), dp(34, context)).apply {
            topMargin = dp(8, context)
        })
        startCloseCountdown(closeButton, onClose)

        // The feed host goes below the close button, at the banner width. Only the feed load
        // passes its result on to onResolved.
        if (shouldLoadFeed) {
            val container = FrameLayout(context).apply {
                visibility = View.GONE
                minimumHeight = 0
                setBackgroundResource(R.drawable.bg_dialog_feed_ad)
                setPadding(0, 0, 0, 0)
                clipChildren = false
                clipToPadding = false
            }
            root.addView(container, feedAdLayoutParams(context))
            container.post {
                loadInto(
                    context = context,
                    container = container,
                    scene = scene,
                    onResolved = onResolved,
                )
            }
            bannerHost?.post {
                loadBannerInto(
                    context = context,
                    container = bannerHost,
                    scene = "dialog_banner",
                    onResolved = { },
                )
            }
        } else {
            if (shouldLoadBanner) {
                bannerHost?.post {
                    loadBannerInto(
                        context = context,
                        container = bannerHost,
                        scene = "dialog_banner",
                        onResolved = { },
                    )
                }
                // Without a feed ad the caller is told false immediately, whether or not the
                // banner later loads.
                onResolved(false)
            } else {
                // Neither ad will load.
                onResolved(false)
            }
        }
        return trackOverlay(activity, root)
    }

    private fun trackOverlay(activity: Activity?, view: View): View {
        // Without an Activity there is nothing to coordinate, so the view is returned with no
        // listener.
        if (activity == null) return view
        // The tracked flag pairs each begin with exactly one end. The listener removes itself on
        // the first detach, so a view attached again later is not tracked again.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            private var tracked = false
            override fun onViewAttachedToWindow(v: View) {
                if (!tracked) {
                    tracked = true
                    AdOverlayCoordinator.begin(activity)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (tracked) {
                    tracked = false
                    AdOverlayCoordinator.end(activity)
                }
                v.removeOnAttachStateChangeListener(this)
            }
        })
        return view
    }

    /**
     * The countdown runs on the main looper. Each tick shows remaining and then decrements it, so
     * the ticks show 5, 4, 3, 2, 1 one second apart. The tick at remaining 0, about five seconds
     * after the start, shows × and wires the click to onClose.
     */
    private fun startCloseCountdown(button: TextView, onClose: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        // started makes sure the runnable is posted at most once, whether the countdown begins
        // below or from the attach listener.
        var started = false
        var remaining = 5
        val runnable = object : Runnable {
            override fun run() {
                // A detached button ends the chain without rescheduling, so no later tick touches
                // a view that has left its window.
                if (!button.isAttachedToWindow) return
                if (remaining <= 0) {
                    button.text = "×"
                    button.isEnabled = true
                    button.alpha = 1f
                    button.setOnClickListener { onClose() }
                    return
                }
                button.text = remaining.toString()
                remaining--
                handler.postDelayed(this, 1_000L)
            }
        }
        button.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!started) {
                    started = true
                    handler.post(runnable)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Detaching cancels the pending tick and drops the listener. A button attached
                // again later keeps its current text and does not resume counting.
                handler.removeCallbacks(runnable)
                button.removeOnAttachStateChangeListener(this)
            }
        })
        // If the button is already attached, the countdown starts now, because the attach callback
        // will not fire for this attachment.
        if (button.isAttachedToWindow) {
            started = true
            handler.post(runnable)
        }
    }

    /**
     * 在弹窗容器中加载自定义 feed 广告，未命中时隐藏容器。
     */
    fun loadInto(
        context: Context,
        container: ViewGroup,
        scene: String = "dialog_feed",
        onResolved: (Boolean) -> Unit = {},
    ) {
        loadNativeInto(
            context = context,
            container = container,
            adType = "feed",
            scene = scene,
            onResolved = onResolved,
        )
    }

    /**
     * 在弹窗容器内加载自定义 banner 广告。
     */
    fun loadBannerInto(
        context: Context,
        container: ViewGroup,
        scene: String = "dialog_banner",
        onResolved: (Boolean) -> Unit = {},
    ) {
        loadNativeInto(
            context = context,
            container = container,
            adType = "banner",
            scene = scene,
            onResolved = onResolved,
        )
    }

    private fun loadNativeInto(
        context: Context,
        container: ViewGroup,
        adType: String,
        scene: String,
        onResolved: (Boolean) -> Unit,
    ) {
        val activity = findActivity(context)
        // AdManager needs an Activity. A context with none, such as the application context, hides
        // the host and reports false.
        if (activity == null) {
            container.visibility = View.GONE
            onResolved(false)
            return
        }

        // The hidden-type check uses AdConfig's canonical code for the ad type, while the cooldown
        // is keyed by scene.
        val sceneCode = AdConfig.canonicalType(adType)
        if (AppConfigHolder.startConfig.isAdTypeHidden(sceneCode) || isInFailureCooldown(scene)) {
            container.visibility = View.GONE
            onResolved(false)
            return
        }

        (container.tag as? AdDisplayHandle)?.destroy()
        // The earlier handle in the tag has just been destroyed. Now the tag, children and
        // visibility are reset, so reusing a container never stacks two ads.
        container.tag = null
        container.removeAllViews()
        container.visibility = View.GONE
        // The handle is stored in the tag so that a later load, or this load's failure callback,
        // can destroy it.
        container.tag = AdManager.loadNativeAdInto(
            activity = activity,
            adType = adType,
            scene = scene,
            container = container,
        ) { result ->
            onResolved(result.success)
            // A failure stamps the scene's cooldown and tears the host down. A success clears any
            // stamp, so the next load of that scene is not skipped.
            if (!result.success) {
                lastFailedLoadAtByScene[scene] = SystemClock.elapsedRealtime()
                (container.tag as? AdDisplayHandle)?.destroy()
                container.tag = null
                container.removeAllViews()
                container.visibility = View.GONE
            } else {
                lastFailedLoadAtByScene.remove(scene)
            }
        }
    }

    private fun feedAdLayoutParams(context: Context): LinearLayout.LayoutParams {
        val width = dialogBannerWidth(context)
        return LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(10, context)
        }
    }

    /**
     * Banner slots have a fixed 64 dp height, unlike feed slots, which wrap their content.
     */
    private fun bannerAdLayoutParams(context: Context): LinearLayout.LayoutParams {
        val width = dialogBannerWidth(context)
        val height = dp(BANNER_HEIGHT_DP, context)
        return LinearLayout.LayoutParams(width, height)
    }

    private fun shouldHideDialogFeedAd(): Boolean {
        return AppConfigHolder.startConfig.isAdTypeHidden("feed")
    }

    private fun isInFailureCooldown(scene: String): Boolean {
        val lastFailedAt = lastFailedLoadAtByScene[scene] ?: return false
        // Example: a failure at 100000 ms is still in cooldown at 109999 ms (difference 9999). It
        // expires at 110000, when the stale entry is also dropped.
        val hit = SystemClock.elapsedRealtime() - lastFailedAt < FAILED_LOAD_COOLDOWN_MS
        if (!hit) {
            lastFailedLoadAtByScene.remove(scene)
        }
        return hit
    }

    private fun dp(value: Int, context: Context): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (value * density + 0.5f).toInt()
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        // The loop walks the ContextWrapper chain through baseContext until it finds an Activity.
        // A context that is not a wrapper ends the walk with null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
