/*
 * Describes the daily chest read from JSON; when keys are absent, it stays disabled, with zero
 * progressFen and no tiers.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class DailyChestStatus(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("title") val title: String = "每日提现宝箱",
    @SerializedName("tomorrow") val tomorrow: Boolean = false,
    @SerializedName("progress_fen") val progressFen: Long = 0,
    @SerializedName("tiers") val tiers: List<DailyChestTier> = emptyList()
)
