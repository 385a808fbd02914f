/*
 * Holds the outcome of one ad view, and builds watch progress from a loosely typed response map.
 */
package com.renrilin.mychat.ad

data class AdWatchResult(
    val success: Boolean,
    val rewardCoins: Int = 0,
    val message: String = "",
    val adType: String = "reward",
    val adToken: String = "",
    val traceId: String = "",
    val retryAfterSeconds: Int = 0,
    val pending: Boolean = false,
    val silent: Boolean = false,
    val adValueCoins: Double? = null,
    val videoCompleted: Boolean = false,
    val watchProgress: AdWatchProgress? = null
)

/** 解析返回数据中的观看进度；缺失或无效时返回 null */
fun parseWatchProgress(data: Map<String, Any?>): AdWatchProgress? {
    val progress = data["watch_progress"] as? Map<*, *> ?: return null
    /**
     * Any JSON number, integer or fractional, is truncated to Long; absent or non-numeric fields
     * read as 0.
     */
    fun num(name: String): Long = (progress[name] as? Number)?.toLong() ?: 0L
    val current = num("current").toInt()
    val target = num("target").toInt()
    /**
     * Since missing numbers read as 0, progress without current or target is rejected, and so is
     * current 0 of target 10.
     */
    if (current <= 0 || target <= 0) return null
    return AdWatchProgress(
        current = current,
        target = target,
        remainingAds = num("remaining_ads").toInt().coerceAtLeast(0),
        nextTierCoins = num("next_tier_coins"),
        nextTierTitle = progress["next_tier_title"] as? String ?: "",
        maxDisplayCoins = num("max_display_coins"),
    )
}
