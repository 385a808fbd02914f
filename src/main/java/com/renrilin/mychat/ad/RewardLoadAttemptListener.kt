/*
 * Handles the SDK callbacks for one reward video load attempt and carries everything needed to
 * start another attempt or to show the ad. One SDK error code triggers a delayed retry through
 * loadRewardAttempt. Any other error reports load_fail and completes with a failure. A loaded ad
 * schedules loadRewardShowOnce after a delay, while the cached callback that carries the ad calls
 * it at once. The same shown reference is passed on every call.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renrilin.mychat.R
import kotlin.jvm.internal.Ref

internal class RewardLoadAttemptListener(
    private val attempt: Int,
    private val activity: Activity,
    private val scene: String,
    private val adType: String,
    private val autoShow: Boolean,
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val onComplete: (AdWatchResult) -> Unit,
    private val shown: Ref.BooleanRef,
    private val onStarted: () -> Unit,
    private val onEstimate: (AdRewardEstimate) -> Unit,
    private val onPrepared: ((TTRewardVideoAd, (() -> Unit) -> Unit) -> Unit)?,
    private val adSlot: AdSlot,
) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) {
        // Code 10089: the SDK defers loading; retry once after a delay.
        if (code == 10089 && attempt < 1 && !activity.isFinishing) {
            Log.w("SdkAdProvider", "reward load delayed by SDK settings, retrying in 5s")
            // The retry runs on the main looper and reuses the same adSlot and shown reference.
            Handler(Looper.getMainLooper()).postDelayed({
                loadRewardAttempt(activity, adSlot, scene, adType, autoShow, provider, config, onComplete, shown, onStarted, onEstimate, onPrepared, attempt + 1)
            }, 5_000L)
            return
        }
        Log.w("SdkAdProvider", "reward load failed: $code $message")
        Log.w("RP-ESTIMATE", "SDK reward load failed scene=$scene type=$adType code=$code message=$message autoShow=$autoShow")
        provider.report(activity, adType, scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
        // The SDK message goes only to logs and the report; the caller gets the generic
        // ad_unavailable text.
        onComplete(AdWatchResult(false, 0, activity.getString(R.string.ad_unavailable), adType))
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        Log.i("RP-ESTIMATE", "SDK reward loaded scene=$scene type=$adType autoShow=$autoShow; waiting for cached callback/estimate")
        // The delay is 300 ms with autoShow and 1800 ms without. In either case,
        // onRewardVideoCached(ad) may reach loadRewardShowOnce before this posted call runs.
        if (autoShow) Handler(Looper.getMainLooper()).postDelayed({ loadRewardShowOnce(shown, autoShow, provider, activity, scene, adType, config, onComplete, onStarted, onEstimate, onPrepared, ad) }, 300L)
        else Handler(Looper.getMainLooper()).postDelayed({ loadRewardShowOnce(shown, autoShow, provider, activity, scene, adType, config, onComplete, onStarted, onEstimate, onPrepared, ad) }, 1_800L)
    }

    /**
     * This overload has no ad, so it only logs and never triggers showing.
     */
    override fun onRewardVideoCached() {
        Log.i("RP-ESTIMATE", "SDK reward cached callback without ad scene=$scene type=$adType")
    }

    /**
     * This call runs immediately, with no posting or delay.
     */
    override fun onRewardVideoCached(ad: TTRewardVideoAd) {
        Log.i("RP-ESTIMATE", "SDK reward cached with ad scene=$scene type=$adType")
        loadRewardShowOnce(shown, autoShow, provider, activity, scene, adType, config, onComplete, onStarted, onEstimate, onPrepared, ad)
    }

}
