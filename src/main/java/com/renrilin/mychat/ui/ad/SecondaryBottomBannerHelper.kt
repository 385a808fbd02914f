/*
 * Attaches a bottom-anchored banner container to an activity's content frame and runs its load and
 * refresh cycle from lifecycle callbacks. install adds a hidden FrameLayout over the page and
 * registers an observer. On each resume, the observer subscribes to overlay changes and loads. A
 * load fetches config, lets AdManager fill the container, and then either shows the ad and
 * schedules a refresh, or hides it and schedules a retry. The loading flag, current handle and
 * padding flag are shared between these paths, and timed reloads go through one main-looper
 * Handler.
 */
package com.renrilin.mychat.ui.ad

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.ad.AdDisplayHandle
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.ad.AdOverlayCoordinator
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.util.AppConfigHolder
import kotlinx.coroutines.launch

/**
 * 二级页面底部锚点广告（bottom_feed）。
 *
 * 广告作为系统级锚点广告独立于页面 feed，会按服务端配置自动刷新，
 * 不占用聊天列表、详情列表或 RecyclerView item。为了兼容锚定类广告，
 * 内容区会在广告可见时预留底部空间。
 */
object SecondaryBottomBannerHelper {
    private const val DEFAULT_SCENE = "bottom_feed"
    private const val DEFAULT_REFRESH_SECONDS = 30
    /**
     * Floor for the refresh interval, so a server value of 10 seconds still refreshes every 30.
     */
    private const val MIN_REFRESH_SECONDS = 30
    /**
     * Delay before retrying after a missing config, a failed load or a rejected result.
     */
    private const val RETRY_MS = 15_000L
    private const val RESERVED_BOTTOM_DP = 84

    fun install(activity: AppCompatActivity, scene: String = DEFAULT_SCENE) {
        // Skip destroyed activities so no container or observer is attached to a page that will
        // not resume.
        if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED) return

        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Captured before addContentView appends the host, so this is the page's own root and not
        // the banner container.
        val pageRoot: View? = content.getChildAt(0)
        val host = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM,
            )
            // The host starts hidden and transparent and stays that way until a load succeeds.
            visibility = View.GONE
            alpha = 0f
        }
        activity.addContentView(host, host.layoutParams)
        activity.lifecycle.addObserver(
            BottomBannerObserver(
                activity = activity,
                pageRoot = pageRoot,
                container = host,
                scene = scene,
            ),
        )
    }

    private fun dp(activity: AppCompatActivity, value: Int): Int {
        // Rounds to the nearest pixel: 84 dp at density 2.625 gives 220.5 + 0.5, which truncates
        // to 221.
        return (value * activity.resources.displayMetrics.density + 0.5f).toInt()
    }

    private class BottomBannerObserver(
        private val activity: AppCompatActivity,
        private val pageRoot: View?,
        private val container: FrameLayout,
        private val scene: String,
    ) : DefaultLifecycleObserver {
        private val handler = Handler(Looper.getMainLooper())
        private var handle: AdDisplayHandle? = null
        private var removeOverlayListener: (() -> Unit)? = null
        private var loading = false
        private var bottomPaddingApplied = false
        /**
         * Read once at construction, so reserved space is added on top of the page's original
         * padding and restored exactly.
         */
        private val baseBottomPadding = pageRoot?.paddingBottom ?: 0
        /**
         * A single Runnable instance lets removeCallbacks cancel exactly the pending reload.
         */
        private val loadRunnable = Runnable { load() }

        override fun onResume(owner: LifecycleOwner) {
            // Hides the banner while an overlay is visible and reloads once it goes away; it is
            // registered per resume and removed in onPause.
            removeOverlayListener = AdOverlayCoordinator.addListener(activity) {
                if (AdOverlayCoordinator.isVisible(activity)) {
                    hide()
                } else {
                    load()
                }
            }
            load()
        }

        override fun onPause(owner: LifecycleOwner) {
            // Cancels the pending reload while paused; any ad already shown stays in place.
            handler.removeCallbacks(loadRunnable)
            removeOverlayListener?.invoke()
            removeOverlayListener = null
        }

        override fun onDestroy(owner: LifecycleOwner) {
            handler.removeCallbacks(loadRunnable)
            handle?.destroy()
            handle = null
            container.removeAllViews()
            setBottomPadding(false)
        }

        private fun load() {
            // Returns without hiding, since the overlay listener has already hidden the banner.
            if (AdOverlayCoordinator.isVisible(activity)) return
            if (!shouldShow()) {
                hide()
                return
            }
            // The loading flag keeps resume and overlay callbacks from starting overlapping
            // requests.
            if (loading || activity.isFinishing || activity.isDestroyed) return

            loading = true
            // Tears down the previous ad before each request, so a refresh replaces the banner
            // instead of stacking a second one.
            handle?.destroy()
            handle = null
            container.removeAllViews()
            setBottomPadding(false)
            container.visibility = View.GONE
            container.alpha = 0f

            activity.lifecycleScope.launch {
                val config = AdRepository().getAdLoadConfig("banner", scene).getOrNull()
                // shouldShow is checked again because the start config may change while the fetch
                // suspends.
                if (config == null || !config.enabled || config.adUnitId.isBlank() || !shouldShow()) {
                    loading = false
                    hide()
                    schedule(RETRY_MS)
                    return@launch
                }

                // A value of 0 or less becomes 30, 10 is raised to 30, and 60 stays 60.
                val refreshSeconds = (config.refreshSeconds.takeIf { it > 0 } ?: DEFAULT_REFRESH_SECONDS)
                    .coerceAtLeast(MIN_REFRESH_SECONDS)
                // Declared before the call so the result lambda can refer to the handle the call
                // returns.
                var nextHandle: AdDisplayHandle? = null
                nextHandle = AdManager.loadNativeAdInto(
                    activity,
                    "banner",
                    scene,
                    container,
                    config,
                ) { result ->
                    loading = false
                    // Rechecked because the config or an overlay may change while the ad loads.
                    if (result.success && shouldShow() && !AdOverlayCoordinator.isVisible(activity)) {
                        handle = nextHandle
                        container.alpha = 1f
                        container.visibility = View.VISIBLE
                        setBottomPadding(true)
                        schedule(refreshSeconds * 1000L)
                    } else {
                        nextHandle?.destroy()
                        handle = null
                        hide()
                        schedule(RETRY_MS)
                    }
                }
            }
        }

        private fun schedule(delayMs: Long) {
            // Removing first keeps at most one reload queued.
            handler.removeCallbacks(loadRunnable)
            // While banners are hidden by start config or the page is paused nothing is queued;
            // loading resumes only on the next resume or overlay change.
            if (shouldShow() && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                handler.postDelayed(loadRunnable, delayMs)
            }
        }

        private fun hide() {
            container.removeAllViews()
            container.visibility = View.GONE
            container.alpha = 0f
            setBottomPadding(false)
        }

        private fun setBottomPadding(applied: Boolean) {
            // This guard keeps repeated show or hide calls from adding the reserved space twice.
            if (bottomPaddingApplied == applied) return
            val root = pageRoot ?: return
            bottomPaddingApplied = applied
            root.setPadding(
                root.paddingLeft,
                root.paddingTop,
                root.paddingRight,
                if (applied) baseBottomPadding + dp(activity, RESERVED_BOTTOM_DP) else baseBottomPadding,
            )
        }

        private fun shouldShow(): Boolean {
            return !AppConfigHolder.startConfig.isAdTypeHidden("banner")
        }
    }
}
