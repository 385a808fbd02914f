/*
 * Receives the outcome of a bottom feed ad load for MainActivity and either shows the new ad or
 * throws it away. The handle arrives through a Ref so the loader can fill it in after this
 * callback is created. Both branches clear the loading flag, report visibility to
 * KwaiContentActivity, request a bottom relayout and schedule another load.
 */
package com.renrilin.mychat.ui.main

import android.view.View
import com.renrilin.mychat.ad.AdDisplayHandle
import com.renrilin.mychat.ad.AdOverlayCoordinator
import com.renrilin.mychat.ad.AdWatchResult
import com.renrilin.mychat.ui.kwai.KwaiContentActivity
import kotlin.jvm.internal.Ref

internal class BottomFeedAdLoadCallback(
    private val activity: MainActivity,
    private val nextHandle: Ref.ObjectRef<AdDisplayHandle?>,
    private val refreshMs: Long,
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        activity.bottomAdLoading = false
        // Success alone is not enough: the ad is dropped if it should no longer show, the keyboard
        // is up or an ad overlay is visible.
        if (result.success && activity.shouldShowBottomFeedAd() && !activity.keyboardVisible && !AdOverlayCoordinator.isVisible(activity)) {
            activity.bottomAdHandle = nextHandle.element
            activity.binding.bottomFeedAdContainer.alpha = 1f
            activity.binding.bottomFeedAdContainer.visibility = View.VISIBLE
            KwaiContentActivity.setUnderlyingBottomFeedAdVisible(true)
            activity.requestBottomLayout()
            activity.scheduleNextBottomAd(refreshMs)
        } else {
            nextHandle.element?.destroy()
            activity.bottomAdHandle = null
            activity.binding.bottomFeedAdContainer.removeAllViews()
            activity.binding.bottomFeedAdContainer.alpha = 0f
            activity.binding.bottomFeedAdContainer.visibility = View.GONE
            KwaiContentActivity.setUnderlyingBottomFeedAdVisible(false)
            activity.requestBottomLayout()
            // Failures and dropped ads retry after a fixed 15 seconds instead of refreshMs.
            activity.scheduleNextBottomAd(15_000L)
        }
    }
}
