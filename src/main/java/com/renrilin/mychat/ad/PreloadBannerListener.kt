/*
 * Converts the SDK's native express load callbacks into a single onComplete(ad, error) call.
 * Success yields a PreloadedFeedAd and a null error. An error or an empty list yields a null ad
 * and a message.
 */
package com.renrilin.mychat.ad

import android.app.Activity

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renrilin.mychat.R

internal class PreloadBannerListener(
    private val onComplete: (PreloadedFeedAd?, String?) -> Unit,
    private val activity: Activity,
    private val config: AdLoadConfig,
) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, message: String?) {
        // A null SDK message falls back to the generic load-failed string.
        onComplete(null, message ?: activity.getString(R.string.feed_ad_load_failed))
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // Only the first returned ad is used, and any others are ignored. A null or empty list
        // counts as an empty load.
        val ad = ads?.firstOrNull()
        if (ad == null) {
            onComplete(null, activity.getString(R.string.feed_ad_empty))
        } else {
            // createdAtMs records when the ad loaded, as wall-clock milliseconds.
            val preloaded = PreloadedFeedAd(
                config = config,
                createdAtMs = System.currentTimeMillis(),
                ad = ad,
            )
            onComplete(preloaded, null)
        }
    }
}
