/*
 * Reloads the "drama" reward status and, if this is still the latest request, stores it, lifts the
 * auto-claim block and re-renders.
 */
package com.renrilin.mychat.ui.drama

import com.renrilin.mychat.util.ActivityRewardClient

internal suspend fun DramaPlayerActivity.refreshEpisodeIndicator(requestId: Long) {
    val status = runCatching { ActivityRewardClient.status() }
        .getOrDefault(emptyList())
        .firstOrNull { it.taskKey == "drama" }
    // Stale reply check, e.g. requestId 3 against serial 4 is ignored.
    if (requestId == activityRewardRequestSerial && status != null) {
        activityRewardStatus = status
        activityRewardAutoClaimBlocked = false
        renderActivityReward()
    }
}
