/*
 * Shows the red-packet success reward dialog. It adds a sign-in progress line when the sign-in
 * status loads, and omits that line when the status is null.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.R
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.model.SignInStatus
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.ui.dialog.RewardDialog

internal class SignInStatusRewardDialog(
    private val fragment: HongbaoChatFragment,
    private val record: RedpacketRecord,
    private val adValue: Double?,
) {
    suspend fun showRewardDialog() {
        val status: SignInStatus? =
            // 状态接口失败时不阻断红包结果弹窗。
            runCatching { RetrofitClient.apiService.getSignInStatus().getDataOrThrow() }.getOrNull()
        // Checked after the suspending request because the fragment may have been detached
        // meanwhile, and getString and parentFragmentManager need it attached.
        if (!fragment.isAdded) return
        val progress =
            status?.let { current ->
                val cycleDays = current.cycleDays.coerceAtLeast(1)
                val continuousDays = current.continuousDays.coerceIn(0, cycleDays)
                val todayState = if (current.todaySigned) "今日已打卡" else "今日待打卡"
                "打卡进度：本轮 $continuousDays / $cycleDays 天，$todayState"
            }
        RewardDialog.show(
            fragment.parentFragmentManager,
            record.amount,
            fragment.getString(R.string.hongbao_claim_success),
            true,
            adValue,
            true,
            record.watchProgress,
            progress,
        )
    }
}
