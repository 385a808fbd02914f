/*
 * Immutable value holder for one ad-loading setup, naming whether it is enabled, its ad type and
 * its scene, with every other setting optional.
 */
package com.renrilin.mychat.ad

/**
 * Only the first three fields are required; omitted ones default to empty strings, zero, false, or
 * an ad count of one.
 */
data class AdLoadConfig(
    val enabled: Boolean,
    val adType: String,
    val scene: String,
    val adUnitId: String = "",
    val platform: String = "",
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val adCount: Int = 1,
    val refreshSeconds: Int = 0,
    val intervalSeconds: Int = 0,
    val minIntervalSeconds: Int = 0,
    val retryAfterSeconds: Int = 0,
    val dailyLimited: Boolean = false,
    val dailyLimit: Int = 0,
    val dailyUsed: Int = 0,
    val reason: String = "",
    val message: String = "",
    val muted: Boolean = false,
    val adToken: String = "",
    val adTokenExpireAt: Long = 0L,
    val routeVersion: String = "",
    val placementRole: String = "",
    val routeProvider: String = "",
    val fallbackAdUnitId: String = ""
)
