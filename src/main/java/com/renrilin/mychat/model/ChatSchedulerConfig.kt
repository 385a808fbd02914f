/*
 * Holds scheduler settings read from JSON; missing keys fall back to enabled, an interval range of
 * 8 to 20, and weights of 8, 1 and 1.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class ChatSchedulerConfig(
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("message_interval_min") val messageIntervalMin: Int = 8,
    @SerializedName("message_interval_max") val messageIntervalMax: Int = 20,
    @SerializedName("text_weight") val textWeight: Int = 8,
    @SerializedName("redpacket_weight") val redpacketWeight: Int = 1,
    @SerializedName("feed_weight") val feedWeight: Int = 1
)
