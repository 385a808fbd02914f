/*
 * Turns the full-screen video ad's callbacks into reports and a completion result. onAdShow builds
 * a display trace id from the mediation request id and stores it in the shared reference. The
 * click report and the finish call on close or skip then read that stored id.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.renrilin.mychat.R
import kotlin.jvm.internal.Ref

class SdkAdProviderShowLoadedInterstitialListener(
    private val ad: TTFullScreenVideoAd,
    private val lifecycleTraceId: Ref.ObjectRef<String>,
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val activity: Activity,
    private val adType: String,
    private val scene: String,
    private val finished: Ref.BooleanRef,
    private val onComplete: (AdWatchResult) -> Unit
) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdShow() {
        // The mediation manager and its show info may be null; the safe calls then give empty
        // strings, so the show report is still sent.
        val mediation = ad.getMediationManager()
        val showInfo = mediation?.getShowEcpm()
        // This overwrites the trace id in the shared holder, so any caller holding the same Ref
        // sees the display id from now on.
        lifecycleTraceId.element = provider.displayTraceId(config, showInfo?.getRequestId().orEmpty())
        // One trace id fills both transId and traceId.
        provider.report(activity, adType, scene, "show", config.adUnitId, adPrice = showInfo?.getEcpm().orEmpty(), sdkName = showInfo?.getSdkName().orEmpty(), slotId = showInfo?.getSlotId().orEmpty(), requestId = showInfo?.getRequestId().orEmpty(), mediationInfo = provider.mediationInfo(showInfo), transId = lifecycleTraceId.element, traceId = lifecycleTraceId.element)
    }

    override fun onAdVideoBarClick() {
        provider.report(activity, adType, scene, "click", config.adUnitId, traceId = lifecycleTraceId.element)
    }

    override fun onAdClose() {
        // A close counts as success. The shared finished flag, the trace id and the ad go to the
        // static finish helper.
        SdkAdProvider.showLoadedInterstitialFinish(finished, activity, provider, adType, scene, config, lifecycleTraceId, onComplete, ad, success = true, message = activity.getString(R.string.interstitial_ad_closed))
    }

    /**
     * Reaching the end of the video does not finish the round; only a close or a skip calls the
     * finish helper.
     */
    override fun onVideoComplete() = Unit

    override fun onSkippedVideo() {
        // A skip also reports success and differs from a close only by its message string.
        SdkAdProvider.showLoadedInterstitialFinish(finished, activity, provider, adType, scene, config, lifecycleTraceId, onComplete, ad, success = true, message = activity.getString(R.string.interstitial_ad_skipped))
    }
}
