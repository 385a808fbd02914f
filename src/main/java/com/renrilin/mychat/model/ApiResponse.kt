/*
 * Wraps a Gson-parsed reply's code, message, payload and trace id; code 0 means success, and the
 * companion builds success replies (code 0, message "ok") or error replies with no payload.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.R
import com.renrilin.mychat.util.ResText

/**
 * 通用 API 响应包装模型。
 */
data class ApiResponse<T>(
    @SerializedName("code")
    val code: Int = -1,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("data")
    val data: T? = null,
    @SerializedName("trace_id")
    val traceId: String? = null
) {
    val isSuccess: Boolean
        get() = code == 0

    fun getDataOrThrow(): T {
        if (!isSuccess) {
            // A blank server message falls back to a localized format string filled with the code,
            // so code 500 still yields readable text.
            throw IllegalStateException(
                message.ifBlank { ResText.get(R.string.api_request_failed_format, code) }
            )
        }
        return data ?: throw IllegalStateException(ResText.get(R.string.api_empty_data))
    }

    companion object {
        fun <T> success(data: T?): ApiResponse<T> {
            return ApiResponse(code = 0, message = "ok", data = data)
        }

        fun <T> error(code: Int = -1, message: String): ApiResponse<T> {
            return ApiResponse(code = code, message = message, data = null)
        }
    }
}
