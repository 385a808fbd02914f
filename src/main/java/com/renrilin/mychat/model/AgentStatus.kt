package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 代理资格信息。
 */
data class AgentStatus(
    @SerializedName("is_agent")
    val isAgent: Boolean = false,
    @SerializedName("status")
    val status: Int = -1,
    @SerializedName("application_id")
    val applicationId: Long = 0L,
    @SerializedName("invite_threshold")
    val inviteThreshold: Int = 10,
    @SerializedName("total_invites")
    val totalInvites: Int = 0,
    @SerializedName("remaining_invites")
    val remainingInvites: Int = 0,
    @SerializedName("can_apply")
    val canApply: Boolean = false,
    @SerializedName("agent_data")
    val agentData: AgentData = AgentData()
)
