package com.renrilin.mychat.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.LocalAdRestriction
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Coordinates ad display so reward and redpacket ads never overlap, each other type shows at most
 * once at a time, and preloaded native ads are reused within their lifetime.
 */
object AdManager {

    private const val TAG = "AdManager"
    private const val FLOW = "AD-FLOW"

    private val sdkProvider = SdkAdProvider()

    /** 激励/红包广告共用的展示锁键。 */
    private const val REWARD_LOCK = "__reward__"
    private const val MIN_INTERSTITIAL_INTERVAL_SECONDS = 5
    /** 激励结束后，非激励广告需等待的间隔。 */
    private const val REWARD_TO_INTERSTITIAL_GAP_MS = 3_000L

    /** 激励锁的超时时间。 */
    private const val REWARD_LOCK_TIMEOUT_MS = 180_000L
    private const val AD_TYPE_LOCK_TIMEOUT_MS = 30_000L
    private val showingTypes = mutableSetOf<String>()
    @Volatile
    private var lastRewardFinishedAt = 0L
    private var lastInterstitialShownAt = 0L

    /** 读取 SDK 缓存的激励预估收益。 */
    fun cachedRewardEstimate(scene: String, adType: String = "reward"): AdRewardEstimate? =
        sdkProvider.cachedRewardEstimate(scene, adType)

    /** 激励先尝试展示已预加载的广告，不可用时再走完整 showAd。 */
    fun showRewardAd(
        activity: Activity,
        adType: String = "reward",
        scene: String = AdConfig.defaultScene(adType),
        onEstimate: (AdRewardEstimate?) -> Unit = {},
        onStarted: () -> Unit = {},
        onComplete: (AdWatchResult) -> Unit,
    ) {
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            LocalAdRestriction.showCloseDeveloperOptionsDialog(activity)
            onComplete(
                AdWatchResult(
                    success = false,
                    message = "",
                    type = AdConfig.canonicalType(adType),
                    localRestricted = true,
                ),
            )
            return
        }
        val normalized = AdConfig.canonicalType(adType)
        val mainHandler = Handler(Looper.getMainLooper())
        var finished = false
        // Takes the shared reward key and this type's key in one step; if either is already held,
        // nothing is locked and the request falls through to showAd, which then blocks it.
        var rewardLocked = synchronized(showingTypes) {
            if (showingTypes.contains(REWARD_LOCK) || showingTypes.contains(normalized)) {
                false
            } else {
                showingTypes.add(REWARD_LOCK)
                showingTypes.add(normalized)
                true
            }
        }

        // 释放预加载激励占用的锁，只生效一次
        fun releasePrepared() {
            // Runs at most once per call. Clearing every message on this handler also cancels the
            // 180 s timeout posted below.
            if (!rewardLocked) return
            rewardLocked = false
            mainHandler.removeCallbacksAndMessages(null)
            synchronized(showingTypes) {
                showingTypes.remove(REWARD_LOCK)
                showingTypes.remove(normalized)
            }
            // Starts the 3 s gap during which showAd refuses non-reward ads.
            lastRewardFinishedAt = System.currentTimeMillis()
        }

        if (rewardLocked) {
            val used = sdkProvider.showPreparedReward(
                activity = activity,
                scene = scene,
                requestType = adType,
                onComplete = { result ->
                    if (!finished) {
                        finished = true
                        releasePrepared()
                        onComplete(result)
                    }
                },
                onStarted = {
                    mainHandler.post { onStarted() }
                },
                onEstimate = onEstimate,
            )
            // The SDK took the prepared ad, so the lock stays held until its callback or the 180 s
            // timeout. If the ad was not used, the lock is released below.
            if (used) {
                mainHandler.postDelayed(
                    {
                        if (!finished) {
                            finished = true
                            releasePrepared()
                            onComplete(
                                AdWatchResult(
                                    success = false,
                                    message = "",
                                    type = normalized,
                                    localRestricted = true,
                                ),
                            )
                        }
                    },
                    REWARD_LOCK_TIMEOUT_MS,
                )
                return
            }
        }
        // The lock is released before showAd because showAd takes the same keys and would
        // otherwise block this request.
        releasePrepared()
        showAd(activity, adType, scene, onStarted = onStarted, onEstimate = onEstimate, onComplete = onComplete)
    }

    /** 预加载激励广告，供 showRewardAd 直接展示。 */
    fun preloadRewardAd(
        activity: Activity,
        scene: String,
        adType: String = "reward",
        onEstimate: (AdRewardEstimate?) -> Unit = {},
        onReady: () -> Unit = {},
        onError: (String) -> Unit = {},
    ) {
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            return
        }
        // Uses a new main-thread scope rather than the activity's lifecycle, so the preload is not
        // cancelled with the activity.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            sdkProvider.preloadRewardOrRedpacket(
                activity = activity,
                scene = scene,
                requestType = adType,
                onEstimate = onEstimate,
                onReady = onReady,
                onError = onError,
            )
        }
    }

    fun showAd(
        activity: Activity,
        adType: String,
        scene: String = AdConfig.defaultScene(adType),
        onStarted: () -> Unit = {},
        onEstimate: (AdRewardEstimate?) -> Unit = {},
        onComplete: (AdWatchResult) -> Unit,
    ) {
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            val normalizedRestricted = AdConfig.canonicalType(adType)
            onComplete(
                AdWatchResult(
                    success = false,
                    message = "",
                    type = normalizedRestricted,
                    localRestricted = true,
                ),
            )
            return
        }
        val normalized = AdConfig.canonicalType(adType)
        // Reward and redpacket share REWARD_LOCK, so they block each other. For other types
        // lockKey equals normalized and only one key is held.
        val isRewardLock = normalized == "reward" || normalized == "redpacket"
        val lockKey = if (isRewardLock) REWARD_LOCK else normalized
        synchronized(showingTypes) {
            val rewardBusy = showingTypes.contains(REWARD_LOCK)
            val typeBusy = showingTypes.contains(normalized)
            val withinRewardInterstitialGap =
                System.currentTimeMillis() - lastRewardFinishedAt < REWARD_TO_INTERSTITIAL_GAP_MS
            // Non-reward types are blocked while a reward ad holds its lock or within 3 s after
            // one finished. Every type is blocked while its own key is held. A blocked call
            // reports failure with localRestricted set and no type.
            if ((!isRewardLock && (rewardBusy || withinRewardInterstitialGap)) || typeBusy) {
                Log.w(
                    FLOW,
                    "AdManager blocked | type=$normalized | scene=$scene | REWARD_LOCK=$rewardBusy | rewardGap=$withinRewardInterstitialGap | typeLock=$typeBusy",
                )
                onComplete(
                    AdWatchResult(
                        success = false,
                        message = "",
                        localRestricted = true,
                    ),
                )
                return
            }
            showingTypes.add(lockKey)
            showingTypes.add(normalized)
            Log.i(FLOW, "AdManager lock | type=$normalized | scene=$scene | rewardLock=$isRewardLock")
        }
        // Handler callbacks and the coroutines below run on the main looper, so the plain finished
        // flag is enough to keep finish to one effect.
        val lockHandler = Handler(Looper.getMainLooper())
        var finished = false
        lateinit var lockTimeout: Runnable

        // 结束本次展示：取消超时、释放锁并回调，只生效一次
        fun finish(result: AdWatchResult) {
            // Finish can be reached from the timeout, the hidden-type check and the SDK result.
            // Only the first call releases the keys and calls onComplete.
            if (finished) return
            finished = true
            lockHandler.removeCallbacks(lockTimeout)
            synchronized(showingTypes) {
                showingTypes.remove(normalized)
                showingTypes.remove(lockKey)
            }
            if (isRewardLock) {
                lastRewardFinishedAt = System.currentTimeMillis()
            }
            Log.i(FLOW, "AdManager unlock | type=$normalized | scene=$scene | success=${result.success} | coins=${result.rewardCoins}")
            onComplete(result)
        }

        lockTimeout = Runnable {
            // On timeout an interstitial keeps its lock. Only the SDK result reaching finish
            // releases it.
            if (normalized == "interstitial") {
                Log.w(FLOW, "AdManager interstitial lock retained until close | scene=$scene")
                return@Runnable
            }
            Log.w(FLOW, "AdManager lock timeout | type=$normalized | scene=$scene")
            finish(
                AdWatchResult(
                    success = false,
                    message = "",
                    type = normalized,
                    localRestricted = true,
                ),
            )
        }
        // Reward and redpacket locks time out after 180 s; other types after 30 s.
        lockHandler.postDelayed(lockTimeout, if (isRewardLock) REWARD_LOCK_TIMEOUT_MS else AD_TYPE_LOCK_TIMEOUT_MS)

        // Checked after the lock and timeout are set up, so finish has both to release.
        if (AppConfigHolder.startConfig.isAdTypeHidden(normalized)) {
            val hidden = AdWatchResult(
                success = false,
                message = activity.getString(R.string.ad_unavailable),
                type = normalized,
            )
            finish(hidden)
            return
        }

        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // Uses the activity's lifecycle scope when there is one, so the request stops with the
        // activity. The SDK still receives the separate scope.
        val lifecycleScope = (activity as? LifecycleOwner)?.lifecycleScope ?: scope
        lifecycleScope.launch {
            val repository = AdRepository()
            val configResult = repository.getAdLoadConfig(normalized, scene)
            // If the config request fails, a default AdLoadConfig is used instead of giving up.
            val config = configResult.getOrNull() ?: AdLoadConfig()
            val result = sdkProvider.showAd(
                activity = activity,
                adType = normalized,
                scene = scene,
                config = config,
                scope = scope,
                onStarted = onStarted,
                onEstimate = onEstimate,
            )
            // Only a successful interstitial without an errorKey records its show time.
            if (result.errorKey == null && normalized == "interstitial" && result.success) {
                lastInterstitialShownAt = System.currentTimeMillis()
            }
            finish(result)
        }
    }

    /**
     * 信息流广告：广告以原生View的形式展现。
     */
    fun loadNativeAdInto(
        activity: Activity,
        adType: String,
        scene: String = AdConfig.defaultScene(adType),
        container: ViewGroup,
        config: AdLoadConfig? = null,
        onComplete: (AdWatchResult) -> Unit = {},
    ): AdDisplayHandle {
        val handle = AdDisplayHandle()
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            container.removeAllViews()
            container.visibility = View.GONE
            val normalized = AdConfig.canonicalType(adType)
            onComplete(
                AdWatchResult(
                    success = false,
                    message = "",
                    type = normalized,
                    localRestricted = true,
                ),
            )
            return handle
        }
        val normalized = AdConfig.canonicalType(adType)
        if (AppConfigHolder.startConfig.isAdTypeHidden(normalized)) {
            Log.d(TAG, "native blocked by start config: type=$normalized scene=$scene")
            onComplete(
                AdWatchResult(
                    success = false,
                    message = activity.getString(R.string.ad_unavailable),
                    type = normalized,
                ),
            )
            return handle
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val lifecycleScope = (activity as? LifecycleOwner)?.lifecycleScope ?: scope
        lifecycleScope.launch {
            val loadConfig = config
                ?: getCachedConfig(normalized, scene)
                ?: AdLoadConfig()
            val result = sdkProvider.loadNativeAdInto(activity, normalized, scene, container, loadConfig, scope, handle)
            onComplete(result)
        }
        return handle
    }

    private val feedPreloaded = ConcurrentHashMap<String, PreloadedFeedAd>()
    private val feedPreloadLoading: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val feedConfigCache = ConcurrentHashMap<String, Pair<Long, AdLoadConfig>>()
    private val feedPreloadRetryCount = ConcurrentHashMap<String, Int>()
    private val feedPreloadRetryHandler = Handler(Looper.getMainLooper())

    private val bannerPreloaded = ConcurrentHashMap<String, PreloadedFeedAd>()
    private val bannerPreloadLoading: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** 预加载广告的有效期，超时即丢弃。 */
    private const val FEED_PRELOAD_TTL_MS = 10 * 60 * 1000L

    /** 等待预加载结果的最长时间。 */
    private const val FEED_PRELOAD_WAIT_TIMEOUT_MS = 800L

    private const val FEED_CONFIG_CACHE_TTL_MS = 60 * 1000L

    /**
     * 后台预加载信息流广告，缓存供下次展示使用。
     */
    fun preloadFeedAd(activity: Activity, scene: String) {
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            return
        }
        if (!supportsFeedPreload(scene)) return
        if (AppConfigHolder.startConfig.isAdTypeHidden("feed")) return
        if (activity.isFinishing || activity.isDestroyed) return
        // The add works as a per-scene guard: it fails while a preload for this scene is running.
        // The scene is removed again at the end of the coroutine whether the load succeeded or
        // failed.
        if (!feedPreloadLoading.add(scene)) return

        val scope = (activity as? LifecycleOwner)?.lifecycleScope
            ?: CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope.launch {
            val repository = AdRepository()
            val configResult = repository.getAdLoadConfig("feed", scene)
            val config = configResult.getOrNull() ?: AdLoadConfig()
            val requestType = config.effectiveRequestType("feed")
            val result = sdkProvider.fetchNativeAd(activity, scene, config)
            result.onSuccess { ad ->
                feedPreloadRetryCount.remove(scene)
                // Destroys the ad being replaced so it is not left allocated.
                feedPreloaded[scene]?.destroy()
                feedPreloaded[scene] = PreloadedFeedAd(
                    ad = ad,
                    requestType = requestType,
                    createdAtMs = System.currentTimeMillis(),
                    isBidAd = ad?.candidate?.isBid == true,
                    displayImpressions = 0,
                )
            }.onFailure {
                scheduleFeedPreloadRetry(activity, scene)
            }
            feedPreloadLoading.remove(scene)
        }
    }

    private fun scheduleFeedPreloadRetry(activity: Activity, scene: String) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (AppConfigHolder.startConfig.isAdTypeHidden("feed")) return
        // Backoff by attempt: 3 s, then 10 s, then 30 s for every later try. Retries continue
        // until a load succeeds, the activity finishes, feed is hidden, or clearPreloadedAds
        // cancels them.
        val attempt = feedPreloadRetryCount.getOrElse(scene) { 0 }
        feedPreloadRetryCount[scene] = (attempt + 1)
        // 重试间隔随次数递增
        val delayMs = when (attempt + 1) {
            1 -> 3_000L
            2 -> 10_000L
            else -> 30_000L
        }
        feedPreloadRetryHandler.postDelayed(
            {
                // The activity may have finished during the delay, so this is checked again before
                // retrying.
                if (activity.isFinishing || activity.isDestroyed) return@postDelayed
                preloadFeedAd(activity, scene)
            },
            delayMs,
        )
    }

    /**
     * The chat scene never preloads feed ads.
     */
    private fun supportsFeedPreload(scene: String): Boolean =
        scene != "chat"

    /**
     * 后台预加载 Banner（对话框），缓存供 Dialog 展示使用。
     */
    fun preloadBannerAd(activity: Activity, scene: String = "dialog_banner") {
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            return
        }
        if (AppConfigHolder.startConfig.isAdTypeHidden("banner")) return
        if (activity.isFinishing || activity.isDestroyed) return
        if (!bannerPreloadLoading.add(scene)) return

        val scope = (activity as? LifecycleOwner)?.lifecycleScope
            ?: CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope.launch {
            val repository = AdRepository()
            repository.getAdLoadConfig("banner", scene).fold(
                onSuccess = { config ->
                    sdkProvider.fetchNativeAd(activity, scene, config).onSuccess { ad ->
                        if (ad == null) return@onSuccess
                        bannerPreloaded[scene]?.destroy()
                        bannerPreloaded[scene] = PreloadedFeedAd(
                            ad = ad,
                            requestType = config.effectiveRequestType("banner"),
                            createdAtMs = System.currentTimeMillis(),
                            isBidAd = ad.candidate.isBid,
                            displayImpressions = 0,
                        )
                    }
                },
                onFailure = { },
            )
            bannerPreloadLoading.remove(scene)
        }
    }

    private fun takePreloadedNative(
        cache: ConcurrentHashMap<String, PreloadedFeedAd>,
        scene: String,
    ): PreloadedFeedAd? {
        // Removing the entry means a preloaded ad is handed out at most once. One older than 10
        // minutes is destroyed and treated as absent.
        val preloaded = cache.remove(scene) ?: return null
        val expired = System.currentTimeMillis() - preloaded.createdAtMs > FEED_PRELOAD_TTL_MS
        if (expired) {
            preloaded.destroy()
            return null
        }
        return preloaded
    }

    private suspend fun awaitPreloadedNative(
        cache: ConcurrentHashMap<String, PreloadedFeedAd>,
        loading: Set<String>,
        scene: String,
    ): PreloadedFeedAd? {
        // Polls every 50 ms while a preload for the scene is running, for at most 800 ms (about 16
        // checks). If nothing is loading, it returns whatever is cached straight away.
        val deadline = System.currentTimeMillis() + FEED_PRELOAD_WAIT_TIMEOUT_MS
        while (scene in loading && System.currentTimeMillis() < deadline) {
            takePreloadedNative(cache, scene)?.let { return it }
            delay(50L)
        }
        return takePreloadedNative(cache, scene)
    }

    private fun takePreloadedFeed(scene: String): PreloadedFeedAd? =
        takePreloadedNative(feedPreloaded, scene)

    private suspend fun awaitPreloadedFeed(scene: String): PreloadedFeedAd? =
        awaitPreloadedNative(feedPreloaded, feedPreloadLoading, scene)

    /** 获取广告加载配置；信息流配置按场景短时缓存。 */
    private suspend fun getCachedConfig(adType: String, scene: String): AdLoadConfig? {
        // Only feed configs are cached; other types always hit the repository.
        if (AdConfig.canonicalType(adType) != "feed") {
            return AdRepository().getAdLoadConfig(adType, scene).getOrNull()
        }
        val now = System.currentTimeMillis()
        // Cached per scene for up to 60 s. A failed fetch returns null and is not cached, so the
        // next call tries again.
        val cached = feedConfigCache[scene]?.takeIf { now - it.first <= FEED_CONFIG_CACHE_TTL_MS }
        if (cached != null) {
            return cached.second
        }
        val config = AdRepository().getAdLoadConfig(adType, scene).getOrNull() ?: return null
        feedConfigCache[scene] = now to config
        return config
    }

    private fun clearPreloadedAds() {
        // Each ad is destroyed from a snapshot copy before the maps are cleared. Pending feed
        // retries and their counters are dropped as well.
        feedPreloaded.values.toList().forEach { it.destroy() }
        bannerPreloaded.values.toList().forEach { it.destroy() }
        feedPreloaded.clear()
        bannerPreloaded.clear()
        feedPreloadRetryHandler.removeCallbacksAndMessages(null)
        feedPreloadRetryCount.clear()
    }
}
