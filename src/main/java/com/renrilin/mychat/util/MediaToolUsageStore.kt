/*
 * Tracks media-tool credits in SharedPreferences, under a key built from a hash of the current
 * token, or "guest" when there is no token. Changing accounts therefore switches balances. The
 * public methods are synchronized on the object, so a read followed by a write cannot interleave
 * with another call in this process.
 */
package com.renrilin.mychat.util

import android.content.Context

import com.renrilin.mychat.App
import com.renrilin.mychat.network.TokenManager

object MediaToolUsageStore {
    private const val PREFS = "media_tool_usage"
    private const val CHANNEL_ID = 1000102L

    @Synchronized
    fun credits(context: Context = App.instance): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(creditsKey(), 0).coerceAtLeast(0)

    @Synchronized
    fun add(amount: Int, context: Context = App.instance): Int {
        if (amount <= 0) return credits(context)
        // The sum is capped at 999: 995 plus 10 stores 999. A non-positive amount changes nothing
        // and returns the current balance.
        val next = (credits(context) + amount).coerceAtMost(999)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(creditsKey(), next).apply()
        return next
    }

    @Synchronized
    fun consume(context: Context = App.instance): Boolean {
        val current = credits(context)
        // With no credits, nothing is written and the caller gets false.
        if (current <= 0) return false
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(creditsKey(), current - 1).apply()
        return true
    }

    private fun creditsKey(): String =
        "credits_${CHANNEL_ID}_${TokenManager.getToken()?.hashCode()?.toString() ?: "guest"}"
}
