/*
 * Shows a native banner or feed ad in a container, first trying an ad already preloaded for the
 * scene and otherwise loading one through the SDK with the passed or cached config. When the local
 * restriction is on, it drops cached ads, hides the container and reports a silent failure. Any
 * handle returned by a display or load is registered with handle.linkDestroy through a destroyer
 * object. fallbackScope is cancelled on every exit except the SDK load, where SdkHandleCallback
 * cancels it once a result arrives.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.renrilin.mychat.R
import com.renrilin.mychat.util.LocalAdRestriction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

suspend fun AdManager.loadNativeAdIntoSuspend(
    activity: Activity,
    container: ViewGroup,
    fallbackScope: CoroutineScope,
    handle: AdDisplayHandle,
    scene: String,
    canonicalType: String,
    config: AdLoadConfig?,
    onComplete: (AdWatchResult) -> Unit
) {
    // The result is marked silent = true, and nothing is loaded or displayed.
    if (LocalAdRestriction.isEnabled(activity)) {
        clearPreloadedAds()
        container.removeAllViews()
        container.visibility = View.GONE
        fallbackScope.cancel()
        onComplete(AdWatchResult(success = false, message = "", adType = canonicalType, silent = true))
        return
    }
    // Preloaded banners are tried only when no explicit config is passed; a passed config skips
    // both caches and goes straight to the config check.
    if (canonicalType == "banner" && config == null) {
        // It takes an ad already cached for the scene; if there is none, it suspends in
        // awaitPreloadedNative, which is given the in-flight set bannerPreloadLoading.
        val preloadedBanner = takePreloadedNative(bannerPreloaded, scene) ?: awaitPreloadedNative(bannerPreloaded, bannerPreloadLoading, scene)
        if (preloadedBanner != null) {
            val displayHandle = sdkProvider.displayPreloadedFeedAd(activity, preloadedBanner, scene, container, "banner", CachedBannerCallback(activity, scene, onComplete, canonicalType))
            if (displayHandle != null) {
                handle.linkDestroy(CachedBannerHandleDestroyer(displayHandle))
                fallbackScope.cancel()
                return
            }
            // Display gave no handle, so the taken ad is destroyed and control falls through to
            // the SDK load.
            preloadedBanner.destroy()
        }
    }
    // Feed ads also need supportsFeedPreload(scene); other scenes go straight to the config check.
    if (canonicalType == "feed" && config == null && supportsFeedPreload(scene)) {
        val preloadedFeed = takePreloadedFeed(scene) ?: awaitPreloadedFeed(scene)
        if (preloadedFeed != null) {
            val displayHandle = sdkProvider.displayPreloadedFeedAd(activity, preloadedFeed, scene, container, onComplete = CachedFeedCallback(activity, scene, onComplete, canonicalType))
            if (displayHandle != null) {
                handle.linkDestroy(CachedFeedHandleDestroyer(displayHandle))
                fallbackScope.cancel()
                return
            }
            preloadedFeed.destroy()
        } else if (feedPreloadLoading.contains(scene)) {
        }
    }
    // An explicit config wins over the cached one, and the SDK path runs only if that config is
    // enabled and has a non-blank ad unit id.
    val resolvedConfig = config ?: getCachedConfig(canonicalType, scene)
    if (resolvedConfig != null && resolvedConfig.enabled && resolvedConfig.adUnitId.isNotBlank()) {
        // For example, a config with a blank adType and a canonicalType of "feed" loads
        // AdConfig.canonicalType("feed").
        val actualType = AdConfig.canonicalType(resolvedConfig.adType.ifBlank { canonicalType })
        // adCount is forced to 1 whatever the config asks.
        val sdkHandle = sdkProvider.loadNativeAdInto(activity, actualType, scene, resolvedConfig.copy(adCount = 1), container, SdkHandleCallback(fallbackScope, canonicalType, actualType, scene, activity, onComplete))
        handle.linkDestroy(SdkHandleDestroyer(sdkHandle))
        return
    }
    fallbackScope.cancel()
    // The config's own non-blank message is preferred; without a config or message, the
    // ad_unavailable string is used.
    val reason = resolvedConfig?.message?.takeIf { it.isNotBlank() } ?: activity.getString(R.string.ad_unavailable)
    Log.w("AdManager", "native config unavailable: type=$canonicalType scene=$scene enabled=${resolvedConfig?.enabled} adUnitBlank=${resolvedConfig?.adUnitId.isNullOrBlank()} reason=${resolvedConfig?.reason} message=$reason")
    onComplete(AdWatchResult(success = false, message = reason, adType = canonicalType))
}
