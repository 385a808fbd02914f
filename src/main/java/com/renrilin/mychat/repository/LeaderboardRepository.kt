/*
 * Fetches the leaderboard and the daily leaderboard reward status, and claims that reward, through
 * the shared RetrofitClient.apiService rather than an injected service. Each method returns a
 * Result: thrown exceptions, and responses that are unsuccessful or carry no data, become failures
 * with the server message or a fallback.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

class LeaderboardRepository {

    suspend fun getLeaderboard(type: String): Result<List<Map<String, Any?>>> {
        return try {
            val response = RetrofitClient.apiService.getLeaderboard(type)
            if (response.isSuccess && response.data != null) {
                val data = response.data
                // Server may return the list under entries, items or list
                @Suppress("UNCHECKED_CAST")
                val list = (data["entries"] as? List<Map<String, Any?>>)
                    ?: (data["items"] as? List<Map<String, Any?>>)
                    ?: (data["list"] as? List<Map<String, Any?>>)
                    ?: emptyList()
                // If none of the three keys holds a list, the call still succeeds, with an empty
                // list rather than a failure.
                Result.success(list)
            } else {
                Result.failure(Exception(response.message.ifBlank { ResText.get(R.string.error_leaderboard_failed) }))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getDailyRewardStatus(): Result<Map<String, Any?>> {
        return runCatching {
            val response = RetrofitClient.apiService.getDailyLeaderboardRewardStatus()
            val data = response.data
            if (!response.isSuccess || data == null) {
                // Unlike in getLeaderboard, the fallback messages here are fixed strings rather
                // than resources looked up through ResText.
                error(response.message.ifBlank { "获取日榜奖励失败" })
            }
            data
        }
    }

    suspend fun claimDailyReward(): Result<Map<String, Any?>> {
        return runCatching {
            val response = RetrofitClient.apiService.claimDailyLeaderboardReward()
            val data = response.data
            if (!response.isSuccess || data == null) {
                error(response.message.ifBlank { "领取日榜奖励失败" })
            }
            data
        }
    }
}
