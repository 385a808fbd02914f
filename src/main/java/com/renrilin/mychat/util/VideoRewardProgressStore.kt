/*
 * Keeps per-day video reward progress, a map from segment id to milliseconds played, as a
 * comma-joined "segment:ms" string in private shared preferences. Every call builds its key from
 * today's date, the target count and the segment length, so a new day or different parameters
 * start from empty progress.
 */
package com.renrilin.mychat.util

import android.content.Context
import android.content.SharedPreferences

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object VideoRewardProgressStore {
    private const val PREFS = "miao_video_reward_progress"
    private const val KEY_PROGRESS = "progress"

    fun load(context: Context, targetCount: Int, segmentMs: Long): Map<Long, Long> {
        val value = prefs(context).getString(progressKey(targetCount, segmentMs), "").orEmpty()
        // A missing or blank entry loads as an empty map.
        if (value.isBlank()) return linkedMapOf()
        return value.split(",")
            .mapNotNull { item ->
                val parts = item.split(":")
                if (parts.size != 2) return@mapNotNull null
                val segment = parts[0].toLongOrNull() ?: return@mapNotNull null
                val playedMs = parts[1].toLongOrNull() ?: return@mapNotNull null
                // Malformed pairs, segment 0 and non-positive times are dropped, and played time
                // is capped, so "3:45000" with segmentMs 30000 loads as 3 to 30000.
                if (segment == 0L || playedMs <= 0L) return@mapNotNull null
                segment to playedMs.coerceAtMost(segmentMs)
            }
            .toMap()
    }

    fun save(context: Context, targetCount: Int, segmentMs: Long, progress: Map<Long, Long>) {
        val value = progress
            .filterKeys { it != 0L }
            .filterValues { it > 0L }
            .mapValues { it.value.coerceAtMost(segmentMs) }
            .entries
            .joinToString(",") { "${it.key}:${it.value}" }
        // An empty map stores an empty string, which load reads as no progress.
        prefs(context).edit().putString(progressKey(targetCount, segmentMs), value).apply()
    }

    fun clear(context: Context, targetCount: Int, segmentMs: Long) {
        prefs(context).edit().remove(progressKey(targetCount, segmentMs)).apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun progressKey(targetCount: Int, segmentMs: Long): String {
        val date = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        // Because of these floors, targetCount 0 and 1 share the same key.
        return "progress_${date}_${targetCount.coerceAtLeast(1)}_${segmentMs.coerceAtLeast(1_000L)}"
    }
}
