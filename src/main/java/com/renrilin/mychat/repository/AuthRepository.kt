/*
 * Performs login, token refresh and inviter lookup against ApiService and turns the replies into
 * results. wechatLogin parses the raw response body as JSON, saves any tokens through
 * TokenManager, then builds a User. refreshToken reads the stored refresh token, exchanges it for
 * new tokens and saves them. Every suspend call wraps its work in runCatching, so any exception
 * comes back as a failed Result instead of being thrown.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.App
import com.renrilin.mychat.R
import com.renrilin.mychat.model.User
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.util.DeviceInfo
import com.renrilin.mychat.util.ResText
import org.json.JSONObject

class AuthRepository(
    private val api: ApiService = RetrofitClient.apiService
) {

    /**
     * Tokens are saved before the user is built, and only when access_token is non-blank. User
     * fields come from a nested "user" object if there is one, otherwise from data itself.
     */
    private fun parseLoginData(data: JSONObject): User {
        val accessToken = data.optString("access_token")
        if (accessToken.isNotBlank()) {
            TokenManager.saveTokens(
                accessToken,
                data.optString("refresh_token").takeIf { it.isNotBlank() }
            )
        }
        val userObj = data.optJSONObject("user")
        return if (userObj != null) {
            User(
                id = userObj.longValue("id"),
                nickname = userObj.stringValue("nickname"),
                avatar = userObj.stringValue("avatar"),
                phone = userObj.stringValue("phone").ifBlank { userObj.stringValue("phone_mask") },
                phoneMask = userObj.stringValue("phone_mask"),
                balance = userObj.longValue("balance"),
                inviteCode = userObj.stringValue("invite_code")
            )
        } else {
            User(
                id = data.longValue("id"),
                nickname = data.stringValue("nickname"),
                avatar = data.stringValue("avatar"),
                phone = data.stringValue("phone").ifBlank { data.stringValue("phone_mask") },
                phoneMask = data.stringValue("phone_mask"),
                balance = data.longValue("balance"),
                inviteCode = data.stringValue("invite_code")
            )
        }
    }

    /**
     * optString turns a JSON null into the text "null", which is mapped to an empty string here; a
     * missing key also yields "".
     */
    private fun JSONObject.stringValue(key: String): String =
        optString(key).takeUnless { it == "null" }.orEmpty()

    /**
     * Missing or non-numeric values become 0.
     */
    private fun JSONObject.longValue(key: String): Long =
        optLong(key, 0L)

    suspend fun wechatLogin(code: String, inviteCode: String? = null): Result<User> = runCatching {
        val body = buildMap {
            put("code", code)
            put("device_id", DeviceInfo.deviceId(App.instance))
            if (!inviteCode.isNullOrBlank()) put("invite_code", inviteCode.trim())
        }
        val response = JSONObject(api.wechatLogin(body).string())
        // A missing code counts as -1 and therefore as a failure; only code 0 succeeds.
        if (response.optInt("code", -1) != 0) {
            throw Exception(response.optString("message").ifBlank { "wechat login failed" })
        }
        val data = response.optJSONObject("data") ?: throw Exception("wechat login response is empty")
        parseLoginData(data)
    }

    suspend fun refreshToken(): Result<String> = runCatching {
        val refresh = TokenManager.getRefreshToken() ?: throw Exception("token refresh failed: no refresh token")
        val response = api.refreshToken(mapOf("refresh_token" to refresh))
        if (!response.isSuccess || response.data == null) {
            throw Exception(response.message.ifBlank { "token refresh failed" })
        }
        @Suppress("UNCHECKED_CAST")
        val data = response.data as Map<String, Any>
        // The new token is read from "token" first, then from "access_token". A non-string value
        // there throws ClassCastException, which runCatching also turns into a failed Result.
        val token = data["token"] as String? ?: data["access_token"] as String?
            ?: throw Exception("token refresh failed: no token")
        TokenManager.saveTokens(token, data["refresh_token"] as String?)
        token
    }

    fun logout() = TokenManager.clearToken()

    fun isLoggedIn(): Boolean = TokenManager.isLoggedIn()

    suspend fun getInviter(): Result<Map<String, Any>> = runCatching {
        val response = api.getInviter()
        if (!response.isSuccess || response.data == null) {
            throw Exception(response.message.ifBlank { ResText.get(R.string.error_inviter_info_failed) })
        }
        @Suppress("UNCHECKED_CAST")
        response.data as Map<String, Any>
    }
}
