/*
 * Watch progress toward a target, mapped from JSON by Gson field names, with defaults for absent
 * fields.
 */
package com.renrilin.mychat.ad

import com.google.gson.annotations.SerializedName

data class AdWatchProgress(
    @SerializedName("current")
    val current: Int = 0,
    @SerializedName("target")
    val target: Int = 10,
    @SerializedName("remaining_ads")
    val remainingAds: Int = 0,
    @SerializedName("next_tier_coins")
    val nextTierCoins: Long = 0L,
    @SerializedName("next_tier_title")
    val nextTierTitle: String = "",
    @SerializedName("max_display_coins")
    val maxDisplayCoins: Long = 0L,
    @SerializedName("round_result")
    val roundResult: String? = null
) {
    /**
     * Clamped to 0–100, so 3 of 10 gives 30 and 12 of 10 gives 100; a target of zero or less gives
     * 0 and avoids division by zero.
     */
    val progressPercent: Int
        get() = if (target > 0) (current * 100 / target).coerceIn(0, 100) else 0
}
