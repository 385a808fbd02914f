/*
 * Wraps the withdrawal endpoints of ApiService in suspend functions that return a Kotlin Result
 * instead of throwing. Each call runs inside runCatching and follows one pattern: call the API,
 * throw an Exception if the response is not successful, and otherwise return the payload. The
 * exception carries the server's message, or fallback text when that message is blank. The
 * binding, provider, config and history calls pass the payload through unchanged, while withdraw
 * and the two avoid-confirm calls reduce the raw map to small typed results. The only state is the
 * injected api, which defaults to RetrofitClient.apiService.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.model.WithdrawRecord
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

class WithdrawRepository(
    private val api: ApiService = RetrofitClient.apiService
) {
    /**
     * Fields missing from the response payload become empty strings rather than null, so callers
     * can test them with isEmpty.
     */
    data class SubmitResult(val status: String, val statusText: String)
    data class AvoidConfirmResult(
        val authorized: Boolean,
        val status: String,
        val authUrl: String,
        val failReason: String
    )

    /**
     * Unlike most methods here, a successful response with null data is not an error: data falls
     * back to an empty map, so the result is SubmitResult("", ""). The amount is sent as given,
     * and channel defaults to "wechat".
     */
    suspend fun withdraw(amount: Long, channel: String = "wechat"): Result<SubmitResult> = runCatching {
        val resp = api.withdraw(mapOf("amount" to amount, "channel" to channel))
        if (!resp.isSuccess) {
            throw Exception(resp.message.ifBlank { ResText.get(R.string.withdraw_submit_failed) })
        }
        val data = resp.data ?: emptyMap()

        SubmitResult(
            status = data["status"]?.toString().orEmpty(),
            statusText = data["status_text"]?.toString().orEmpty()
        )
    }

    suspend fun getWithdrawHistory(page: Int = 1): Result<PageData<WithdrawRecord>> = runCatching {
        val resp = api.getWithdrawHistory(page)
        // Null data counts as a failure here even when isSuccess is true, so the caller gets a
        // failed Result carrying the server message or the resource fallback.
        if (!resp.isSuccess || resp.data == null) {
            throw Exception(resp.message.ifBlank { ResText.get(R.string.error_withdraw_history_failed) })
        }
        resp.data
    }

    suspend fun getWithdrawConfig(): Result<Map<String, Any?>> = runCatching {
        val resp = api.getWithdrawConfig()
        if (!resp.isSuccess || resp.data == null) {
            throw Exception(resp.message.ifBlank { ResText.get(R.string.error_withdraw_config_failed) })
        }
        resp.data
    }

    /**
     * Null data yields AvoidConfirmResult(false, "", "", ""). The authorized field uses a safe
     * cast, so a non-Boolean value such as the string "true" maps to false. The other fields use
     * toString, so a numeric auth_status of 1 becomes "1".
     */
    private fun mapAvoidConfirm(data: Map<String, Any?>?): AvoidConfirmResult {
        val safe = data ?: emptyMap()
        return AvoidConfirmResult(
            authorized = safe["authorized"] as? Boolean ?: false,
            status = safe["auth_status"]?.toString().orEmpty(),
            authUrl = safe["auth_url"]?.toString().orEmpty(),
            failReason = safe["fail_reason"]?.toString().orEmpty()
        )
    }

    suspend fun getAlipayBinding(): Result<Map<String, Any?>> = runCatching {
        val resp = api.getAlipayBinding()
        if (!resp.isSuccess || resp.data == null) {
            // From here on, the fallback messages are literal text rather than string resources
            // looked up through ResText as in the first three methods.
            throw Exception(resp.message.ifBlank { "获取支付宝绑定状态失败" })
        }
        resp.data
    }

    suspend fun bindAlipay(account: String): Result<Map<String, Any?>> = runCatching {
        val resp = api.bindAlipay(mapOf("account" to account))
        if (!resp.isSuccess || resp.data == null) {
            throw Exception(resp.message.ifBlank { "绑定支付宝失败" })
        }
        resp.data
    }

    suspend fun getWeChatMiniAppBinding(): Result<Map<String, Any?>> = runCatching {
        val resp = api.getWeChatMiniAppBinding()
        if (!resp.isSuccess || resp.data == null) {
            throw Exception(resp.message.ifBlank { "获取微信小程序绑定状态失败" })
        }
        resp.data
    }

    suspend fun bindWeChatMiniAppCode(code: String): Result<Map<String, Any?>> = runCatching {
        val resp = api.bindWeChatMiniAppCode(mapOf("code" to code))
        if (!resp.isSuccess || resp.data == null) {
            throw Exception(resp.message.ifBlank { "绑定微信小程序失败" })
        }
        resp.data
    }

    suspend fun prepareProvider(
        realName: String,
        idCard: String,
        phone: String
    ): Result<Map<String, Any?>> = runCatching {
        val resp = api.prepareProvider(
            mapOf(
                "real_name" to realName,
                "id_card" to idCard,
                "phone" to phone
            )
        )
        if (!resp.isSuccess || resp.data == null) {
            throw Exception(resp.message.ifBlank { "提交第三方实名资料失败" })
        }
        resp.data
    }

    /**
     * Both the channel and the amount in fen are forwarded to the API unchanged, with no
     * validation.
     */
    suspend fun getProviderRequirements(channel: String, amountFen: Long): Result<Map<String, Any?>> = runCatching {
        val resp = api.getProviderRequirements(channel, amountFen)
        if (!resp.isSuccess || resp.data == null) {
            throw Exception(resp.message.ifBlank { "获取第三方认证状态失败" })
        }
        resp.data
    }

    suspend fun getProviderContract(): Result<Map<String, Any?>> = runCatching {
        val resp = api.getProviderContract()
        if (!resp.isSuccess || resp.data == null) {
            throw Exception(resp.message.ifBlank { "获取灵活用户协议失败" })
        }
        resp.data
    }

    suspend fun startAvoidConfirmAuth(): Result<AvoidConfirmResult> = runCatching {
        val resp = api.startAvoidConfirmAuth()
        // Like the refresh call below, a successful response with null data does not fail:
        // mapAvoidConfirm turns it into the unauthorized default with empty fields.
        if (!resp.isSuccess) {
            throw Exception(resp.message.ifBlank { "获取免确认授权链接失败" })
        }
        mapAvoidConfirm(resp.data)
    }

    suspend fun refreshAvoidConfirmAuth(): Result<AvoidConfirmResult> = runCatching {
        val resp = api.refreshAvoidConfirmAuth()
        if (!resp.isSuccess) {
            throw Exception(resp.message.ifBlank { "刷新免确认授权状态失败" })
        }
        mapAvoidConfirm(resp.data)
    }
}
