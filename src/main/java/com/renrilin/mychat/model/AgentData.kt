package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 代理收益快照。
 */
data class AgentData(
    @SerializedName("team_count")
    val teamCount: Int = 0,
    @SerializedName("agent_commission")
    val agentCommission: Long = 0L,
    @SerializedName("today_commission")
    val todayCommission: Long = 0L,
    @SerializedName("month_commission")
    val monthCommission: Long = 0L,
    @SerializedName("pending_commission")
    val pendingCommission: Long = 0L
)
