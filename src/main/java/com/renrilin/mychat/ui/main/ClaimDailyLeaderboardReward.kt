/*
 * Claims the daily leaderboard reward, shows a coin popup when coins were granted, then reloads
 * the reward state. Any failure becomes a toast.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.toast

internal suspend fun TaskTabFragment.claimDailyLeaderboardReward() {
    leaderboardRepository.claimDailyReward()
        .onSuccess { data ->
            val reward = (data["reward_coins"] as? Number)?.toLong() ?: 0L
            val rank = (data["rank"] as? Number)?.toInt() ?: 0
            if (reward > 0) {
                RewardHelper.showCoinReward(
                    this,
                    reward.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
                    if (rank > 0) "日榜第${rank}名奖励已到账" else "日榜奖励已到账"
                )
            }
            loadDailyLeaderboardReward()
        }
        .onFailure {
            (it.message?.takeIf { msg -> msg.isNotBlank() } ?: "当前不可领取").toast(requireContext())
        }
}
