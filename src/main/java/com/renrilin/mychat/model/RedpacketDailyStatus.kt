/*
 * Daily red-packet quota from JSON; remainingCount is read as sent, not computed, and defaults
 * like dailyLimit to 50.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class RedpacketDailyStatus(
    @SerializedName("daily_limit")
    val dailyLimit: Int = 50,
    @SerializedName("completed_count")
    val completedCount: Int = 0,
    @SerializedName("remaining_count")
    val remainingCount: Int = 50,
)
