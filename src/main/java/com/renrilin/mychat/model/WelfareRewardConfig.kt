/*
 * Holds the reward settings for the video, drama and redpacket JSON keys; each defaults to a
 * disabled, empty task config when its key is absent.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class WelfareRewardConfig(
    @SerializedName("video")
    val video: WelfareRewardTaskConfig = WelfareRewardTaskConfig(),
    @SerializedName("drama")
    val drama: WelfareRewardTaskConfig = WelfareRewardTaskConfig(),
    @SerializedName("redpacket")
    val redpacket: WelfareRewardTaskConfig = WelfareRewardTaskConfig()
)
