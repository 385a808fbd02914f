package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 转盘配置
 */
data class SpinConfig(
    @SerializedName("ad_spins_limit") val adSpinsLimit: Int = 5,         // 看广告可加的次数上限
    @SerializedName("cooldown_minutes") val cooldownMinutes: Int = 30,   // 冷却时间（分钟）
    @SerializedName("max_total_ad_coins") val maxTotalAdCoins: Long = 50000, // 广告总奖励上限
    @SerializedName("segments") val segments: List<SpinSegment> = emptyList(),
)
