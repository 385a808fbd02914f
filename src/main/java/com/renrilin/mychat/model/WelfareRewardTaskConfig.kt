/*
 * Describes how one rewarded task is configured, including its ad type, scene, daily ad count and
 * coin reward.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key yields adType "reward", and the other fields
 * become blank, false or zero.
 */
data class WelfareRewardTaskConfig(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("ad_type")
    val adType: String = "reward",
    @SerializedName("scene")
    val scene: String = "",
    @SerializedName("daily_ad_count")
    val dailyAdCount: Int = 0,
    @SerializedName("reward_coins")
    val rewardCoins: Long = 0L
)
