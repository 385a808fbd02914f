/*
 * Formats milliseconds as MM:SS, for example 125000 to 02:05.
 */
package com.renrilin.mychat.util

object PlayerTimeUtil {
    fun formatMs(ms: Long): String {
        if (ms <= 0L) return "00:00"
        val s = ms / 1000
        val m = s / 60
        val r = s % 60
        return "%02d:%02d".format(m, r)
    }
}
