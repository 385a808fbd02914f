/*
 * Spin availability parsed by Gson: an optional config, today's free and ad counts, cooldown and
 * ad-watch progress.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * Absent keys keep these defaults: requiredAdWatches is 3, config and nextDrawTime are null, and
 * all else is zero.
 */
data class SpinStatus(
    @SerializedName("config") val config: SpinConfig? = null,
    @SerializedName("free_used_today") val freeUsedToday: Int = 0,
    @SerializedName("ad_used_today") val adUsedToday: Int = 0,
    @SerializedName("remaining_ad") val remainingAd: Int = 0,
    @SerializedName("next_draw_time") val nextDrawTime: String? = null,
    @SerializedName("cooldown_left") val cooldownLeft: Int = 0,
    @SerializedName("required_ad_watches") val requiredAdWatches: Int = 3,
    @SerializedName("ad_watch_progress") val adWatchProgress: Int = 0
)
