/*
 * Wraps the invite, team, commission, agent and sub-agent endpoints of the API service in suspend
 * functions that each return a Kotlin Result. Every method calls one endpoint, then throws when
 * the response is not successful or its data is null. runCatching turns that exception, or any
 * thrown by the call itself, into Result.failure. The error text is the server's message when
 * non-blank, otherwise a fixed fallback. The class keeps no state beyond the injected service.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.AgentStatus
import com.renrilin.mychat.model.InviteStats
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.model.SubAgentStatus
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

/**
 * The default argument uses the shared Retrofit client, and any other ApiService can be passed in
 * instead.
 */
class InviteRepository(private val api: ApiService = RetrofitClient.apiService) {

    suspend fun getInviteStats(): Result<InviteStats> = runCatching {
        val resp = api.getInviteStats()
        // A null or blank message both fall back, so a response with message "" yields the ResText
        // string, not an empty error.
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: ResText.get(R.string.error_invite_stats_failed))
        // Reached only after the null check, so a success Result always carries non-null data.
        resp.data
    }

    /**
     * The defaults are forwarded unchanged, so getTeam() requests page 1, level 0 and an empty
     * keyword.
     */
    suspend fun getTeam(page: Int = 1, level: Int = 0, keyword: String = ""): Result<PageData<Map<String, Any?>>> = runCatching {
        val resp = api.getTeam(page, level, keyword)
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: ResText.get(R.string.error_invite_team_failed))
        resp.data
    }

    /**
     * A null sourceUserId is passed through to the API call as null rather than being replaced
     * here.
     */
    suspend fun getCommissions(page: Int = 1, sourceUserId: Long? = null): Result<PageData<Map<String, Any?>>> = runCatching {
        val resp = api.getCommissions(page, sourceUserId)
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: ResText.get(R.string.error_invite_commission_failed))
        resp.data
    }

    suspend fun getInviter(): Result<Map<String, Any?>> = runCatching {
        val resp = api.getInviter()
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: ResText.get(R.string.error_inviter_failed))
        resp.data
    }

    suspend fun getInviteShare(): Result<Map<String, Any?>> = runCatching {
        val resp = api.getInviteShare()
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: ResText.get(R.string.error_invite_share_failed))
        resp.data
    }

    suspend fun bindInvite(inviteCode: String): Result<Map<String, Any?>> = runCatching {
        // The request body is a one-entry map keyed "invite_code".
        val resp = api.bindInvite(mapOf("invite_code" to inviteCode))
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: ResText.get(R.string.error_invite_bind_failed))
        resp.data
    }

    // ============== 代理管理 ==============

    suspend fun getAgentStatus(): Result<AgentStatus> = runCatching {
        val resp = api.getAgentStatus()
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: ResText.get(R.string.error_agent_status_failed))
        resp.data
    }

    suspend fun applyAgent(): Result<Map<String, Any?>> = runCatching {
        val resp = api.applyAgent()
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: ResText.get(R.string.error_agent_apply_failed))
        resp.data
    }

    // ============== 二级代理 ==============

    suspend fun getSubAgents(): Result<SubAgentStatus> = runCatching {
        val resp = api.getSubAgents()
        // Unlike the methods above, this fallback is a fixed literal rather than a ResText lookup.
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: "获取子团长失败")
        resp.data
    }

    suspend fun openSubAgent(userId: Long, ratioBasisPoint: Int): Result<Map<String, Any?>> = runCatching {
        // Neither value is range-checked here; both go to the server as given.
        val resp = api.openSubAgent(mapOf("user_id" to userId, "ratio_basis_point" to ratioBasisPoint))
        if (!resp.isSuccess || resp.data == null) throw Exception(resp.message?.takeIf { it.isNotBlank() } ?: "开通子团长失败")
        resp.data
    }
}
