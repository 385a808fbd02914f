/*
 * Handles the end of a red-packet reward ad. It closes the open dialog and the loading dialog,
 * cancels the flow timeout and clears the fragment's ad-showing flag. Then it either claims the
 * packet with the ad token or releases the flow lock. A success stores the ad value and a cooldown
 * before it calls claimRedpacket. A failure sets a cooldown and shows a toast unless the result is
 * silent.
 */
package com.renrilin.mychat.ui.main

import android.util.Log
import com.renrilin.mychat.ad.AdWatchResult
import com.renrilin.mychat.ui.chat.RedpacketOpenDialog
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.Job

internal class AdWatchResultHandler(
    private val popup: RedpacketOpenDialog,
    private val adLoadingDialog: AdLoadingDialog?,
    private val flowTimeoutJob: Job,
    private val fragment: HongbaoChatFragment,
    private val redpacketId: Long,
) : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) {
        // ── 广告结束 → 立即关闭弹窗和loading ──
        popup.dismissForAd()
        adLoadingDialog?.dismissSafely()
        // Cancelled right away so the timeout does not also fire for a flow that already has a
        // result.
        flowTimeoutJob.cancel()
        fragment.redpacketAdShowing = false
        Log.i(
            "AD-FLOW",
            "redpacket ad result | redpacketId=$redpacketId | success=${result.success} " +
                "| coins=${result.rewardCoins} | traceId=${result.traceId} " +
                "| msg=${result.message}",
        )

        if (result.success) {
            // Stored only when the result carries a value, keyed by packet id.
            result.adValueCoins?.let { fragment.redpacketAdValues[redpacketId] = it.toDouble() }
            // 动态CD支持
            fragment.setRedpacketCooldown(result.retryAfterSeconds)
            // Only the first 20 characters of the token are logged.
            Log.i(
                "AD-FLOW",
                "redpacket claimRedpacket | redpacketId=$redpacketId | traceId=${result.traceId} " +
                    "| adToken=${result.adToken.take(20)}...",
            )
            // The flow lock is kept on this path; only the failure branch releases it.
            fragment.redpacketViewModel.claimRedpacket(
                redpacketId = redpacketId,
                adToken = result.adToken,
                traceId = result.traceId,
            )
        } else {
            // 奖励被过滤/拒绝 → 释放流程锁
            fragment.redpacketFlowLocks.remove(redpacketId)
            // silent=true → 静默，不做任何事
            // silent=false → 同步锁定CD，提示用户
            if (!result.silent && result.retryAfterSeconds > 0) {
                // A retry time of 0 or less leaves the current cooldown unchanged.
                fragment.setRedpacketCooldown(result.retryAfterSeconds)
            }
            if (!result.silent) {
                fragment.redpacketAdFailureMessage(result.message).toast(fragment.requireContext())
            }
        }
    }
}
