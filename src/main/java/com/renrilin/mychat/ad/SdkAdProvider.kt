/*
 * Loads and shows ads of several formats through the mediation ad SDK: reward videos,
 * interstitials, splash screens, feed and draw ads in a dialog, and native or banner views placed
 * in a caller's container. showAd, the three preload calls and loadNativeAdInto reach a load only
 * through ensureSdkReady, which refreshes the start config when the app id is missing, checks
 * consent and initializes the SDK, so a readiness failure goes to the caller's failure callback
 * instead. Reward ads can be prefetched into preparedRewardAds under a "scene:adType" key and
 * later shown by showPreparedReward. A shown reward ad keeps its round state in Ref cells shared
 * by the interaction listener, the activity lifecycle callbacks, the guide overlay and a watchdog,
 * and the round ends once in showLoadedRewardFinish with coins taken only from the server verify.
 * Reward, interstitial and native dialog shows pair one AdOverlayCoordinator.begin with one end.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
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
import com.renrilin.mychat.repository.AdRepository

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance holds the reward prefetch maps and the low eCPM streak, so prepared ads, waiters
 * and the streak are shared only by calls made on the same provider object.
 */
class SdkAdProvider : AdProvider {
    /**
     * A loaded but not yet shown reward ad with the config and key parts it was loaded for.
     * createdAtMs is taken when the entry is built, and showPreparedReward measures the ten minute
     * age limit from it.
     */
    internal data class PreparedRewardAd(
        val ad: TTRewardVideoAd,
        val config: AdLoadConfig,
        val scene: String,
        val adType: String,
        val createdAtMs: Long = System.currentTimeMillis()
    )

    /**
     * Counts show-time reward eCPM values below LOW_REWARD_ECPM_THRESHOLD in a row. Only
     * recordRewardEcpm changes it; it never exceeds LOW_REWARD_ECPM_LIMIT and falls back to 0 on
     * the first value at or above the threshold.
     */
    private var consecutiveLowRewardEcpmCount = 0
    // Only reward ads are cached before display.
    internal val preparedRewardAds = ConcurrentHashMap<String, PreparedRewardAd>()
    /**
     * Keys whose prefetch is in flight. preloadRewardAd uses the result of add as the claim, so of
     * two calls racing on the same key only one starts a load and the other becomes an estimate
     * waiter.
     */
    internal val preparingRewardAds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Last server estimate per "scene:adType" key, read by cachedRewardEstimate and
     * preloadRewardAd. showPreparedReward removes it together with the prepared ad, so a shown
     * ad's estimate is not offered for the next one.
     */
    internal val rewardEstimates = ConcurrentHashMap<String, AdRewardEstimate>()
    /**
     * Estimate callbacks of preload calls that found a load already running for their key.
     * CopyOnWriteArrayList lets a caller add a waiter on one thread while another thread iterates
     * the list without a concurrent modification error.
     */
    internal val rewardEstimateWaiters =
        ConcurrentHashMap<String, CopyOnWriteArrayList<(AdRewardEstimate) -> Unit>>()

    /** Returns the current show-time estimate for a cached reward/scene when available. */
    fun cachedRewardEstimate(scene: String, adType: String): AdRewardEstimate? =
        rewardEstimates["$scene:$adType"]

    /**
     * Reflects only the SDK readiness flag; ad unit config, consent and the app id are checked
     * later, when showAd runs.
     */
    override fun isAvailable(): Boolean = MediationAdSdk.isReady

    /**
     * Entry point for an on-demand show. Failures found before any load, from a missing config to
     * SDK readiness, reach onComplete; onStarted and onEstimate are only handed on to the
     * type-specific show path.
     */
    override fun showAd(
        activity: Activity,
        adType: String,
        scene: String,
        config: AdLoadConfig?,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit,
        onEstimate: (AdRewardEstimate) -> Unit
    ) {
        // A null config or a blank unit id fails at once without touching the SDK; isBlank also
        // catches whitespace, so a unit id of three spaces counts as missing.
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

        // ShowAdAction picks the show path by type; banner shares the feed path and an unknown
        // type fails as unsupported.
        ensureSdkReady(activity, adType, onComplete, ShowAdAction(adType, this, activity, config, scene, onComplete, onStarted, onEstimate))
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
        // The key joins scene and type with a colon, so scene "chat" and type "reward" give
        // "chat:reward". cachedRewardEstimate and showPreparedReward build the same string, and
        // all three must agree for a prefetch to be found.
        val key = "$scene:$adType"
        Log.i(
            "RP-ESTIMATE",
            "provider preload request key=$key prepared=${preparedRewardAds.containsKey(key)} preparing=${preparingRewardAds.contains(key)} cachedEstimate=${rewardEstimates[key]?.coins ?: "none"}"
        )
        // A finished prefetch is reused without a new load: the caller gets the cached estimate
        // when one exists and is told ready either way.
        if (preparedRewardAds.containsKey(key)) {
            rewardEstimates[key]?.let {
                Log.i("RP-ESTIMATE", "using cached estimate key=$key coins=${it.coins} ecpm=${it.showEcpm}")
                onEstimate(it)
            } ?: Log.w("RP-ESTIMATE", "prepared ad exists without cached estimate key=$key")
            onReady()
            return
        }
        // add returns false when the key is already claimed by another running load. This call
        // then starts nothing and never calls onReady or onError; it only gets onEstimate, now
        // from the cache or later as a waiter.
        if (!preparingRewardAds.add(key)) {
            Log.i("RP-ESTIMATE", "ad preload already in-flight; attaching estimate waiter key=$key")
            // Another preload for this key is still running; attach the callback
            // so it receives the estimate once that load resolves.
            rewardEstimates[key]?.let(onEstimate)
                ?: rewardEstimateWaiters.computeIfAbsent(key, NewEstimateListFactory).add(onEstimate)
            return
        }
        // From here this call owns the key's claim in preparingRewardAds.
        Log.i("RP-ESTIMATE", "waiting for SDK readiness key=$key")
        // When the SDK cannot be made ready, the preload ends through onError with the readiness
        // failure message. Once ready, RewardPreloadStarter loads without showing; the loaded ad is
        // stored, then the server estimate goes to onEstimate and the waiters, then onReady runs.
        val onPrepareError: (String?) -> Unit = { onError(it.orEmpty()) }
        ensureSdkReady(
            activity,
            adType,
            RewardReadinessFailureHandler(key, onPrepareError),
            RewardPreloadStarter(key, this, activity, config, scene, adType, onEstimate, onPrepareError, onReady)
        )
    }

    /**
     * Returns true only when a cached ad for the key was handed to showLoadedReward; false tells
     * the caller to load another way. The entry and its estimate are removed before the age check,
     * so one prepared ad can never be shown twice.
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
        // The test is strictly greater than 600,000 ms: an ad prepared 600,000 ms ago is still
        // shown, one prepared 600,001 ms ago is destroyed and false is returned.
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
        // Without an app id the SDK cannot be initialized, so the start config is fetched first;
        // if that fetch fails, onComplete receives its message and no initialization is tried.
        if (!MediationAdSdk.hasAppId()) {
            Log.w(TAG, "SDK app id missing, refreshing start config before loading ad: type=$adType")
            // Main.immediate puts both the failure callback and the later initialization on the
            // main thread once the suspending refresh returns.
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

    /**
     * Checks consent, then initializes the SDK and waits for its ready callback. Success calls
     * onReady directly; failure is posted to the main thread as a failed result.
     */
    private fun initializeAndWaitForSdk(
        activity: Activity,
        adType: String,
        onComplete: (AdWatchResult) -> Unit,
        onReady: () -> Unit
    ) {
        Log.i(
            "RP-ESTIMATE",
            "initializeAndWaitForSdk type=$adType sdkReady=${MediationAdSdk.isReady}"
        )
        // Without consent the SDK is never initialized, and the caller gets the consent-required
        // message synchronously on the calling thread.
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

        // The handler is created before the callback so a failure result is posted to the main
        // looper whatever thread calls back; onReady is not posted and runs on the thread that
        // invokes the callback.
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

    /**
     * On-demand reward path: the ad is shown as soon as it is delivered, and no prepare callback
     * is passed.
     */
    internal fun showReward(
        activity: Activity,
        config: AdLoadConfig,
        scene: String,
        adType: String,
        onComplete: (AdWatchResult) -> Unit,
        onStarted: () -> Unit,
        onEstimate: (AdRewardEstimate) -> Unit
    ) {
        loadRewardAd(activity, config, scene, adType, autoShowAfterEstimate = true, onComplete, onStarted, onEstimate, null)
    }

    /**
     * With autoShowAfterEstimate the loaded ad is shown at once; otherwise it goes to
     * onPreloadReady together with its estimate step. onAutoShowFailure gets load failures.
     */
    internal fun loadRewardAd(
        activity: Activity,
        loadConfig: AdLoadConfig,
        scene: String,
        adType: String,
        autoShowAfterEstimate: Boolean,
        onAutoShowFailure: (AdWatchResult) -> Unit,
        onSuccess: () -> Unit,
        onEstimate: (AdRewardEstimate) -> Unit,
        onPreloadReady: ((TTRewardVideoAd, (() -> Unit) -> Unit) -> Unit)? = null
    ) {
        // Built once so the retry in loadRewardAttempt reuses the identical slot.
        val adSlot = baseAdSlot(loadConfig)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        Log.i(
            "RP-ESTIMATE",
            "requesting SDK reward ad scene=$scene type=$adType autoShow=$autoShowAfterEstimate unitPresent=${loadConfig.adUnitId.isNotBlank()}"
        )
        // The SDK can hand over the same ad through both onRewardVideoAdLoad and
        // onRewardVideoCached(ad). The shared flag makes only the first delivery show or prepare it.
        loadRewardAttempt(
            activity, adSlot, scene, adType, autoShowAfterEstimate, this, loadConfig,
            onAutoShowFailure, Ref.BooleanRef(), onSuccess, onEstimate, onPreloadReady, 0
        )
    }

    /**
     * Feeds one show-time eCPM into the streak and returns true once the streak reaches the limit.
     * A null value changes nothing and returns false. With threshold 100.0 and limit 3, values 80,
     * 95 and 60 return false, false, true; a further 40 still returns true because the count stays
     * capped at 3, and a value of 100 or more resets it to 0 and returns false.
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

    internal fun showLoadedReward(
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
        // Parses the SDK eCPM text; blank or non-numeric text gives null, so "12.5" yields 12.5
        // while "" yields null, and a null value is allowed to continue to the show.
        val startRawEcpm = startEcpm?.ecpm?.trim()?.toString()?.toDoubleOrNull()
        // Re-check the network value immediately before display; a zero value or a
        // streak of low values skips the ad.
        val lowEcpmStreakReached = recordRewardEcpm(startRawEcpm)
        // A zero or negative value skips at once. Such a value is also below the threshold, so
        // recordRewardEcpm has already counted it toward the streak before this check.
        if ((startRawEcpm != null && startRawEcpm <= 0.0) || lowEcpmStreakReached) {
            Log.w(
                FLOW,
                "reward skipped before show | scene=$scene | ecpm=${startEcpm?.ecpm} lowEcpmStreak=$consecutiveLowRewardEcpmCount"
            )
            // The skipped ad is destroyed without being shown; no overlay, watchdog or callbacks
            // exist yet, so nothing else has to be released.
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
        // The server estimates the reward from the show-time eCPM in the background.
        (startEcpm?.ecpm?.trim()?.toString()).orEmpty().takeIf { it.isNotBlank() }?.let { displayedEcpm ->
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                // Runs only when the SDK reported a non-blank eCPM; onEstimate is handed on from
                // an IO coroutine, so it is not called on the main thread from here.
                showLoadedRewardEstimate(scene, adType, RewardConstants.formatEcpm(displayedEcpm), this@SdkAdProvider, onEstimate)
            }
        }
        // Every begin here must be matched by AdOverlayCoordinator.end in showLoadedRewardFinish.
        // The watchdog guarantees the finish runs within 180 s even when no SDK callback arrives.
        AdOverlayCoordinator.begin(activity)
        // The round's state is shared through Refs by the listener, the lifecycle callbacks, the
        // guide overlay and the watchdog.
        val finished = Ref.BooleanRef()
        val rewardArrived = Ref.BooleanRef()
        // Set by onVideoComplete; it is carried into the result but never grants coins by itself.
        val videoCompleted = Ref.BooleanRef()
        // Set by showLoadedRewardRequestRewardVerify. It decides whether a close waits for the
        // server and whether a watchdog timeout is reported as pending instead of timed out.
        val rewardVerifyStarted = Ref.BooleanRef()
        // Once true, results are finished at once instead of parked, and showLoadedRewardFinish
        // destroys the ad.
        val adClosed = Ref.BooleanRef()
        val adShown = Ref.BooleanRef()
        val hostLeft = Ref.BooleanRef()
        // Holds a result that came in while the ad was still open; a close or the watchdog
        // delivers it.
        val pendingResult = Ref.ObjectRef<AdWatchResult?>()
        // Trace id the round may record at show time; the verify falls back to one built from
        // traceSeed while it is null or blank.
        val lifecycleTraceId = Ref.ObjectRef<String?>()
        val guideOverlay = Ref.ObjectRef<InterstitialGuideOverlay?>()
        // Lets showLoadedRewardFinish unregister the callbacks at most once.
        val lifecycleCallbacksRegistered = Ref.BooleanRef()
        val lifecycleCallbacks = Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>()
        // Random per show, so each round gets its own fallback trace id for the complete report
        // and the verify.
        val traceSeed = "reward-${UUID.randomUUID()}"
        // One handler for the whole round; showLoadedRewardFinish clears its whole queue, so
        // anything posted through it, the watchdog included, is dropped when the round ends.
        val mainHandler = Handler(Looper.getMainLooper())
        Log.i(FLOW, "showLoadedReward >>> | scene=$scene | adType=$adType | hasAdToken=${config.adToken.isNotBlank()} | adUnit=${config.adUnitId}")

        // Last-resort completion. A parked result wins. Without one, the result is marked pending
        // when a verify request was sent, otherwise it is a plain timeout. Neither grants coins.
        val watchdog = Runnable {
            // A round that already finished makes a late watchdog a no-op.
            if (finished.element) return@Runnable
            Log.w(FLOW, "watchdog FIRED | scene=$scene | pendingNull=${pendingResult.element == null} | rewardVerifyStarted=${rewardVerifyStarted.element} | adClosed=${adClosed.element}")
            // Case order: a parked result wins; otherwise a verify that was sent but has not
            // answered gives a pending result, and no verify at all gives a timeout. None of the
            // built results grants coins.
            val result = pendingResult.element ?: if (rewardVerifyStarted.element) {
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_reward_verify_pending),
                    adType = adType,
                    pending = true
                )
            } else {
                AdWatchResult(
                    success = false,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_reward_verify_timeout),
                    adType = adType
                )
            }
            // force set to true skips the parking rule, so the watchdog ends the round even while
            // the ad is still open.
            showLoadedRewardDeliverResult(
                result, true, finished, adClosed, pendingResult, guideOverlay, activity,
                lifecycleCallbacksRegistered, lifecycleCallbacks, scene, mainHandler, onComplete, videoCompleted, ad
            )
        }
        // The first deadline is 180,000 ms from here; once a verify starts it is replaced by a
        // 90,000 ms deadline counted from that moment.
        mainHandler.postDelayed(watchdog, 180_000L) // 3 分钟兜底，给 verify-reward 足够等待时间

        // The lifecycle callbacks get the same Refs as the listener and the watchdog, so any of
        // them can end the round and the finished flag keeps that to one ending.
        lifecycleCallbacks.element = SdkAdProviderShowLoadedRewardLifecycleCallbacks(
            activity, hostLeft, adShown, finished, scene, adClosed, rewardVerifyStarted, pendingResult,
            rewardArrived, mainHandler, ad, guideOverlay, lifecycleCallbacksRegistered, lifecycleCallbacks,
            onComplete, videoCompleted, adType
        )
        // Registered on the Application, so it receives transitions of every activity, not only
        // the host; showLoadedRewardFinish unregisters it.
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks.element)
        lifecycleCallbacksRegistered.element = true

        // The listener is given the watchdog and every shared Ref, so it can start the verify,
        // which reposts the watchdog, and can finish or park results under the same rules.
        ad.setRewardAdInteractionListener(
            RewardAdListener(
                adShown, onStarted, ad, guideOverlay, activity, this, traceSeed, lifecycleTraceId, scene,
                mainHandler, watchdog, adType, config, adClosed, finished, rewardVerifyStarted, pendingResult,
                rewardArrived, lifecycleCallbacksRegistered, lifecycleCallbacks, onComplete, videoCompleted
            )
        )

        // Show is called last, after the listener and lifecycle callbacks are wired, so no SDK
        // event of this ad can arrive before something is there to handle it.
        ad.showRewardVideoAd(activity)
    }

    /**
     * Returns the handle at once, before the SDK is ready or any ad is loaded. The caller may
     * destroy it early; the deferred load is then skipped, as it is when the activity is finishing
     * or destroyed.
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
            // Draw, banner and express feed each load through their own SDK call.
            NativeAdLoadTask(adType, activity, this, config, scene, container, onComplete, handle).invoke()
        }
        return handle
    }

    fun preloadFeedAd(
        activity: Activity,
        scene: String,
        config: AdLoadConfig,
        onComplete: (PreloadedFeedAd?, String?) -> Unit
    ) {
        // Any failure, including SDK readiness, gives a null ad with a message. Success passes a
        // null message.
        ensureSdkReady(activity, "feed", PreloadFeedAdResultForwarder(onComplete), PreloadFeedAdLoader(activity, this, config, scene, onComplete))
    }

    /**
     * A null from consume returns null without creating a handle or touching the container.
     * Otherwise the express ad goes through attachBannerAd with the config stored in the preload.
     */
    fun displayPreloadedFeedAd(
        activity: Activity,
        preloaded: PreloadedFeedAd,
        scene: String,
        container: ViewGroup,
        adType: String = "feed",
        onComplete: (AdWatchResult) -> Unit
    ): AdDisplayHandle? {
        val ad = preloaded.consume() ?: return null
        val handle = AdDisplayHandle()
        attachBannerAd(activity, container, ad, handle, scene, adType, preloaded.config, onComplete = onComplete)
        return handle
    }

    /**
     * Same shape as preloadFeedAd with the banner type: readiness failures go through the
     * forwarder, and the request object loads once the SDK is ready.
     */
    fun preloadBannerAd(
        activity: Activity,
        scene: String,
        config: AdLoadConfig,
        onComplete: (PreloadedFeedAd?, String?) -> Unit
    ) {
        ensureSdkReady(activity, "banner", PreloadBannerFailureForwarder(onComplete), PreloadBannerRequest(activity, this, config, scene, onComplete))
    }

    /**
     * Renders a native ad into a caller-owned container and reports at most one show. Three routes
     * can attach the view: the render callback, the render timeout and a thrown render; completed
     * keeps onComplete to a single call, while show reporting may go on after it.
     */
    internal fun attachNativeAd(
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
            // Without force a show is reported only once the SDK has an eCPM for it, so the report
            // carries a price; with force it is sent with whatever values exist, blanks included.
            if (!force && showEcpm?.ecpm.isNullOrBlank()) return
            showReported = true
            // The trace id is kept so later click reports share it; a click before the show report
            // carries a blank id.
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
            // Starts at attach and polls every 500 ms. After 1,500 ms the eCPM requirement is
            // dropped, and polling stops once 8,000 ms have passed. A container visible from the
            // start with no eCPM is reported on the run at 1,500 ms; one never visible is not
            // reported by polling.
            val startedAt = SystemClock.uptimeMillis()
            container.post(object : Runnable {
                override fun run() {
                    if (showReported) return
                    val waitedMs = SystemClock.uptimeMillis() - startedAt
                    // isShown needs this view and all its ancestors visible, so a container inside
                    // a hidden parent is not counted.
                    if (container.isAttachedToWindow && container.isShown) {
                        reportShow(force = waitedMs >= 1_500L)
                    }
                    if (!showReported && waitedMs < 8_000L) container.postDelayed(this, 500L)
                }
            })
        }

        // Moves the ad view into the container, reports success and, when registerInteraction is
        // set, wires click and show tracking. Every attach route uses it, and a null view turns
        // into a render failure.
        fun attach(adView: View?, registerInteraction: Boolean) {
            if (adView == null) {
                finish(false, activity.getString(R.string.ad_render_failed))
                return
            }
            (adView.parent as? ViewGroup)?.removeView(adView)
            container.removeAllViews()
            // Draw ads fill the container height; other types wrap their content.
            val height = if (AdConfig.canonicalType(adType) == "draw") {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Reset placeholder sizing before inserting the SDK view.
            container.minimumHeight = 0
            container.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            // The bottom feed container keeps the visibility its owner gave it; other containers
            // are made visible here.
            if (scene != "bottom_feed") container.visibility = View.VISIBLE
            scheduleShowReport()
            // Only the render-success route registers; the timeout and exception routes attach
            // without click or SDK show callbacks and rely on polling for the show report.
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

                        // The SDK's own show signal forces the report even without an eCPM.
                        override fun onAdShow(nativeAd: TTNativeAd?) {
                            reportShow(force = true)
                        }
                    }
                )
            }
            // Success is reported as soon as the view is inserted, before any show report is sent.
            finish(true, activity.getString(R.string.ad_render_complete))
        }

        // When no render callback comes, a view the ad already has is still attached without
        // interaction tracking; only with no view at all does the render time out.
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
                // Removing the timeout stops it from attaching the view a second time after a
                // successful render.
                mainHandler.removeCallbacks(timeout)
                if (!completed) attach(view ?: ad.adView, true)
            }
        })
        // Dialog scenes release the ad once their container leaves the window.
        if (scene.contains("dialog", ignoreCase = true)) {
            // The listener removes itself before destroying, so one detach destroys the handle
            // once.
            container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(attachedView: View) = Unit
                override fun onViewDetachedFromWindow(detachedView: View) {
                    container.removeOnAttachStateChangeListener(this)
                    handle.destroy()
                }
            })
        }
        // Render budget: 1,200 ms for a preloaded feed, 6,500 ms for draw and 8,000 ms for the
        // rest, so a feed that was not preloaded waits 8,000 ms.
        val renderTimeoutMs = when {
            preloaded && AdConfig.canonicalType(adType) == "feed" -> 1_200L
            AdConfig.canonicalType(adType) == "draw" -> 6_500L
            else -> 8_000L
        }
        mainHandler.postDelayed(timeout, renderTimeoutMs)
        // A throwing render cancels the timeout and still attaches any view the ad already has.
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
     * Express counterpart of attachNativeAd: renders, places the view with a height chosen by
     * scene, reports at most one show and calls onComplete once. A 3,500 ms timeout attaches
     * whatever express view exists, and attach fails when that view is null.
     */
    internal fun attachBannerAd(
        activity: Activity,
        container: ViewGroup,
        ad: TTNativeExpressAd,
        handle: AdDisplayHandle,
        scene: String,
        adType: String,
        config: AdLoadConfig,
        onComplete: (AdWatchResult) -> Unit
    ) {
        // Destroying the handle destroys the ad; runCatching keeps an error from destroy from
        // reaching the handle's caller.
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
            // Bottom feed and dialog banners get fixed heights of 75 dp and 64 dp, other scenes
            // wrap; at density 3.0 that is 225 px and 192 px.
            val bannerHeight = if (!bottomSceneActive && !dialogBannerScene) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                ((if (dialogBannerScene) 64f else 75f) * activity.resources.displayMetrics.density).toInt()
            }
            // The fixed height is also the minimum, so the slot keeps its size even before the
            // view lays out.
            container.minimumHeight = if (!bottomSceneActive && !dialogBannerScene) 0 else bannerHeight
            if (bottomSceneActive || dialogBannerScene) {
                // Also sets the container's own height when it has layout params, and clips so a
                // larger express view cannot draw past the slot.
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
            // Neither this delayed call nor onAdShow forces the report, so a show is reported only
            // once an eCPM is available, and whichever call first finds one wins.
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

            // A render failure reports load_fail with the SDK code and message; after that
            // completed stops the timeout from attaching.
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
                // Falls back to the ad's own express view when the callback passes none.
                attach(view ?: ad.expressAdView)
            }
        })
        val mainHandler = Handler(Looper.getMainLooper())
        val timeout = Runnable {
            if (!completed) attach(ad.expressAdView)
        }
        // Posted before render; only a throwing render removes it, and after a successful render
        // completed turns it into a no-op.
        mainHandler.postDelayed(timeout, 3_500L)
        val renderResult = runCatching { ad.render() }
        renderResult.exceptionOrNull()?.let {
            mainHandler.removeCallbacks(timeout)
            finish(
                false,
                activity.getString(R.string.ad_render_failed)
            )
        }
    }

    /**
     * Asks the server to confirm one reward and ends with one onComplete on the main thread. On IO
     * it ensures verify auth, picks a token, sends the request and maps the status. Only COMPLETED
     * gives success and coins; a failed request gives a pending result that keeps the trace id.
     */
    internal fun verifyReward(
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
        // A scope of its own per call, cancelled right after onComplete runs.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        Log.i(FLOW, "verifyReward start | scene=$scene | traceId=$traceId | hasAdToken=${config.adToken.isNotBlank()}")
        scope.launch {
            val verifyResult = try {
                withContext(Dispatchers.IO) {
                    val adRepository = AdRepository()
                    // A failed auth ends the verify with the auth message and without the pending
                    // flag.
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
                    // A token returned by auth is preferred, the config token is the fallback, and
                    // with both blank the verify fails with the auth error.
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
                        // Unlike auth or status failures, this result is pending, so callers can
                        // tell an unconfirmed reward from a refusal.
                        return@withContext AdWatchResult(
                            success = false,
                            rewardCoins = 0,
                            message = error.message
                                ?: activity.getString(R.string.reward_ad_verify_pending),
                            adType = adType,
                            pending = true,
                            traceId = traceId
                        )
                    }

                    Log.i(FLOW, "verifyReward done | scene=$scene | status=${response.status} | coins=${response.reward} | traceId=$traceId")
                    // Coins come only from the server reply, never from an SDK reward callback.
                    if (response.status == AdVerifyStatus.COMPLETED) {
                        AdWatchResult(
                            success = true,
                            rewardCoins = response.reward,
                            adToken = currentAdToken,
                            adType = adType,
                            message = "广告已完成，已获得服务器确认的代币奖励",
                            traceId = traceId,
                            retryAfterSeconds = response.retryAfterSeconds,
                            adValueCoins = response.adValueCoins,
                            watchProgress = response.watchProgress
                        )
                    } else {
                        // Known statuses map to local strings; any other status shows the server's
                        // own message.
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
                // Catches anything thrown outside the request, such as from auth or the status
                // mapping, so onComplete still runs.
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
     * With the default argument every call gets a new random seed, so a round passes its own seed
     * to keep one id for all its reports.
     */
    internal fun rewardTraceId(seed: String = "reward-${UUID.randomUUID()}"): String = "pangle-$seed"

    /**
     * Uses the SDK request id when present; otherwise builds one from the current time and the
     * unit id's hash, so two calls in the same millisecond for the same unit get the same id.
     */
    internal fun displayTraceId(config: AdLoadConfig, requestId: String): String =
        "pangle-${requestId.ifBlank { "display-${System.currentTimeMillis()}-${config.adUnitId.hashCode()}" }}"

    /**
     * Loads one full-screen video and shows it from whichever delivery arrives first: the cached
     * callback at once, or the load callback 300 ms later.
     */
    internal fun showInterstitial(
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
            // shown keeps the load and cached deliveries from both showing the same ad.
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
                // If the cached callback comes within these 300 ms it shows first, and the delayed
                // call then returns.
                Handler(Looper.getMainLooper()).postDelayed({ showOnce(ad) }, 300L)
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                showOnce(ad)
            }

            // The cached callback without an ad is ignored.
            override fun onFullScreenVideoCached() = Unit
        })
    }

    /**
     * The 3 s value passed to loadSplashAd bounds loading. The watchdog starts only after the
     * splash shows. On timeout, a close is reported and the caller still gets success.
     */
    internal fun showSplash(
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
                // Asks for creatives sized to the full screen in pixels.
                it.setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
            }
            .build()
        val mainHandler = Handler(Looper.getMainLooper())
        // Shared with the callback so the watchdog and the callback end the splash at most once.
        val completed = Ref.BooleanRef()
        // Held so the watchdog can destroy the ad.
        val loadedAd = Ref.ObjectRef<CSJSplashAd>()
        val splashContainer = Ref.ObjectRef<FrameLayout?>()

        // 兜底超时
        val watchdog = object : Runnable {
            // A timed-out splash reports close and then finishes with success.
            override fun run() {
                if (completed.element) return
                report(activity, adType, scene, "close", config.adUnitId)
                showSplashFinish(
                    completed, mainHandler, this, onComplete, adType, splashContainer, true,
                    activity.getString(R.string.interstitial_ad_closed), loadedAd.element
                )
            }
        }

        // The last argument is the load timeout in milliseconds.
        adNative.loadSplashAd(
            adSlot,
            ShowSplashCallback(loadedAd, this, config, activity, adType, scene, mainHandler, watchdog, completed, onComplete, splashContainer, onStarted),
            3_000
        )
    }

    /**
     * Close and skip finish with success, and the first one wins; the finish reports "complete"
     * outside the activity lifecycle.
     */
    private fun showLoadedInterstitial(
        activity: Activity,
        ad: TTFullScreenVideoAd,
        scene: String,
        adType: String,
        config: AdLoadConfig,
        onComplete: (AdWatchResult) -> Unit
    ) {
        // The overlay is opened before the show, and showLoadedInterstitialFinish ends it once
        // whichever way the show ends.
        AdOverlayCoordinator.begin(activity)
        val finished = Ref.BooleanRef()
        val traceId = Ref.ObjectRef<String>().apply { element = "" }
        ad.setFullScreenVideoAdInteractionListener(
            SdkAdProviderShowLoadedInterstitialListener(ad, traceId, this, config, activity, adType, scene, finished, onComplete)
        )
        ad.showFullScreenVideoAd(activity)
    }

    /**
     * Loads one feed ad and shows it in a dialog; a load error reports load_fail before failing,
     * and an empty list fails with the empty message.
     */
    internal fun showFeed(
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
                // Only the first ad of the list is used.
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

    /**
     * Like showFeed, but with a fullscreen slot that may ask for up to three ads; only the first
     * is shown.
     */
    internal fun showDraw(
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
     * Shows a native ad in a centered dialog with a close button. The overlay is begun before the
     * dialog shows and released once through showNativeDialogReleaseOverlay;
     * showNativeDialogComplete keeps onComplete to a single call. A dismiss completes with success
     * unless a failure completed first.
     */
    internal fun showNativeDialog(
        activity: Activity,
        ad: TTNativeAd,
        scene: String,
        adType: String,
        config: AdLoadConfig,
        onComplete: (AdWatchResult) -> Unit
    ) {
        // A finishing page fails before the overlay is begun, so nothing has to be released.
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

        // A 1080 px wide screen gives a 928 px dialog: 1080 × 0.86 = 928.8, truncated by toInt.
        val width = (activity.resources.displayMetrics.widthPixels * 0.86f).toInt()
        val dialog = Dialog(activity)
        // 在 dialog.show() 之前激活遮罩，并在 dialog 消失时释放。
        AdOverlayCoordinator.begin(activity)
        val container = FrameLayout(activity)
        val closeButton = TextView(activity).apply {
            text = activity.getString(R.string.close)
            // Opaque white text on a semi-transparent black background, alpha 0x66 out of 0xFF.
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(24, 12, 24, 12)
            setBackgroundColor(0x66000000)
        }
        dialog.setContentView(container)
        // A transparent window background, so only the container and its views are drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))

        val completed = Ref.BooleanRef()
        val showReported = Ref.BooleanRef()
        val traceId = Ref.ObjectRef<String>().apply { element = "" }
        val overlayReleased = Ref.BooleanRef()

        // 对话框消失（关闭按钮/返回/点空白）时统一释放遮罩并回调完成。
        dialog.setOnDismissListener {
            showNativeDialogReleaseOverlay(overlayReleased, activity)
            showNativeDialogComplete(
                completed, overlayReleased, activity, onComplete,
                AdWatchResult(
                    success = true,
                    rewardCoins = 0,
                    message = activity.getString(R.string.ad_browse_completed),
                    adType = adType
                )
            )
            // The ad is destroyed 300 ms after the dismiss, through the container's queue, and a
            // destroy error is only logged.
            container.postDelayed({
                runCatching { ad.destroy() }.onFailure { error ->
                    Log.w(TAG, "native dialog ad destroy failed", error)
                }
            }, 300L)
        }

        ad.setExpressRenderListener(
            NativeDialogRenderListener(
                ad, activity, adType, dialog, container, closeButton, completed, onComplete, overlayReleased,
                width, showReported, traceId, this, config, scene
            )
        )

        // Close reports with the trace id from the show report, blank if none was sent; the
        // dismiss listener then completes the dialog.
        closeButton.setOnClickListener {
            report(activity, adType, scene, "close", config.adUnitId, traceId = traceId.element)
            dialog.dismiss()
        }

        // A view that already exists is attached at once and treated as express; otherwise render
        // starts and the render listener attaches the view when it arrives.
        if (ad.adView != null) {
            showNativeDialogAttachAdView(
                activity, adType, dialog, container, closeButton, ad, completed, onComplete, overlayReleased,
                width, showReported, traceId, this, config, scene, ad.adView, isExpress = true
            )
        } else {
            // A render that does not throw shows nothing yet; the dialog waits for the render
            // listener.
            val renderResult = runCatching { ad.render() }
            // On a render exception the dialog is never shown, and the failure releases the overlay.
            renderResult.exceptionOrNull()?.let { error ->
                Log.w(TAG, "native dialog render failed before callback", error)
                showNativeDialogComplete(
                    completed, overlayReleased, activity, onComplete,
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
     * Flattens the SDK eCPM info into fixed snake_case keys with null fields turned into empty
     * strings. A null input gives an empty map, so the server receives either no keys or all
     * eleven.
     */
    internal fun mediationInfo(showEcpm: MediationAdEcpmInfo?): Map<String, String> {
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
     * Shared slot for every format: unit id, muted flag and an extra asking the mediation layer
     * for detailed load errors. A non-blank ad token is sent as both media extra and user id; a
     * blank token sets neither.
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
     * On a 1080 px screen at density 2.75, fullscreen asks for 392.7 dp by the full screen height,
     * and the bottom feed for 1080 × 0.94 / 2.75 = 369.2 dp with height 0. Fullscreen clamps the
     * ad count to 1..3, so 0 becomes 1 and 5 becomes 3; other slots ask for one ad.
     */
    internal fun feedAdSlot(
        activity: Activity,
        config: AdLoadConfig,
        fullscreen: Boolean = false,
        scene: String = "",
        container: ViewGroup? = null
    ): AdSlot.Builder {
        val metrics = activity.resources.displayMetrics
        // A density below 1 is treated as 1, so dp values never exceed the pixel counts.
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

    /**
     * Prefers the measured width, then a positive layout width, then a share of the screen: 84%
     * with no container, 82% for a container not measured yet. MATCH_PARENT and WRAP_CONTENT are
     * negative and are skipped. Padding is subtracted and the result floored at 240 dp: no
     * container on a 1080 px screen at density 3 gives 907 px, or 302.3 dp; a 600 px container
     * with 24 px padding each side gives 552 px, raised to 720 px, which is 240 dp.
     */
    private fun containerContentWidthDp(
        activity: Activity,
        container: ViewGroup?
    ): Float {
        val metrics = activity.resources.displayMetrics
        val density = metrics.density.coerceAtLeast(1f)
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

    /**
     * A given container decides the width; otherwise a dialog banner gets at most 300 dp and
     * leaves 24 dp, and other scenes get 94% (bottom feed) or 88% of the screen width. On a 360 dp
     * wide screen a dialog banner asks for min(300, 336) = 300 dp. Heights of 75 dp and 64 dp
     * match what attachBannerAd reserves.
     */
    internal fun bannerAdSlot(
        activity: Activity,
        config: AdLoadConfig,
        scene: String = "",
        container: ViewGroup? = null
    ): AdSlot.Builder {
        val metrics = activity.resources.displayMetrics
        val density = metrics.density.coerceAtLeast(1f)
        val widthFactor = if (scene == "bottom_feed") 0.94f else 0.88f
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
        val estimated = ((widthPx * imageH).toFloat() / imageW).toInt()
        val minHeight = (48 * metrics.density).toInt()
        val maxHeight = (metrics.density * 75f).toInt()
        return estimated.coerceAtLeast(minHeight).coerceAtMost(maxHeight)
    }

    /**
     * Launches the report on IO and returns at once; the caller never learns whether it succeeded.
     */
    internal fun report(
        activity: Activity,
        adType: String,
        scene: String,
        event: String,
        adUnitId: String,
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
        // Each call creates its own detached scope, so cancelling it affects only this one report.
        val detachedScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Non-complete reports use the activity's lifecycle scope when it has one, so they are
        // cancelled with the page. reportAdEvent only logs a failed report and cancels the detached
        // scope after each report.
        val lifecycleBoundScope = (activity as? LifecycleOwner)?.lifecycleScope ?: detachedScope
        // Completion reports run outside the activity lifecycle.
        (if (event == "complete") detachedScope else lifecycleBoundScope).launch(Dispatchers.IO) {
            reportAdEvent(
                detachedScope, adType, scene, event, adUnitId, sdkName, errorCode, errorMessage, adPrice,
                slotId, requestId, mediationInfo, transId, traceId, placementRole
            )
        }
    }

    /**
     * FLOW tags the reward and verify log lines, and the two eCPM constants drive
     * recordRewardEcpm.
     */
    companion object {
        private const val BOTTOM_BANNER_HEIGHT_DP = 75f
        private const val BOTTOM_BANNER_MAX_HEIGHT_DP = 75f
        private const val BOTTOM_FEED_HEIGHT_DP = 75f
        private const val DIALOG_BANNER_HEIGHT_DP = 64f
        internal const val FLOW = "AD-FLOW"
        /**
         * Three values in a row below 100.0 make showLoadedReward skip the show.
         */
        private const val LOW_REWARD_ECPM_LIMIT = 3
        private const val LOW_REWARD_ECPM_THRESHOLD = 100.0
        private const val SCENE_BOTTOM_FEED = "bottom_feed"
        private const val SCENE_CHAT_FEED = "chat"
        private const val SCENE_DIALOG_BANNER = "dialog_banner"
        private const val SCENE_DIALOG_FEED = "dialog_feed"
        private const val TAG = "SdkAdProvider"

        /**
         * Marks the ad closed and resolves in three ways. A parked result is delivered now. A
         * close with no verify in flight is reported with message. A close during an in-flight
         * verify stays open until the verify result or the watchdog arrives, and that result is
         * then delivered at once because adClosed is set.
         */
        internal fun showLoadedRewardFinishAfterAdClose(
            adClosed: Ref.BooleanRef,
            scene: String,
            finished: Ref.BooleanRef,
            rewardVerifyStarted: Ref.BooleanRef,
            pendingResult: Ref.ObjectRef<AdWatchResult?>,
            rewardArrived: Ref.BooleanRef,
            mainHandler: Handler,
            ad: TTRewardVideoAd,
            guideOverlay: Ref.ObjectRef<InterstitialGuideOverlay?>,
            activity: Activity,
            lifecycleCallbacksRegistered: Ref.BooleanRef,
            lifecycleCallbacks: Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>,
            onComplete: (AdWatchResult) -> Unit,
            videoCompleted: Ref.BooleanRef,
            adType: String,
            message: String
        ) {
            // Set first, so any later result from the verify or the watchdog is finished at once
            // instead of parked.
            adClosed.element = true
            Log.i(FLOW, "adClosed | scene=$scene | finished=${finished.element} | rewardVerifyStarted=${rewardVerifyStarted.element} | pendingNull=${pendingResult.element == null} | rewardArrived=${rewardArrived.element}")
            // A result that arrived before close is delivered now; a close without any
            // reward verification is a watch attempt, not an earned reward.
            val cached = pendingResult.element
            // The finished check stops a repeated close from delivering the same parked result
            // twice.
            if (cached != null && !finished.element) {
                showLoadedRewardFinish(cached, finished, guideOverlay, activity, lifecycleCallbacksRegistered, lifecycleCallbacks, scene, mainHandler, onComplete, videoCompleted, adClosed, ad)
            } else if (!finished.element && !rewardVerifyStarted.element) {
                // success is false here: closing without a verify earns nothing, and the caller's
                // message explains the close.
                showLoadedRewardFinishWithMessage(adType, finished, guideOverlay, activity, lifecycleCallbacksRegistered, lifecycleCallbacks, scene, mainHandler, onComplete, videoCompleted, adClosed, ad, false, message)
            }
        }

        /** Ends an interstitial once: releases the overlay, reports, notifies, then destroys the ad. */
        internal fun showLoadedInterstitialFinish(
            finished: Ref.BooleanRef,
            activity: Activity,
            provider: SdkAdProvider,
            adType: String,
            scene: String,
            config: AdLoadConfig,
            lifecycleTraceId: Ref.ObjectRef<String>,
            onComplete: (AdWatchResult) -> Unit,
            ad: TTFullScreenVideoAd,
            success: Boolean,
            message: String
        ) {
            // The overlay is released before onComplete runs, and the ad is destroyed only after
            // the caller has been told.
            if (finished.element) return
            finished.element = true
            AdOverlayCoordinator.end(activity)
            // success chooses the event, complete when true and close when false; report sends
            // complete on its detached scope.
            provider.report(activity, adType, scene, if (success) "complete" else "close", config.adUnitId, traceId = lifecycleTraceId.element)
            onComplete(AdWatchResult(success = success, rewardCoins = 0, message = message, adType = adType))
            ad.mediationManager?.destroy()
        }

        /** Ends a splash once: stops the watchdog, destroys the given ad and removes the container. */
        internal fun showSplashFinish(
            completed: Ref.BooleanRef,
            mainHandler: Handler,
            watchdog: Runnable,
            onComplete: (AdWatchResult) -> Unit,
            adType: String,
            splashContainer: Ref.ObjectRef<FrameLayout?>,
            success: Boolean,
            message: String,
            ad: CSJSplashAd? = null
        ) {
            if (completed.element) return
            completed.element = true
            // Removing the watchdog stops a later timeout from reporting close after a real
            // finish.
            mainHandler.removeCallbacks(watchdog)
            ad?.mediationManager?.destroy()
            showSplashRemoveSplashContainer(splashContainer)
            onComplete(AdWatchResult(success = success, rewardCoins = 0, message = message, adType = adType))
        }

        internal fun showSplashRemoveSplashContainer(splashContainer: Ref.ObjectRef<FrameLayout?>) {
            // A missing container makes this a no-op, so repeated calls do nothing.
            val container = splashContainer.element ?: return
            (container.parent as? ViewGroup)?.removeView(container)
            // Cleared so the removed view is no longer held.
            splashContainer.element = null
        }
    }
}

/**
 * Single exit for a shown reward ad, and runs at most once. It dismisses the guide overlay, ends
 * the overlay count, unregisters the lifecycle callbacks and drops every pending handler message,
 * including the watchdog. The caller's result gets videoCompleted ORed in.
 */
internal fun showLoadedRewardFinish(
    result: AdWatchResult,
    finished: Ref.BooleanRef,
    guideOverlay: Ref.ObjectRef<InterstitialGuideOverlay?>,
    activity: Activity,
    lifecycleCallbacksRegistered: Ref.BooleanRef,
    lifecycleCallbacks: Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>,
    scene: String,
    mainHandler: Handler,
    onComplete: (AdWatchResult) -> Unit,
    videoCompleted: Ref.BooleanRef,
    adClosed: Ref.BooleanRef,
    ad: TTRewardVideoAd
) {
    // finished is set before any side effect, so a nested call made from onComplete or from
    // destroy returns at once.
    if (finished.element) return
    finished.element = true
    guideOverlay.element?.dismiss()
    AdOverlayCoordinator.end(activity)
    // The flag is cleared before unregistering, so the callbacks are unregistered at most once.
    if (lifecycleCallbacksRegistered.element) {
        lifecycleCallbacksRegistered.element = false
        lifecycleCallbacks.element?.let { activity.application.unregisterActivityLifecycleCallbacks(it) }
    }
    Log.i("AD-FLOW", "finish | scene=$scene | success=${result.success} | coins=${result.rewardCoins} | traceId=${result.traceId} | msg=${result.message}")
    mainHandler.removeCallbacksAndMessages(null)
    // A server result with videoCompleted false, after onVideoComplete was seen, is delivered with
    // videoCompleted true; a true value is never turned false.
    onComplete(result.copy(videoCompleted = result.videoCompleted || videoCompleted.element))
    // Before close the ad is left alive; it is destroyed only once it has closed.
    if (adClosed.element) {
        ad.mediationManager?.destroy()
    }
}

/** showLoadedRewardFinish with a result built from success and message. */
internal fun showLoadedRewardFinishWithMessage(
    adType: String,
    finished: Ref.BooleanRef,
    guideOverlay: Ref.ObjectRef<InterstitialGuideOverlay?>,
    activity: Activity,
    lifecycleCallbacksRegistered: Ref.BooleanRef,
    lifecycleCallbacks: Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>,
    scene: String,
    mainHandler: Handler,
    onComplete: (AdWatchResult) -> Unit,
    videoCompleted: Ref.BooleanRef,
    adClosed: Ref.BooleanRef,
    ad: TTRewardVideoAd,
    success: Boolean,
    message: String
) {
    // rewardCoins is 0 on this route, whatever success says.
    showLoadedRewardFinish(
        AdWatchResult(success = success, rewardCoins = 0, message = message, adType = adType),
        finished, guideOverlay, activity, lifecycleCallbacksRegistered, lifecycleCallbacks, scene, mainHandler,
        onComplete, videoCompleted, adClosed, ad
    )
}

/**
 * Routes one result while the round is open. With the ad still open and force false, the result is
 * parked in pendingResult, replacing any earlier one, until a close or the watchdog; after a
 * close, or with force, the round finishes now. A verify success during playback is parked, and
 * the later close delivers it through showLoadedRewardFinishAfterAdClose.
 */
internal fun showLoadedRewardDeliverResult(
    result: AdWatchResult,
    force: Boolean,
    finished: Ref.BooleanRef,
    adClosed: Ref.BooleanRef,
    pendingResult: Ref.ObjectRef<AdWatchResult?>,
    guideOverlay: Ref.ObjectRef<InterstitialGuideOverlay?>,
    activity: Activity,
    lifecycleCallbacksRegistered: Ref.BooleanRef,
    lifecycleCallbacks: Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>,
    scene: String,
    mainHandler: Handler,
    onComplete: (AdWatchResult) -> Unit,
    videoCompleted: Ref.BooleanRef,
    ad: TTRewardVideoAd
) {
    if (finished.element) return
    Log.i("AD-FLOW", "deliverResult | scene=$scene | success=${result.success} | coins=${result.rewardCoins} | adClosed=${adClosed.element} | force=$force")
    if (!adClosed.element && !force) {
        pendingResult.element = result
    } else {
        showLoadedRewardFinish(result, finished, guideOverlay, activity, lifecycleCallbacksRegistered, lifecycleCallbacks, scene, mainHandler, onComplete, videoCompleted, adClosed, ad)
    }
}

/**
 * Idempotent: only the first call sends the "complete" report and the server verify. The
 * watchdog is restarted at 90 s from this point. Coins come only from the server result.
 */
internal fun showLoadedRewardRequestRewardVerify(
    rewardVerifyStarted: Ref.BooleanRef,
    mainHandler: Handler,
    watchdog: Runnable,
    ad: TTRewardVideoAd,
    lifecycleTraceId: Ref.ObjectRef<String?>,
    provider: SdkAdProvider,
    activity: Activity,
    adType: String,
    scene: String,
    config: AdLoadConfig,
    rewardTraceSeed: String,
    finished: Ref.BooleanRef,
    guideOverlay: Ref.ObjectRef<InterstitialGuideOverlay?>,
    adClosed: Ref.BooleanRef,
    pendingResult: Ref.ObjectRef<AdWatchResult?>,
    lifecycleCallbacksRegistered: Ref.BooleanRef,
    lifecycleCallbacks: Ref.ObjectRef<Application.ActivityLifecycleCallbacks?>,
    onComplete: (AdWatchResult) -> Unit,
    videoCompleted: Ref.BooleanRef
) {
    if (rewardVerifyStarted.element) return
    rewardVerifyStarted.element = true
    // The old watchdog is removed before the new one is posted, so only one stays queued. A verify
    // started 100 s into the round moves the deadline from 180 s to 190 s; one started at 20 s
    // brings it forward to 110 s.
    mainHandler.removeCallbacks(watchdog)
    mainHandler.postDelayed(watchdog, 90_000L)
    // The eCPM info is read once here, so the complete report and the verify carry the same
    // values.
    val showEcpm = ad.mediationManager?.showEcpm
    // Show, complete and verify share the trace id set at show time, or one built from the seed.
    val verifyTraceId = lifecycleTraceId.element.orEmpty().ifBlank { provider.rewardTraceId(rewardTraceSeed) }
    // complete is reported before the verify is sent, and it uses the detached scope, so it is not
    // cancelled with the page.
    provider.report(
        activity, adType, scene, "complete", config.adUnitId,
        adPrice = showEcpm?.ecpm.orEmpty(),
        sdkName = showEcpm?.sdkName.orEmpty(),
        slotId = showEcpm?.slotId.orEmpty(),
        requestId = showEcpm?.requestId.orEmpty(),
        mediationInfo = provider.mediationInfo(showEcpm),
        transId = verifyTraceId,
        traceId = verifyTraceId,
        placementRole = config.placementRole
    )
    provider.verifyReward(
        activity = activity,
        adType = adType,
        scene = scene,
        config = config,
        adPrice = showEcpm?.ecpm.orEmpty(),
        sdkName = showEcpm?.sdkName.orEmpty(),
        slotId = showEcpm?.slotId.orEmpty(),
        requestId = showEcpm?.requestId.orEmpty(),
        mediationInfo = provider.mediationInfo(showEcpm),
        traceId = verifyTraceId
    ) { result ->
        if (finished.element) return@verifyReward
        // The overlay is only told that the reward was issued.
        if (result.success) {
            guideOverlay.element?.markRewardIssued()
            Log.i("AD-FLOW", "verifyReward ready | scene=$scene | coins=${result.rewardCoins}")
        }
        // force is false, so a success that arrives during playback waits for the close.
        showLoadedRewardDeliverResult(
            result, false, finished, adClosed, pendingResult, guideOverlay, activity,
            lifecycleCallbacksRegistered, lifecycleCallbacks, scene, mainHandler, onComplete, videoCompleted, ad
        )
    }
}

/** One reward load; RewardLoadAttemptListener retries once through here. */
internal fun loadRewardAttempt(
    activity: Activity,
    adSlot: AdSlot,
    scene: String,
    adType: String,
    autoShow: Boolean,
    provider: SdkAdProvider,
    config: AdLoadConfig,
    onComplete: (AdWatchResult) -> Unit,
    shown: Ref.BooleanRef,
    onStarted: () -> Unit,
    onEstimate: (AdRewardEstimate) -> Unit,
    onPrepared: ((TTRewardVideoAd, (() -> Unit) -> Unit) -> Unit)?,
    attempt: Int
) {
    // A new ad native per attempt; the same slot and the same shown flag go to the listener, so a
    // retry cannot show a second ad once one was delivered.
    TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
        adSlot,
        RewardLoadAttemptListener(attempt, activity, scene, adType, autoShow, provider, config, onComplete, shown, onStarted, onEstimate, onPrepared, adSlot)
    )
}

/**
 * Only the first delivery of a loaded ad counts. Auto-show shows it; otherwise the ad goes to
 * onPrepared with the server estimate as its ready step, or is destroyed when nobody owns it.
 */
internal fun loadRewardShowOnce(
    shown: Ref.BooleanRef,
    autoShow: Boolean,
    provider: SdkAdProvider,
    activity: Activity,
    scene: String,
    adType: String,
    config: AdLoadConfig,
    onComplete: (AdWatchResult) -> Unit,
    onStarted: () -> Unit,
    onEstimate: (AdRewardEstimate) -> Unit,
    onPrepared: ((TTRewardVideoAd, (() -> Unit) -> Unit) -> Unit)?,
    ad: TTRewardVideoAd
) {
    if (shown.element) return
    shown.element = true
    if (autoShow) {
        provider.showLoadedReward(activity, ad, scene, adType, config, onComplete, onStarted, onEstimate)
    } else if (onPrepared != null) {
        // The ready step given to onPrepared is an EstimateReady bound to this ad, its key parts
        // and onEstimate.
        onPrepared(ad, EstimateReady(ad, scene, adType, provider, onEstimate))
    } else {
        ad.mediationManager?.destroy()
    }
}

/**
 * Ends the dialog overlay at most once; both the dismiss listener and a failed completion call it.
 */
internal fun showNativeDialogReleaseOverlay(overlayReleased: Ref.BooleanRef, activity: Activity) {
    if (overlayReleased.element) return
    overlayReleased.element = true
    AdOverlayCoordinator.end(activity)
}

/**
 * The first result wins. A failure also releases the overlay, since a dialog that failed may never
 * show or dismiss; a success leaves the release to the dismiss listener.
 */
internal fun showNativeDialogComplete(
    completed: Ref.BooleanRef,
    overlayReleased: Ref.BooleanRef,
    activity: Activity,
    onComplete: (AdWatchResult) -> Unit,
    result: AdWatchResult
) {
    if (completed.element) return
    completed.element = true
    if (!result.success) showNativeDialogReleaseOverlay(overlayReleased, activity)
    onComplete(result)
}

/**
 * Same gating as reportShow in attachNativeAd without the overlay check: once only, and without
 * force only when an eCPM exists. The display trace id is stored in the shared Ref so the close
 * and click reports reuse it.
 */
internal fun showNativeDialogReportShow(
    showReported: Ref.BooleanRef,
    ad: TTNativeAd,
    lifecycleTraceId: Ref.ObjectRef<String>,
    provider: SdkAdProvider,
    config: AdLoadConfig,
    activity: Activity,
    adType: String,
    scene: String,
    force: Boolean = false
) {
    if (showReported.element) return
    val showEcpm = ad.mediationManager?.showEcpm
    if (!force && showEcpm?.ecpm.isNullOrBlank()) return
    showReported.element = true
    lifecycleTraceId.element = provider.displayTraceId(config, showEcpm?.requestId.orEmpty())
    provider.report(
        activity, adType, scene, "show", config.adUnitId,
        adPrice = showEcpm?.ecpm.orEmpty(), sdkName = showEcpm?.sdkName.orEmpty(),
        slotId = showEcpm?.slotId.orEmpty(), requestId = showEcpm?.requestId.orEmpty(),
        mediationInfo = provider.mediationInfo(showEcpm),
        transId = lifecycleTraceId.element, traceId = lifecycleTraceId.element
    )
}

/**
 * Puts the ad view under the disclosure and the close button and shows the dialog. Click tracking
 * is registered only when isExpress is false, as an express view handles its own clicks; the
 * render listener passes the SDK flag, and an already rendered view counts as express.
 */
internal fun showNativeDialogAttachAdView(
    activity: Activity,
    adType: String,
    dialog: Dialog,
    container: FrameLayout,
    close: TextView,
    ad: TTNativeAd,
    completed: Ref.BooleanRef,
    onComplete: (AdWatchResult) -> Unit,
    overlayReleased: Ref.BooleanRef,
    dialogWidth: Int,
    showReported: Ref.BooleanRef,
    lifecycleTraceId: Ref.ObjectRef<String>,
    provider: SdkAdProvider,
    config: AdLoadConfig,
    scene: String,
    adView: View?,
    isExpress: Boolean
) {
    if (adView == null) {
        showNativeDialogComplete(
            completed, overlayReleased, activity, onComplete,
            AdWatchResult(
                success = false,
                rewardCoins = 0,
                message = activity.getString(R.string.ad_render_failed),
                adType = adType
            )
        )
        // Dismissing here runs the dismiss listener, whose success result is ignored because the
        // failure already completed.
        if (dialog.isShowing) dialog.dismiss()
        return
    }
    (adView.parent as? ViewGroup)?.removeView(adView)
    // Clears earlier children, so a second render replaces the view instead of stacking another
    // copy.
    container.removeAllViews()
    container.addView(adView, 0, FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.CENTER
    ))
    AdDisclosure.addTo(container)
    container.addView(
        close,
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.END
        ).apply {
            // These margins are raw pixels, not dp, so the gap shrinks on denser screens.
            topMargin = 12
            rightMargin = 12
        }
    )
    // Window size, gravity and dim are applied after show(); a later render does not show again.
    if (!dialog.isShowing) {
        // The dialog is first shown here, only after its content is in place.
        dialog.show()
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            // Dims the host window behind the dialog to 0.58 of full dimming.
            params.dimAmount = 0.58f
            attributes = params
        }
    }
    // Poll until the dialog content is actually on screen before reporting a show.
    container.post(
        NativeDialogReportPoller(showReported, container, SystemClock.uptimeMillis(), ad, lifecycleTraceId, provider, config, activity, adType, scene)
    )
    if (!isExpress) {
        ad.registerViewForInteraction(
            container,
            listOf<View>(container),
            listOf<View>(container),
            NativeDialogAdInteractionListener(provider, activity, adType, scene, config, lifecycleTraceId, showReported, ad)
        )
    }
}
