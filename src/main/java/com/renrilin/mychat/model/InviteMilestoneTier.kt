/*
 * Gson-mapped milestone tier pairing a threshold with its reward, both Long amounts in fen.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class InviteMilestoneTier(
    @SerializedName("threshold_fen") val thresholdFen: Long = 0,
    @SerializedName("reward_fen") val rewardFen: Long = 0
)
