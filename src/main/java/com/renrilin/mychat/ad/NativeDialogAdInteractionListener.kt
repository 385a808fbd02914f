/*
 * Turns the SDK's interaction callbacks for a native ad shown in a dialog into provider reports.
 * Both click callbacks send the same "click" event, and the show callback hands off to
 * showNativeDialogReportShow. The Ref boxes are shared with whoever built this listener, so the
 * show-reported flag and the trace id stay in step with other holders of the same boxes.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.view.View

import com.bytedance.sdk.openadsdk.TTNativeAd

import kotlin.jvm.internal.Ref

internal class NativeDialogAdInteractionListener(
    private val provider: SdkAdProvider,
    private val activity: Activity,
    private val adType: String,
    private val scene: String,
    private val config: AdLoadConfig,
    private val lifecycleTraceId: Ref.ObjectRef<String>,
    private val showReported: Ref.BooleanRef,
    private val ad: TTNativeAd
) : TTNativeAd.AdInteractionListener {
    /**
     * The trace id is read from its box at report time, so a value put there after this listener
     * was built is still used.
     */
    override fun onAdClicked(
        view: View,
        ad: TTNativeAd,
    ) {
        provider.report(
            activity = activity,
            adType = adType,
            scene = scene,
            event = "click",
            adUnitId = config.adUnitId,
            traceId = lifecycleTraceId.element
        )
    }

    /**
     * This sends the same report as onAdClicked, so the two kinds of click look the same in
     * reporting.
     */
    override fun onAdCreativeClick(
        view: View,
        ad: TTNativeAd,
    ) {
        provider.report(
            activity = activity,
            adType = adType,
            scene = scene,
            event = "click",
            adUnitId = config.adUnitId,
            traceId = lifecycleTraceId.element
        )
    }

    override fun onAdShow(ad: TTNativeAd) {
        // This passes the ad held by the constructor, not the callback's ad parameter, and adds a
        // trailing true that the poller's call leaves out.
        showNativeDialogReportShow(
            showReported, this.ad, lifecycleTraceId, provider, config, activity, adType,
            scene, true
        )
    }
}
