/*
 * Gson-mapped per-task reward state, keyed by taskKey, pairing progress with its target, coin
 * amounts and the daily claim counters.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class ActivityRewardStatus(
    @SerializedName("task_key")
    val taskKey: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("progress_seconds")
    val progressSeconds: Int = 0,
    @SerializedName("target_seconds")
    val targetSeconds: Int = 60,
    @SerializedName("reward_coins")
    val rewardCoins: Long = 0,
    @SerializedName("reward_min_coins")
    val rewardMinCoins: Long = 0,
    @SerializedName("reward_max_coins")
    val rewardMaxCoins: Long = 0,
    @SerializedName("daily_claim_limit")
    val dailyClaimLimit: Int = 1,
    @SerializedName("claimed_count")
    val claimedCount: Int = 0,
    @SerializedName("pending_count")
    val pendingCount: Int = 0
)
