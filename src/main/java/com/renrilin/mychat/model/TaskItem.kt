/*
 * Holds a task parsed by Gson and derives display text and completion flags, recomputed on each
 * read.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.util.CoinUtil

data class TaskItem(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("action_type") val actionType: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("reward") val reward: Int = 0,
    @SerializedName("progress") val progress: Int = 0,
    @SerializedName("target") val target: Int = 0,
    @SerializedName("status") val status: Int = 0
) {
    val progressText: String get() {
        // For target 5 and progress 2 this reads "2/5".
        return if (hasProgress) "$progress/$target" else ""
    }

    val rewardText: String get() {
        // A reward of 0 or below yields an empty string; a reward of 50 yields "+" followed by
        // CoinUtil's formatting of 50.
        return if (reward > 0) "+" + CoinUtil.formatCoins(reward.toLong()) else ""
    }

    /**
     * A target of 0 or less means no progress, so progressText is an empty string.
     */
    val hasProgress: Boolean get() = target > 0

    /**
     * Status 1 is completed only; a status of 2 or above is both completed and claimed.
     */
    val isCompleted: Boolean get() = status >= 1
    val isClaimed: Boolean get() = status >= 2
}
