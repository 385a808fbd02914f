/*
 * Pairs a showEcpm text value with a coin amount.
 */
package com.renrilin.mychat.ad

data class AdRewardEstimate(
    val showEcpm: String,
    val coins: Int
)
