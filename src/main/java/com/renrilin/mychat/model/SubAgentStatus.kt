/*
 * Leader ratio plus SubAgent entries; an absent items key gives an empty list.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class SubAgentStatus(
    @SerializedName("leader_ratio") val leaderRatio: Double = 0.0,
    @SerializedName("items") val items: List<SubAgent> = emptyList()
)
