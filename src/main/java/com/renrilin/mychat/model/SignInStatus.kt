package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 签到状态
 */
data class SignInStatus(
    @SerializedName("today_signed") val todaySigned: Boolean = false,
    @SerializedName("today_eligible") val todayEligible: Boolean = false,
    @SerializedName("today_withdraw_fen") val todayWithdrawFen: Long = 0,
    /** 所需提现金额（分），默认 1 元 */
    @SerializedName("required_withdraw_fen") val requiredWithdrawFen: Long = 100,
    @SerializedName("continuous_days") val continuousDays: Int = 0,
    @SerializedName("cycle_days") val cycleDays: Int = 7,
    @SerializedName("final_reward") val finalReward: Long = 50000,
    @SerializedName("cycle_number") val cycleNumber: Int = 1,
    @SerializedName("title") val title: String = "打卡挑战",
    @SerializedName("week_status") val weekStatus: List<DayStatus> = emptyList(),
    @SerializedName("reward") val reward: Int = 0,
    @SerializedName("tier_enabled") val tierEnabled: Boolean = false,
    @SerializedName("current_tier") val currentTier: String = "",
    @SerializedName("tier_title") val tierTitle: String = "",
    @SerializedName("display_reward") val displayReward: Long = 0,
    @SerializedName("display_max_reward") val displayMaxReward: Long = 0,
    @SerializedName("completed_cycles") val completedCycles: Int = 0,
) {
    /** 展示用的最终奖励：启用等级且 displayReward 大于 0 时用 displayReward，否则用 finalReward */
    val shownFinalReward: Long get() = if (tierEnabled && displayReward > 0) displayReward else finalReward
}
