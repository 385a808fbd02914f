/*
 * One spin segment parsed by Gson; label, coins, media uses and weight default to empty or zero.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class SpinSegment(
    @SerializedName("label") val label: String = "",
    @SerializedName("coins") val coins: Long = 0,
    @SerializedName("media_uses") val mediaUses: Int = 0,
    @SerializedName("weight") val weight: Int = 0
)
