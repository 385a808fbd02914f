/*
 * Loads one ad from the ad SDK into the given container and reports the outcome through
 * onComplete. It picks a draw feed, banner express or native express request from the canonical ad
 * type. Each branch builds a slot through the provider, logs the start and registers a listener.
 * On error the listener reports a load_fail event and completes with a failed result; on success
 * it hands the first ad to the provider to attach, passing onComplete along so the final result
 * comes from there.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renrilin.mychat.R

/**
 * Implements () -> Unit so the load can be held and run later as a plain callback; nothing is
 * requested until invoke is called.
 */
internal class NativeAdLoadTask(
    private val adType: String,
    private val activity: Activity,
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val scene: String,
    private val container: ViewGroup,
    private val onComplete: (AdWatchResult) -> Unit,
    private val handle: AdDisplayHandle,
) : () -> Unit {
    override fun invoke() {
        // Only branch selection uses the canonical value; the raw adType is still what goes into
        // reports and results.
        val canonical = AdConfig.canonicalType(adType)
        // A fresh AdNative bound to the activity is created on every invoke.
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        if (canonical == "draw") {
            // Draw slots are built with the flag set to true and no container, unlike the feed
            // slot in the last branch.
            val slot = provider.feedAdSlot(activity, config, true, scene).build()
            Log.d("SdkAdProvider", "sdk draw native load start: scene=$scene adUnit=${config.adUnitId}")
            adNative.loadDrawFeedAd(slot, object : TTAdNative.DrawFeedAdListener {
                override fun onError(code: Int, message: String?) {
                    provider.report(activity, adType, scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                    // The localized fallback is used only when the SDK message is null; an empty
                    // message is passed through as is.
                    onComplete(AdWatchResult(false, 0, message ?: activity.getString(R.string.draw_ad_load_failed), adType))
                }
                override fun onDrawFeedAdLoad(ads: MutableList<TTDrawFeedAd>?) {
                    Log.d("SdkAdProvider", "sdk draw native load success: scene=$scene count=${ads?.size ?: 0}")
                    // Only the first ad is used: with three ads returned, ads[0] is attached and
                    // the other two are dropped; a null or empty list completes as a failure.
                    val ad = ads?.firstOrNull()
                    if (ad == null) onComplete(AdWatchResult(false, 0, activity.getString(R.string.draw_ad_empty), adType))
                    else provider.attachNativeAd(activity, container, ad, handle, scene, adType, config, onComplete = onComplete)
                }
            })
        } else if (canonical == "banner") {
            // The banner slot, unlike the draw slot, is given the container.
            val slot = provider.bannerAdSlot(activity, config, scene, container).build()
            Log.d("SdkAdProvider", "sdk banner native load start: scene=$scene adUnit=${config.adUnitId}")
            adNative.loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    provider.report(activity, adType, scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                    // Banner load failures reuse the feed failure text, not a banner-specific one.
                    onComplete(AdWatchResult(false, 0, message ?: activity.getString(R.string.feed_ad_load_failed), adType))
                }
                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    Log.d("SdkAdProvider", "sdk banner native load success: scene=$scene count=${ads?.size ?: 0}")
                    val ad = ads?.firstOrNull()
                    if (ad == null) onComplete(AdWatchResult(false, 0, activity.getString(R.string.feed_ad_empty), adType))
                    else provider.attachBannerAd(activity, container, ad, handle, scene, adType, config, onComplete)
                }
            })
        } else {
            // Every type that is neither draw nor banner, including unrecognized ones, is loaded
            // as a native express feed ad.
            val slot = provider.feedAdSlot(activity, config, false, scene, container).build()
            Log.d("SdkAdProvider", "sdk feed native load start: scene=$scene adUnit=${config.adUnitId}")
            adNative.loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    provider.report(activity, adType, scene, "load_fail", config.adUnitId, code.toString(), message.orEmpty())
                    onComplete(AdWatchResult(false, 0, message ?: activity.getString(R.string.feed_ad_load_failed), adType))
                }
                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    Log.d("SdkAdProvider", "sdk feed native load success: scene=$scene count=${ads?.size ?: 0}")
                    val ad = ads?.firstOrNull()
                    // Feed ads share the attachBannerAd path with banners; both arrive as
                    // TTNativeExpressAd.
                    if (ad == null) onComplete(AdWatchResult(false, 0, activity.getString(R.string.feed_ad_empty), adType))
                    else provider.attachBannerAd(activity, container, ad, handle, scene, adType, config, onComplete)
                }
            })
        }
    }
}
