/*
 * Gson-mapped activity reward settings: one overall enabled flag, task settings for video and for
 * drama sharing one type, and welfare settings, each defaulting when absent.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class ActivityRewardConfig(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("video")
    val video: ActivityRewardTaskConfig = ActivityRewardTaskConfig(),
    @SerializedName("drama")
    val drama: ActivityRewardTaskConfig = ActivityRewardTaskConfig(),
    @SerializedName("welfare")
    val welfare: WelfareRewardConfig = WelfareRewardConfig()
)
