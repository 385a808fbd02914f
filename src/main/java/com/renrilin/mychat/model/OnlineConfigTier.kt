/*
 * Holds one configured reward threshold: the minutes online required and the coins paid.
 */
package com.renrilin.mychat.model

data class OnlineConfigTier(
    val minutes: Int = 0,
    val coins: Long = 0
)
