package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 看完短剧激励展示配置
 */
data class DramaFinishRewardConfig(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("display_title") val displayTitle: String = "看完短剧领金币",
    @SerializedName("display_text") val displayText: String = "看完一部短剧，广告价值的7%奖励给你",
    @SerializedName("reward_percent") val rewardPercent: Long = 7,
    @SerializedName("max_coins") val maxCoins: Long = 50_000
)
