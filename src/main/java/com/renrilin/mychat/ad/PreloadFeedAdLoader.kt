/*
 * Starts one feed ad preload each time it is invoked. It creates an ad loader bound to the
 * activity and asks the provider for a slot for the scene. It hands the request to
 * PreloadFeedAdListener, which turns the SDK response into one onComplete call.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.content.Context
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk

internal class PreloadFeedAdLoader(
    private val activity: Activity,
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val scene: String,
    private val onComplete: (PreloadedFeedAd?, String?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A fresh TTAdNative is created on every invocation rather than reused.
        val ttAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity as Context)
        // The slot is built as a non-fullscreen slot and marked as a PRELOAD load before building.
        val slot: AdSlot = provider.feedAdSlot(activity, config, fullscreen = false, scene = scene)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        Log.d("SdkAdProvider", "sdk feed preload start: scene=$scene adUnit=${config.adUnitId}")
        ttAdNative.loadNativeExpressAd(slot, PreloadFeedAdListener(provider, activity, scene, config, onComplete))
    }
}
