/*
 * Keeps a per-day count of completed Kwai videos in private SharedPreferences, stored as a day
 * string and a counter. A stored day that differs from today's string means the count starts from
 * zero.
 */
package com.renrilin.mychat.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object KwaiVideoProgressStore {

    private const val PREFS = "miao_kwai_video_progress"
    private const val KEY_DAY = "day"
    private const val KEY_COUNT = "count"

    fun getCount(context: Context): Int = prefs(context).let { prefs ->
        val today = today()
        // An old day reads as 0 even though the stale counter stays stored until the next
        // recordCompleted.
        if (prefs.getString(KEY_DAY, "") != today) 0
        else prefs.getInt(KEY_COUNT, 0).coerceAtLeast(0)
    }

    fun recordCompleted(context: Context): Int {
        val prefs = prefs(context)
        val today = today()
        // The first completion on a new day writes 1 and replaces the stored day. Later ones add 1
        // to the stored value, which is clamped to at least 0.
        val nextCount = if (prefs.getString(KEY_DAY, "") != today) {
            1
        } else {
            prefs.getInt(KEY_COUNT, 0).coerceAtLeast(0) + 1
        }
        prefs.edit()
            .putString(KEY_DAY, today)
            .putInt(KEY_COUNT, nextCount)
            .apply()
        return nextCount
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * The day key is built from the device's default time zone, so the count resets at local
     * midnight.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
}
