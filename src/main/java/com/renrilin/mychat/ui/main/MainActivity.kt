/*
 * Hosts the five-tab main screen and the features layered over it: a bottom native ad strip, a
 * timed global interstitial, a draggable fortune-cat entry to the spin wheel, an online-time
 * reward card, a daily sign-in reminder and a dot on the task tab. onCreate wires these up and
 * picks a starting tab. selectTab is the hub: it swaps fragments and then re-evaluates the ticker,
 * floats and ads for the new tab. Ad reloads and interstitial checks run as runnables on one
 * main-thread handler, reschedule themselves, and are cancelled in onPause and onDestroy. Several
 * fields are internal and are handed, together with this activity, to callback objects such as
 * BottomFeedAdLoadCallback and FortuneCatAdResultCallback. Review-mode configs short-circuit most
 * of this.
 */
package com.renrilin.mychat.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdDisplayHandle
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.ad.AdOverlayCoordinator
import com.renrilin.mychat.databinding.ActivityMainBinding
import com.renrilin.mychat.model.OnlineTier
import com.renrilin.mychat.model.SpinStatus
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.repository.ChatRepository
import com.renrilin.mychat.repository.SignInRepository
import com.renrilin.mychat.repository.SpinRepository
import com.renrilin.mychat.ui.dialog.ExitConfirmDialog
import com.renrilin.mychat.ui.dialog.SignReminderDialog
import com.renrilin.mychat.ui.invite.InviteTabFragment
import com.renrilin.mychat.ui.kwai.KwaiContentActivity
import com.renrilin.mychat.ui.spin.SpinWheelDialogFragment
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import com.renrilin.mychat.util.ActivityRewardClient
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.LocalAdRestriction
import com.renrilin.mychat.util.LocalHongbaoChatStore
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.sharedCoinViewModel
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.OnlineActivityViewModel
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Tab indices 0 to 4 serve as keys for fragmentCache, as positions in the tabs list and as indexes
 * into both icon arrays.
 */
class MainActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityMainBinding

    private lateinit var tabs: List<TabView>
    /** -1 = 尚未选中任何 tab */
    private var currentTabIndex = -1
    /** 已创建的 fragment 缓存，避免重复创建 */
    private val fragmentCache = mutableMapOf<Int, Fragment>()
    /** 标记键盘是否可见，防止重复处理 */
    internal var keyboardVisible = false
    private var backPressedTime = 0L
    /**
     * Runs the bottom-ad reload runnable, the interstitial check runnable and the one-off
     * interstitial trigger post, all on the main thread.
     */
    private val bottomAdHandler = Handler(Looper.getMainLooper())
    /**
     * Kept separate so that onDestroy can drop every pending reward-ad start with
     * removeCallbacksAndMessages(null) without touching the ad runnables.
     */
    private val fortuneCatAdStartHandler = Handler(Looper.getMainLooper())
    /**
     * Handle of the current bottom ad. It is destroyed and nulled before each reload, on hide and
     * in onDestroy.
     */
    internal var bottomAdHandle: AdDisplayHandle? = null
    internal var fortuneCatLoadingDialog: AdLoadingDialog? = null
    internal var fortuneCatStatus: SpinStatus? = null
    /**
     * True while a bottom ad config request and load are in flight. startBottomFeedAd and
     * loadBottomFeedAd return early while it is set.
     */
    internal var bottomAdLoading = false
    /**
     * Set while an interstitial is queued or on screen, so that a second one is not started. It is
     * cleared on every early exit, in the show callback and in onPause.
     */
    internal var interstitialShowing = false
    internal var fortuneCatAdShowing = false
    /**
     * Seeded with the entry time in onCreate, so the first interstitial also has to wait a full
     * interval after entry.
     */
    internal var lastInterstitialAt = 0L
    private var appEnterAt = 0L
    /**
     * Refresh period taken from the last bottom ad config. It is reused when an ad is already
     * showing and starts at 60 s.
     */
    private var bottomAdRefreshMs = BOTTOM_BANNER_REFRESH_MS
    /**
     * Seconds the running countdown was started with, or 0 when no countdown runs. A repeated
     * status with the same value leaves the timer alone.
     */
    internal var fortuneCatCooldownSeconds = 0
    private var fortuneCatCooldownTimer: CountDownTimer? = null
    private var fortuneCatDragging = false
    /**
     * Vertical position the user dragged the cat to. It stays null until the first drag, and until
     * then layout margins alone place the float.
     */
    private var fortuneCatUserY: Float? = null
    private var fortuneCatDownRawX = 0f
    private var fortuneCatDownRawY = 0f
    private var fortuneCatStartX = 0f
    private var fortuneCatStartY = 0f
    /**
     * Once the reminder has been shown, or found already shown today, this ends further reminder
     * checks for this activity.
     */
    private var signReminderChecked = false
    private var signReminderShowing = false
    /**
     * Guards startSignInFromReminder against a second sign-in request while one is in flight.
     */
    private var signReminderAdShowing = false
    private var taskTabReminderDismissed = false
    /**
     * presenceReporting blocks concurrent reports. presenceReportedDay holds the day last accepted
     * and stays empty until the first success.
     */
    private var presenceReporting = false
    private var presenceReportedDay = ""
    private val onlineHandler = Handler(Looper.getMainLooper())
    private lateinit var onlineViewModel: OnlineActivityViewModel
    private var onlineTickerRunning = false
    /**
     * elapsedRealtime mark up to which whole seconds have already been passed to the view model; 0
     * means the ticker is stopped.
     */
    private var onlineLastElapsedMs = 0L
    internal val spinRepository = com.renrilin.mychat.repository.SpinRepository(
        com.renrilin.mychat.network.RetrofitClient.apiService
    )
    private val signInRepository = SignInRepository()
    /**
     * Function returned by AdOverlayCoordinator.addListener. onDestroy invokes it once to
     * unregister.
     */
    private var removeAdOverlayListener: (() -> Unit)? = null

    companion object {
        const val EXTRA_TAB_INDEX = "extra_tab_index"
        const val TAB_DRAMA = 0
        const val TAB_VIDEO = 1
        const val TAB_HONGBAO = 2
        const val TAB_TASK = 3
        const val TAB_MINE = 4
        private const val BOTTOM_BANNER_REFRESH_MS = 60_000L
        private const val BOTTOM_BANNER_RETRY_MS = 15_000L
        /**
         * Gap used when the config gives no positive refreshSeconds.
         * INTERSTITIAL_MIN_INTERVAL_SECONDS is the floor applied to any gap.
         */
        private const val INTERSTITIAL_DEFAULT_INTERVAL_SECONDS = 180
        private const val INTERSTITIAL_MIN_INTERVAL_SECONDS = 5
        /**
         * No interstitial may start before this much time has passed since entry. The trigger
         * delay is the pause between deciding to try and fetching the config.
         */
        private const val INTERSTITIAL_INITIAL_DELAY_MS = 8_000L
        private const val INTERSTITIAL_TRIGGER_DELAY_MS = 650L
        private const val INTERSTITIAL_RETRY_MS = 15_000L
        /**
         * Caps how many ad-funded spins the fortune cat offers, even when the server limit is
         * higher.
         */
        private const val FORTUNE_CAT_MAX_ROUNDS = 10
        private const val FORTUNE_CAT_AD_START_DELAY_MS = 180L
        private const val FORTUNE_CAT_PREFS = "fortune_cat_float"
        private const val FORTUNE_CAT_DISMISSED_PREFIX = "dismissed_"
        private const val SIGN_REMINDER_PREFS = "sign_reminder"
        private const val SIGN_REMINDER_SHOWN_PREFIX = "shown_"
        private const val HONGBAO_FORTUNE_CAT_BOTTOM_SPACE_DP = 250

        /**
         * Weak handle to the live instance, so the static query below can read its views without
         * keeping a destroyed activity in memory.
         */
        private var activeActivity: java.lang.ref.WeakReference<MainActivity>? = null

        /**
         * Returns true only when an instance is alive and its bottom container has children, has
         * alpha above 0 and is VISIBLE.
         */
        fun isBottomFeedAdActuallyVisible(): Boolean {
            val activity = activeActivity?.get() ?: return false
            if (!activity.bottomFeedAdContainerHasContent()) return false
            return activity.binding.bottomFeedAdContainer.visibility == View.VISIBLE
        }

        /**
         * Removes the stored dismissal for the current token so the float can show again. It does
         * nothing when no token is stored.
         */
        fun clearFortuneCatDismissedForCurrentLogin(context: android.content.Context) {
            val token = TokenManager.getToken() ?: return
            context.getSharedPreferences(FORTUNE_CAT_PREFS, android.content.Context.MODE_PRIVATE)
                .edit()
                .remove(fortuneCatDismissKeyForToken(token))
                .apply()
        }

        /**
         * Keys the dismissal by the token's hashCode, so a new token gets a fresh key. For
         * example, a hash of 12345 gives dismissed_12345. Without a token, every user shares the
         * guest key.
         */
        private fun fortuneCatDismissKeyForToken(token: String?): String {
            val userKey = token?.hashCode()?.toString() ?: "guest"
            return "$FORTUNE_CAT_DISMISSED_PREFIX$userKey"
        }
    }

    // 底部 Tab 配置
    private val tabIconsNormal = intArrayOf(
        R.drawable.ic_tab_invite,
        R.drawable.ic_tab_video_bright,
        R.drawable.ic_tab_redpacket_bright,
        R.drawable.ic_tab_welfare_bright,
        R.drawable.ic_tab_mine_bright
    )
    /**
     * Both arrays list the same drawables, so a selected tab differs only by tint, text colour and
     * weight.
     */
    private val tabIconsActive = intArrayOf(
        R.drawable.ic_tab_invite,
        R.drawable.ic_tab_video_bright,
        R.drawable.ic_tab_redpacket_bright,
        R.drawable.ic_tab_welfare_bright,
        R.drawable.ic_tab_mine_bright
    )

    /**
     * Order matters here. Tabs must exist before visibility, listeners and selectTab use them, and
     * the online view model must exist before setupOnlineRewardFloat observes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activeActivity = WeakReference(this)
        // On each overlay change, the bottom ad is torn down while an overlay shows and requested
        // again once it is gone. Tool review mode ignores these changes.
        removeAdOverlayListener = AdOverlayCoordinator.addListener(this) {
            if (AppConfigHolder.startConfig.isMiaomiaokanToolReviewMode) return@addListener
            if (AdOverlayCoordinator.isVisible(this)) hideBottomFeedAd() else startBottomFeedAd()
        }
        appEnterAt = System.currentTimeMillis()
        lastInterstitialAt = appEnterAt

        setupFullScreen()
        setupKeyboardInsets()
        initTabs()
        onlineViewModel = ViewModelProvider(this)[OnlineActivityViewModel::class.java]
        setupOnlineRewardFloat()
        // Tool review mode forces the video tab and skips wallet, reminders, ads and online
        // timing. The review video tool channel only renames the video tab here.
        val toolReviewMode = AppConfigHolder.startConfig.isMiaomiaokanToolReviewMode
        val toolShellMode = toolReviewMode ||
            AppConfigHolder.startConfig.isReviewVideoToolChannel
        if (toolShellMode) {
            binding.tvTabVideo.setText(R.string.tab_tool)
            binding.tabVideo.contentDescription = getString(R.string.tab_tool)
        }
        applyTabVisibility()
        setupClickListeners()
        setupBackPressHandler()
        // A wheel restored with this screen comes back without its close callback.
        (supportFragmentManager.findFragmentByTag(SpinWheelDialogFragment.TAG) as? SpinWheelDialogFragment)
            ?.onDismissed = { refreshFortuneCatFloat(); refreshCoinBalance() }
        if (!toolReviewMode) {
            refreshTaskTabReminder()
            // 审核模式不展示钱包/任务金额。
            if (!AppConfigHolder.startConfig.sensitiveFeaturesHidden) {
                sharedCoinViewModel(this).loadAccount()
            }
            preloadHongbaoChatPreview()
        }

        // 检测应用内跳转参数
        val requestedTab = if (toolReviewMode) {
            // Review mode ignores any tab requested through the intent.
            TAB_VIDEO
        } else {
            // Without the extra, the default tab is used. The result still passes through
            // resolveVisibleTab, so a hidden tab named in the extra falls back as well.
            intent.getIntExtra(EXTRA_TAB_INDEX, firstVisibleTab())
        }
        selectTab(resolveVisibleTab(requestedTab))
        if (!toolReviewMode) {
            // Preloads the dialog ad slots so later dialogs need not wait; this is repeated on
            // every onResume.
            AdManager.preloadFeedAd(this, "dialog_feed")
            AdManager.preloadBannerAd(this, "dialog_banner")
            // 实际刷新频率由底部广告配置的 refreshSeconds 控制。
            startBottomFeedAd()
            // The first interstitial check fires 8 s after entry, and maybeShowGlobalInterstitial
            // then applies its own timing against lastInterstitialAt.
            scheduleGlobalInterstitialCheck(INTERSTITIAL_INITIAL_DELAY_MS)
            refreshFortuneCatFloatIfNeeded()
            startOnlineTicker()
            maybeShowSignReminder()
            // 每天上报一次活跃，失败不影响 UI。
            reportPresence()
        }
    }

    /** 预加载红包群最新一条消息，作为本地预览缓存。 */
    private fun preloadHongbaoChatPreview() {
        // Skips the request when the TAB_HONGBAO tab is hidden. A failed request leaves the stored
        // preview untouched.
        if (!AppConfigHolder.startConfig.isMainTabVisible(TAB_HONGBAO)) return
        lifecycleScope.launch {
            val result = ChatRepository().getGroupMessagesPage()
            if (result.isSuccess) {
                // createdAt is compared as text, so this picks the newest item only when
                // timestamps share one fixed-width format. Only text items with content count.
                val latest = result.getOrThrow().items
                    .asSequence()
                    .filter(HongbaoPreviewFilter)
                    .maxWithOrNull(ChatGroupItemCreatedAtComparator())
                // An empty or fully filtered page keeps the earlier preview. The saved time is the
                // local clock, not the message time.
                if (latest != null) {
                    LocalHongbaoChatStore(this@MainActivity).saveServerPreview(
                        latest.senderName,
                        latest.content,
                        System.currentTimeMillis()
                    )
                }
            }
        }
    }

    // ==================== 全屏适配 ====================

    private fun setupFullScreen() {
        // 状态栏透明，内容延伸到状态栏下
        @Suppress("DEPRECATION")
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        // Content draws behind the system bars, which is why the tab bar and keyboard code below
        // apply insets by hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 状态栏图标用深色，适配浅色顶部区域
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController?.isAppearanceLightStatusBars = true

        // 底部导航栏适配：为 bottomTabBar 添加系统导航栏高度的 padding
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomTabBar) { v, insets ->
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Only the bottom padding is replaced, by the navigation bar height. The insets are
            // returned unconsumed, so other listeners still receive them.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navInsets.bottom)
            insets
        }
    }

    // ==================== 键盘适配 ====================

    private fun setupKeyboardInsets() {
        // Acts only when IME visibility actually changes, so repeated inset dispatches with the
        // same state do no layout work.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val isKeyboardShowing = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (keyboardVisible != isKeyboardShowing) {
                keyboardVisible = isKeyboardShowing
                updateBottomBarForKeyboard()
            }
            insets
        }
    }

    /**
     * While typing, hides the tab bar and bottom ad. Afterwards the ad comes back only if a loaded
     * one is still in the container, and KwaiContentActivity is told the same visibility.
     */
    private fun updateBottomBarForKeyboard() {
        if (AppConfigHolder.startConfig.isMiaomiaokanToolReviewMode) {
            binding.bottomFeedAdContainer.visibility = View.GONE
            // 工具审核包键盘弹出时也隐藏自定义 Tab，避免被输入法遮挡。
            binding.bottomTabBar.visibility = if (keyboardVisible) View.GONE else View.VISIBLE
            return
        }
        if (keyboardVisible) {
            // 键盘弹出时隐藏底部导航和底部信息流广告，避免输入时广告飘在输入法上方。
            binding.bottomTabBar.visibility = View.GONE
            binding.bottomFeedAdContainer.visibility = View.GONE
            KwaiContentActivity.setUnderlyingBottomFeedAdVisible(false)
        } else {
            binding.bottomTabBar.visibility = View.VISIBLE
            if (bottomFeedAdContainerHasContent()) {
                binding.bottomFeedAdContainer.visibility = View.VISIBLE
                KwaiContentActivity.setUnderlyingBottomFeedAdVisible(true)
            } else {
                KwaiContentActivity.setUnderlyingBottomFeedAdVisible(false)
            }
        }
    }

    /**
     * Loads reset alpha to 0, so children present while alpha is still 0 do not count as a shown
     * ad.
     */
    private fun bottomFeedAdContainerHasContent(): Boolean =
        binding.bottomFeedAdContainer.childCount > 0 && binding.bottomFeedAdContainer.alpha > 0f

    // ==================== 底部广告 ====================

    private fun startBottomFeedAd() {
        // Checks run in this order: overlay, config, existing ad, in-flight load, keyboard. Only
        // when all pass is a load posted at once.
        if (AdOverlayCoordinator.isVisible(this)) {
            Log.i("AD-FLOW", "bottom_feed skipped: ad overlay visible")
            return
        }
        if (!shouldShowBottomFeedAd()) {
            val c = AppConfigHolder.startConfig
            Log.w(
                "AD-FLOW",
                "bottom_feed skipped by config app=${c.appId}/${c.channelId} review=${c.reviewMode} " +
                    "hideSensitive=${c.sensitiveFeaturesHidden} shouldShowAd=${c.shouldShowAd} " +
                    "banner=${c.adSwitches["banner"]} hideTypes=${c.hideAdTypes}"
            )
            hideBottomFeedAd()
            return
        }
        // An ad that is already showing is not replaced now; the reload waits for the refresh
        // period from its config.
        if (bottomFeedAdContainerHasContent()) {
            scheduleNextBottomAd(bottomAdRefreshMs)
            return
        }
        if (bottomAdLoading) return
        // While the keyboard is up, the container stays hidden and a retry is queued 60 s out
        // instead of loading an ad nobody could see.
        if (keyboardVisible) {
            binding.bottomFeedAdContainer.visibility = View.GONE
            scheduleNextBottomAd(BOTTOM_BANNER_REFRESH_MS)
            return
        }
        // Removing before posting keeps at most one reload pending.
        bottomAdHandler.removeCallbacks(bottomAdRunnable)
        bottomAdHandler.post(bottomAdRunnable)
    }

    private val bottomAdRunnable = Runnable {
        loadBottomFeedAd()
    }

    /**
     * Repeats the guards because it also runs from delayed posts, by which time the overlay,
     * config or keyboard may have changed.
     */
    private fun loadBottomFeedAd() {
        if (AdOverlayCoordinator.isVisible(this)) return
        if (!shouldShowBottomFeedAd()) {
            hideBottomFeedAd()
            return
        }
        if (keyboardVisible) {
            binding.bottomFeedAdContainer.visibility = View.GONE
            scheduleNextBottomAd(BOTTOM_BANNER_REFRESH_MS)
            return
        }
        if (bottomAdLoading) return
        // The flag is set before the old ad is cleared, so a second trigger during the config
        // request returns early.
        bottomAdLoading = true
        bottomAdHandle?.destroy()
        bottomAdHandle = null
        // The container is emptied, made transparent and collapsed before loading, so the floats
        // and the video viewport relayout until a new ad appears.
        binding.bottomFeedAdContainer.removeAllViews()
        binding.bottomFeedAdContainer.alpha = 0f
        binding.bottomFeedAdContainer.visibility = View.GONE
        requestBottomLayout()
        lifecycleScope.launch {
            // The config is fetched on every reload, so changes to enabled, unit id or
            // refreshSeconds apply from the next cycle.
            val cfgResult = AdRepository().getAdLoadConfig("banner", "bottom_feed")
            val cfg = cfgResult.getOrNull()
            // The load is rejected when the call failed, the slot is disabled, the unit id is
            // blank or ads were turned off during the request. Each case retries after 60 s.
            if (cfg == null || !cfg.enabled || cfg.adUnitId.isBlank() || !shouldShowBottomFeedAd()) {
                Log.w(
                    "AD-FLOW",
                    "bottom_feed config rejected enabled=${cfg?.enabled} " +
                        "unitPresent=${!cfg?.adUnitId.isNullOrBlank()} " +
                        "error=${cfgResult.exceptionOrNull()?.message.orEmpty()}"
                )
                bottomAdLoading = false
                binding.bottomFeedAdContainer.removeAllViews()
                binding.bottomFeedAdContainer.alpha = 0f
                binding.bottomFeedAdContainer.visibility = View.GONE
                scheduleNextBottomAd(BOTTOM_BANNER_REFRESH_MS)
                return@launch
            }
            // refreshSeconds of 0 or below becomes 60, and anything under 30 is raised to 30. So 0
            // gives 60 000 ms, 10 gives 30 000 ms and 45 gives 45 000 ms.
            val refreshSeconds = cfg.refreshSeconds.takeIf { it > 0 } ?: 60
            val refreshMs = refreshSeconds.coerceAtLeast(30) * 1000L
            bottomAdRefreshMs = refreshMs
            // The Ref box lets the callback see the handle that loadNativeAdInto returns, although
            // the callback is built before that call returns.
            val handleRef = Ref.ObjectRef<AdDisplayHandle?>()
            handleRef.element = AdManager.loadNativeAdInto(
                this@MainActivity,
                "banner",
                "bottom_feed",
                binding.bottomFeedAdContainer,
                cfg,
                BottomFeedAdLoadCallback(this@MainActivity, handleRef, refreshMs)
            )
        }
    }

    /**
     * Either the local restriction or a config that hides the banner type turns the bottom ad off.
     */
    internal fun shouldShowBottomFeedAd(): Boolean =
        !LocalAdRestriction.isEnabled(this) && !AppConfigHolder.startConfig.isAdTypeHidden("banner")

    /**
     * Replaces any pending reload. When ads are off nothing is posted, so the cycle stops until
     * startBottomFeedAd runs again.
     */
    internal fun scheduleNextBottomAd(delayMs: Long) {
        bottomAdHandler.removeCallbacks(bottomAdRunnable)
        if (shouldShowBottomFeedAd()) {
            bottomAdHandler.postDelayed(bottomAdRunnable, delayMs)
        }
    }

    /**
     * Full teardown: cancels the pending reload, clears the loading flag, destroys the handle,
     * collapses the container and relays out the floats.
     */
    private fun hideBottomFeedAd() {
        bottomAdHandler.removeCallbacks(bottomAdRunnable)
        bottomAdLoading = false
        bottomAdHandle?.destroy()
        bottomAdHandle = null
        binding.bottomFeedAdContainer.removeAllViews()
        binding.bottomFeedAdContainer.alpha = 0f
        binding.bottomFeedAdContainer.visibility = View.GONE
        KwaiContentActivity.setUnderlyingBottomFeedAdVisible(false)
        requestBottomLayout()
    }

    /** 底部区域高度变化后，重新布局并同步悬浮组件和视频页的可视区域。 */
    internal fun requestBottomLayout() {
        // Relayout runs now and again in a posted task, so the floats and the video viewport also
        // pick up heights that are known only after the pending layout pass.
        binding.bottomTabBar.requestLayout()
        binding.fragmentContainer.requestLayout()
        updateOnlineRewardPosition()
        updateFortuneCatPosition()
        (fragmentCache[TAB_VIDEO] as? VideoTabFragment)?.refreshHostViewport()
        binding.root.post {
            binding.bottomTabBar.requestLayout()
            binding.fragmentContainer.requestLayout()
            updateFortuneCatPosition()
            (fragmentCache[TAB_VIDEO] as? VideoTabFragment)?.refreshHostViewport()
        }
    }

    /**
     * Review mode stops here because nothing was started. Otherwise, everything stopped in onPause
     * is restarted below.
     */
    override fun onResume() {
        super.onResume()
        if (AppConfigHolder.startConfig.isMiaomiaokanToolReviewMode) return
        reportPresence()
        refreshCoinBalance()
        startBottomFeedAd()
        AdManager.preloadFeedAd(this, "dialog_feed")
        AdManager.preloadBannerAd(this, "dialog_banner")
        // Schedules for the rest of the initial delay, or 1 s when it has already passed. A resume
        // 3 s after entry gives 5 000 ms; one 20 s after entry gives 1 000 ms.
        scheduleGlobalInterstitialCheck((appEnterAt + INTERSTITIAL_INITIAL_DELAY_MS - System.currentTimeMillis()).coerceAtLeast(1_000L))
        refreshFortuneCatFloatIfNeeded()
        onlineViewModel.loadStatus()
        startOnlineTicker()
    }

    // ==================== 在线/活跃上报 ====================

    /** 开屏上报本日一次；同一天进程内不重复请求（除非失败重试）。 */
    private fun reportPresence() {
        // The local date is formatted with Locale.US so the digits stay ASCII whatever the device
        // locale.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // Skips when today is already recorded or a report is in flight. Without a token nothing
        // is sent.
        if (presenceReportedDay == today || presenceReporting) return
        val token = TokenManager.getToken()
        if (token.isNullOrBlank()) return
        presenceReporting = true
        lifecycleScope.launch {
            // 埋点失败不提示、不记录 presenceReportedDay，下次回前台会重试
            try {
                val response = RetrofitClient.apiService.recordPresence()
                if (response.isSuccess) {
                    // Prefers the server's date field and falls back to the local day. A
                    // non-success response records nothing, so the next onResume retries.
                    presenceReportedDay = response.data?.get("date")?.toString() ?: today
                }
            } catch (e: Exception) {
                // 忽略上报失败
            } finally {
                presenceReporting = false
            }
        }
    }

    /**
     * interstitialShowing is cleared so the next resume can schedule again. The ticker flushes
     * elapsed seconds and sends a heartbeat before stopping.
     */
    override fun onPause() {
        super.onPause()
        interstitialShowing = false
        bottomAdHandler.removeCallbacks(bottomAdRunnable)
        bottomAdHandler.removeCallbacks(interstitialRunnable)
        stopFortuneCatCooldown()
        stopOnlineTicker(flush = true)
    }

    /**
     * Unregisters and cancels every handler task, timer, dialog and ad handle before
     * super.onDestroy. The weak reference is cleared only if it still points here, so a newer
     * instance stays registered.
     */
    override fun onDestroy() {
        if (activeActivity?.get() === this) {
            activeActivity = null
        }
        removeAdOverlayListener?.invoke()
        removeAdOverlayListener = null
        bottomAdHandler.removeCallbacks(bottomAdRunnable)
        bottomAdHandler.removeCallbacks(interstitialRunnable)
        fortuneCatAdStartHandler.removeCallbacksAndMessages(null)
        stopFortuneCatCooldown()
        fortuneCatLoadingDialog?.dismissSafely()
        fortuneCatLoadingDialog = null
        onlineHandler.removeCallbacksAndMessages(null)
        bottomAdHandle?.destroy()
        bottomAdHandle = null
        super.onDestroy()
    }

    /**
     * The wallet refresh is skipped whenever sensitive features are hidden.
     */
    fun refreshCoinBalance() {
        if (AppConfigHolder.startConfig.sensitiveFeaturesHidden) return
        sharedCoinViewModel(this).loadAccount()
    }

    /**
     * Called from onCreate. A failed status request or an already-signed day returns without
     * setting signReminderChecked.
     */
    private fun maybeShowSignReminder() {
        if (signReminderChecked) return
        if (!AppConfigHolder.isFeatureEnabled("is_signin")) return
        lifecycleScope.launch {
            val status = signInRepository.getSignInStatus().getOrNull() ?: return@launch
            if (status.todaySigned) return@launch
            // The activity may already be closing by the time the status arrives.
            if (isFinishing || isDestroyed) return@launch

            val shownKey = signReminderShownKey()
            val prefs = getSharedPreferences(SIGN_REMINDER_PREFS, MODE_PRIVATE)
            // A mark already stored for this user and day ends the check without showing anything.
            if (prefs.getBoolean(shownKey, false)) {
                signReminderChecked = true
                return@launch
            }
            // Showing a dialog after state is saved would throw, so the method returns. An
            // existing dialog tag or the showing flag also prevents a duplicate.
            if (supportFragmentManager.isStateSaved) return@launch
            if (supportFragmentManager.findFragmentByTag("sign_reminder_dialog") != null) return@launch
            if (signReminderShowing) return@launch

            // The mark is written before the dialog appears, so the dialog shows at most once per
            // user per day, even if dismissed at once.
            prefs.edit().putBoolean(shownKey, true).apply()
            signReminderChecked = true
            signReminderShowing = true
            SignReminderDialog.newInstance(
                status.continuousDays,
                status.todayEligible,
                status.todayWithdrawFen,
                status.requiredWithdrawFen,
                status.finalReward,
                SignReminderAction(status, this@MainActivity)
            ).show(supportFragmentManager, "sign_reminder_dialog")
        }
    }

    /**
     * The key is shown_, then the token hash or guest, then an underscore and the yyyy-MM-dd day.
     * A new day or a new token therefore gets a new key.
     */
    private fun signReminderShownKey(): String {
        val userKey = TokenManager.getToken()?.hashCode()?.toString() ?: "guest"
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        return "$SIGN_REMINDER_SHOWN_PREFIX${userKey}_$today"
    }

    /**
     * Called by the reminder dialog's action. The flag is cleared on both success and failure, so
     * a later tap can try again.
     */
    internal fun startSignInFromReminder() {
        if (signReminderAdShowing) return
        signReminderAdShowing = true
        lifecycleScope.launch {
            val result = signInRepository.doSignIn()
            if (result.isSuccess) {
                val status = result.getOrThrow()
                signReminderAdShowing = false
                // A positive reward shows the coin reward and anything else a plain toast; both
                // paths then reload the balance.
                if (status.reward > 0) {
                    com.renrilin.mychat.util.RewardHelper.showCoinReward(
                        this@MainActivity, status.reward, getString(R.string.sign_success)
                    )
                } else {
                    getString(R.string.sign_success).toast(this@MainActivity)
                }
                refreshCoinBalance()
            }
            // A failure with a null message shows nothing. A blank message falls back to the
            // generic sign-in error.
            result.onFailure {
                signReminderAdShowing = false
                it.message?.let { message ->
                    message.ifBlank { getString(R.string.error_sign_failed) }.toast(this@MainActivity)
                }
            }
        }
    }

    // ==================== 系统事件 ====================

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        // 更新当前 Intent，保证后续读取到最新参数
        setIntent(intent)
        // 应用内跳转：切换到指定 Tab
        val tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, -1)
        // Only indices 0 to 4 switch tabs; a missing extra reads as -1 and is ignored. selectTab
        // still maps a hidden tab to a visible one.
        if (tabIndex in 0..4) {
            forceSelectTab(tabIndex)
        }
    }

    /**
     * 强制切换到指定 Tab（即使当前已是该 Tab 也会刷新）
     */
    fun forceSelectTab(index: Int) {
        // Clearing the index makes selectTab treat the tab as new, so fragment, floats, ticker and
        // ads are all re-run even for the current tab.
        currentTabIndex = -1
        selectTab(index)
    }

    /**
     * Default tab: video in tool review mode. For appId 10002, the first visible of TAB_HONGBAO,
     * TAB_DRAMA, TAB_TASK and TAB_MINE, else TAB_MINE. With sensitive features hidden, video.
     * Otherwise TAB_HONGBAO if visible, then the lowest visible index, else TAB_DRAMA.
     */
    private fun firstVisibleTab(): Int {
        val config = AppConfigHolder.startConfig
        if (config.isMiaomiaokanToolReviewMode) return TAB_VIDEO
        if (config.appId == 10002L) {
            return listOf(TAB_HONGBAO, TAB_DRAMA, TAB_TASK, TAB_MINE)
                .firstOrNull { config.isMainTabVisible(it) }
                ?: TAB_MINE
        }
        if (config.sensitiveFeaturesHidden) return TAB_VIDEO
        return if (config.isMainTabVisible(TAB_HONGBAO)) {
            TAB_HONGBAO
        } else {
            (0..4).firstOrNull { config.isMainTabVisible(it) } ?: TAB_DRAMA
        }
    }

    /**
     * Returns the index unchanged when it is visible, else the default. selectTab passes every
     * request through here.
     */
    private fun resolveVisibleTab(index: Int): Int {
        return if (AppConfigHolder.startConfig.isMainTabVisible(index)) index else firstVisibleTab()
    }

    /**
     * Hidden tabs are set to GONE so the remaining ones share the bar; the bar itself is forced
     * visible.
     */
    private fun applyTabVisibility() {
        val config = AppConfigHolder.startConfig
        tabs.forEachIndexed { index, tab ->
            tab.layout.visibility = if (config.isMainTabVisible(index)) View.VISIBLE else View.GONE
        }
        binding.bottomTabBar.visibility = View.VISIBLE
    }

    // ==================== 招财猫悬浮窗 ====================

    private fun updateFortuneCatPosition() {
        // Only the TAB_HONGBAO screen positions the cat; other tabs leave the float untouched.
        if (currentTabIndex != TAB_HONGBAO) return

        // Applied now and once more after layout, because the tab bar and root heights may still
        // be zero or stale on the first call.
        fun applyPosition() {
            val floatView = binding.layoutFortuneCatFloat
            val params = floatView.layoutParams as? FrameLayout.LayoutParams ?: return
            val bottomSpace = HONGBAO_FORTUNE_CAT_BOTTOM_SPACE_DP.dp()
            params.bottomMargin = binding.bottomTabBar.height + bottomSpace
            floatView.layoutParams = params
            // Lowest allowed top edge for the cat. For example, root 2000, cat 200, bar 150 and
            // density 3 give 2000 - 200 - 150 - 24 = 1626.
            val maxY = (binding.root.height - floatView.height - binding.bottomTabBar.height - 8.dp())
                .coerceAtLeast(0).toFloat()
            val userY = fortuneCatUserY
            // Before any drag, translations are reset and the margins decide the position. After a
            // drag, the saved y is clamped between the rail top and maxY, and the rail top is
            // capped at maxY.
            if (userY == null) {
                floatView.translationX = 0f
                floatView.translationY = 0f
            } else {
                val minY = fortuneCatRailTop().coerceAtMost(maxY)
                floatView.y = userY.coerceIn(minY, maxY)
            }
        }

        applyPosition()
        binding.root.post { applyPosition() }
    }

    /**
     * Loads the spin status only when the float may show. Success caches the status for clicks;
     * failure hides the float.
     */
    private fun refreshFortuneCatFloat() {
        if (!shouldShowFortuneCatFloat()) {
            hideFortuneCatFloat()
            return
        }
        lifecycleScope.launch {
            val result = spinRepository.getSpinConfig()
            result.onSuccess { status ->
                fortuneCatStatus = status
                updateFortuneCatFloat(status)
            }
            result.onFailure {
                hideFortuneCatFloat()
            }
        }
    }

    /**
     * The float belongs only to TAB_HONGBAO; any other tab hides it and stops its countdown.
     */
    private fun refreshFortuneCatFloatIfNeeded() {
        if (currentTabIndex == TAB_HONGBAO) {
            refreshFortuneCatFloat()
        } else {
            hideFortuneCatFloat()
        }
    }

    /**
     * Requires TAB_HONGBAO, sensitive features not hidden, and no dismissal stored for the current
     * token.
     */
    private fun shouldShowFortuneCatFloat(): Boolean =
        currentTabIndex == TAB_HONGBAO &&
            !AppConfigHolder.startConfig.sensitiveFeaturesHidden &&
            !isFortuneCatDismissed()

    // ==================== 在线奖励 ====================

    private fun setupOnlineRewardFloat() {
        // Each update hides the card first and shows it again only when enabled, off TAB_MINE and
        // outside tool review mode, so an outdated card never stays up.
        onlineViewModel.status.observe(this) { status ->
            if (status == null) return@observe
            val floatBinding = binding.onlineRewardFloat
            floatBinding.root.visibility = View.GONE
            if (!status.config.enabled || currentTabIndex == TAB_MINE ||
                AppConfigHolder.startConfig.isMiaomiaokanToolReviewMode
            ) return@observe
            floatBinding.root.visibility = View.VISIBLE

            floatBinding.tvTimer.text = status.todayText.ifBlank { formatOnlineSeconds(status.todaySeconds) }
            val maxCoins = status.tiers.maxOfOrNull { it.coins } ?: 0L
            floatBinding.tvMaxReward.text = if (maxCoins > 0L) {
                getString(R.string.task_max_reward_format, String.format(Locale.US, "%,d", maxCoins))
            } else {
                getString(R.string.online_reward_title)
            }
            // Progress is today's seconds against the highest tier's minutes, with 90 when there
            // are no tiers. For example, 2700 s against 90 min gives 2700 * 100 / 5400 = 50.
            val maxMinutes = status.tiers.maxOfOrNull { it.minutes } ?: 90
            floatBinding.progressBar.progress =
                (status.todaySeconds * 100 / (maxMinutes * 60)).coerceIn(0, 100)

            // 优先展示可领取的档位，其次是未领取的档位，最后是最高档
            val targetTier = status.tiers.firstOrNull { it.reached && !it.claimed }
                ?: status.tiers.firstOrNull { !it.claimed }
                ?: status.tiers.lastOrNull()
            floatBinding.llTiers.removeAllViews()
            if (targetTier != null) {
                floatBinding.llTiers.addView(createOnlineTierRow(targetTier))
            }
            // Only a reached, unclaimed tier enables the button; with no tiers it stays disabled.
            // A tap claims by that tier's minutes.
            val canClaim = targetTier != null && targetTier.reached && !targetTier.claimed
            floatBinding.tvOnlineAction.text = if (canClaim) {
                getString(R.string.task_claim)
            } else {
                getString(R.string.online_reward_unreached)
            }
            floatBinding.tvOnlineAction.setBackgroundResource(
                if (canClaim) R.drawable.bg_task_action_btn else R.drawable.bg_task_action_btn_disabled
            )
            floatBinding.tvOnlineAction.isEnabled = canClaim
            floatBinding.tvOnlineAction.alpha = if (canClaim) 1f else 0.72f
            // Passing null when nothing can be claimed removes the listener left from an earlier
            // update.
            floatBinding.tvOnlineAction.setOnClickListener(
                if (canClaim) {
                    View.OnClickListener { onlineViewModel.claim(targetTier!!.minutes) }
                } else {
                    null
                }
            )
        }
        // The error is cleared right after the toast, so the same message is not shown again on a
        // later delivery.
        onlineViewModel.error.observe(this) { message ->
            if (!message.isNullOrBlank()) {
                message.toast(this)
                onlineViewModel.clearError()
            }
        }
        // A positive amount shows the coin reward and zero or less a plain toast. The value is
        // then cleared and the balance reloaded.
        onlineViewModel.claimedCoins.observe(this) { coins ->
            if (coins == null) return@observe
            if (coins > 0L) {
                RewardHelper.showCoinReward(this, coins.toInt(), getString(R.string.task_reward_success))
            } else {
                getString(R.string.claim_success).toast(this)
            }
            onlineViewModel.clearClaimedCoins()
            refreshCoinBalance()
        }
        // Tapping the card only reloads the status; claiming goes through the action button.
        binding.onlineRewardFloat.root.setOnClickListener {
            onlineViewModel.loadStatus()
        }
        onlineViewModel.loadStatus()
    }

    /**
     * Runs only on TAB_HONGBAO, and is posted so the tab bar has a measured height. The card then
     * sits 84 dp above the tab bar.
     */
    private fun updateOnlineRewardPosition() {
        if (currentTabIndex != TAB_HONGBAO) return
        binding.root.post {
            val params = binding.onlineRewardFloat.root.layoutParams as? FrameLayout.LayoutParams
                ?: return@post
            params.bottomMargin = binding.bottomTabBar.height + 78.dp() + 6.dp()
            binding.onlineRewardFloat.root.layoutParams = params
        }
    }

    /**
     * Label, which falls back to a minutes-based string when blank, takes the spare width; the
     * coin amount has a fixed 52 dp and is right-aligned.
     */
    private fun createOnlineTierRow(tier: OnlineTier): View {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.minimumHeight = 18.dp()

        val labelView = TextView(this)
        labelView.text = tier.label.ifBlank { getString(R.string.online_reward_label_format, tier.minutes) }
        labelView.setTextColor(Color.DKGRAY)
        labelView.textSize = 11f
        labelView.includeFontPadding = false
        labelView.maxLines = 1
        row.addView(labelView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

        val coinsView = TextView(this)
        coinsView.text = "+${tier.coins}币"
        coinsView.setTextColor(coinsView.resources.getColor(R.color.miao_orange, theme))
        coinsView.textSize = 11f
        coinsView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        coinsView.includeFontPadding = false
        row.addView(coinsView, LinearLayout.LayoutParams(52.dp(), LinearLayout.LayoutParams.WRAP_CONTENT))
        return row
    }

    /** 每 10 秒把在线时长累计上报给 ViewModel */
    private val onlineTickRunnable = object : Runnable {
        // Reposts itself every 10 s; removing it in stopOnlineTicker ends the loop.
        override fun run() {
            reportOnlineElapsed()
            onlineHandler.postDelayed(this, 10_000L)
        }
    }

    /**
     * No ticking on TAB_MINE or while already running. The mark starts now, so time before this
     * call is never counted.
     */
    private fun startOnlineTicker() {
        if (onlineTickerRunning || currentTabIndex == TAB_MINE) return
        onlineTickerRunning = true
        onlineLastElapsedMs = SystemClock.elapsedRealtime()
        onlineHandler.postDelayed(onlineTickRunnable, 10_000L)
    }

    private fun reportOnlineElapsed() {
        if (!onlineTickerRunning || onlineLastElapsedMs <= 0L) return
        val now = SystemClock.elapsedRealtime()
        // Whole seconds since the mark. For example, mark 1 000 and now 13 750 give 12 s; the mark
        // moves to 13 000 and 750 ms carry over.
        val seconds = ((now - onlineLastElapsedMs) / 1000L).toInt()
        if (seconds > 0) {
            // 只推进整秒，余下的毫秒留到下次计算
            onlineLastElapsedMs += seconds * 1000L
            onlineViewModel.tick(seconds)
        }
    }

    /**
     * With flush, the last partial period is reported before the mark is reset, and a heartbeat is
     * sent after the loop is removed. Without flush, time since the last tick is dropped.
     */
    private fun stopOnlineTicker(flush: Boolean) {
        if (!onlineTickerRunning) return
        if (flush) {
            reportOnlineElapsed()
        }
        onlineTickerRunning = false
        onlineLastElapsedMs = 0L
        onlineHandler.removeCallbacks(onlineTickRunnable)
        if (flush) {
            onlineViewModel.flushHeartbeat()
        }
    }

    /**
     * Rounds down to whole minutes: 3599 s gives 59分钟, 3600 gives 1小时 and 3900 gives 1小时5分钟.
     */
    private fun formatOnlineSeconds(seconds: Int): String {
        val minutes = seconds / 60
        return if (minutes < 60) {
            "${minutes}分钟"
        } else {
            val hours = minutes / 60
            val restMinutes = minutes % 60
            if (restMinutes == 0) "${hours}小时" else "${hours}小时${restMinutes}分钟"
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest. For example, 10 dp at density 2.75 is 27.5 +
     * 0.5, giving 28.
     */
    private fun Int.dp(): Int = (this * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Shows the float only while ad spins remain within the cap, then shows either a cooldown
     * countdown or ad-watch progress toward the next spin.
     */
    internal fun updateFortuneCatFloat(status: SpinStatus?) {
        if (status == null || !shouldShowFortuneCatFloat()) {
            hideFortuneCatFloat()
            return
        }
        val totalRounds = status.config?.adSpinsLimit?.coerceAtLeast(0) ?: 0
        val remaining = status.remainingAd.coerceAtLeast(0)
        // Limit 15 with 4 remaining gives a cap of 10 and 11 used, so the float hides. Limit 8
        // with 3 remaining gives 5 used, so it shows. A missing config means limit 0 and hides.
        val maxRounds = min(totalRounds, FORTUNE_CAT_MAX_ROUNDS)
        val usedRounds = (totalRounds - remaining).coerceIn(0, totalRounds)
        if (maxRounds <= 0 || remaining <= 0 || usedRounds >= maxRounds) {
            hideFortuneCatFloat()
            return
        }
        // The fade and scale-in run only when the float becomes visible; an already visible float
        // only gets new text.
        if (binding.layoutFortuneCatFloat.visibility != View.VISIBLE) {
            updateFortuneCatPosition()
            binding.layoutFortuneCatFloat.alpha = 0f
            binding.layoutFortuneCatFloat.scaleX = 0.86f
            binding.layoutFortuneCatFloat.scaleY = 0.86f
            binding.layoutFortuneCatFloat.visibility = View.VISIBLE
            binding.layoutFortuneCatFloat.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(180L).start()
        }
        // A running cooldown takes over the tip text and returns. Otherwise any countdown is
        // stopped before the progress text is set.
        val cooldown = status.cooldownLeft.coerceAtLeast(0)
        if (cooldown > 0) {
            startFortuneCatCooldown(cooldown)
            return
        }
        stopFortuneCatCooldown()
        // A required count below 1 counts as 1, and progress is clamped to it, so progress 5 with
        // 3 required shows 3 of 3.
        val required = status.requiredAdWatches.coerceAtLeast(1)
        val progress = status.adWatchProgress.coerceIn(0, required)
        val progressText = getString(R.string.fortune_cat_float_ad_progress, progress, required)
        binding.tvFortuneCatFloatTip.text = if (AppConfigHolder.startConfig.isReviewVideoToolChannel) {
            getString(R.string.fortune_cat_float_media_hint, progressText)
        } else {
            // A missing or non-positive maxTotalAdCoins falls back to 50 000 in the reward text.
            val maxCoins = status.config?.maxTotalAdCoins?.takeIf { it > 0L } ?: 50_000L
            getString(R.string.fortune_cat_float_reward_format, maxCoins.toString(), progressText)
        }
    }

    // ==================== 福利 Tab 红点 ====================

    /** 签到、在线奖励、福利奖励或激励广告仍有可领取项时，在福利 Tab 上显示提醒。 */
    private fun refreshTaskTabReminder() {
        // Sources are checked one after another. Any source with something to claim sets the flag,
        // and a failed request contributes nothing.
        lifecycleScope.launch {
            var hasPending = false
            if (AppConfigHolder.isFeatureEnabled("is_signin")) {
                signInRepository.getSignInStatus().onSuccess { status ->
                    hasPending = hasPending || !status.todaySigned
                }
            }
            // runCatching turns a thrown network error into null, so the remaining sources are
            // still checked.
            val online = runCatching { RetrofitClient.apiService.getOnlineStatus() }.getOrNull()?.data
            if (online != null) {
                hasPending = hasPending || (online.config.enabled && online.tiers.any { !it.claimed })
            }
            // With sensitive features hidden, only sign-in and online tiers count.
            if (AppConfigHolder.startConfig.sensitiveFeaturesHidden) {
                updateTaskTabReminder(hasPending)
                return@launch
            }
            val welfare = runCatching { ActivityRewardClient.welfareStatus() }.getOrNull()
            if (welfare != null) {
                hasPending = hasPending || welfare.any { it.enabled && !it.claimed }
            }
            // Each reward ad slot counts as pending while it is enabled with daily uses left, for
            // example a limit of 5 with 3 used.
            for (slot in listOf("drama_unlock", "video_reward")) {
                val config = AdRepository().getAdLoadConfig("reward", slot).getOrNull()
                if (config != null) {
                    hasPending = hasPending ||
                        (config.enabled && config.dailyLimit > 0 && config.dailyUsed < config.dailyLimit)
                }
            }
            updateTaskTabReminder(hasPending)
        }
    }

    /**
     * The dot shows only when something is pending, the task tab has not been opened in this
     * activity, another tab is selected and the task tab is visible.
     */
    private fun updateTaskTabReminder(hasPending: Boolean) {
        binding.tvTabTaskReminder.visibility =
            if (hasPending && !taskTabReminderDismissed && currentTabIndex != TAB_TASK &&
                AppConfigHolder.startConfig.isMainTabVisible(TAB_TASK)
            ) View.VISIBLE else View.GONE
    }

    /**
     * With no cached status, shows a loading toast and refetches instead of acting.
     */
    private fun onFortuneCatClick() {
        val status = fortuneCatStatus
        if (status == null) {
            getString(R.string.spin_loading).toast(this)
            refreshFortuneCatFloat()
            return
        }
        when {
            // Branch order: cooldown first, then no chances left (which also hides the float),
            // then enough ad views opens the wheel without auto draw, otherwise a reward ad.
            status.cooldownLeft > 0 -> getString(R.string.spin_cooling_toast).toast(this)
            status.remainingAd <= 0 -> {
                getString(R.string.spin_no_chances_today).toast(this)
                hideFortuneCatFloat()
            }
            status.adWatchProgress >= status.requiredAdWatches.coerceAtLeast(1) -> showFortuneCatSpinDialog(false)
            else -> {
                // Cancels a queued interstitial check so that it does not fire during the reward
                // ad.
                bottomAdHandler.removeCallbacks(interstitialRunnable)
                showFortuneCatRewardAd()
            }
        }
    }

    /** 拖动超过 touchSlop 时移动悬浮窗，否则按点击处理。 */
    private fun handleFortuneCatTouch(view: View, event: MotionEvent): Boolean {
        // Consumes the whole gesture, so the click listener runs only through performClick on an
        // up that never crossed touch slop.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                fortuneCatDownRawX = event.rawX
                fortuneCatDownRawY = event.rawY
                fortuneCatStartX = view.x
                fortuneCatStartY = view.y
                fortuneCatDragging = false
                // Keeps the parent from taking the gesture as a scroll while the finger is on the
                // float.
                view.parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - fortuneCatDownRawX
                val dy = event.rawY - fortuneCatDownRawY
                val touchSlop = ViewConfiguration.get(this).scaledTouchSlop.toFloat()
                // Dragging starts once either axis passes touch slop and stays on until up or
                // cancel. The position is the view's down-time position plus the raw movement.
                if (!fortuneCatDragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    fortuneCatDragging = true
                }
                if (fortuneCatDragging) {
                    moveFortuneCatTo(fortuneCatStartX + dx, fortuneCatStartY + dy)
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                view.parent?.requestDisallowInterceptTouchEvent(false)
                if (!fortuneCatDragging) {
                    view.performClick()
                }
                fortuneCatDragging = false
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                view.parent?.requestDisallowInterceptTouchEvent(false)
                fortuneCatDragging = false
                return true
            }
            else -> return false
        }
    }

    /** 悬浮窗始终贴右边，只在纵向范围内移动。 */
    private fun moveFortuneCatTo(targetX: Float, targetY: Float) {
        val root = binding.root
        val floatView = binding.layoutFortuneCatFloat
        // x is always pinned 4 dp from the right edge; only the requested y is used, after
        // clamping.
        val rightX = (root.width - floatView.width - 4.dp()).coerceAtLeast(0).toFloat()
        val maxY = (root.height - floatView.height - binding.bottomTabBar.height - 8.dp())
            .coerceAtLeast(0).toFloat()
        floatView.x = rightX
        // Stored after clamping so updateFortuneCatPosition restores the same spot after a
        // relayout.
        floatView.y = targetY.coerceIn(fortuneCatRailTop().coerceAtMost(maxY), maxY)
        fortuneCatUserY = floatView.y
    }

    /**
     * Top limit for dragging: 8 dp below whichever of the group header and invite banner ends
     * lower, or 0 off TAB_HONGBAO. For example, header 300 and banner 420 at density 3 give 444.
     */
    private fun fortuneCatRailTop(): Float {
        if (currentTabIndex != TAB_HONGBAO) return 0f
        val headerBottom = binding.fragmentContainer.findViewById<View>(R.id.group_header)?.bottom ?: 0
        val bannerBottom = binding.fragmentContainer.findViewById<View>(R.id.invite_banner)?.bottom ?: 0
        return (max(headerBottom, bannerBottom) + 8.dp()).toFloat()
    }

    /**
     * Guarded by fortuneCatAdShowing. A new loading dialog replaces any earlier one, and the ad
     * starts 180 ms later.
     */
    private fun showFortuneCatRewardAd() {
        if (fortuneCatAdShowing) return
        fortuneCatAdShowing = true
        fortuneCatLoadingDialog?.dismissSafely()
        val dialog = AdLoadingDialog.show(this)
        fortuneCatLoadingDialog = dialog
        fortuneCatAdStartHandler.postDelayed({
            // The ad starts only if this same dialog is still current and the activity is alive;
            // otherwise the delayed start does nothing.
            if (fortuneCatAdShowing && fortuneCatLoadingDialog === dialog && !isFinishing && !isDestroyed) {
                AdManager.showRewardAd(
                    this,
                    "reward",
                    "spin",
                    onStarted = FortuneCatDismissAction(dialog, this),
                    onComplete = FortuneCatAdResultCallback(this)
                )
            }
        }, FORTUNE_CAT_AD_START_DELAY_MS)
    }

    /**
     * Closing the wheel reloads both the float status and the coin balance.
     */
    internal fun showFortuneCatSpinDialog(autoDraw: Boolean) {
        SpinWheelDialogFragment.show(supportFragmentManager, autoDraw) {
            refreshFortuneCatFloat()
            refreshCoinBalance()
        }
    }

    /**
     * Restarts only when the seconds differ from the running countdown, so repeated refreshes with
     * the same value keep the timer going.
     */
    private fun startFortuneCatCooldown(seconds: Int) {
        if (fortuneCatCooldownTimer != null && fortuneCatCooldownSeconds == seconds) return
        stopFortuneCatCooldown()
        fortuneCatCooldownSeconds = seconds
        binding.tvFortuneCatFloatTip.text = formatFortuneCatCooldown(seconds)
        // The extra 250 ms keeps the last tick from landing at zero; ticks come every second.
        val timer = object : CountDownTimer(seconds * 1000L + 250L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up and never goes below 1: 89 001 ms shows 90 s and 400 ms shows 1 s.
                val left = ((millisUntilFinished + 999L) / 1000L).toInt().coerceAtLeast(1)
                binding.tvFortuneCatFloatTip.text = formatFortuneCatCooldown(left)
            }

            // At the end, the tip shows a loading text and the status is fetched again to get the
            // state after the cooldown.
            override fun onFinish() {
                fortuneCatCooldownTimer = null
                fortuneCatCooldownSeconds = 0
                binding.tvFortuneCatFloatTip.text = getString(R.string.spin_loading)
                refreshFortuneCatFloat()
            }
        }
        timer.start()
        fortuneCatCooldownTimer = timer
    }

    private fun stopFortuneCatCooldown() {
        fortuneCatCooldownTimer?.cancel()
        fortuneCatCooldownTimer = null
        fortuneCatCooldownSeconds = 0
    }

    /**
     * Clearing the cached status makes the next click refetch instead of acting on stale data.
     */
    private fun hideFortuneCatFloat() {
        stopFortuneCatCooldown()
        fortuneCatStatus = null
        binding.layoutFortuneCatFloat.visibility = View.GONE
    }

    /**
     * The dismissal is stored without a day, so it lasts until
     * clearFortuneCatDismissedForCurrentLogin removes it or the token changes.
     */
    private fun markFortuneCatDismissed() {
        getSharedPreferences(FORTUNE_CAT_PREFS, MODE_PRIVATE).edit()
            .putBoolean(fortuneCatDismissKey(), true)
            .apply()
    }

    private fun isFortuneCatDismissed(): Boolean =
        getSharedPreferences(FORTUNE_CAT_PREFS, MODE_PRIVATE).getBoolean(fortuneCatDismissKey(), false)

    private fun fortuneCatDismissKey(): String = fortuneCatDismissKeyForToken(TokenManager.getToken())

    /**
     * 125 s formats with 2 minutes and 5 seconds; 45 s uses the seconds-only string.
     */
    private fun formatFortuneCatCooldown(seconds: Int): String {
        val minutes = seconds / 60
        val restSeconds = seconds % 60
        return if (minutes > 0) {
            getString(R.string.duration_min_sec_format, minutes, restSeconds)
        } else {
            getString(R.string.duration_sec_format, restSeconds)
        }
    }

    // ==================== Tab 管理 ====================

    private fun initTabs() {
        // List order must match the TAB_* indices, because those indices key the cache, the icon
        // arrays and the visibility checks.
        tabs = listOf(
            TabView(binding.tabDrama, binding.ivTabDrama, binding.tvTabDrama, binding.indicatorTabDrama),
            TabView(binding.tabVideo, binding.ivTabVideo, binding.tvTabVideo, binding.indicatorTabVideo),
            TabView(binding.tabHongbao, binding.ivTabHongbao, binding.tvTabHongbao, binding.indicatorTabHongbao),
            TabView(binding.tabTask, binding.ivTabTask, binding.tvTabTask, binding.indicatorTabTask),
            TabView(binding.tabMine, binding.ivTabMine, binding.tvTabMine, binding.indicatorTabMine)
        )

        // Labels are set in code, overriding the layout texts; this includes the drama slot, which
        // is shown as the invite tab.
        binding.tvTabHongbao.setText(R.string.tab_hongbao_group)
        binding.tabHongbao.contentDescription = getString(R.string.tab_hongbao_group)
        binding.tvTabDrama.setText(R.string.tab_invite_main)
        binding.ivTabDrama.setImageResource(R.drawable.ic_tab_invite)
        binding.tabDrama.contentDescription = getString(R.string.tab_invite_main)
        binding.tvTabTask.setText(R.string.tab_fuli)
        binding.tabTask.contentDescription = getString(R.string.tab_fuli)

        val toolFirstOrder = listOf(
            binding.tabVideo,
            binding.tabMine,
            binding.tabHongbao,
            binding.tabDrama,
            binding.tabTask
        )
        val originalOrder = listOf(
            binding.tabHongbao,
            binding.tabDrama,
            binding.tabTask,
            binding.tabMine,
            binding.tabVideo
        )
        // Tool review mode puts video and mine first; otherwise the bar order is hongbao, drama,
        // task, mine, video.
        val bottomOrder = if (AppConfigHolder.startConfig.isMiaomiaokanToolReviewMode) {
            toolFirstOrder
        } else {
            originalOrder
        }
        // Reorders the views in the bar without touching the tabs list, so indices stay fixed
        // while the order on screen changes.
        bottomOrder.forEachIndexed { index, view ->
            val lp = view.layoutParams as LinearLayout.LayoutParams
            binding.llBottomTab.removeView(view)
            binding.llBottomTab.addView(view, index, lp)
        }
    }

    /**
     * Clicks on a tab hidden by config are ignored.
     */
    private fun setupClickListeners() {
        tabs.forEachIndexed { index, tab ->
            tab.layout.setOnClickListener {
                if (AppConfigHolder.startConfig.isMainTabVisible(index)) {
                    selectTab(index)
                }
            }
        }
        binding.layoutFortuneCatFloat.setOnClickListener { onFortuneCatClick() }
        // The touch handler consumes the gesture, so the click listener above fires only through
        // its performClick.
        binding.layoutFortuneCatFloat.setOnTouchListener { view, event ->
            handleFortuneCatTouch(view, event)
        }
        binding.ivFortuneCatClose.setOnClickListener {
            markFortuneCatDismissed()
            hideFortuneCatFloat()
        }
    }

    /**
     * Every back press opens the exit dialog; the activity finishes only through the action passed
     * to that dialog.
     */
    private fun setupBackPressHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ExitConfirmDialog.newInstance(BackPressFinishAction(this@MainActivity))
                    .show(supportFragmentManager, "exit_confirm")
            }
        })
    }

    /**
     * Reselecting the current tab only refreshes the invite tab. A new tab updates state,
     * highlight, fragment, ticker, floats and bottom ad, and finally tries an interstitial.
     */
    fun selectTab(index: Int) {
        val safeIndex = resolveVisibleTab(index)
        if (safeIndex == currentTabIndex) {
            refreshInviteTabIfSelected(safeIndex)
            return
        }
        currentTabIndex = safeIndex

        // Review mode only switches the fragment and keeps the reward card and the bottom ad
        // hidden.
        if (AppConfigHolder.startConfig.isMiaomiaokanToolReviewMode) {
            updateTabHighlight(safeIndex)
            showFragment(safeIndex)
            refreshInviteTabIfSelected(safeIndex)
            binding.onlineRewardFloat.root.visibility = View.GONE
            binding.bottomFeedAdContainer.visibility = View.GONE
            return
        }

        // TAB_MINE pauses online timing with a flush and hides the card; other tabs resume timing
        // and reload the status.
        if (safeIndex == TAB_MINE) {
            binding.onlineRewardFloat.root.visibility = View.GONE
            stopOnlineTicker(flush = true)
        } else {
            startOnlineTicker()
            onlineViewModel.loadStatus()
        }
        updateOnlineRewardPosition()
        // Opening the task tab hides its dot for the rest of this activity's life.
        if (safeIndex == TAB_TASK) {
            taskTabReminderDismissed = true
            updateTaskTabReminder(false)
        }
        updateTabHighlight(safeIndex)
        showFragment(safeIndex)
        refreshInviteTabIfSelected(safeIndex)
        startBottomFeedAd()
        if (safeIndex != TAB_MINE) {
            refreshFortuneCatFloatIfNeeded()
        } else {
            hideFortuneCatFloat()
        }
        // Every tab switch is a chance to show the interstitial; the timing checks inside decide
        // whether one actually shows.
        maybeShowGlobalInterstitial()
    }

    /**
     * Applies only to the invite tab. It looks in the cache, then the fragment manager, and does
     * nothing if neither holds the fragment.
     */
    private fun refreshInviteTabIfSelected(index: Int) {
        if (index != TAB_DRAMA) return
        val fragment = fragmentCache[index]
            ?: supportFragmentManager.findFragmentByTag(fragmentTag(index))
            ?: return
        (fragment as? InviteTabFragment)?.refreshDataIfReady()
    }

    // ==================== 插屏广告 ====================

    private fun maybeShowGlobalInterstitial() {
        // Returns while one is queued or showing, or when interstitials are hidden by config.
        if (interstitialShowing) return
        if (AppConfigHolder.startConfig.isAdTypeHidden("interstitial")) return
        // Within the first 8 s after entry, it only reschedules for the remaining time.
        val untilShow = appEnterAt + INTERSTITIAL_INITIAL_DELAY_MS - System.currentTimeMillis()
        if (untilShow > 0) {
            scheduleGlobalInterstitialCheck(untilShow)
            return
        }
        // The flag is set before the delayed post, so repeated tab switches within the 650 ms
        // window do not queue more attempts.
        interstitialShowing = true
        bottomAdHandler.postDelayed({
            if (isFinishing || isDestroyed) {
                interstitialShowing = false
                scheduleGlobalInterstitialCheck(INTERSTITIAL_RETRY_MS)
                return@postDelayed
            }
            lifecycleScope.launch {
                val cfg = AdRepository().getAdLoadConfig("interstitial", "global").getOrNull()
                // Gap comes from refreshSeconds, with 180 s when missing or non-positive and never
                // below 5 s. So 0 gives 180, 2 gives 5 and 300 gives 300.
                val intervalSeconds = (cfg?.refreshSeconds?.takeIf { it > 0 } ?: INTERSTITIAL_DEFAULT_INTERVAL_SECONDS)
                    .coerceAtLeast(INTERSTITIAL_MIN_INTERVAL_SECONDS)
                // Time left in the gap. For example, the last interstitial 100 s ago with a 180 s
                // gap leaves 80 000 ms.
                val untilNext = lastInterstitialAt + intervalSeconds * 1000L - System.currentTimeMillis()
                // A missing config retries in 15 s. A disabled config or an early call waits the
                // remaining gap, but at least 15 s, so 4 000 ms left becomes 15 000.
                if (cfg == null || !cfg.enabled || untilNext > 0L) {
                    interstitialShowing = false
                    scheduleGlobalInterstitialCheck(
                        if (cfg == null) INTERSTITIAL_RETRY_MS else untilNext.coerceAtLeast(INTERSTITIAL_RETRY_MS)
                    )
                    return@launch
                }
                // Recorded before showing, so the next gap counts from this attempt. When the show
                // call reports back, the next check is set a full gap later.
                lastInterstitialAt = System.currentTimeMillis()
                AdManager.showInterstitialAd(this@MainActivity, "interstitial", "global", cfg) {
                    interstitialShowing = false
                    scheduleGlobalInterstitialCheck(intervalSeconds * 1000L)
                }
            }
        }, INTERSTITIAL_TRIGGER_DELAY_MS)
    }

    private val interstitialRunnable = Runnable {
        maybeShowGlobalInterstitial()
    }

    /**
     * Replaces any pending check. Nothing is posted while interstitials are hidden or the activity
     * is finishing, and negative delays run at once.
     */
    internal fun scheduleGlobalInterstitialCheck(delayMs: Long) {
        bottomAdHandler.removeCallbacks(interstitialRunnable)
        if (!AppConfigHolder.startConfig.isAdTypeHidden("interstitial") && !isFinishing && !isDestroyed) {
            bottomAdHandler.postDelayed(interstitialRunnable, delayMs.coerceAtLeast(0L))
        }
    }

    private fun updateTabHighlight(selectedIndex: Int) {
        val colorSelected = getColor(R.color.miao_orange)
        val colorUnselected = getColor(R.color.miao_tab_unselected)

        tabs.forEachIndexed { index, tab ->
            val isSelected = index == selectedIndex
            // Clears any background. Selection shows only through tint, text colour and bold, and
            // the indicator stays hidden on every tab.
            tab.layout.background = null

            if (isSelected) {
                tab.iv.setImageResource(tabIconsActive[index])
                tab.iv.setColorFilter(colorSelected)
            } else {
                tab.iv.setImageResource(tabIconsNormal[index])
                tab.iv.setColorFilter(colorUnselected)
            }

            tab.tv.setTextColor(if (isSelected) colorSelected else colorUnselected)
            tab.tv.setTypeface(null, if (isSelected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            tab.indicator.visibility = View.GONE
        }
    }

    /**
     * 根据 Tab 索引显示对应的 Fragment，隐藏其他所有 Fragment。
     * 使用 FragmentManager 管理生命周期，支持缓存复用。
     */
    private fun showFragment(index: Int) {
        // Tags tie each tab to its fragment across recreation, so the tag for an index must stay
        // stable.
        val tag = fragmentTag(index)

        // 获取或创建目标 Fragment
        val fragment = fragmentCache.getOrPut(index) {
            // Fragment 可能在 Activity 重建后通过 FragmentManager 恢复
            supportFragmentManager.findFragmentByTag(tag) ?: createFragmentForTab(index)
        }

        // Activity 重建后恢复的其他 Tab Fragment 也放入缓存，以便下面一起隐藏
        (TAB_DRAMA..TAB_MINE).forEach { i ->
            supportFragmentManager.findFragmentByTag(fragmentTag(i))?.let { fragmentCache.getOrPut(i) { it } }
        }

        // All hides and the show or add go into one transaction, so the switch happens as a single
        // step.
        val ft = supportFragmentManager.beginTransaction()

        // 隐藏缓存中其他未隐藏的 Fragment
        fragmentCache.values.forEach { f ->
            if (f != fragment && !f.isHidden) {
                ft.hide(f)
            }
        }

        // 显示或添加目标 Fragment
        if (fragment.isAdded) {
            if (fragment.isHidden) {
                ft.show(fragment)
            }
        } else {
            // On the first visit the fragment is added under its tag; later visits only show it,
            // keeping its view and state.
            ft.add(R.id.fragment_container, fragment, tag)
        }

        // commit queues the transaction, so the fragment is attached on a later main-loop pass,
        // not before this method returns.
        ft.commit()
    }

    /**
     * Indices 0 to 4 have fixed tags; any other index gets a generated one.
     */
    private fun fragmentTag(index: Int): String = when (index) {
        TAB_DRAMA -> "invite"
        TAB_VIDEO -> "video"
        TAB_HONGBAO -> "hongbao"
        TAB_TASK -> "task"
        TAB_MINE -> "mine"
        else -> "fragment_tab_$index"
    }

    /**
     * The video slot's fragment depends on the review flags, checked in the same order as in
     * onCreate: tool review mode first, then the review video tool channel.
     */
    private fun createFragmentForTab(index: Int): Fragment = when (index) {
        TAB_DRAMA -> InviteTabFragment()
        TAB_VIDEO -> if (AppConfigHolder.startConfig.isMiaomiaokanToolReviewMode) {
            ReviewToolboxFragment()
        } else if (AppConfigHolder.startConfig.isReviewVideoToolChannel) {
            ReviewVideoToolFragment()
        } else {
            VideoTabFragment()
        }
        TAB_HONGBAO -> HongbaoChatFragment()
        TAB_TASK -> TaskTabFragment()
        TAB_MINE -> MineFragment()
        else -> Fragment()
    }

    /** 提供给外部判断 Tab 是否选中 */
    fun isCurrentTab(index: Int): Boolean = currentTabIndex == index

    /**
     * Views of one tab, held in the tabs list at that tab's index.
     */
    private data class TabView(
        val layout: LinearLayout,
        val iv: ImageView,
        val tv: TextView,
        val indicator: View
    )
}
