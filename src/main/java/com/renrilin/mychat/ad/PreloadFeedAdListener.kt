/*
 * Receives the outcome of a feed express-ad load and reduces it to a single onComplete(ad, error)
 * call in which exactly one argument is non-null. A load error is also reported through the
 * provider as a load_fail event carrying the SDK code and message. An empty result is not reported
 * and only gets a local error string.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.util.Log

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renrilin.mychat.R

internal class PreloadFeedAdListener(
    private val provider: SdkAdProvider,
    private val activity: Activity,
    private val scene: String,
    private val config: AdLoadConfig,
    private val onComplete: (PreloadedFeedAd?, String?) -> Unit
) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, message: String?) {
        provider.report(activity, "feed", scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
        onComplete(null, message ?: activity.getString(R.string.feed_ad_load_failed))
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // Only the first ad is kept, and a null or empty list takes the same path as a missing ad.
        val ad = ads?.firstOrNull()
        if (ad == null) {
            onComplete(null, activity.getString(R.string.feed_ad_empty))
            return
        }
        Log.d("SdkAdProvider", "sdk feed preload success: scene=$scene")
        // The load time is stamped with the current epoch milliseconds alongside the config.
        onComplete(PreloadedFeedAd(config, System.currentTimeMillis(), ad), null)
    }
}
