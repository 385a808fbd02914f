/*
 * Holds one volatile share result callback; dispatch forwards each result to the latest callback
 * set, or drops it when none is set.
 */
package com.renrilin.mychat.util

object WeChatShareBridge {
    data class Result(
        val errCode: Int,
        val message: String?
    )

    @Volatile
    private var callback: ((Result) -> Unit)? = null

    fun setCallback(callback: ((Result) -> Unit)?) {
        this.callback = callback
    }

    fun dispatch(result: Result) {
        callback?.invoke(result)
    }
}
