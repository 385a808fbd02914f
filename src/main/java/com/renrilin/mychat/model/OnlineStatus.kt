/*
 * Holds today's online progress as Gson reads it: seconds and display text from snake_case keys,
 * plus per-tier state and the config.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class OnlineStatus(
    @SerializedName("today_seconds") val todaySeconds: Int = 0,
    @SerializedName("today_text") val todayText: String = "",
    val tiers: List<OnlineTier> = emptyList(),
    val config: OnlineConfig = OnlineConfig()
)
