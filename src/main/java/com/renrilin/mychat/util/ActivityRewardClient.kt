/*
 * Wraps the backend reward endpoints for a daily chest, timed activity tasks and welfare tasks as
 * suspend functions that run their requests on the IO dispatcher. Each response is unwrapped with
 * getDataOrThrow. Progress reporting is gated by the start configuration checked in enabled, and
 * the claim functions read the coins granted from the response map.
 */
package com.renrilin.mychat.util

import com.renrilin.mychat.model.ActivityRewardStatus
import com.renrilin.mychat.model.DailyChestStatus
import com.renrilin.mychat.model.WelfareRewardStatus
import com.renrilin.mychat.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ActivityRewardClient {
    /**
     * Returns true only when both the global activity reward switch and the switch for this task
     * are on; any key other than "video" or "drama" gives false.
     */
    fun enabled(taskKey: String): Boolean {
        val config = AppConfigHolder.startConfig.activityRewardConfig
        if (!config.enabled) return false
        return when (taskKey) {
            "video" -> config.video.enabled
            "drama" -> config.drama.enabled
            else -> false
        }
    }

    suspend fun dailyChestStatus(): DailyChestStatus = withContext(Dispatchers.IO) {
        RetrofitClient.apiService.getDailyChestStatus().getDataOrThrow()
    }

    suspend fun claimDailyChest(tierKey: String): Long = withContext(Dispatchers.IO) {
        // claimed_coins is accepted as any Number, so a decoded 50.0 becomes 50L; if it is missing
        // or not numeric, an IllegalStateException is thrown.
        val data = RetrofitClient.apiService.claimDailyChest(mapOf("tier_key" to tierKey)).getDataOrThrow()
        (data["claimed_coins"] as? Number)?.toLong()
            ?: throw IllegalStateException("宝箱奖励返回数据异常")
    }

    suspend fun status(): List<ActivityRewardStatus> = withContext(Dispatchers.IO) {
        RetrofitClient.apiService.getActivityRewardStatus().getDataOrThrow()
    }

    suspend fun progress(taskKey: String, seconds: Int): List<ActivityRewardStatus> {
        // Returns an empty list without a request when the task is disabled or seconds is zero or
        // negative.
        if (!enabled(taskKey) || seconds <= 0) return emptyList()
        return withContext(Dispatchers.IO) {
            RetrofitClient.apiService
                .reportActivityRewardProgress(mapOf("task_key" to taskKey, "seconds" to seconds))
                .getDataOrThrow()
        }
    }

    suspend fun claim(taskKey: String): Long = withContext(Dispatchers.IO) {
        // Reads the coins the same way as claimDailyChest.
        val data = RetrofitClient.apiService.claimActivityReward(mapOf("task_key" to taskKey)).getDataOrThrow()
        (data["claimed_coins"] as? Number)?.toLong()
            ?: throw IllegalStateException("活动奖励返回数据异常")
    }

    suspend fun welfareStatus(): List<WelfareRewardStatus> = withContext(Dispatchers.IO) {
        RetrofitClient.apiService.getWelfareRewardStatus().getDataOrThrow()
    }

    suspend fun claimWelfare(taskKey: String): Long = withContext(Dispatchers.IO) {
        // Reads the coins the same way as claimDailyChest.
        val data = RetrofitClient.apiService.claimWelfareReward(mapOf("task_key" to taskKey)).getDataOrThrow()
        (data["claimed_coins"] as? Number)?.toLong()
            ?: throw IllegalStateException("福利奖励返回数据异常")
    }
}
