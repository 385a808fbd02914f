/*
 * Reports watched seconds for the "drama" reward task and renders the returned status.
 */
package com.renrilin.mychat.ui.drama

import com.renrilin.mychat.util.ActivityRewardClient

internal suspend fun DramaPlayerActivity.fetchActivityRewardProgress(
    requestId: Long,
    seconds: Int
) {
    val status = runCatching { ActivityRewardClient.progress("drama", seconds) }
        .getOrDefault(emptyList())
        .firstOrNull { it.taskKey == "drama" }
    // A newer request changes activityRewardRequestSerial, so this older reply is dropped; a
    // failed call gives null status and also changes nothing.
    if (requestId == activityRewardRequestSerial && status != null) {
        activityRewardStatus = status
        renderActivityReward()
    }
}
