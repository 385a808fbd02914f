/*
 * Wraps the sign-in status and sign-in endpoints of ApiService as suspend calls returning Result.
 * Each call fails with the server message, or a localized fallback, when the response is
 * unsuccessful or has no data.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.SignInStatus
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

/** 每日签到仓库 */
class SignInRepository(
    private val api: ApiService = RetrofitClient.apiService
) {
    suspend fun getSignInStatus(): Result<SignInStatus> = runCatching {
        val resp = api.getSignInStatus()
        // runCatching also captures exceptions thrown by the api call itself.
        if (resp.isSuccess && resp.data != null) resp.data
        else throw Exception(resp.message.ifBlank { ResText.get(R.string.error_sign_status_failed) })
    }

    /**
     * 执行签到。
     * @param adToken 广告 token，非空白时才提交
     * @param traceId trace id，非空白时才提交
     */
    suspend fun doSignIn(adToken: String = "", traceId: String = ""): Result<SignInStatus> = runCatching {
        // When both arguments are blank the body stays an empty map, so sign-in is submitted with
        // no fields.
        val body = mutableMapOf<String, Any>()
        if (adToken.isNotBlank()) body["ad_token"] = adToken
        if (traceId.isNotBlank()) body["trace_id"] = traceId
        val resp = api.doSignIn(body)
        if (resp.isSuccess && resp.data != null) resp.data
        else throw Exception(resp.message.ifBlank { ResText.get(R.string.error_sign_failed) })
    }

}
