/*
 * Gives one entry of DailyChestStatus.tiers; amounts are Long fen or coin counts, and a tier
 * missing its flags reads as neither completed nor claimed.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class DailyChestTier(
    @SerializedName("key") val key: String = "",
    @SerializedName("withdraw_fen") val withdrawFen: Long = 0,
    @SerializedName("reward_fen") val rewardFen: Long = 0,
    @SerializedName("reward_coins") val rewardCoins: Long = 0,
    @SerializedName("progress_fen") val progressFen: Long = 0,
    @SerializedName("completed") val completed: Boolean = false,
    @SerializedName("claimed") val claimed: Boolean = false
)
