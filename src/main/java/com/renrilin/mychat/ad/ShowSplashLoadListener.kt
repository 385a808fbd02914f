/*
 * Handles events from a splash ad that is already displaying. On show it reports pricing and
 * mediation details and starts the watchdog. A click is only reported. On close it reports the
 * close and ends the flow through SdkAdProvider.showSplashFinish with success true, using the
 * state it shares with ShowSplashCallback.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.renrilin.mychat.R
import kotlin.jvm.internal.Ref

internal class ShowSplashLoadListener(
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val activity: Activity,
    private val adType: String,
    private val scene: String,
    private val mainHandler: android.os.Handler,
    private val watchdog: Runnable,
    private val completed: Ref.BooleanRef,
    private val onComplete: (AdWatchResult) -> Unit,
    private val splashContainer: Ref.ObjectRef<android.widget.FrameLayout?>
) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd) {
        // mediationManager or showEcpm may be null, and in that case each pricing field is
        // reported as an empty string.
        val ecpm = ad.mediationManager?.showEcpm
        // One trace id is derived from the request id and sent as both transId and traceId.
        val displayTraceId = provider.displayTraceId(config, ecpm?.requestId.orEmpty())
        provider.report(
            activity,
            adType,
            scene,
            "show",
            config.adUnitId,
            adPrice = ecpm?.ecpm.orEmpty(),
            sdkName = ecpm?.sdkName.orEmpty(),
            slotId = ecpm?.slotId.orEmpty(),
            requestId = ecpm?.requestId.orEmpty(),
            mediationInfo = provider.mediationInfo(ecpm),
            transId = displayTraceId,
            traceId = displayTraceId
        )
        // Start the watchdog once the splash is actually on screen.
        mainHandler.postDelayed(watchdog, 6_500L)
    }

    override fun onSplashAdClick(ad: CSJSplashAd) {
        provider.report(activity, adType, scene, "click", config.adUnitId)
    }

    override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
        provider.report(activity, adType, scene, "close", config.adUnitId)
        // Any close, whatever its closeType, counts as a successful watch.
        SdkAdProvider.showSplashFinish(
            completed,
            mainHandler,
            watchdog,
            onComplete,
            adType,
            splashContainer,
            true,
            activity.getString(R.string.interstitial_ad_closed),
            ad
        )
    }
}
