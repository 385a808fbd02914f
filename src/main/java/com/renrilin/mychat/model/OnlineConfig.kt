/*
 * Holds the on/off switch for online-time rewards and its tier list; by default it is enabled with
 * no tiers.
 */
package com.renrilin.mychat.model

data class OnlineConfig(
    val enabled: Boolean = true,
    val tiers: List<OnlineConfigTier> = emptyList()
)
