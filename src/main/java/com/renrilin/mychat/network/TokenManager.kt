/*
 * Stores the access and refresh tokens in the default MMKV instance and guards the login redirect
 * with a one-shot flag. Reads treat a blank stored string as absent. Saving an access token
 * re-arms the redirect flag so a later expiry can redirect again.
 */
package com.renrilin.mychat.network

import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

object TokenManager {

    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"

    private val kv: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    // 保证只触发一次登录跳转，直到重新保存 token
    private val loginRedirecting = AtomicBoolean(false)

    fun getToken(): String? = kv.decodeString(KEY_ACCESS_TOKEN)?.takeIf { it.isNotBlank() }

    fun saveToken(token: String) {
        kv.encode(KEY_ACCESS_TOKEN, token)
        // 保存新 token 后重置跳转标记
        loginRedirecting.set(false)
    }

    fun getRefreshToken(): String? = kv.decodeString(KEY_REFRESH_TOKEN)?.takeIf { it.isNotBlank() }

    fun saveRefreshToken(token: String) {
        kv.encode(KEY_REFRESH_TOKEN, token)
    }

    fun saveTokens(accessToken: String, refreshToken: String?) {
        saveToken(accessToken)
        // A null or blank refresh token keeps the previously stored one instead of erasing it.
        if (!refreshToken.isNullOrBlank()) saveRefreshToken(refreshToken)
    }

    /**
     * Clearing leaves loginRedirecting set, so a redirect already claimed stays claimed until
     * saveToken runs.
     */
    fun clearToken() {
        kv.removeValueForKey(KEY_ACCESS_TOKEN)
        kv.removeValueForKey(KEY_REFRESH_TOKEN)
    }

    /**
     * 判断是否应该触发登录跳转。
     * 使用 compareAndSet 确保只有第一个调用者返回 true。
     */
    fun shouldRedirectToLogin(): Boolean = loginRedirecting.compareAndSet(false, true)

    fun isLoggedIn(): Boolean = getToken() != null

    fun getAuthorizationHeader(): String? = getToken()?.let { "Bearer $it" }
}
