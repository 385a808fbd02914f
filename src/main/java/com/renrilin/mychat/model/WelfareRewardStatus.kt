/*
 * Carries one reward task's state as parsed from snake_case JSON, including its ad count, target,
 * coin reward and claimed flag; every absent key leaves its field blank, false or zero.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class WelfareRewardStatus(
    @SerializedName("task_key")
    val taskKey: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("ad_count")
    val adCount: Long = 0L,
    @SerializedName("target_ad_count")
    val targetAdCount: Int = 0,
    @SerializedName("reward_coins")
    val rewardCoins: Long = 0L,
    @SerializedName("claimed")
    val claimed: Boolean = false
)
