/*
 * Wraps profile-related ApiService calls in Kotlin Result, yielding the response data on success
 * or a failure carrying the server message or a localized ResText fallback. runCatching turns
 * thrown exceptions into a failed Result, so callers only inspect the Result.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.ApiResponse
import com.renrilin.mychat.model.User
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

/**
 * 个人资料接口：资料更新、实名认证、意见反馈。
 */
class ProfileRepository(private val api: ApiService = RetrofitClient.apiService) {

    suspend fun updateProfile(nickname: String, avatar: String = ""): Result<User> = runCatching {
        // Trimmed fields go in only when non-blank, so nickname " Bob " with avatar "  " sends
        // just nickname=Bob.
        val body = buildMap {
            val nn = nickname.trim()
            val av = avatar.trim()
            if (nn.isNotEmpty()) put("nickname", nn)
            if (av.isNotEmpty()) put("avatar", av)
        }
        // With both fields blank, no request is made and the Result fails with
        // IllegalArgumentException.
        if (body.isEmpty()) {
            throw IllegalArgumentException(ResText.get(R.string.error_profile_no_fields))
        }
        val resp = api.updateUserProfile(body)
        // A success flag with null data still counts as failure.
        if (resp.isSuccess && resp.data != null) {
            resp.data
        } else {
            throw Exception(resp.message.ifBlank { ResText.get(R.string.profile_save_failed) })
        }
    }

    suspend fun submitRealName(realName: String, idCard: String): Result<Map<String, Any>> = runCatching {
        // Values are sent untrimmed, unlike updateProfile.
        val resp = api.submitRealName(mapOf("real_name" to realName, "id_card" to idCard))
        if (resp.isSuccess && resp.data != null) {
            resp.data
        } else {
            throw Exception(resp.message.ifBlank { ResText.get(R.string.real_name_submit_failed) })
        }
    }

    suspend fun getRealNameStatus(): Result<Map<String, Any>> = runCatching {
        val resp = api.getRealNameStatus()
        if (resp.isSuccess && resp.data != null) {
            resp.data
        } else {
            throw Exception(resp.message.ifBlank { ResText.get(R.string.real_name_status_load_failed) })
        }
    }

    suspend fun submitFeedback(tag: String, content: String, contact: String = ""): Result<Map<String, Any>> = runCatching {
        // contact is always sent, even at its default.
        val resp = api.submitFeedback(
            mapOf(
                "tag" to tag,
                "content" to content,
                "contact" to contact
            )
        )
        if (resp.isSuccess && resp.data != null) {
            resp.data
        } else {
            throw Exception(resp.message.ifBlank { ResText.get(R.string.feedback_submit_failed) })
        }
    }
}
