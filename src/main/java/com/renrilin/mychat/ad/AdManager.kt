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
import com.renrilin.mychat.ui.spin.SpinCaptchaGate
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.LocalAdRestriction
import com.renrilin.mychat.util.ResText
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Coordinates ad display so reward and redpacket ads never overlap, each other type shows at most
 * once at a time, and preloaded native ads are reused within their lifetime.
 */
object AdManager {

    private const val TAG = "AdManager"
    private const val FLOW = "AD-FLOW"

    internal val sdkProvider = SdkAdProvider()

    /** 激励/红包广告共用的展示锁键。 */
    internal const val REWARD_LOCK = "__reward__"
    private const val MIN_INTERSTITIAL_INTERVAL_SECONDS = 5
    /** 激励结束后，非激励广告需等待的间隔。 */
    private const val REWARD_TO_INTERSTITIAL_GAP_MS = 3_000L

    /** 激励锁的超时时间。 */
    private const val REWARD_LOCK_TIMEOUT_MS = 180_000L
    private const val AD_TYPE_LOCK_TIMEOUT_MS = 30_000L
    internal val showingTypes = mutableSetOf<String>()
    @Volatile
    internal var lastRewardFinishedAt = 0L
    internal var lastInterstitialShownAt = 0L

    /** 读取 SDK 缓存的激励预估收益。 */
    fun cachedRewardEstimate(scene: String, adType: String = "reward"): AdRewardEstimate? =
        sdkProvider.cachedRewardEstimate(scene, adType)

    /** 激励先尝试展示已预加载的广告，不可用时再走完整 showAd。 */
    fun showRewardAd(
        activity: Activity,
        adType: String = "reward",
        scene: String = AdConfig.defaultScene(adType),
        onEstimate: (AdRewardEstimate) -> Unit = ShowRewardAdNoopEstimate,
        onStarted: () -> Unit = ShowRewardAdNoopStarted,
        onComplete: (AdWatchResult) -> Unit,
    ) {
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            LocalAdRestriction.showCloseDeveloperOptionsDialog(activity)
            onComplete(
                AdWatchResult(
                    success = false,
                    message = "",
                    adType = AdConfig.canonicalType(adType),
                    silent = true,
                ),
            )
            return
        }
        val normalized = AdConfig.canonicalType(adType)
        val mainHandler = Handler(Looper.getMainLooper())
        val finished = Ref.BooleanRef()
        // Takes the shared reward key and this type's key in one step; if either is already held,
        // nothing is locked and the request falls through to showAd, which then blocks it.
        val rewardLocked = Ref.BooleanRef()
        rewardLocked.element = synchronized(showingTypes) {
            if (showingTypes.contains(REWARD_LOCK) || showingTypes.contains(normalized)) {
                false
            } else {
                showingTypes.add(REWARD_LOCK)
                showingTypes.add(normalized)
                true
            }
        }

        if (rewardLocked.element) {
            // The start callback clears the 180 s timeout posted below; the result callback
            // releases the lock once.
            val used = sdkProvider.showPreparedReward(
                activity = activity,
                scene = scene,
                adType = adType,
                onComplete = ShowRewardAdPreparedResult(finished, onComplete, normalized, rewardLocked, mainHandler),
                onStarted = ShowRewardAdPreparedStart(mainHandler, onStarted),
                onEstimate = onEstimate,
            )
            // The SDK took the prepared ad, so the lock stays held until its callback or the 180 s
            // timeout. If the ad was not used, the lock is released below.
            if (used) {
                mainHandler.postDelayed(
                    {
                        if (!finished.element) {
                            finished.element = true
                            showRewardAdReleasePrepared(rewardLocked, mainHandler, normalized)
                            onComplete(
                                AdWatchResult(
                                    success = false,
                                    message = "",
                                    adType = normalized,
                                    silent = true,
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
        showRewardAdReleasePrepared(rewardLocked, mainHandler, normalized)
        showAd(activity, adType, scene, onStarted = onStarted, onEstimate = onEstimate, onComplete = onComplete)
    }

    /**
     * 释放预加载激励占用的锁，只生效一次。 Clearing every message on the handler also cancels the
     * 180 s timeout, and the release starts the 3 s gap during which showAd refuses non-reward ads.
     */
    internal fun showRewardAdReleasePrepared(rewardLocked: Ref.BooleanRef, mainHandler: Handler, normalized: String) {
        if (!rewardLocked.element) return
        rewardLocked.element = false
        mainHandler.removeCallbacksAndMessages(null)
        synchronized(showingTypes) {
            showingTypes.remove(REWARD_LOCK)
            showingTypes.remove(normalized)
        }
        lastRewardFinishedAt = System.currentTimeMillis()
    }

    /** 预加载激励广告，供 showRewardAd 直接展示；预估收益由服务端按 eCPM 计算。 */
    fun preloadRewardAd(
        activity: Activity,
        scene: String,
        adType: String = "reward",
        onEstimate: (AdRewardEstimate) -> Unit = PreloadRewardNoopEstimate,
        onReady: () -> Unit = PreloadRewardNoopReady,
        onError: (String) -> Unit = PreloadRewardNoopError,
    ) {
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            return
        }
        // Uses a new main-thread scope rather than the activity's lifecycle, so the preload is not
        // cancelled with the activity.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            preloadRewardAdFlow(activity, scene, adType, onError, onEstimate, onReady)
        }
    }

    fun showAd(
        activity: Activity,
        adType: String,
        scene: String = AdConfig.defaultScene(adType),
        onStarted: () -> Unit = ShowAdNoopStarted,
        onEstimate: (AdRewardEstimate) -> Unit = ShowAdNoopEstimate,
        onComplete: (AdWatchResult) -> Unit,
    ) {
        if (LocalAdRestriction.isEnabled(activity)) {
            clearPreloadedAds()
            val normalizedRestricted = AdConfig.canonicalType(adType)
            onComplete(
                AdWatchResult(
                    success = false,
                    message = "",
                    adType = normalizedRestricted,
                    silent = true,
                ),
            )
            return
        }
        val normalized = AdConfig.canonicalType(adType)
        // Frequency rules come before any lock is taken; a show that opens is recorded.
        val freq = AdFreqController.canShow(activity, normalized)
        if (!freq.canShow) {
            onComplete(AdWatchResult(success = false, message = freq.reason, adType = normalized))
            return
        }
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
            // reports a silent failure with no type.
            if ((!isRewardLock && (rewardBusy || withinRewardInterstitialGap)) || typeBusy) {
                Log.w(
                    FLOW,
                    "AdManager blocked | type=$normalized | scene=$scene | REWARD_LOCK=$rewardBusy | rewardGap=$withinRewardInterstitialGap | typeLock=$typeBusy",
                )
                onComplete(
                    AdWatchResult(
                        success = false,
                        message = "",
                        silent = true,
                    ),
                )
                return
            }
            showingTypes.add(lockKey)
            showingTypes.add(normalized)
            Log.i(FLOW, "AdManager lock | type=$normalized | scene=$scene | rewardLock=$isRewardLock")
        }
        // Handler callbacks and the coroutines below run on the main looper, so the plain finished
        // flag is enough to keep showAdFinish to one effect.
        val lockHandler = Handler(Looper.getMainLooper())
        val finished = Ref.BooleanRef()
        val lockTimeout = Ref.ObjectRef<Runnable?>()

        lockTimeout.element = Runnable {
            // On timeout an interstitial keeps its lock. Only the SDK result reaching the finish
            // releases it.
            if (normalized == "interstitial") {
                Log.w(FLOW, "AdManager interstitial lock retained until close | scene=$scene")
                return@Runnable
            }
            Log.w(FLOW, "AdManager lock timeout | type=$normalized | scene=$scene")
            showAdFinish(
                finished, lockHandler, lockTimeout, isRewardLock, normalized, scene, onComplete, lockKey,
                AdWatchResult(
                    success = false,
                    message = "",
                    adType = normalized,
                    silent = true,
                ),
            )
        }
        // Reward and redpacket locks time out after 180 s; other types after 30 s. Once the ad
        // opens, the flow cancels this timeout.
        lockHandler.postDelayed(lockTimeout.element!!, if (isRewardLock) REWARD_LOCK_TIMEOUT_MS else AD_TYPE_LOCK_TIMEOUT_MS)

        // Checked after the lock and timeout are set up, so the finish has both to release.
        if (AppConfigHolder.startConfig.isAdTypeHidden(normalized)) {
            val hidden = AdWatchResult(
                success = false,
                message = activity.getString(R.string.ad_unavailable),
                adType = normalized,
            )
            showAdFinish(finished, lockHandler, lockTimeout, isRewardLock, normalized, scene, onComplete, lockKey, hidden)
            return
        }

        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // Cancelled by the flow at every exit.
        val fallbackScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // Uses the activity's lifecycle scope when there is one, so the request stops with the
        // activity. The fallback placement still loads in the separate scope.
        val lifecycleScope = (activity as? LifecycleOwner)?.lifecycleScope ?: scope
        lifecycleScope.launch {
            // should-show (config), spin captcha, interval and hidden checks, then the SDK show
            // with the v2 fallback placement; the interstitial show time is recorded on success.
            showAdFlow(
                activity, fallbackScope, normalized, scene, finished, lockHandler, lockTimeout,
                isRewardLock, onComplete, lockKey, onEstimate, scope,
                { AdFreqController.recordShow(activity, normalized); onStarted() },
            )
        }
    }

    /**
     * The interstitial for a config the caller already fetched: a disabled one fails at once,
     * otherwise it runs through showAd.
     */
    fun showInterstitialAd(
        activity: Activity,
        adType: String,
        scene: String,
        config: AdLoadConfig,
        onComplete: (AdWatchResult) -> Unit,
    ) {
        if (!config.enabled) {
            onComplete(
                AdWatchResult(
                    success = false,
                    message = config.message.ifBlank { activity.getString(R.string.ad_unavailable) },
                    adType = AdConfig.canonicalType(adType),
                ),
            )
            return
        }
        showAd(activity, adType, scene, onComplete = onComplete)
    }

    /**
     * Shows the ad for one placement config. A failure before the ad opened on a v2 primary
     * placement tries the fallback placement once; every other result completes with this config.
     */
    internal fun showConfiguredAd(
        activity: Activity,
        canonicalType: String,
        scene: String,
        onEstimate: (AdRewardEstimate) -> Unit,
        fallbackScope: CoroutineScope,
        finished: Ref.BooleanRef,
        lockHandler: Handler,
        lockTimeout: Ref.ObjectRef<Runnable?>,
        isReward: Boolean,
        onComplete: (AdWatchResult) -> Unit,
        lockKey: String,
        adWasShown: Ref.BooleanRef,
        fallbackAttempted: Ref.BooleanRef,
        scope: CoroutineScope,
        onStarted: () -> Unit,
        config: AdLoadConfig,
    ) {
        sdkProvider.showAd(
            activity = activity,
            adType = AdConfig.canonicalType(config.adType.ifBlank { canonicalType }),
            scene = scene,
            config = config,
            onComplete = { result ->
                if (!result.success && !adWasShown.element && config.routeVersion == "v2" && config.placementRole != "fallback" && !fallbackAttempted.element) {
                    fallbackAttempted.element = true
                    scope.launch {
                        showConfiguredAdFallback(
                            canonicalType, scene, config, result, activity, onEstimate, fallbackScope, finished,
                            lockHandler, lockTimeout, isReward, onComplete, lockKey, adWasShown, fallbackAttempted,
                            scope, onStarted,
                        )
                    }
                } else {
                    completeWithConfig(fallbackScope, scene, canonicalType, finished, lockHandler, lockTimeout, isReward, onComplete, lockKey, config, result)
                }
            },
            onStarted = {
                // Once the ad opens, the entry lock timeout no longer applies.
                adWasShown.element = true
                lockTimeout.element?.let { lockHandler.removeCallbacks(it) }
                onStarted()
                Log.i(FLOW, "AdManager started | type=$canonicalType | scene=$scene | role=${config.placementRole} | opening timeout cancelled")
            },
            onEstimate = onEstimate,
        )
    }

    /**
     * Single exit for a shown placement; the result always reports the requested type. A
     * non-positive retryAfterSeconds becomes the config's minIntervalSeconds clamped at 0. The spin
     * captcha gate counts the round, and the interstitial show time moves only on success.
     */
    internal fun completeWithConfig(
        fallbackScope: CoroutineScope,
        scene: String,
        canonicalType: String,
        finished: Ref.BooleanRef,
        lockHandler: Handler,
        lockTimeout: Ref.ObjectRef<Runnable?>,
        isReward: Boolean,
        onComplete: (AdWatchResult) -> Unit,
        lockKey: String,
        config: AdLoadConfig,
        result: AdWatchResult,
    ) {
        fallbackScope.cancel()
        if (scene == "spin") {
            SpinCaptchaGate.onSpinAdFinished(result.success)
        }
        if (canonicalType == "interstitial" && result.success) {
            lastInterstitialShownAt = System.currentTimeMillis()
        }
        showAdFinish(
            finished, lockHandler, lockTimeout, isReward, canonicalType, scene, onComplete, lockKey,
            result.copy(
                adType = canonicalType,
                retryAfterSeconds = result.retryAfterSeconds.takeIf { it > 0 }
                    ?: config.minIntervalSeconds.coerceAtLeast(0),
            ),
        )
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
        onComplete: (AdWatchResult) -> Unit = IgnoreAdResult,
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
                    adType = normalized,
                    silent = true,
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
                    adType = normalized,
                ),
            )
            return handle
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val lifecycleScope = (activity as? LifecycleOwner)?.lifecycleScope ?: scope
        // The fallback ends a request nothing answers: after the lock timeout it releases the
        // handle and fails once. Every answer of the load cancels it first, and so does the end
        // of the page, since its job is a child of the page's scope.
        val fallbackScope = CoroutineScope(lifecycleScope.coroutineContext + Job(lifecycleScope.coroutineContext[Job]))
        val done = Ref.BooleanRef()
        val handleRef = Ref.ObjectRef<AdDisplayHandle?>()
        handleRef.element = handle
        val fallbackHandler = Handler(Looper.getMainLooper())
        fallbackScope.launch {
            delay(AD_TYPE_LOCK_TIMEOUT_MS)
            fallbackHandler.post(
                ScheduledAdRun(scene, normalized, done, fallbackHandler, handleRef, config?.enabled ?: true, onComplete, normalized)
            )
        }
        lifecycleScope.launch {
            // A preloaded banner or feed is used when one is ready; otherwise the SDK loads into
            // the container with the given or cached config. The returned handle destroys
            // whichever display it ends up with.
            loadNativeAdIntoSuspend(activity, container, fallbackScope, handle, scene, normalized, config) { result ->
                if (!done.element) {
                    done.element = true
                    onComplete(result)
                }
            }
        }
        return handle
    }

    internal val feedPreloaded = ConcurrentHashMap<String, PreloadedFeedAd>()
    internal val feedPreloadLoading: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val feedConfigCache = ConcurrentHashMap<String, Pair<Long, AdLoadConfig>>()
    internal val feedPreloadRetryCount = ConcurrentHashMap<String, Int>()
    private val feedPreloadRetryHandler = Handler(Looper.getMainLooper())

    internal val bannerPreloaded = ConcurrentHashMap<String, PreloadedFeedAd>()
    internal val bannerPreloadLoading: MutableSet<String> = ConcurrentHashMap.newKeySet()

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
        // The preload flow removes the scene again on every exit, success or failure.
        if (!feedPreloadLoading.add(scene)) return

        val scope = (activity as? LifecycleOwner)?.lifecycleScope
            ?: CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope.launch {
            // The cached config drives the load; a fresh cached ad is kept, and the result goes to
            // PreloadFeedCallback, which stores it or schedules the retry.
            com.renrilin.mychat.ad.preloadFeedAd(activity, scene)
        }
    }

    internal fun scheduleFeedPreloadRetry(activity: Activity, scene: String) {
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
    internal fun supportsFeedPreload(scene: String): Boolean =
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
            preloadBannerCoroutine(scene, activity)
        }
    }

    internal fun takePreloadedNative(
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

    internal suspend fun awaitPreloadedNative(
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

    internal fun takePreloadedFeed(scene: String): PreloadedFeedAd? =
        takePreloadedNative(feedPreloaded, scene)

    internal suspend fun awaitPreloadedFeed(scene: String): PreloadedFeedAd? =
        awaitPreloadedNative(feedPreloaded, feedPreloadLoading, scene)

    /** 获取广告加载配置；信息流配置按场景短时缓存。 */
    internal suspend fun getCachedConfig(adType: String, scene: String): AdLoadConfig? {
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

    internal fun clearPreloadedAds() {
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

/**
 * Single exit of showAd: cancels the lock timeout, releases the lock keys and calls onComplete,
 * only once. A finished reward starts the gap during which other types are refused.
 */
internal fun showAdFinish(
    finished: Ref.BooleanRef,
    lockHandler: Handler,
    lockTimeout: Ref.ObjectRef<Runnable?>,
    isReward: Boolean,
    canonicalType: String,
    scene: String,
    onComplete: (AdWatchResult) -> Unit,
    lockKey: String,
    result: AdWatchResult
) {
    if (finished.element) return
    finished.element = true
    lockTimeout.element?.let { lockHandler.removeCallbacks(it) }
    synchronized(AdManager.showingTypes) {
        AdManager.showingTypes.remove(canonicalType)
        AdManager.showingTypes.remove(lockKey)
    }
    if (isReward) {
        AdManager.lastRewardFinishedAt = System.currentTimeMillis()
    }
    Log.i("AD-FLOW", "AdManager unlock | type=$canonicalType | scene=$scene | success=${result.success} | coins=${result.rewardCoins}")
    onComplete(result)
}

/**
 * Ends a native request that got no answer in time: releases its display handle and fails once,
 * under the requested type.
 */
internal fun runAdSetup(
    scene: String,
    actualType: String,
    done: Ref.BooleanRef,
    handler: Handler,
    result: Ref.ObjectRef<AdDisplayHandle?>,
    enabled: Boolean,
    onComplete: (AdWatchResult) -> Unit,
    canonicalType: String
) {
    if (done.element) return
    done.element = true
    handler.removeCallbacksAndMessages(null)
    result.element?.destroy()
    Log.w("AdManager", "native setup timed out: type=$actualType scene=$scene enabled=$enabled")
    val message = ResText.get(if (enabled) R.string.ad_render_timeout else R.string.ad_unavailable)
    onComplete(AdWatchResult(success = false, message = message, adType = canonicalType))
}
