/*
 * Shows a Kwai SDK content feed inside this screen and runs a watch-time reward timer over it,
 * with a draggable progress overlay. Once the SDK returns a page, its fragment is placed in the
 * container. The page's play, pause and resume events then start and stop a once-a-second tick on
 * the main thread. The tick adds up watched time, reports it to ActivityRewardClient in whole
 * seconds and stops once the server shows a pending reward. Tapping the overlay claims that reward
 * and starts the count again. A row of bottom touch targets sends the user back to MainActivity on
 * a chosen tab, with height adjusted for insets and an underlying feed ad.
 */
package com.renrilin.mychat.ui.kwai

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.kwad.sdk.api.KsContentPage
import com.renrilin.mychat.databinding.ActivityKwaiContentBinding
import com.renrilin.mychat.model.ActivityRewardStatus
import com.renrilin.mychat.model.HotContentConfig
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.util.ActivityRewardClient
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.KwaiContentSdk
import com.renrilin.mychat.util.KwaiVideoProgressStore
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.toast
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class KwaiContentActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_APP_ID = "kwai_content_app_id"
        const val EXTRA_POS_ID = "kwai_content_pos_id"
        private const val TAG = "KwaiContentActivity"
        /**
         * Weak reference so the companion can reach the live instance without keeping it alive
         * after it is destroyed.
         */
        private var activeActivity: WeakReference<KwaiContentActivity>? = null
        @Volatile var reopenDramaContentOnReturn: Boolean = false
        @Volatile var underlyingBottomFeedAdShown: Boolean = false

        /**
         * Callable from any thread: the height update is posted to the UI thread and runs only if
         * an instance is still registered. updateBottomTabHeight reads the ad state again from
         * MainActivity, so the stored flag ends up with that value.
         */
        fun setUnderlyingBottomFeedAdVisible(visible: Boolean) {
            underlyingBottomFeedAdShown = visible
            activeActivity?.get()?.runOnUiThread {
                activeActivity?.get()?.updateBottomTabHeight()
            }
        }
    }
    private lateinit var binding: ActivityKwaiContentBinding
    private var contentPage: KsContentPage? = null
    /**
     * Watched time counted on this device since the last claim; only the unreported part is sent
     * to the server.
     */
    private var elapsedMs = 0L
    /**
     * How much of elapsedMs has already been sent, always in whole seconds, so the sub-second
     * remainder carries over to the next report.
     */
    private var activityProgressReportedMs = 0L
    /**
     * Bumped by each status or progress request; a response is applied only if no newer request
     * has started since it was sent.
     */
    private var activityRewardRequestSerial = 0L
    /**
     * True when the server reports a pending reward; while set, the tick stops and
     * startRewardTimer does nothing.
     */
    private var rewardReady = false
    private var rewardRunning = false
    /**
     * Zero means paused: the first tick after a stop adds no time, so paused periods are never
     * counted.
     */
    private var lastElapsedAt = 0L
    private var navigationBottomInset = 0
    private var bottomTabHeightPx = 0
    private var dragDownRawX = 0f
    private var dragDownRawY = 0f
    private var dragStartTranslationX = 0f
    private var dragStartTranslationY = 0f
    private var overlayDragged = false
    private val rewardHandler = Handler(Looper.getMainLooper())
    private val rewardTick = object : Runnable {
        override fun run() {
            // Ends the loop without rescheduling if the timer was stopped or the activity is going
            // away.
            if (!rewardRunning || isFinishing || isDestroyed) return
            if (!ActivityRewardClient.enabled("video")) {
                stopRewardTimer()
                binding.videoRewardOverlay.visibility = View.GONE
                return
            }
            val now = SystemClock.elapsedRealtime()
            if (lastElapsedAt > 0L) {
                elapsedMs += (now - lastElapsedAt).coerceAtLeast(0L)
            }
            lastElapsedAt = now
            val status = activityRewardStatus
            rewardReady = status != null && status.pendingCount > 0
            renderReward()
            // Report watched time to the server in whole seconds, at least every 5 seconds.
            if (elapsedMs - activityProgressReportedMs >= 5_000L) {
                // Example: elapsedMs 7,400 and reported 0 gives 7 seconds; reported becomes 7,000
                // and the 400 ms remainder stays for the next report.
                val seconds = ((elapsedMs - activityProgressReportedMs) / 1000L).toInt()
                activityProgressReportedMs += seconds * 1000L
                val requestSerial = ++activityRewardRequestSerial
                lifecycleScope.launch {
                    val progress = runCatching {
                        ActivityRewardClient.progress("video", seconds).find { it.taskKey == "video" }
                    }.getOrNull()
                    // Ignore responses that were superseded by a newer request.
                    if (requestSerial == activityRewardRequestSerial && progress != null) {
                        activityRewardStatus = progress
                        renderReward()
                    }
                }
            }
            // Readiness comes from the server's pendingCount, not local time, so the loop keeps
            // ticking until a report or status shows a pending reward.
            if (rewardReady) {
                rewardRunning = false
            } else {
                rewardHandler.postDelayed(this, 1_000L)
            }
        }
    }
    private var activityRewardStatus: ActivityRewardStatus? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKwaiContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activeActivity = WeakReference(this)
        configureWindow()
        setupRewardOverlayDrag()
        setupMainTabTouchTargets()
        setupBottomTabInsets()
        // Initial status fetch runs before the extras are checked, so it may be sent even when the
        // screen then finishes.
        if (ActivityRewardClient.enabled("video")) {
            val requestSerial = ++activityRewardRequestSerial
            lifecycleScope.launch {
                val progress = runCatching {
                    ActivityRewardClient.status().find { it.taskKey == "video" }
                }.getOrNull()
                if (requestSerial == activityRewardRequestSerial && progress != null) {
                    activityRewardStatus = progress
                    renderReward()
                }
            }
        }
        val appId = intent.getStringExtra(EXTRA_APP_ID).orEmpty()
        val posId = intent.getLongExtra(EXTRA_POS_ID, 0L)
        // A missing app id or a non-positive position id closes the screen at once.
        if (appId.isBlank() || posId <= 0L) {
            finish()
            return
        }
        loadContentPage(HotContentConfig("video", appId, posId))
    }

    /**
     * Indexes 0 to 4 match the tab order MainActivity receives in extra_tab_index.
     */
    private fun setupMainTabTouchTargets() {
        syncVisibleMainTabs()
        binding.kwaiTabDrama.setOnClickListener { returnToMainTab(0) }
        binding.kwaiTabVideo.setOnClickListener { returnToMainTab(1) }
        binding.kwaiTabHongbao.setOnClickListener { returnToMainTab(2) }
        binding.kwaiTabTask.setOnClickListener { returnToMainTab(3) }
        binding.kwaiTabMine.setOnClickListener { returnToMainTab(4) }
    }

    private fun setupRewardOverlayDrag() {
        val overlay = binding.videoRewardOverlay
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        // Handles every event itself by returning true. A movement shorter than the touch slop
        // counts as a tap, and ACTION_UP on a tap claims the reward.
        overlay.setOnTouchListener { view, event ->
            val parent = view.parent as? View ?: return@setOnTouchListener false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragDownRawX = event.rawX
                    dragDownRawY = event.rawY
                    dragStartTranslationX = view.translationX
                    dragStartTranslationY = view.translationY
                    overlayDragged = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - dragDownRawX
                    val dy = event.rawY - dragDownRawY
                    // Squared distance is compared with the squared slop to avoid a square root.
                    if (!overlayDragged && dx * dx + dy * dy >= touchSlop * touchSlop) {
                        overlayDragged = true
                    }
                    if (overlayDragged) {
                        // Clamping keeps left + translation between 0 and parent width minus view
                        // width. Example: left 20, parent 1000, view 200 gives a translation range
                        // of -20 to 780.
                        val maxX = (parent.width - view.width).coerceAtLeast(0)
                        val maxY = (parent.height - view.height).coerceAtLeast(0)
                        view.translationX = (dragStartTranslationX + dx)
                            .coerceIn(-view.left.toFloat(), maxX - view.left.toFloat())
                        view.translationY = (dragStartTranslationY + dy)
                            .coerceIn(-view.top.toFloat(), maxY - view.top.toFloat())
                    }
                }
                MotionEvent.ACTION_UP -> if (!overlayDragged) requestRewardAd()
                MotionEvent.ACTION_CANCEL -> overlayDragged = false
            }
            true
        }
    }

    private fun syncVisibleMainTabs() {
        val config = AppConfigHolder.startConfig
        binding.kwaiTabDrama.visibility = if (config.isMainTabVisible(0)) View.VISIBLE else View.GONE
        binding.kwaiTabVideo.visibility = if (config.isMainTabVisible(1)) View.VISIBLE else View.GONE
        binding.kwaiTabHongbao.visibility = if (config.isMainTabVisible(2)) View.VISIBLE else View.GONE
        binding.kwaiTabTask.visibility = if (config.isMainTabVisible(3)) View.VISIBLE else View.GONE
        binding.kwaiTabMine.visibility = if (config.isMainTabVisible(4)) View.VISIBLE else View.GONE
    }

    private fun setupBottomTabInsets() {
        // 56 dp in pixels; at density 3 this is 168 px.
        val tabHeight = (56 * resources.displayMetrics.density).toInt()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            navigationBottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            bottomTabHeightPx = tabHeight
            // Refreshed on each inset pass, because the ad under this screen can change while it
            // is open.
            underlyingBottomFeedAdShown =
                com.renrilin.mychat.ui.main.MainActivity.isBottomFeedAdActuallyVisible()
            updateBottomTabHeight()
            insets
        }
        // Asks for an inset pass at once so the touch-target height is set without waiting for a
        // later layout.
        ViewCompat.requestApplyInsets(binding.root)
    }

    private fun updateBottomTabHeight() {
        // Skips the update until the first inset pass has set bottomTabHeightPx, so early
        // companion calls do nothing.
        if (!::binding.isInitialized || bottomTabHeightPx <= 0) return
        underlyingBottomFeedAdShown =
            com.renrilin.mychat.ui.main.MainActivity.isBottomFeedAdActuallyVisible()
        // Leave room for the feed ad shown under this screen.
        val adHeight = if (underlyingBottomFeedAdShown) {
            (75 * resources.displayMetrics.density).toInt()
        } else {
            0
        }
        // Example at density 3 with the ad shown and a 63 px navigation bar: 168 + 225 + 63 = 456
        // px.
        binding.kwaiBottomTabTouch.updateLayoutParams<ViewGroup.LayoutParams> {
            height = bottomTabHeightPx + adHeight + navigationBottomInset
        }
    }

    private fun returnToMainTab(tab: Int) {
        // Set before MainActivity starts so it can see that the user came back from this screen.
        reopenDramaContentOnReturn = true
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("extra_tab_index", tab)
        )
        finish()
        // Zero animations make the switch back to the main tabs look instant.
        overridePendingTransition(0, 0)
    }

    private fun configureWindow() {
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.BLACK
        // Content is drawn under the system bars, which is why the bottom targets add the
        // navigation-bar inset themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = false
    }
    private fun loadContentPage(config: HotContentConfig) {
        // The callback may come after the activity has started finishing, so it checks first. A
        // null page means creation failed and the screen closes.
        KwaiContentSdk.loadContentPageWhenReady(this, config) { page ->
            if (isFinishing || isDestroyed) return@loadContentPageWhenReady
            if (page == null) {
                Log.w(TAG, "content page creation failed: posId=${config.ksPosId}")
                finish()
                return@loadContentPageWhenReady
            }
            contentPage = page
            attachPageListeners(page)
            supportFragmentManager.beginTransaction()
                .replace(binding.kwaiContentContainer.id, page.fragment)
                .commitAllowingStateLoss()
            // The timer starts once the page is attached, even before any play event arrives.
            startRewardTimer()
        }
    }
    private fun attachPageListeners(page: KsContentPage) {
        page.addPageLoadListener(object : KsContentPage.OnPageLoadListener {
            override fun onLoadStart(contentPage: KsContentPage, pageType: Int) {
                Log.d(TAG, "content load start: pageType=$pageType")
            }

            override fun onLoadFinish(contentPage: KsContentPage, pageType: Int) {
                Log.d(TAG, "content load finish: pageType=$pageType")
            }

            override fun onLoadError(contentPage: KsContentPage, error: String) {
                Log.w(TAG, "content load error: $error")
            }
        })
        // Page and video events both drive the timer; repeated starts are harmless because
        // startRewardTimer returns early while already running.
        page.setPageListener(object : KsContentPage.PageListener {
            override fun onPageEnter(item: KsContentPage.ContentItem) {
                Log.d(TAG, "page enter")
            }

            override fun onPageResume(item: KsContentPage.ContentItem) {
                startRewardTimer()
            }

            override fun onPagePause(item: KsContentPage.ContentItem) {
                stopRewardTimer()
            }

            override fun onPageLeave(item: KsContentPage.ContentItem) {
                stopRewardTimer()
            }
        })
        page.setVideoListener(object : KsContentPage.VideoListener {
            override fun onVideoPlayStart(item: KsContentPage.ContentItem) {
                startRewardTimer()
            }

            override fun onVideoPlayPaused(item: KsContentPage.ContentItem) {
                stopRewardTimer()
            }

            override fun onVideoPlayResume(item: KsContentPage.ContentItem) {
                startRewardTimer()
            }

            override fun onVideoPlayCompleted(item: KsContentPage.ContentItem) {
                KwaiVideoProgressStore.recordCompleted(this@KwaiContentActivity)
                startRewardTimer()
            }

            override fun onVideoPlayError(item: KsContentPage.ContentItem, what: Int, extra: Int) {
                Log.w(TAG, "video error: what=$what extra=$extra")
            }
        })
    }
    private fun startRewardTimer() {
        // When the video reward is turned off, the timer is stopped and the overlay hidden,
        // whatever the page is doing.
        if (!ActivityRewardClient.enabled("video")) {
            stopRewardTimer()
            binding.videoRewardOverlay.visibility = View.GONE
            return
        }
        if (rewardReady || rewardRunning) return
        rewardRunning = true
        // Setting the start point here means the first tick, posted with no delay, adds only the
        // few milliseconds since this call.
        lastElapsedAt = SystemClock.elapsedRealtime()
        renderReward()
        rewardHandler.post(rewardTick)
    }
    private fun stopRewardTimer() {
        rewardRunning = false
        lastElapsedAt = 0L
        // Removing the queued tick stops the loop at once rather than waiting for its next check.
        rewardHandler.removeCallbacks(rewardTick)
    }

    private fun renderReward() {
        if (!ActivityRewardClient.enabled("video")) {
            binding.videoRewardOverlay.visibility = View.GONE
            return
        }
        binding.videoRewardOverlay.visibility = View.VISIBLE
        val status = activityRewardStatus
        // Uses the server target when known, otherwise the configured seconds, with at least 1
        // second so the division cannot be by zero.
        val target = ((status?.targetSeconds ?: AppConfigHolder.startConfig.activityRewardConfig.video.progressSeconds).coerceAtLeast(1)) * 1000L
        // The target is in milliseconds, so multiplying by 1000 gives the ratio in seconds.
        // Example: 30 of 60 seconds gives 30 / 60000 * 1000 = 0.5.
        val progress = (((status?.progressSeconds ?: 0).toFloat() / target) * 1000f).coerceIn(0f, 1f)
        binding.videoRewardProgress.setProgress(progress, status?.rewardCoins ?: 0L, rewardReady)
        binding.videoRewardPrompt.text = "立即领取"
        binding.videoRewardPrompt.visibility = if (rewardReady) View.VISIBLE else View.GONE
    }

    private fun requestRewardAd() {
        if (!ActivityRewardClient.enabled("video") || !rewardReady) return
        // Bumping the serial makes any in-flight progress or status response be ignored, so it
        // cannot overwrite the status fetched here.
        activityRewardRequestSerial += 1L
        lifecycleScope.launch {
            // Status is fetched again before claiming, because the pending reward may have changed
            // since the last tick.
            val status = runCatching { ActivityRewardClient.status().find { it.taskKey == "video" } }.getOrNull()
            if (status == null) {
                "奖励状态刷新失败，请稍后重试".toast(this@KwaiContentActivity)
                return@launch
            }
            activityRewardStatus = status
            rewardReady = status.pendingCount > 0
            renderReward()
            if (!rewardReady) return@launch
            val amount = runCatching { ActivityRewardClient.claim("video") }.getOrDefault(0L)
            if (amount <= 0L) return@launch
            // The claimed amount is clamped to Int.MAX_VALUE because the coin dialog takes an Int.
            RewardHelper.showCoinReward(this@KwaiContentActivity, amount.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), "活动奖励", false)
            // If this fetch fails the status becomes null, and renderReward falls back to zero
            // progress and the configured target.
            activityRewardStatus = runCatching { ActivityRewardClient.status().find { it.taskKey == "video" } }.getOrNull()
            // Local counters restart from zero so the next report counts only time watched after
            // the claim.
            elapsedMs = 0L
            activityProgressReportedMs = 0L
            rewardReady = false
            startRewardTimer()
            renderReward()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The content page handles back first, such as leaving a nested view inside the feed; only
        // otherwise is the activity closed.
        if (contentPage?.onBackPressed() == true) return
        super.onBackPressed()
    }
    override fun onPause() {
        stopRewardTimer()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        // The timer resumes only once a page has been attached; before that, loadContentPage
        // starts it.
        if (contentPage != null) startRewardTimer()
    }
    override fun onDestroy() {
        stopRewardTimer()
        contentPage = null
        // Cleared only if it still points to this instance, so a newer instance that has already
        // registered keeps its reference.
        if (activeActivity?.get() === this) activeActivity = null
        super.onDestroy()
    }
}
