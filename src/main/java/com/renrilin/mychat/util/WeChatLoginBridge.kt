/*
 * Holds one volatile login result callback; dispatch passes each result to the latest callback
 * set, or drops it if none is set.
 */
package com.renrilin.mychat.util

object WeChatLoginBridge {
    data class Result(
        val errCode: Int,
        val code: String?,
        val message: String?
    )

    @Volatile
    private var callback: ((Result) -> Unit)? = null

    fun setCallback(next: ((Result) -> Unit)?) {
        callback = next
    }

    fun dispatch(result: Result) {
        callback?.invoke(result)
    }
}
