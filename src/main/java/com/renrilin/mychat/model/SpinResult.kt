/*
 * Carries one spin's outcome, mapped by Gson from snake_case JSON keys, with a default for each
 * absent key.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class SpinResult(
    @SerializedName("reward_label") val rewardLabel: String = "",
    @SerializedName("coins") val coins: Long = 0,
    @SerializedName("media_uses") val mediaUses: Int = 0,
    @SerializedName("segment_index") val segmentIndex: Int = 0,
    @SerializedName("remaining_ad") val remainingAd: Int = 0
)
