/*
 * Reward settings for video watching, read from JSON by Gson. Every field has a default.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * rewardMode is a plain string and is not checked here.
 */
data class VideoRewardConfig(
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("watch_seconds") val watchSeconds: Int = 10,
    @SerializedName("progress_count") val progressCount: Int = 10,
    @SerializedName("draw_ad_count") val drawAdCount: Int = 4,
    @SerializedName("ad_required") val adRequired: Boolean = true,
    @SerializedName("reward_mode") val rewardMode: String = "ecpm_share",
)
