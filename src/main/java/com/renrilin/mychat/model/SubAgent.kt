/*
 * Sub-agent user id, nickname and ratio from JSON; missing keys default to zero or empty.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class SubAgent(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("ratio") val ratio: Double = 0.0
)
