/*
 * Starts a banner express ad load marked as a preload for one scene, using the provider's slot for
 * that scene and config. The result reaches onComplete through PreloadBannerListener.
 */
package com.renrilin.mychat.ad

import android.app.Activity

import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk

internal class PreloadBannerRequest(
    private val activity: Activity,
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val scene: String,
    private val onComplete: (PreloadedFeedAd?, String?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A new TTAdNative is created from the activity on each invocation.
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(
            provider.bannerAdSlot(activity, config, scene)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build(),
            PreloadBannerListener(onComplete, activity, config),
        )
    }
}
