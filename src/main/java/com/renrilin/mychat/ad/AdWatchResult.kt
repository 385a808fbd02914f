package com.renrilin.mychat.ad

/**
 * adValueCoins and watchProgress default to null rather than to zero or empty values.
 */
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
