/*
 * Gson-mapped sample reward for one withdrawal, giving the withdrawal and the reward each in yuan
 * and in coins, plus the direct ratio applied.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class InviteRewardExample(
    @SerializedName("withdraw_yuan") val withdrawYuan: Double = 0.0,
    @SerializedName("withdraw_coins") val withdrawCoins: Long = 0,
    @SerializedName("reward_coins") val rewardCoins: Long = 0,
    @SerializedName("reward_yuan") val rewardYuan: Double = 0.0,
    @SerializedName("direct_ratio") val directRatio: Double = 0.0
)
