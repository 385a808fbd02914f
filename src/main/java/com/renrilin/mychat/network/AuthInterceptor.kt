package com.renrilin.mychat.network

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.renrilin.mychat.App
import com.renrilin.mychat.repository.AuthRepository
import com.renrilin.mychat.ui.login.LoginActivity
import com.renrilin.mychat.util.DeviceInfo
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * 鉴权拦截器：
 *  1. 为请求加上 `Authorization: Bearer <token>` 和设备头；
 *  2. token 被拒（HTTP 401 或响应体 code=401）时用 refresh token 刷新一次并重试；
 *  3. 刷新失败则清除 token，并只跳转一次登录页（见 [TokenManager.shouldRedirectToLogin]）。
 */
class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val sentToken = TokenManager.getToken()
        val response = chain.proceed(authorized(original, sentToken))
        // Login and refresh calls are never refreshed themselves, so a dead refresh token cannot loop.
        if (sentToken == null || isAuthCall(original) || !isRejected(response)) return response

        val newToken = synchronized(refreshLock) {
            // Another request may already have refreshed while this one waited.
            TokenManager.getToken()?.takeIf { it != sentToken }
                ?: runBlocking { refreshRepository.refreshToken() }.getOrNull()
        }
        if (newToken == null) {
            TokenManager.clearToken()
            if (TokenManager.shouldRedirectToLogin()) redirectToLogin()
            return response
        }
        response.close()
        return chain.proceed(authorized(original, newToken))
    }

    private fun authorized(request: Request, token: String?): Request {
        val builder = request.newBuilder()
        runCatching { DeviceInfo.clientHeaders(App.getInstance()) }.getOrNull()
            ?.forEach { (name, value) -> if (request.header(name) == null) builder.header(name, value) }
        if (token != null) builder.header("Authorization", "Bearer $token")
        return builder.build()
    }

    private fun isAuthCall(request: Request): Boolean =
        request.url.encodedPath.let { it.endsWith("/auth/refresh") || it.endsWith("/auth/wechat-login") }

    /**
     * The server answers a dead token either with HTTP 401 or with HTTP 200 and an envelope code 401.
     */
    private fun isRejected(response: Response): Boolean {
        if (response.code == 401) return true
        if (!response.isSuccessful) return false
        val type = response.body?.contentType()
        if (type != null && type.subtype != "json") return false
        return runCatching {
            JSONObject(response.peekBody(PEEK_LIMIT).string()).optInt("code", 0) == 401
        }.getOrDefault(false)
    }

    private fun redirectToLogin() {
        Handler(Looper.getMainLooper()).post {
            val context = App.currentActivity() ?: App.getInstance()
            context.startActivity(
                Intent(context, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    companion object {
        private val refreshLock = Any()

        /**
         * The refresh goes through its own client: a refresh queued on the main client's dispatcher
         * could wait forever behind the requests blocked here on [refreshLock].
         */
        private val refreshRepository by lazy {
            AuthRepository(RetrofitClient.retrofit.newBuilder().client(OkHttpClient()).build().create(ApiService::class.java))
        }
        private const val PEEK_LIMIT = 64L * 1024
    }
}
