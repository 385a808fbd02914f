package com.renrilin.mychat.ad

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.renrilin.mychat.R

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AdProvider backed by the mediation ad SDK. Reward ads can be prefetched and cached per
 * "scene:adType". Every show path reports its events through report and completes its caller once
 * through a local flag.
 */
class SdkAdProvider : AdProvider {
    private data class PreparedRewardAd(
        val ad: TTRewardVideoAd,
        val config: AdLoadConfig,
        val scene: String,
        val adType: String,
        val createdAtMs: Long = System.currentTimeMillis()
    )

    /**
     * Shared across all reward shows of this provider. It is read and written only inside the
     * synchronized recordRewardEcpm, apart from log output.
     */
    private var consecutiveLowRewardEcpmCount = 0
    // Only reward ads are cached before display.
    private val preparedRewardAds = ConcurrentHashMap<String, PreparedRewardAd>()
    /**
     * Keys ("scene:adType") with a reward load in flight. The key is removed when the load fails
     * or the ad is handed to the prepared cache.
     */
    private val preparingRewardAds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Estimates keyed like preparedRewardAds. An entry is removed when its prepared ad is taken or
     * replaced.
     */
    private val rewardEstimates = ConcurrentHashMap<String, AdRewardEstimate>()
    /**
     * Callbacks from callers that attached to an in-flight load. They are drained once by the
     * first estimate.
     */
    private val rewardEstimateWaiters =
        ConcurrentHashMap<String, CopyOnWriteArrayList<(AdRewardEstimate) -> Unit>>()

    /** Returns the current show-time estimate for a cached reward/scene when available. */
    fun cachedRewardEstimate(scene: String, adType: String): AdRewardEstimate? =
        rewardEstimates["$scene:$adType"]

    override fun isAvailable(): Boolean = MediationAdSdk.isReady()

    override fun showAd(
        activity: Activity,
        adType: String,
        scene: String,
        config: AdLoadConfig?,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit,
        onEstimate: (AdRewardEstimate) -> Unit
    ) {
        // A missing config or blank unit id fails before any SDK work, so no initialization or
        // refresh is attempted.
        if (config == null || config.adUnitId.isBlank()) {
            onComplete(
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_unit_id_not_configured),
                    adType = adType
                )
            )
            return
        }

        // Types other than splash, interstitial, feed and draw all go through the reward path.
        ensureSdkReady(activity, adType, onComplete) {
            when (AdConfig.canonicalType(adType)) {
                "splash" -> showSplash(activity, config, scene, adType, onComplete, onStarted)
                "interstitial" -> showInterstitial(activity, config, scene, adType, onComplete)
                "feed" -> showFeed(activity, config, scene, adType, onComplete)
                "draw" -> showDraw(activity, config, scene, adType, onComplete)
                else -> showReward(activity, config, scene, adType, onComplete, onStarted, onEstimate)
            }
        }
    }

    /**
     * Starts a reward prefetch for the scene/adType key, or attaches to the one
     * already in flight for that key.
     */
    fun preloadRewardAd(
        activity: Activity,
        config: AdLoadConfig,
        scene: String,
        adType: String,
        onEstimate: (AdRewardEstimate) -> Unit,
        onReady: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Example: scene "chat" with adType "reward" gives the key "chat:reward". The same format
        // is used by cachedRewardEstimate and showPreparedReward.
        val key = "$scene:$adType"
        Log.i(
            "RP-ESTIMATE",
            "provider preload request key=$key prepared=${preparedRewardAds.containsKey(key)} preparing=${preparingRewardAds.contains(key)} cachedEstimate=${rewardEstimates[key]?.coins ?: "none"}"
        )
        // A prepared ad means the load already finished. onReady is called even when no estimate
        // is cached for the key.
        if (preparedRewardAds.containsKey(key)) {
            rewardEstimates[key]?.let {
                Log.i("RP-ESTIMATE", "using cached estimate key=$key coins=${it.coins} ecpm=${it.showEcpm}")
                onEstimate(it)
            } ?: Log.w("RP-ESTIMATE", "prepared ad exists without cached estimate key=$key")
            onReady()
            return
        }
        // add() returns false when a load for this key is already in flight. This caller then gets
        // only the estimate, either the cached one or later through the waiter list. Its onReady
        // and onError are not called.
        if (!preparingRewardAds.add(key)) {
            Log.i("RP-ESTIMATE", "ad preload already in-flight; attaching estimate waiter key=$key")
            // Another preload for this key is still running; attach the callback
            // so it receives the estimate once that load resolves.
            rewardEstimates[key]?.let(onEstimate)
                ?: rewardEstimateWaiters.computeIfAbsent(key) {
                    CopyOnWriteArrayList()
                }.add(onEstimate)
            return
        }
        Log.i("RP-ESTIMATE", "waiting for SDK readiness key=$key")
        // When the SDK cannot be made ready, the preload ends through onError with the readiness
        // failure message.
        ensureSdkReady(activity, adType, { result ->
            Log.w("RP-ESTIMATE", "preload stopped before SDK ready key=$key")
            onError(result.message)
        }) {
            loadRewardAd(
                activity = activity,
                config = config,
                scene = scene,
                adType = adType,
                autoShow = false,
                onComplete = { result ->
                    preparingRewardAds.remove(key)
                    rewardEstimateWaiters.remove(key)
                    if (!result.success) onError(result.message)
                },
                onStarted = {},
                onEstimate = { estimate ->
                    rewardEstimates[key] = estimate
                    Log.i("RP-ESTIMATE", "preload estimate delivered key=$key coins=${estimate.coins} ecpm=${estimate.showEcpm}")
                    onEstimate(estimate)
                    rewardEstimateWaiters.remove(key)?.forEach { it(estimate) }
                },
                onPrepared = { ad, prepareEstimate ->
                    prepareEstimate {
                        // Runs after the estimate has gone to onEstimate, so callers always get
                        // the estimate before onReady. Only one prepared ad is kept per scene. Any
                        // older entry for the same scene, whatever its adType, is destroyed and
                        // its estimate dropped before the new one is stored.
                        preparingRewardAds.remove(key)
                        val staleKeys = preparedRewardAds
                            .filterValues { it.scene == scene }
                            .keys
                        staleKeys.forEach { staleKey ->
                            preparedRewardAds.remove(staleKey)?.ad?.mediationManager?.destroy()
                            rewardEstimates.remove(staleKey)
                        }
                        preparedRewardAds[key] = PreparedRewardAd(ad, config, scene, adType)
                        Log.i("RP-ESTIMATE", "ad action ready key=$key replacedOld=${staleKeys.size}")
                        onReady()
                    }
                }
            )
        }
    }

    /**
     * Returns false when nothing is cached for the key or the cached ad is older than 10 minutes
     * (600,000 ms). Either way the entry and its estimate are removed, so a false return means the
     * caller must load a fresh ad. A stale ad is destroyed here.
     */
    fun showPreparedReward(
        activity: Activity,
        scene: String,
        adType: String,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit,
        onEstimate: (AdRewardEstimate) -> Unit
    ): Boolean {
        val key = "$scene:$adType"
        val prepared = preparedRewardAds.remove(key) ?: return false
        rewardEstimates.remove(key)
        if (System.currentTimeMillis() - prepared.createdAtMs > 10 * 60_000L) {
            prepared.ad.mediationManager?.destroy()
            return false
        }
        showLoadedReward(activity, prepared.ad, scene, adType, prepared.config, onComplete, onStarted, onEstimate)
        return true
    }

    // Refreshes the start config when the SDK app id is missing, then initializes the SDK.
    private fun ensureSdkReady(
        activity: Activity,
        adType: String,
        onComplete: (AdWatchResult) -> Unit,
        onReady: () -> Unit
    ) {
        // Without an app id the SDK cannot initialize, so the start config is refreshed first. A
        // failed refresh reports its own message and stops there.
        if (!MediationAdSdk.hasAppId()) {
            Log.w(TAG, "SDK app id missing, refreshing start config before loading ad: type=$adType")
            // Runs on the main thread, so both onComplete and initialization start on the main
            // thread.
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
                val startSdk = AdSdkStartManager.refreshForTests()
                if (!startSdk.success) {
                    onComplete(
                        AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = startSdk.message,
                            adType = adType
                        )
                    )
                    return@launch
                }
                initializeAndWaitForSdk(activity, adType, onComplete, onReady)
            }
            return
        }

        initializeAndWaitForSdk(activity, adType, onComplete, onReady)
    }

    private fun initializeAndWaitForSdk(
        activity: Activity,
        adType: String,
        onComplete: (AdWatchResult) -> Unit,
        onReady: () -> Unit
    ) {
        Log.i(
            "RP-ESTIMATE",
            "initializeAndWaitForSdk type=$adType sdkReady=${MediationAdSdk.isReady()}"
        )
        // Initialization is refused when canInit is false, and the caller gets the
        // consent-required message without any SDK call.
        if (!MediationAdSdk.canInit(activity.applicationContext)) {
            Log.w("RP-ESTIMATE", "SDK init blocked: consent unavailable type=$adType")
            onComplete(
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_consent_required),
                    adType = adType
                )
            )
            return
        }

        // Only the failure path is posted to the main looper. onReady is invoked directly on
        // whatever thread the init callback runs on.
        val mainHandler = Handler(Looper.getMainLooper())
        MediationAdSdk.ensureInitialized(activity.applicationContext) { ready ->
            if (ready) {
                Log.i("RP-ESTIMATE", "SDK ready type=$adType")
                onReady()
            } else {
                Log.w("RP-ESTIMATE", "SDK init failed before ad load type=$adType")
                mainHandler.post {
                    onComplete(
                        AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = activity.getString(R.string.ad_sdk_init_failed),
                            adType = adType
                        )
                    )
                }
            }
        }
    }

    private fun showReward(
        activity: Activity,
        config: AdLoadConfig,
        scene: String,
        adType: String,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit,
        onEstimate: (AdRewardEstimate) -> Unit
    ) {
        loadRewardAd(activity, config, scene, adType, autoShow = true, onComplete, onStarted, onEstimate, null)
    }

    private fun loadRewardAd(
        activity: Activity,
        config: AdLoadConfig,
        scene: String,
        adType: String,
        autoShow: Boolean,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit,
        onEstimate: (AdRewardEstimate) -> Unit,
        onPrepared: ((TTRewardVideoAd, (() -> Unit) -> Unit) -> Unit)? = null
    ) {
        // Built once so the retry in loadAttempt reuses the identical slot.
        val adSlot = baseAdSlot(config)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        // The SDK can hand over the same ad through both onRewardVideoAdLoad and
        // onRewardVideoCached(ad). This flag makes only the first delivery show or prepare it.
        var shown = false
        Log.i(
            "RP-ESTIMATE",
            "requesting SDK reward ad scene=$scene type=$adType autoShow=$autoShow unitPresent=${config.adUnitId.isNotBlank()}"
        )

        fun showOnce(ad: TTRewardVideoAd) {
            if (shown) return
            shown = true
            if (autoShow) {
                showLoadedReward(activity, ad, scene, adType, config, onComplete, onStarted, onEstimate)
            } else {
                // The eCPM is only dependable after the reward ad has loaded. Deliver
                // that estimate before handing the ad over to the prepared cache.
                val prepareEstimate: (() -> Unit) -> Unit = { afterReady ->
                    val showEcpm = ad.mediationManager?.showEcpm
                    val ecpm = showEcpm?.ecpm ?: ""
                    val raw = ecpm.trim().toDoubleOrNull() ?: 0.0
                    val estimate = if (raw > 0.0) {
                        AdRewardEstimate(RewardConstants.estimateCoinsFromEcpm(raw), RewardConstants.formatEcpm(ecpm))
                    } else AdRewardEstimate(RewardConstants.UNKNOWN_COINS, "—")
                    Log.i(
                        "RP-ESTIMATE",
                        "prefetched reward ready scene=$scene type=$adType ecpm=${showEcpm?.ecpm ?: "unavailable"} estimatedCoins=${if (raw > 0.0) estimate.coins else "unknown"}"
                    )
                    onEstimate(estimate)
                    afterReady()
                }
                // Without an onPrepared receiver the prefetched ad has no owner, so it is
                // destroyed at once.
                if (onPrepared != null) {
                    onPrepared(ad, prepareEstimate)
                } else {
                    ad.mediationManager?.destroy()
                }
            }
        }

        fun loadAttempt(attempt: Int) {
            TTAdSdk.getAdManager().createAdNative(activity)
                .loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.w(
                            "RP-ESTIMATE",
                            "reward load failed attempt=$attempt code=$code message=${message.orEmpty()}"
                        )
                        // Retry code 6 once with the same slot before reporting a failure.
                        if (code == 6 && attempt < 1) {
                            activity.window?.decorView?.postDelayed({
                                if (!activity.isFinishing) {
                                    loadAttempt(attempt + 1)
                                }
                            }, 1_200L)
                            return
                        }
                        onComplete(
                            AdWatchResult(
                                success = false,
                                rewardCoins = 0,
                                message = message ?: activity.getString(R.string.reward_ad_load_failed),
                                adType = adType
                            )
                        )
                    }

                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                        if (ad == null) {
                            onComplete(
                                AdWatchResult(
                                    success = false,
                                    rewardCoins = 0,
                                    message = activity.getString(R.string.reward_ad_empty),
                                    adType = adType
                                )
                            )
                            return
                        }
                        showOnce(ad)
                    }

                    // The no-argument overload carries no ad, so only the overload with an ad can
                    // trigger showOnce.
                    override fun onRewardVideoCached() = Unit

                    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                        if (ad != null) showOnce(ad)
                    }
                })
        }

        loadAttempt(0)
    }

    /**
     * Counts consecutive show-time eCPM values below LOW_REWARD_ECPM_THRESHOLD and returns true
     * once the count reaches LOW_REWARD_ECPM_LIMIT. A null value leaves the count untouched and
     * returns false. Example: values 80, 90 and 95 return false, false and true. Because the count
     * is capped at the limit, every further low value also returns true until a value of 100 or
     * more resets it to 0. It is synchronized because reward shows from different callers share
     * the one counter.
     */
    @Synchronized
    private fun recordRewardEcpm(adValue: Double?): Boolean {
        if (adValue == null) return false
        return if (adValue < LOW_REWARD_ECPM_THRESHOLD) {
            consecutiveLowRewardEcpmCount =
                (consecutiveLowRewardEcpmCount + 1).coerceAtMost(LOW_REWARD_ECPM_LIMIT)
            Log.i(
                FLOW,
                "low reward eCPM streak=$consecutiveLowRewardEcpmCount/$LOW_REWARD_ECPM_LIMIT ecpm=$adValue"
            )
            consecutiveLowRewardEcpmCount >= LOW_REWARD_ECPM_LIMIT
        } else {
            consecutiveLowRewardEcpmCount = 0
            false
        }
    }

    private fun showLoadedReward(
        activity: Activity,
        ad: TTRewardVideoAd,
        scene: String,
        adType: String,
        config: AdLoadConfig,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit,
        onEstimate: (AdRewardEstimate) -> Unit
    ) {
        val startEcpm = ad.mediationManager?.showEcpm
        Log.i(
            "RP-ESTIMATE",
            "show-time SDK value scene=$scene type=$adType ecpm=${startEcpm?.ecpm ?: "none"} sdk=${startEcpm?.sdkName.orEmpty()} slot=${startEcpm?.slotId.orEmpty()}"
        )
        val startRawEcpm = startEcpm?.ecpm?.trim()?.toString()?.toDoubleOrNull()
        // Re-check the network value immediately before display; a zero value or a
        // streak of low values skips the ad.
        val lowEcpmStreakReached = recordRewardEcpm(startRawEcpm)
        // A parsed eCPM of zero or below, or a reached low-value streak, skips the show. The ad is
        // destroyed and the caller gets a failure without the ad appearing. A missing or
        // unparseable eCPM (null) does not block the show.
        if ((startRawEcpm != null && startRawEcpm <= 0.0) || lowEcpmStreakReached) {
            Log.w(
                FLOW,
                "reward skipped before show | scene=$scene | ecpm=${startEcpm?.ecpm} lowEcpmStreak=$consecutiveLowRewardEcpmCount"
            )
            ad.mediationManager?.destroy()
            onComplete(
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_zero_value_unavailable),
                    adType = adType
                )
            )
            return
        }
        if (startRawEcpm == null) {
            Log.w(FLOW, "reward proceeding before show with unavailable ecpm | scene=$scene")
        }
        // Estimate the reward from the show-time eCPM in the background.
        (startEcpm?.ecpm?.trim()?.toString()).orEmpty().takeIf { it.isNotBlank() }?.let { displayedEcpm ->
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                val coins = RewardConstants.estimateCoinsFromEcpm(displayedEcpm.toDoubleOrNull() ?: 0.0)
                val estimate = AdRewardEstimate(coins, RewardConstants.formatEcpm(displayedEcpm))
                Log.i("RP-ESTIMATE", "show-time estimate scene=$scene type=$adType coins=$coins ecpm=$displayedEcpm")
                withContext(Dispatchers.Main) { onEstimate(estimate) }
            }
        }
        // Every begin here must be matched by AdOverlayCoordinator.end in finish. The watchdog
        // guarantees finish runs within 180 s even when no SDK callback arrives.
        AdOverlayCoordinator.begin(activity)
        var finished = false
        var rewardArrived = false
        // Set by onVideoComplete; it is carried into the result but never grants coins by itself.
        var videoCompleted = false
        var rewardVerifyStarted = false
        var adClosed = false
        var pendingResult: AdWatchResult? = null
        var lifecycleTraceId = ""
        var guideOverlay: InterstitialGuideOverlay? = null
        var adShown = false
        var hostLeft = false
        var lifecycleCallbacksRegistered = false
        lateinit var lifecycleCallbacks: Application.ActivityLifecycleCallbacks
        val traceSeed = "reward-${UUID.randomUUID()}"
        val mainHandler = Handler(Looper.getMainLooper())
        Log.i(FLOW, "showLoadedReward >>> | scene=$scene | adType=$adType | hasAdToken=${config.adToken.isNotBlank()} | adUnit=${config.adUnitId}")

        // Single exit for a shown reward ad, and runs at most once. It dismisses the guide
        // overlay, ends the overlay count started above, unregisters the lifecycle callbacks and
        // drops every pending handler message, including the watchdog. The caller's result gets
        // videoCompleted ORed in from the listener flag.
        fun finish(result: AdWatchResult) {
            if (finished) return
            finished = true
            guideOverlay?.dismiss()
            AdOverlayCoordinator.end(activity)
            if (lifecycleCallbacksRegistered) {
                lifecycleCallbacksRegistered = false
                activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            }
            Log.i(FLOW, "finish | scene=$scene | success=${result.success} | coins=${result.rewardCoins} | traceId=${result.traceId} | msg=${result.message}")
            mainHandler.removeCallbacksAndMessages(null)
            onComplete(result.copy(videoCompleted = result.videoCompleted || videoCompleted))
            // Before close, the ad is left alive here. finishAfterAdClose destroys it once the
            // close arrives.
            if (adClosed) {
                // Only destroy after the ad has closed.
                ad.mediationManager?.destroy()
            }
        }

        fun finishWith(success: Boolean, message: String) {
            finish(AdWatchResult(success = success, rewardCoins = 0, message = message, adType = adType))
        }

        // Results are parked in pendingResult until the ad closes, so the caller never sees a
        // reward while the video is still on screen. Only the watchdog forces delivery before
        // close.
        fun deliverResult(result: AdWatchResult, force: Boolean = false) {
            if (finished) return
            Log.i(FLOW, "deliverResult | scene=$scene | success=${result.success} | coins=${result.rewardCoins} | adClosed=$adClosed | force=$force | pendingNull=${pendingResult == null}")
            // Hold the result until the ad has closed unless forced.
            if (!adClosed && !force) pendingResult = result else finish(result)
        }

        // Last-resort completion. A parked result wins. Without one, the result is marked
        // verificationPending when a verify request was sent, otherwise as a plain timeout. Both
        // cases set timedOut and grant no coins.
        val watchdog = Runnable {
            if (finished) return@Runnable
            Log.w(FLOW, "watchdog FIRED | scene=$scene | pendingNull=${pendingResult == null} | rewardVerifyStarted=$rewardVerifyStarted | adClosed=$adClosed | finished=$finished")
            val result = pendingResult ?: if (rewardVerifyStarted) {
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_reward_verify_pending),
                    adType = adType,
                    verificationPending = true,
                    timedOut = true
                )
            } else {
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_reward_verify_timeout),
                    adType = adType,
                    timedOut = true
                )
            }
            deliverResult(result, force = true)
        }
        mainHandler.postDelayed(watchdog, 180_000L) // 3 分钟兜底，给 verify-reward 足够等待时间

        // Idempotent. Both onRewardArrived and onRewardVerify call it, and only the first one
        // sends the "complete" report and the server verify. The watchdog is restarted at 90 s
        // from this point, replacing the 180 s one set at show time.
        fun requestRewardVerify() {
            if (rewardVerifyStarted) return
            rewardVerifyStarted = true
            mainHandler.removeCallbacks(watchdog)
            mainHandler.postDelayed(watchdog, 90_000L)
            val showEcpm = ad.mediationManager?.showEcpm
            // Reuses the trace id from onAdShow so show, complete and verify share one id. When
            // onAdShow has not set it, the id falls back to "pangle-reward-<uuid>" built from
            // traceSeed.
            val verifyTraceId = lifecycleTraceId.ifBlank { rewardTraceId(traceSeed) }
            report(
                activity, adType, scene, "complete", config.adUnitId,
                adPrice = showEcpm?.ecpm.orEmpty(),
                sdkName = showEcpm?.sdkName.orEmpty(),
                slotId = showEcpm?.slotId.orEmpty(),
                requestId = showEcpm?.requestId.orEmpty(),
                mediationInfo = mediationInfo(showEcpm),
                transId = verifyTraceId,
                traceId = verifyTraceId,
                placementRole = config.placementRole
            )
            verifyReward(
                activity = activity,
                adType = adType,
                scene = scene,
                config = config,
                adPrice = showEcpm?.ecpm.orEmpty(),
                sdkName = showEcpm?.sdkName.orEmpty(),
                slotId = showEcpm?.slotId.orEmpty(),
                requestId = showEcpm?.requestId.orEmpty(),
                mediationInfo = mediationInfo(showEcpm),
                traceId = verifyTraceId
            ) { result ->
                if (finished) return@verifyReward
                // Coins are granted only by the server result passed to deliverResult. The overlay
                // is just told that the reward was issued.
                if (result.success) {
                    guideOverlay?.markRewardIssued()
                    Log.i(FLOW, "verifyReward ready | scene=$scene | coins=${result.rewardCoins}")
                }
                deliverResult(result)
            }
        }

        // Marks the ad closed and resolves in three ways. A parked result is delivered now. A
        // close with no verify in flight is reported as not completed. A close during an in-flight
        // verify stays open until the verify result or the watchdog arrives, and that result is
        // then delivered at once because adClosed is set.
        fun finishAfterAdClose(closedMessage: String) {
            adClosed = true
            Log.i(FLOW, "adClosed | scene=$scene | finished=$finished | rewardVerifyStarted=$rewardVerifyStarted | pendingNull=${pendingResult == null} | rewardArrived=$rewardArrived")
            // A result that arrived before close is delivered now; a close without any
            // reward verification is a watch attempt, not an earned reward.
            val cached = pendingResult
            if (cached != null && !finished) {
                finish(cached)
            } else if (!finished && !rewardVerifyStarted) {
                finishWith(false, closedMessage)
            }
            if (finished) {
                mainHandler.removeCallbacksAndMessages(null)
                ad.mediationManager?.destroy()
            }
        }

        // Application-wide callbacks are needed because the ad page is a separate activity. The
        // host's pause/resume pair is the only signal that the ad page went away.
        lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(paused: Activity) {
                if (paused === activity) hostLeft = true
            }

            // Only a resume of this same activity counts as a close, and only after the ad was
            // shown and the host was paused. It is ignored once the SDK close or finish has
            // already run.
            override fun onActivityResumed(resumed: Activity) {
                // The host page returning after the ad page means the ad was closed,
                // even when the SDK close callback is not delivered.
                if (resumed !== activity || !adShown || !hostLeft || adClosed || finished) return
                finishAfterAdClose(activity.getString(R.string.reward_ad_not_completed))
            }

            override fun onActivityStarted(started: Activity) {}
            override fun onActivityStopped(stopped: Activity) {}
            override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
            override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(destroyed: Activity) {}
        }
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        lifecycleCallbacksRegistered = true

        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                adShown = true
                onStarted()
                val showEcpm = ad.mediationManager?.showEcpm
                lifecycleTraceId = displayTraceId(config, showEcpm?.requestId.orEmpty())
                report(
                    activity, adType, scene, "show", config.adUnitId,
                    adPrice = showEcpm?.ecpm.orEmpty(), sdkName = showEcpm?.sdkName.orEmpty(),
                    slotId = showEcpm?.slotId.orEmpty(), requestId = showEcpm?.requestId.orEmpty(),
                    mediationInfo = mediationInfo(showEcpm),
                    transId = lifecycleTraceId, traceId = lifecycleTraceId
                )
            }

            // Only a valid reward shows the guide overlay (created once) and starts server
            // verification. An invalid reward only sets rewardArrived, and the result then comes
            // from close or the watchdog.
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                Log.i(FLOW, "onRewardArrived | scene=$scene | valid=$isRewardValid | type=$rewardType")
                rewardArrived = true
                if (isRewardValid) {
                    if (guideOverlay == null) {
                        guideOverlay = InterstitialGuideOverlay(activity).also { it.showAfterReward(activity) }
                    }
                    requestRewardVerify()
                }
            }

            override fun onRewardVerify(verified: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMessage: String?) {
                if (verified) requestRewardVerify()
            }

            override fun onSkippedVideo() {}
            override fun onVideoComplete() { videoCompleted = true }
            override fun onAdVideoBarClick() {
                report(
                    activity, adType, scene, "click", config.adUnitId,
                    traceId = lifecycleTraceId
                )
            }

            override fun onAdClose() {
                finishAfterAdClose(activity.getString(R.string.reward_ad_not_completed))
            }

            // A video error finishes with a failure before any close. adClosed is still false
            // here, so finish does not destroy the ad.
            override fun onVideoError() {
                finishWith(false, activity.getString(R.string.reward_ad_load_failed))
            }
        })

        ad.showRewardVideoAd(activity)
    }

    /**
     * Returns the handle at once while loading continues. Every callback checks the handle and the
     * activity so a closed page or destroyed handle gets no view. Only the first returned ad is
     * used.
     */
    fun loadNativeAdInto(
        activity: Activity,
        adType: String,
        scene: String,
        config: AdLoadConfig,
        container: ViewGroup,
        onComplete: (AdWatchResult) -> Unit
    ): AdDisplayHandle {
        val handle = AdDisplayHandle()
        ensureSdkReady(activity, adType, onComplete) {
            if (handle.isDestroyed || activity.isFinishing || activity.isDestroyed) return@ensureSdkReady
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            val adSlot = feedAdSlot(activity, config, false, scene, container).build()
            adNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) {
                    if (handle.isDestroyed || activity.isFinishing || activity.isDestroyed) return
                    Log.w(TAG, "native load failed: $code $message")
                    report(activity, adType, scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                    onComplete(
                        AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = message ?: activity.getString(R.string.feed_ad_load_failed),
                            adType = adType
                        )
                    )
                }

                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    if (handle.isDestroyed || activity.isFinishing || activity.isDestroyed) return
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        onComplete(
                            AdWatchResult(
                                success = false,
                                rewardCoins = 0,
                                message = activity.getString(R.string.feed_ad_empty),
                                adType = adType
                            )
                        )
                    } else {
                        attachNativeAd(activity, container, ad, handle, scene, adType, config, onComplete = onComplete)
                    }
                }
            })
        }
        return handle
    }

    fun preloadFeedAd(
        activity: Activity,
        scene: String,
        config: AdLoadConfig,
        onComplete: (PreloadedFeedAd?, String) -> Unit
    ) {
        // Any failure, including SDK readiness, gives a null ad with a message. Success passes an
        // empty message.
        ensureSdkReady(activity, "feed", { result -> onComplete(null, result.message) }) {
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            val adSlot = feedAdSlot(activity, config, scene = scene).build()
            adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    report(activity, "feed", scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                    onComplete(null, message ?: activity.getString(R.string.feed_ad_load_failed))
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        onComplete(null, activity.getString(R.string.feed_ad_empty))
                    } else {
                        onComplete(PreloadedFeedAd(ad, config), "")
                    }
                }
            })
        }
    }

    fun displayPreloadedFeedAd(
        activity: Activity,
        preloaded: PreloadedFeedAd,
        scene: String,
        container: ViewGroup,
        adType: String = "feed",
        onComplete: (AdWatchResult) -> Unit
    ): AdDisplayHandle? {
        // Returns null when the preloaded ad yields nothing from consume(), and no handle is
        // created.
        val ad = preloaded.consume() ?: return null
        val handle = AdDisplayHandle()
        attachBannerAd(activity, container, ad, handle, scene, adType, preloaded.config, onComplete = onComplete)
        return handle
    }

    fun preloadBannerAd(
        activity: Activity,
        scene: String,
        config: AdLoadConfig,
        onComplete: (PreloadedFeedAd?, String) -> Unit
    ) {
        // No container is passed, so the slot width comes from the screen and the scene.
        ensureSdkReady(activity, "banner", { result -> onComplete(null, result.message) }) {
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            val adSlot = bannerAdSlot(activity, config, scene).build()
            adNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    report(activity, "banner", scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                    onComplete(null, message ?: activity.getString(R.string.feed_ad_load_failed))
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        onComplete(null, activity.getString(R.string.feed_ad_empty))
                    } else {
                        onComplete(PreloadedFeedAd(ad, config), "")
                    }
                }
            })
        }
    }

    /**
     * handle.attach runs first so destroying the handle reaches the ad even while rendering is
     * still pending. The caller's onComplete runs at most once. Success means the view was
     * attached, not that a show was reported.
     */
    private fun attachNativeAd(
        activity: Activity,
        container: ViewGroup,
        ad: TTNativeAd,
        handle: AdDisplayHandle,
        scene: String,
        adType: String,
        config: AdLoadConfig,
        preloaded: Boolean = false,
        onComplete: (AdWatchResult) -> Unit
    ) {
        handle.attach(ad)
        var completed = false
        var showReported = false
        var traceId = ""
        val mainHandler = Handler(Looper.getMainLooper())

        fun finish(success: Boolean, message: String) {
            if (completed) return
            completed = true
            onComplete(AdWatchResult(success = success, rewardCoins = 0, message = message, adType = adType))
        }

        // Chat and bottom feed ads are not counted as shown while a full-screen ad overlay covers them.
        fun reportShow(force: Boolean = false) {
            if (showReported) return
            if ((scene == "chat" || scene == "bottom_feed") && AdOverlayCoordinator.isVisible(activity)) return
            val showEcpm = ad.mediationManager?.showEcpm
            // An unforced show waits for the SDK to expose an eCPM so the report carries a price.
            if (!force && showEcpm?.ecpm.isNullOrBlank()) return
            showReported = true
            traceId = displayTraceId(config, showEcpm?.requestId.orEmpty())
            report(
                activity, adType, scene, "show", config.adUnitId,
                adPrice = showEcpm?.ecpm.orEmpty(), sdkName = showEcpm?.sdkName.orEmpty(),
                slotId = showEcpm?.slotId.orEmpty(), requestId = showEcpm?.requestId.orEmpty(),
                mediationInfo = mediationInfo(showEcpm),
                transId = traceId, traceId = traceId
            )
        }

        // Poll until the container is actually on screen before reporting a show.
        fun scheduleShowReport() {
            // Checks every 500 ms for up to 8 s. Example: with checks at 0, 500, 1000 and 1500 ms,
            // a show without eCPM is reported at the 1500 ms check. If the container never becomes
            // visible within 8 s, this poll reports nothing.
            val startedAt = SystemClock.uptimeMillis()
            container.post(object : Runnable {
                override fun run() {
                    if (showReported) return
                    val waitedMs = SystemClock.uptimeMillis() - startedAt
                    if (container.isAttachedToWindow && container.isShown) {
                        reportShow(force = waitedMs >= 1_500L)
                    }
                    if (!showReported && waitedMs < 8_000L) container.postDelayed(this, 500L)
                }
            })
        }

        fun attach(adView: View?, registerInteraction: Boolean) {
            if (adView == null) {
                finish(false, activity.getString(R.string.ad_render_failed))
                return
            }
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.removeAllViews()
            val height = if (AdConfig.canonicalType(adType) == "draw") {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Reset placeholder sizing before inserting the SDK view.
            container.minimumHeight = 0
            container.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            // The bottom feed's visibility is left to its owner.
            if (scene != "bottom_feed") container.visibility = View.VISIBLE
            scheduleShowReport()
            if (registerInteraction) {
                ad.registerViewForInteraction(
                    container,
                    listOf(adView),
                    listOf(adView),
                    object : TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, nativeAd: TTNativeAd?) {
                            report(activity, adType, scene, "click", config.adUnitId, traceId = traceId)
                        }

                        override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd?) {
                            report(activity, adType, scene, "click", config.adUnitId, traceId = traceId)
                        }

                        override fun onAdShow(nativeAd: TTNativeAd?) {
                            reportShow(force = true)
                        }
                    }
                )
            }
            finish(true, activity.getString(R.string.ad_render_complete))
        }

        // On timeout, an already available view is attached without interaction registration, so
        // clicks on it are not reported here.
        val timeout = Runnable {
            if (completed) return@Runnable
            val adView = ad.adView
            if (adView != null) {
                Log.w(TAG, "native render timeout, attach existing adView: type=$adType scene=$scene")
                attach(adView, false)
            } else {
                finish(false, activity.getString(R.string.ad_render_timeout))
            }
        }
        ad.setExpressRenderListener(object : TTNativeAd.ExpressRenderListener {
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                // A render success cancels the timeout. A success arriving after the timeout
                // already completed is ignored.
                mainHandler.removeCallbacks(timeout)
                if (!completed) attach(view ?: ad.adView, true)
            }
        })
        // Dialog scenes release the ad once their container leaves the window.
        if (scene.contains("dialog", ignoreCase = true)) {
            container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(attachedView: View) = Unit
                override fun onViewDetachedFromWindow(detachedView: View) {
                    container.removeOnAttachStateChangeListener(this)
                    handle.destroy()
                }
            })
        }
        // Preloaded feed ads get 1.2 s, draw ads 6.5 s, others 8 s. loadNativeAdInto never passes
        // preloaded, so it uses 6.5 s or 8 s.
        val renderTimeoutMs = when {
            preloaded && AdConfig.canonicalType(adType) == "feed" -> 1_200L
            AdConfig.canonicalType(adType) == "draw" -> 6_500L
            else -> 8_000L
        }
        mainHandler.postDelayed(timeout, renderTimeoutMs)
        // A throwing render() falls back to an existing adView, or else fails.
        runCatching { ad.render() }.onFailure { e ->
            mainHandler.removeCallbacks(timeout)
            Log.w(TAG, "native render failed before callback", e)
            if (ad.adView != null) {
                attach(ad.adView, false)
            } else {
                finish(false, activity.getString(R.string.ad_render_failed))
            }
        }
    }

    /**
     * The express ad is destroyed through the handle. Rendering has 3.5 s before the timeout
     * attaches whatever expressAdView exists.
     */
    private fun attachBannerAd(
        activity: Activity,
        container: ViewGroup,
        ad: TTNativeExpressAd,
        handle: AdDisplayHandle,
        scene: String,
        adType: String,
        config: AdLoadConfig,
        onComplete: (AdWatchResult) -> Unit
    ) {
        handle.linkDestroy { runCatching { ad.destroy() } }
        var completed = false
        var showReported = false
        var traceId = ""

        fun finish(success: Boolean, message: String) {
            if (completed) return
            completed = true
            onComplete(AdWatchResult(success = success, rewardCoins = 0, message = message, adType = adType))
        }

        // The bottom feed is not counted as shown while a full-screen ad overlay covers it.
        fun reportShow(force: Boolean = false) {
            if (showReported) return
            if (scene == "bottom_feed" && AdOverlayCoordinator.isVisible(activity)) return
            val showEcpm = ad.mediationManager?.showEcpm
            if (!force && showEcpm?.ecpm.isNullOrBlank()) return
            showReported = true
            traceId = displayTraceId(config, showEcpm?.requestId.orEmpty())
            report(
                activity, adType, scene, "show", config.adUnitId,
                adPrice = showEcpm?.ecpm.orEmpty(), sdkName = showEcpm?.sdkName.orEmpty(),
                slotId = showEcpm?.slotId.orEmpty(), requestId = showEcpm?.requestId.orEmpty(),
                mediationInfo = mediationInfo(showEcpm),
                transId = traceId, traceId = traceId
            )
        }

        fun attach(view: View?) {
            if (view == null) {
                finish(false, activity.getString(R.string.ad_render_failed))
                return
            }
            (view.parent as? ViewGroup)?.removeView(view)
            container.removeAllViews()
            val bottomSceneActive = scene == "bottom_feed"
            val dialogBannerScene = scene == "dialog_banner"
            // The bottom feed and dialog banner get fixed heights of 75 dp and 64 dp. Example: at
            // density 3 these are 225 px and 192 px. The container is resized and clips so the
            // express view cannot grow past them.
            val bannerHeight = if (!bottomSceneActive && !dialogBannerScene) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                ((if (dialogBannerScene) 64f else 75f) * activity.resources.displayMetrics.density).toInt()
            }
            container.minimumHeight = if (!bottomSceneActive && !dialogBannerScene) 0 else bannerHeight
            if (bottomSceneActive || dialogBannerScene) {
                container.layoutParams = container.layoutParams?.also { it.height = bannerHeight }
                container.clipChildren = true
                container.clipToPadding = true
            }
            container.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    bannerHeight
                )
            )
            if (!bottomSceneActive) container.visibility = View.VISIBLE
            // Unforced, so nothing is reported if no eCPM is known at 500 ms. onAdShow can still
            // report later.
            container.postDelayed({ reportShow() }, 500L)
            finish(true, activity.getString(R.string.ad_render_complete))
        }

        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                report(
                    activity, adType, scene, "click", config.adUnitId,
                    traceId = traceId
                )
            }

            override fun onAdShow(view: View?, type: Int) {
                reportShow()
            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
                report(
                    activity, adType, scene, "load_fail", config.adUnitId,
                    code.toString(), message.orEmpty()
                )
                finish(
                    false,
                    message ?: activity.getString(R.string.ad_render_failed)
                )
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                attach(view ?: ad.expressAdView)
            }
        })
        val mainHandler = Handler(Looper.getMainLooper())
        val timeout = Runnable {
            // If expressAdView is null at timeout, attach turns this into a render failure.
            if (!completed) attach(ad.expressAdView)
        }
        mainHandler.postDelayed(timeout, 3_500L)
        val renderResult = runCatching { ad.render() }
        // A throwing render() fails immediately. The timeout is cancelled so it cannot attach a
        // view later.
        renderResult.exceptionOrNull()?.let {
            mainHandler.removeCallbacks(timeout)
            finish(
                false,
                activity.getString(R.string.ad_render_failed)
            )
        }
    }

    /**
     * Runs auth and the server call on IO and delivers the result on the main thread. The scope is
     * cancelled after the single onComplete. Only a COMPLETED status grants coins.
     */
    private fun verifyReward(
        activity: Activity,
        adType: String,
        scene: String,
        config: AdLoadConfig,
        adPrice: String,
        sdkName: String,
        slotId: String,
        requestId: String,
        mediationInfo: Map<String, String> = emptyMap(),
        traceId: String,
        onComplete: (AdWatchResult) -> Unit
    ) {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        Log.i(FLOW, "verifyReward start | scene=$scene | traceId=$traceId | hasAdToken=${config.adToken.isNotBlank()}")
        scope.launch {
            val verifyResult = try {
                withContext(Dispatchers.IO) {
                    val adRepository = AdRepository()
                    val authResult = AdAuthRepository().ensureRewardVerifyAuth(adType = adType, requestAd = true, markLoaded = true)
                    if (!authResult.success) {
                        Log.w(FLOW, "verifyReward auth failed | scene=$scene | msg=${authResult.message}")
                        return@withContext AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = authResult.message,
                            adType = adType,
                            traceId = traceId
                        )
                    }
                    // A token from the fresh auth takes priority over the one captured in the load
                    // config.
                    val currentAdToken = authResult.adToken.ifBlank { config.adToken }
                    if (currentAdToken.isBlank()) {
                        return@withContext AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = activity.getString(R.string.ad_auth_error),
                            adType = adType,
                            traceId = traceId
                        )
                    }

                    // A network failure after the SDK has issued the reward is not an
                    // abandoned watch; keep the trace so the result can be looked up later.
                    val response = runCatching {
                        adRepository.verifyReward(
                            AdVerifyRequest(
                                ad_token = currentAdToken,
                                adType = adType,
                                device_id = DeviceIdentityProvider.nativeDeviceId(),
                                traceId = traceId,
                                adPrice = adPrice,
                                sdkName = sdkName,
                                slotId = slotId,
                                requestId = requestId,
                                mediationInfo = mediationInfo
                            )
                        ).getOrThrow()
                    }.getOrElse { error ->
                        Log.w(FLOW, "verifyReward server issue | scene=$scene | traceId=$traceId", error)
                        // A network or server failure is marked verificationPending and keeps the
                        // trace id. The reward may already exist on the server and can be looked
                        // up later.
                        return@withContext AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = error.message
                                ?: activity.getString(R.string.reward_ad_verify_pending),
                            adType = adType,
                            verificationPending = true,
                            traceId = traceId
                        )
                    }

                    Log.i(FLOW, "verifyReward done | scene=$scene | status=${response.status} | coins=${response.reward} | traceId=$traceId")
                    // Any status other than COMPLETED, including duplicate or already-completed
                    // ones, yields zero coins here.
                    if (response.status == AdVerifyStatus.COMPLETED) {
                        AdWatchResult(
                            success = true,
                            rewardCoins = response.reward,
                            adToken = currentAdToken,
                            adType = adType,
                            message = "广告已完成，已获得服务器确认的代币奖励",
                            traceId = traceId
                        )
                    } else {
                        val failedMessage = when (response.status) {
                            AdVerifyStatus.MISSING_TRANS_ID ->
                                activity.getString(R.string.ad_verify_missing_trans_id)
                            AdVerifyStatus.PENDING, AdVerifyStatus.WAIT ->
                                activity.getString(R.string.ad_verify_pending_short)
                            AdVerifyStatus.ALREADY_COMPLETED, AdVerifyStatus.DUPLICATE ->
                                activity.getString(R.string.ad_verify_duplicate)
                            AdVerifyStatus.EXPIRED_TOKEN ->
                                activity.getString(R.string.ad_verify_token_expired)
                            else -> response.message
                        }
                        AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = failedMessage,
                            adType = adType,
                            traceId = traceId
                        )
                    }
                }
            } catch (throwable: Throwable) {
                // Catches anything thrown outside the guarded server call, such as in auth, so
                // onComplete is still reached.
                Log.e(FLOW, "verifyReward exception | scene=$scene", throwable)
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = throwable.message ?: activity.getString(R.string.ad_verify_retry_later),
                    adType = adType,
                    traceId = traceId
                )
            }
            onComplete(verifyResult)
            scope.cancel()
        }
    }

    /**
     * Example: the default seed gives "pangle-reward-<uuid>".
     */
    private fun rewardTraceId(seed: String = "reward-${UUID.randomUUID()}"): String = "pangle-$seed"

    /**
     * Example: requestId "abc" gives "pangle-abc". A blank requestId gives
     * "pangle-display-<millis>-<hash of the unit id>", which is unique per call rather than per
     * ad.
     */
    private fun displayTraceId(config: AdLoadConfig, requestId: String): String =
        "pangle-${requestId.ifBlank { "display-${System.currentTimeMillis()}-${config.adUnitId.hashCode()}" }}"

    /**
     * Load success shows after 300 ms, while a cached callback shows at once. shown makes
     * whichever comes first win, and neither shows on a finishing activity.
     */
    private fun showInterstitial(
        activity: Activity,
        config: AdLoadConfig,
        scene: String,
        adType: String,
        onComplete: (AdWatchResult) -> Unit
    ) {
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        val adSlot = baseAdSlot(config)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        var shown = false

        fun showOnce(ad: TTFullScreenVideoAd) {
            if (shown || activity.isFinishing) return
            shown = true
            showLoadedInterstitial(activity, ad, scene, adType, config, onComplete)
        }

        adNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.w(TAG, "interstitial load failed: $code $message")
                report(activity, adType, scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                onComplete(
                    AdWatchResult(
                        success = false,
                        rewardCoins = 0,
                        message = message ?: activity.getString(R.string.interstitial_ad_load_failed),
                        adType = adType
                    )
                )
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Handler(Looper.getMainLooper()).postDelayed({ showOnce(ad) }, 300L)
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                showOnce(ad)
            }

            override fun onFullScreenVideoCached() = Unit
        })
    }

    /**
     * The 3 s value passed to loadSplashAd bounds loading. The 6 s timeout starts only after the
     * splash shows. On timeout, a close is reported and the caller still gets success.
     */
    private fun showSplash(
        activity: Activity,
        config: AdLoadConfig,
        scene: String,
        adType: String,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit
    ) {
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        val adSlot = baseAdSlot(config)
            .setOrientation(TTAdConstant.VERTICAL)
            .also {
                val dm = activity.resources.displayMetrics
                it.setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
            }
            .build()
        val mainHandler = Handler(Looper.getMainLooper())
        var completed = false
        // Held so the timeout can destroy the ad. finish destroys only the ad it is given.
        var loadedAd: CSJSplashAd? = null
        var splashContainer: FrameLayout? = null

        // 兜底超时
        val timeoutMs = 6_000L
        fun removeContainer() {
            val container = splashContainer ?: return
            (container.parent as? ViewGroup)?.removeView(container)
            splashContainer = null
        }

        val timeout = Runnable {
            if (completed) return@Runnable
            report(
                activity,
                adType,
                scene,
                "close",
                config.adUnitId
            )
            loadedAd?.mediationManager?.destroy()
            removeContainer()
            completed = true
            onComplete(
                AdWatchResult(
                    success = true,
                    rewardCoins = 0,
                    message = activity.getString(R.string.interstitial_ad_closed),
                    adType = adType
                )
            )
        }

        fun finish(success: Boolean, message: String, ad: CSJSplashAd? = null) {
            if (completed) return
            completed = true
            mainHandler.removeCallbacks(timeout)
            ad?.mediationManager?.destroy()
            removeContainer()
            onComplete(AdWatchResult(success = success, rewardCoins = 0, message = message, adType = adType))
        }

        adNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                loadedAd = ad
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                report(activity, adType, scene, "load_fail", config.adUnitId, error?.code?.toString().orEmpty(), error?.msg.orEmpty())
                finish(false, error?.msg ?: activity.getString(R.string.interstitial_ad_load_failed))
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                if (ad == null) {
                    finish(false, activity.getString(R.string.interstitial_ad_empty))
                    return
                }

                loadedAd = ad
                // An opaque full-screen container is added over the activity content.
                // removeContainer detaches it on every exit.
                val container = FrameLayout(activity).apply {
                    setBackgroundColor(0xFF000000.toInt())
                }
                splashContainer = container
                activity.addContentView(
                    container,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                    override fun onSplashAdShow(shownAd: CSJSplashAd?) {
                        onStarted()
                        mainHandler.postDelayed(timeout, timeoutMs)
                        val showEcpm = shownAd?.mediationManager?.showEcpm
                        report(
                            activity,
                            adType,
                            scene,
                            "show",
                            config.adUnitId,
                            adPrice = showEcpm?.ecpm.orEmpty(),
                            sdkName = showEcpm?.sdkName.orEmpty(),
                            slotId = showEcpm?.slotId.orEmpty(),
                            requestId = showEcpm?.requestId.orEmpty(),
                            mediationInfo = mediationInfo(showEcpm)
                        )
                    }

                    override fun onSplashAdClick(clickedAd: CSJSplashAd?) {
                        val showEcpm = clickedAd?.mediationManager?.showEcpm
                        report(
                            activity,
                            adType,
                            scene,
                            "click",
                            config.adUnitId,
                            adPrice = showEcpm?.ecpm.orEmpty(),
                            sdkName = showEcpm?.sdkName.orEmpty(),
                            slotId = showEcpm?.slotId.orEmpty(),
                            requestId = showEcpm?.requestId.orEmpty(),
                            mediationInfo = mediationInfo(showEcpm)
                        )
                    }

                    override fun onSplashAdClose(closedAd: CSJSplashAd?, closeType: Int) {
                        finish(true, activity.getString(R.string.interstitial_ad_closed), closedAd)
                    }
                })
                ad.showSplashView(container)
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                finish(false, error?.msg ?: activity.getString(R.string.interstitial_ad_load_failed), ad)
            }
        }, 3_000)
    }

    /**
     * Close, completion and skip all finish with success, and the first one wins. Every path here
     * passes true, so the event is always reported as "complete", and that report runs outside the
     * activity lifecycle.
     */
    private fun showLoadedInterstitial(
        activity: Activity,
        ad: TTFullScreenVideoAd,
        scene: String,
        adType: String,
        config: AdLoadConfig,
        onComplete: (AdWatchResult) -> Unit
    ) {
        AdOverlayCoordinator.begin(activity)
        var completed = false
        var traceId = ""

        fun finish(success: Boolean, message: String) {
            if (completed) return
            completed = true
            AdOverlayCoordinator.end(activity)
            report(activity, adType, scene, if (success) "complete" else "close", config.adUnitId, traceId = traceId)
            onComplete(AdWatchResult(success = success, rewardCoins = 0, message = message, adType = adType))
            // The ad is destroyed after the caller is notified.
            ad.mediationManager?.destroy()
        }

        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                val showEcpm = ad.mediationManager?.showEcpm
                traceId = displayTraceId(config, showEcpm?.requestId.orEmpty())
                report(activity, adType, scene, "show", config.adUnitId, adPrice = showEcpm?.ecpm.orEmpty(), sdkName = showEcpm?.sdkName.orEmpty(), slotId = showEcpm?.slotId.orEmpty(), requestId = showEcpm?.requestId.orEmpty(), mediationInfo = mediationInfo(showEcpm), transId = traceId, traceId = traceId)
            }

            override fun onAdVideoBarClick() {
                report(activity, adType, scene, "click", config.adUnitId, traceId = traceId)
            }

            override fun onAdClose() {
                finish(true, activity.getString(R.string.interstitial_ad_closed))
            }

            override fun onVideoComplete() {
                finish(true, activity.getString(R.string.interstitial_ad_closed))
            }

            override fun onSkippedVideo() {
                finish(true, activity.getString(R.string.interstitial_ad_closed))
            }
        })
        ad.showFullScreenVideoAd(activity)
    }

    private fun showFeed(
        activity: Activity,
        config: AdLoadConfig,
        scene: String,
        adType: String,
        onComplete: (AdWatchResult) -> Unit
    ) {
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        val adSlot = feedAdSlot(activity, config, scene = scene).build()

        adNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                Log.w(TAG, "feed load failed: $code $message")
                report(activity, adType, scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                onComplete(
                    AdWatchResult(
                        success = false,
                        rewardCoins = 0,
                        message = message ?: activity.getString(R.string.feed_ad_load_failed),
                        adType = adType
                    )
                )
            }

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                val ad = ads?.firstOrNull()
                if (ad == null) {
                    onComplete(
                        AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = activity.getString(R.string.feed_ad_empty),
                            adType = adType
                        )
                    )
                    return
                }

                showNativeDialog(activity, ad, scene, adType, config, onComplete)
            }
        })
    }

    private fun showDraw(
        activity: Activity,
        config: AdLoadConfig,
        scene: String,
        adType: String,
        onComplete: (AdWatchResult) -> Unit
    ) {
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        val adSlot = feedAdSlot(activity, config, true, scene).build()

        adNative.loadDrawFeedAd(adSlot, object : TTAdNative.DrawFeedAdListener {
            override fun onError(code: Int, message: String?) {
                Log.w(TAG, "draw load failed: $code $message")
                report(activity, adType, scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                onComplete(
                    AdWatchResult(
                        success = false,
                        rewardCoins = 0,
                        message = message ?: activity.getString(R.string.draw_ad_load_failed),
                        adType = adType
                    )
                )
            }

            override fun onDrawFeedAdLoad(ads: MutableList<TTDrawFeedAd>?) {
                val ad = ads?.firstOrNull()
                if (ad == null) {
                    onComplete(
                        AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = activity.getString(R.string.draw_ad_empty),
                            adType = adType
                        )
                    )
                    return
                }

                showNativeDialog(activity, ad, scene, adType, config, onComplete)
            }
        })
    }

    /**
     * The overlay is held from before show until dismissal, or until a failure completes first.
     * Dismissal always reports success and then destroys the ad 300 ms later.
     */
    private fun showNativeDialog(
        activity: Activity,
        ad: TTNativeAd,
        scene: String,
        adType: String,
        config: AdLoadConfig,
        onComplete: (AdWatchResult) -> Unit
    ) {
        if (activity.isFinishing) {
            onComplete(
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = activity.getString(R.string.page_closed),
                    adType = adType
                )
            )
            return
        }

        // Example: a 1080 px wide screen gives a 928 px dialog.
        val width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        val dialog = Dialog(activity)
        // 在 dialog.show() 之前激活遮罩，并在 dialog 消失时释放。
        AdOverlayCoordinator.begin(activity)
        val container = FrameLayout(activity)
        val closeButton = TextView(activity).apply {
            text = activity.getString(R.string.close)
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(24, 12, 24, 12)
            setBackgroundColor(0x66000000)
        }
        dialog.setContentView(container)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))

        var completed = false
        var showReported = false
        var traceId = ""
        var overlayReleased = false

        fun releaseAdOverlay() {
            if (overlayReleased) return
            overlayReleased = true
            AdOverlayCoordinator.end(activity)
        }

        // Only a failure releases the overlay here. On success the dismiss listener releases it.
        fun complete(result: AdWatchResult) {
            if (completed) return
            completed = true
            if (!result.success) releaseAdOverlay()
            onComplete(result)
        }

        fun reportShow(force: Boolean = false) {
            if (showReported) return
            val showEcpm = ad.mediationManager?.showEcpm
            if (!force && showEcpm?.ecpm.isNullOrBlank()) return
            showReported = true
            traceId = displayTraceId(config, showEcpm?.requestId.orEmpty())
            report(activity, adType, scene, "show", config.adUnitId, adPrice = showEcpm?.ecpm.orEmpty(), sdkName = showEcpm?.sdkName.orEmpty(), slotId = showEcpm?.slotId.orEmpty(), requestId = showEcpm?.requestId.orEmpty(), mediationInfo = mediationInfo(showEcpm), transId = traceId, traceId = traceId)
        }

        // Poll until the dialog content is actually on screen before reporting a show.
        fun scheduleShowReport() {
            val startedAt = SystemClock.uptimeMillis()
            container.post(object : Runnable {
                override fun run() {
                    if (showReported) return
                    val waitedMs = SystemClock.uptimeMillis() - startedAt
                    if (container.isAttachedToWindow && container.isShown) {
                        reportShow(force = waitedMs >= 1_500L)
                    }
                    if (!showReported && waitedMs < 8_000L) container.postDelayed(this, 500L)
                }
            })
        }

        // Window size, gravity and dim are applied after show(). Calling this again for a later
        // render does nothing.
        fun showDialogIfNeeded() {
            if (!dialog.isShowing) {
                dialog.show()
                dialog.window?.apply {
                    setBackgroundDrawable(ColorDrawable(0))
                    setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.CENTER)
                    addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    val params = attributes
                    params.dimAmount = 0.58f
                    attributes = params
                }
            }
        }

        fun attachAdView(adView: View?, registerInteraction: Boolean) {
            if (adView == null) {
                complete(
                    AdWatchResult(
                        success = false,
                        rewardCoins = 0,
                        message = activity.getString(R.string.ad_render_failed),
                        adType = adType
                    )
                )
                // Dismissing here runs the dismiss listener, whose success result is ignored
                // because complete already ran.
                if (dialog.isShowing) dialog.dismiss()
                return
            }
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.removeAllViews()
            // The ad view goes in at index 0 so the disclosure and the close button stack above
            // it.
            container.addView(adView, 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ))
            AdDisclosure.addTo(container)
            container.addView(
                closeButton,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.END
                ).apply {
                    topMargin = 12
                    rightMargin = 12
                }
            )
            showDialogIfNeeded()
            scheduleShowReport()
            if (registerInteraction) {
                ad.registerViewForInteraction(
                    container,
                    listOf<View>(container),
                    listOf<View>(container),
                    object : TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, nativeAd: TTNativeAd?) {
                            report(activity, adType, scene, "click", config.adUnitId, traceId = traceId)
                        }

                        override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd?) {
                            report(activity, adType, scene, "click", config.adUnitId, traceId = traceId)
                        }

                        override fun onAdShow(nativeAd: TTNativeAd?) {
                            reportShow(force = true)
                        }
                    }
                )
            }
        }

        // 对话框消失（关闭按钮/返回/点空白）时统一释放遮罩并回调完成。
        dialog.setOnDismissListener {
            releaseAdOverlay()
            complete(
                AdWatchResult(
                    success = true,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_browse_completed),
                    adType = adType
                )
            )
            container.postDelayed({
                runCatching { ad.destroy() }.onFailure { error ->
                    Log.w(TAG, "native dialog ad destroy failed", error)
                }
            }, 300L)
        }

        ad.setExpressRenderListener(object : TTNativeAd.ExpressRenderListener {
            override fun onRenderSuccess(view: View?, adWidth: Float, adHeight: Float, isExpress: Boolean) {
                attachAdView(view ?: ad.adView, true)
            }
        })

        closeButton.setOnClickListener {
            report(activity, adType, scene, "close", config.adUnitId, traceId = traceId)
            dialog.dismiss()
        }

        // An already rendered view is attached without interaction registration. Otherwise the
        // view is rendered and attached from onRenderSuccess with click tracking.
        if (ad.adView != null) {
            attachAdView(ad.adView, false)
        } else {
            val renderResult = runCatching { ad.render() }
            // On a render exception the dialog is never shown, and complete releases the overlay.
            renderResult.exceptionOrNull()?.let { error ->
                Log.w(TAG, "native dialog render failed before callback", error)
                complete(
                    AdWatchResult(
                        success = false,
                        rewardCoins = 0,
                        message = activity.getString(R.string.ad_render_failed),
                        adType = adType
                    )
                )
            }
        }
    }

    /**
     * Null fields become empty strings so every key is always present.
     */
    private fun mediationInfo(showEcpm: MediationAdEcpmInfo?): Map<String, String> {
        if (showEcpm == null) return emptyMap()
        return mapOf(
            "sdk_name" to (showEcpm.sdkName ?: ""),
            "custom_sdk_name" to (showEcpm.customSdkName ?: ""),
            "slot_id" to (showEcpm.slotId ?: ""),
            "request_id" to (showEcpm.requestId ?: ""),
            "level_tag" to (showEcpm.levelTag ?: ""),
            "segment_id" to (showEcpm.segmentId ?: ""),
            "channel" to (showEcpm.channel ?: ""),
            "sub_channel" to (showEcpm.subChannel ?: ""),
            "scenario_id" to (showEcpm.scenarioId ?: ""),
            "rit_type" to (showEcpm.ritType ?: ""),
            "sub_rit_type" to (showEcpm.subRitType ?: "")
        )
    }

    /**
     * The ad token, when present, is sent as both media extra and user id.
     */
    private fun baseAdSlot(config: AdLoadConfig): AdSlot.Builder {
        return AdSlot.Builder()
            .setCodeId(config.adUnitId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(config.muted)
                    .setExtraObject("show_adn_load_error_detail", true)
                    .build()
            )
            .apply {
                if (config.adToken.isNotBlank()) {
                    setMediaExtra(config.adToken)
                    setUserID(config.adToken)
                }
            }
    }

    /**
     * Example at 1080 x 2340 px and density 3: a fullscreen slot asks for 360 x 780 dp, and the
     * bottom feed for 338.4 dp wide. A height of 0 leaves height to the SDK. Fullscreen requests 1
     * to 3 ads, all others exactly one.
     */
    private fun feedAdSlot(
        activity: Activity,
        config: AdLoadConfig,
        fullscreen: Boolean = false,
        scene: String = "",
        container: ViewGroup? = null
    ): AdSlot.Builder {
        val metrics = activity.resources.displayMetrics
        // Density is floored at 1 so dp values never exceed pixel values.
        val density = metrics.density.coerceAtLeast(1f)
        // Fullscreen (draw) slots request the whole screen; the bottom feed uses 94% of
        // the screen width and other scenes use the host container's content width.
        val widthDp = when {
            fullscreen -> metrics.widthPixels / density
            scene != "bottom_feed" -> containerContentWidthDp(activity, container)
            else -> metrics.widthPixels * 0.94f / density
        }
        val heightDp = if (fullscreen) metrics.heightPixels / density else 0f
        return baseAdSlot(config)
            .setImageAcceptedSize(0, 0)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .setAdCount(if (fullscreen) config.adCount.coerceIn(1, 3) else 1)
    }

    private fun containerContentWidthDp(
        activity: Activity,
        container: ViewGroup?
    ): Float {
        val metrics = activity.resources.displayMetrics
        val density = metrics.density.coerceAtLeast(1f)
        // Width priority is the measured width, then a positive layout width (MATCH_PARENT and
        // WRAP_CONTENT are negative and skipped), then 82% of the screen, or 84% with no
        // container. Example: no container at 1080 px and density 3 gives 907 px, about 302.3 dp.
        val known = container?.width?.takeIf { it > 0 }
            ?: container?.layoutParams?.width?.takeIf { it > 0 }
            ?: (metrics.widthPixels * if (container == null) 0.84f else 0.82f).toInt()
        val content = known -
            (container?.paddingLeft ?: 0) -
            (container?.paddingRight ?: 0)
        // Never request narrower than 240dp.
        val safeContent = content.coerceAtLeast((240 * density).toInt())
        return safeContent / density
    }

    private fun bannerAdSlot(
        activity: Activity,
        config: AdLoadConfig,
        scene: String = "",
        container: ViewGroup? = null
    ): AdSlot.Builder {
        val metrics = activity.resources.displayMetrics
        val density = metrics.density.coerceAtLeast(1f)
        val widthFactor = if (scene == "bottom_feed") 0.94f else 0.88f
        // A container width wins over the scene. For dialog_banner the width is 300 dp, or the
        // screen width less 24 dp when that is smaller. Example: a 320 dp screen gives 296 dp.
        val widthDp = when {
            container != null -> containerContentWidthDp(activity, container)
            scene == "dialog_banner" -> minOf(300f, metrics.widthPixels / density - 24f)
            else -> metrics.widthPixels * widthFactor / density
        }
        val heightDp = when (scene) {
            "bottom_feed" -> 75f
            "dialog_banner" -> 64f
            else -> 0f
        }
        return baseAdSlot(config)
            .setImageAcceptedSize(0, 0)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .setAdCount(1)
    }

    private fun bannerAdHeightPx(activity: Activity, config: AdLoadConfig): Int {
        val metrics = activity.resources.displayMetrics
        // Height follows the configured image aspect ratio (600x150 by default),
        // clamped between 48dp and 75dp.
        val widthPx = (metrics.widthPixels * 0.94f).toInt()
        val imageW = config.imageWidth.takeIf { it > 0 } ?: 600
        val imageH = config.imageHeight.takeIf { it > 0 } ?: 150
        // Example: 1080 px wide at density 3 with the default 600x150 gives 1015 px wide and an
        // estimate of 253 px. It is clamped to the 225 px maximum (75 dp), with 144 px (48 dp) as
        // the floor.
        val estimated = ((widthPx * imageH).toFloat() / imageW).toInt()
        val minHeight = (48 * metrics.density).toInt()
        val maxHeight = (metrics.density * 75f).toInt()
        return estimated.coerceAtLeast(minHeight).coerceAtMost(maxHeight)
    }

    private fun report(
        activity: Activity,
        adType: String,
        scene: String,
        event: String,
        adId: String,
        errorCode: String = "",
        errorMessage: String = "",
        adPrice: String = "",
        sdkName: String = "",
        slotId: String = "",
        requestId: String = "",
        mediationInfo: Map<String, String> = emptyMap(),
        transId: String = "",
        traceId: String = "",
        placementRole: String = ""
    ) {
        val detachedScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Non-complete reports use the activity's lifecycle scope when it has one, so they are
        // cancelled with the page. A failed report is only logged. The detached scope is cancelled
        // after each report.
        val lifecycleBoundScope = (activity as? LifecycleOwner)?.lifecycleScope ?: detachedScope
        // Completion reports run outside the activity lifecycle.
        (if (event == "complete") detachedScope else lifecycleBoundScope).launch(Dispatchers.IO) {
            try {
                AdRepository().reportAdEvent(
                    adType = adType,
                    scene = scene,
                    event = event,
                    adId = adId,
                    sdkName = sdkName,
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                    adPrice = adPrice,
                    slotId = slotId,
                    requestId = requestId,
                    mediationInfo = mediationInfo,
                    transId = transId,
                    traceId = traceId,
                    placementRole = placementRole
                )
            } catch (e: Exception) {
                Log.w(TAG, "ad event report failed: event=$event", e)
            } finally {
                detachedScope.cancel()
            }
        }
    }

    companion object {
        private const val BOTTOM_BANNER_HEIGHT_DP = 75f
        private const val BOTTOM_BANNER_MAX_HEIGHT_DP = 75f
        private const val BOTTOM_FEED_HEIGHT_DP = 75f
        private const val DIALOG_BANNER_HEIGHT_DP = 64f
        private const val FLOW = "AD-FLOW"
        /**
         * Three consecutive show-time eCPM values below 100.0 skip reward ads until a value at or
         * above 100.0 arrives.
         */
        private const val LOW_REWARD_ECPM_LIMIT = 3
        private const val LOW_REWARD_ECPM_THRESHOLD = 100.0
        private const val SCENE_BOTTOM_FEED = "bottom_feed"
        private const val SCENE_CHAT_FEED = "chat"
        private const val SCENE_DIALOG_BANNER = "dialog_banner"
        private const val SCENE_DIALOG_FEED = "dialog_feed"
        private const val TAG = "SdkAdProvider"
    }
}
