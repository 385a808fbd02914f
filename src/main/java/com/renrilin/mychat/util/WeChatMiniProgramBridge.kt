/*
 * Launches a WeChat mini program through the open SDK and keeps one volatile callback; dispatch
 * forwards each result to it, or drops the result when no callback is set.
 */
package com.renrilin.mychat.util

import android.content.Context

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatMiniProgramBridge {
    data class Result(
        val errCode: Int,
        val code: String?,
        val message: String?
    )

    @Volatile
    private var callback: ((Result) -> Unit)? = null

    fun launch(
        context: Context,
        appId: String,
        originalId: String,
        path: String,
        version: String = "release"
    ): Boolean {
        // Returns false without calling the SDK when either id is blank; otherwise returns what
        // sendReq reports.
        if (appId.isBlank() || originalId.isBlank()) return false
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        val req = WXLaunchMiniProgram.Req().apply {
            userName = originalId
            // A blank path falls back to the default page, and from=app is joined with "&" when a
            // query already exists, so "a?b=1" becomes "a?b=1&from=app".
            this.path = path.trim().ifBlank { "pages/withdraw-auth/withdraw-auth" }
                .let { value -> if (value.contains("?")) "$value&from=app" else "$value?from=app" }
            // 0 = release, 1 = test, 2 = preview
            miniprogramType = when (version.trim().lowercase()) {
                "preview", "experience" -> 2
                "test", "development", "develop" -> 1
                else -> 0
            }
        }
        return api.sendReq(req)
    }

    fun setCallback(next: ((Result) -> Unit)?) {
        callback = next
    }

    fun dispatch(result: Result) {
        callback?.invoke(result)
    }
}
