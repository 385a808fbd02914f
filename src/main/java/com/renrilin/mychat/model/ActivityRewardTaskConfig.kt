/*
 * Gson-mapped settings for one reward task, reused by ActivityRewardConfig for both video and
 * drama.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class ActivityRewardTaskConfig(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("progress_seconds")
    val progressSeconds: Int = 60,
    @SerializedName("reward_coins")
    val rewardCoins: Long = 0,
    @SerializedName("reward_min_coins")
    val rewardMinCoins: Long = 0,
    @SerializedName("reward_max_coins")
    val rewardMaxCoins: Long = 0,
    @SerializedName("daily_claim_limit")
    val dailyClaimLimit: Int = 1
)
