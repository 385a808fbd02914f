/*
 * Dispatches a show request to the provider method matching the canonical ad type, passing the
 * original type string through. Only reward-style and splash shows receive onStarted, and only
 * reward-style shows receive onEstimate.
 */
package com.renrilin.mychat.ad

import android.app.Activity

import com.renrilin.mychat.R

internal class ShowAdAction(
    private val adType: String,
    private val provider: SdkAdProvider,
    private val activity: Activity,
    private val loadConfig: AdLoadConfig,
    private val scene: String,
    private val onComplete: (AdWatchResult) -> Unit,
    private val onStarted: () -> Unit,
    private val onEstimate: (AdRewardEstimate) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Banner requests reuse the feed show path. Any type outside the listed ones completes at
        // once with a failed result that keeps the original type string.
        when (AdConfig.canonicalType(adType)) {
            "reward", "redpacket" -> provider.showReward(activity, loadConfig, scene, adType, onComplete, onStarted, onEstimate)
            "interstitial" -> provider.showInterstitial(activity, loadConfig, scene, adType, onComplete)
            "feed" -> provider.showFeed(activity, loadConfig, scene, adType, onComplete)
            "banner" -> provider.showFeed(activity, loadConfig, scene, adType, onComplete)
            "splash" -> provider.showSplash(activity, loadConfig, scene, adType, onComplete, onStarted)
            "draw" -> provider.showDraw(activity, loadConfig, scene, adType, onComplete)
            else -> onComplete(
                AdWatchResult(
                    false,
                    0,
                    activity.getString(R.string.ad_type_unsupported),
                    adType
                )
            )
        }
    }
}
