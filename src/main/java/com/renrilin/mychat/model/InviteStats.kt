/*
 * Gson-mapped invite statistics: invite counts, commission totals split by source, direct and
 * indirect ratios, a coin exchange rate, sample rewards, milestone tiers and a rule hint. Every
 * constructor parameter has a default, so a missing key becomes zero, an empty list, false, an
 * empty string, or 10000.0 for the exchange rate.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class InviteStats(
    @SerializedName("total_invites") val totalInvites: Int = 0,
    @SerializedName("direct_count") val directCount: Int = 0,
    @SerializedName("indirect_count") val indirectCount: Int = 0,
    @SerializedName("total_commission") val totalCommission: Long = 0,
    @SerializedName("direct_commission") val directCommission: Long = 0,
    @SerializedName("team_commission") val teamCommission: Long = 0,
    @SerializedName("fission_commission") val fissionCommission: Long = 0,
    @SerializedName("activity_subsidy") val activitySubsidy: Long = 0,
    @SerializedName("direct_ratio") val directRatio: Double = 0.0,
    @SerializedName("indirect_ratio") val indirectRatio: Double = 0.0,
    @SerializedName("coin_exchange_rate") val coinExchangeRate: Double = 10000.0,
    @SerializedName("reward_examples") val rewardExamples: List<InviteRewardExample> = emptyList(),
    @SerializedName("invite_milestone_enabled") val inviteMilestoneEnabled: Boolean = false,
    @SerializedName("invite_milestone_tiers") val inviteMilestoneTiers: List<InviteMilestoneTier> = emptyList(),
    @SerializedName("commission_rule_hint") val commissionRuleHint: String = ""
) {
    /**
     * Derived on each read from the two counts and not stored, so Gson does not serialize it, and
     * it is independent of totalInvites; for example, 3 direct and 5 indirect give 8.
     */
    val totalCount: Int get() = directCount + indirectCount
}
