/*
 * Parses server timestamps in several ISO-8601-like shapes into Date and re-renders them in fixed
 * patterns on Beijing time. Every formatX function follows the same path: parseIso8601, then "" on
 * failure, then a fresh Beijing-zoned formatter. relativeTime buckets elapsed time into resource
 * strings via ResText and falls back to formatDate after a week. toIso8601 goes the other way and
 * always writes UTC. The two duration formatters work on plain seconds or milliseconds and ignore
 * time zones.
 */
package com.renrilin.mychat.util

import com.renrilin.mychat.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    /**
     * All display output is pinned to this zone regardless of the device setting, so a UTC time of
     * 16:30 shows as 00:30 on the next day.
     */
    private val BEIJING_TIME_ZONE: TimeZone = TimeZone.getTimeZone("Asia/Shanghai")
    private const val ISO_8601_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val DISPLAY_DATETIME = "yyyy-MM-dd HH:mm:ss"
    private const val DISPLAY_DATE = "yyyy-MM-dd"
    private const val DISPLAY_HM = "HH:mm"
    private const val DISPLAY_MD = "MM-dd"
    private const val DISPLAY_CN_DATETIME = "yyyy年MM月dd日 HH:mm"
    private const val DISPLAY_CN_DATE = "yyyy年MM月dd日"

    /**
     * A new instance is built on every call, so no SimpleDateFormat, which is not thread-safe, is
     * shared between callers.
     */
    private fun displayFormatter(pattern: String): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.CHINA).apply {
            timeZone = BEIJING_TIME_ZONE
        }

    /**
     * Parse ISO-8601 date string. Handles all common formats. Returns null if unparseable.
     */
    fun parseIso8601(isoString: String?): Date? {
        if (isoString.isNullOrBlank()) return null
        val str = isoString.trim()
        // Try progressively: exact ISO-8601 variants first, then common fallbacks.
        val formats = listOf(
            ISO_8601_PATTERN to TimeZone.getTimeZone("UTC"),
            "yyyy-MM-dd'T'HH:mm:ss'Z'" to TimeZone.getTimeZone("UTC"),
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" to BEIJING_TIME_ZONE,
            "yyyy-MM-dd'T'HH:mm:ssXXX" to BEIJING_TIME_ZONE,
            "yyyy-MM-dd HH:mm:ss" to BEIJING_TIME_ZONE,
            "yyyy-MM-dd'T'HH:mm:ss" to BEIJING_TIME_ZONE,
            "yyyy-MM-dd HH:mm" to BEIJING_TIME_ZONE
        )
        // Order matters. Patterns with a quoted 'Z' treat it as literal text, so UTC is set
        // explicitly. XXX offsets in the string override the Beijing default, and strings with no
        // zone are read as Beijing time. Longer patterns come first because parse can succeed on a
        // prefix and drop trailing seconds or milliseconds.
        for ((pattern, tz) in formats) {
            try {
                val sdf = SimpleDateFormat(pattern, Locale.US)
                sdf.timeZone = tz
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over.
                sdf.isLenient = false
                // A failed parse throws ParseException, which the catch below swallows so the next
                // pattern is tried.
                sdf.parse(str)?.let { return it }
            } catch (_: Throwable) {
                // try next format
            }
        }
        return null
    }

    /**
     * Format to "yyyy-MM-dd HH:mm:ss" — for detailed displays.
     */
    fun formatDateTime(isoString: String?): String {
        val date = parseIso8601(isoString) ?: return ""
        return displayFormatter(DISPLAY_DATETIME).format(date)
    }

    /**
     * Format to "yyyy-MM-dd HH:mm".
     */
    fun formatDateMinute(isoString: String?): String {
        val date = parseIso8601(isoString) ?: return ""
        return displayFormatter("yyyy-MM-dd HH:mm").format(date)
    }

    /**
     * Format to "yyyy-MM-dd".
     */
    fun formatDate(isoString: String?): String {
        val date = parseIso8601(isoString) ?: return ""
        return displayFormatter(DISPLAY_DATE).format(date)
    }

    /**
     * Format to "yyyy年MM月dd日 HH:mm" — Chinese detailed format.
     */
    fun formatCnDateTime(isoString: String?): String {
        val date = parseIso8601(isoString) ?: return ""
        return displayFormatter(DISPLAY_CN_DATETIME).format(date)
    }

    /**
     * Format to "yyyy年MM月dd日" — Chinese date format.
     */
    fun formatCnDate(isoString: String?): String {
        val date = parseIso8601(isoString) ?: return ""
        return displayFormatter(DISPLAY_CN_DATE).format(date)
    }

    /**
     * Format to "MM-dd".
     */
    fun formatMd(isoString: String?): String {
        val date = parseIso8601(isoString) ?: return ""
        return displayFormatter("MM-dd").format(date)
    }

    /**
     * Format to "HH:mm".
     */
    fun formatHm(isoString: String?): String {
        val date = parseIso8601(isoString) ?: return ""
        return displayFormatter("HH:mm").format(date)
    }

    /**
     * Convert a Date to ISO 8601 UTC string: "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
     */
    fun toIso8601(date: Date): String {
        // Writes UTC with a literal Z, matching the first pattern parseIso8601 tries, so the
        // output parses back to the same instant.
        val sdf = SimpleDateFormat(ISO_8601_PATTERN, Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

    /**
     * Human-friendly relative time: just now, minutes ago, hours ago, yesterday, days ago,
     * otherwise the date as "yyyy-MM-dd".
     */
    fun relativeTime(isoString: String?): String {
        val date = parseIso8601(isoString) ?: return ""
        val now = Date()
        // A timestamp in the future gives a negative difference, which falls into "just now".
        val diffMs = now.time - date.time
        // Each step is integer division truncating toward zero, so 150 elapsed minutes give
        // diffHour 2.
        val diffSec = diffMs / 1000
        val diffMin = diffSec / 60
        val diffHour = diffMin / 60
        val diffDay = diffHour / 24

        return when {
            diffSec < 60 -> ResText.get(R.string.relative_just_now)
            diffMin < 60 -> ResText.get(R.string.relative_minutes_ago_format, diffMin)
            diffHour < 24 -> ResText.get(R.string.relative_hours_ago_format, diffHour)
            // "Yesterday" means 24 to 47 elapsed hours, not the previous calendar day.
            diffDay < 2 -> ResText.get(R.string.relative_yesterday)
            // Covers 2 to 6 elapsed days; anything older is shown as a date by re-parsing the same
            // string in formatDate.
            diffDay < 7 -> ResText.get(R.string.relative_days_ago_format, diffDay)
            else -> formatDate(isoString)
        }
    }

    /**
     * Format seconds (Int) as "MM:SS" — e.g. 90 → "01:30", 142 → "02:22"
     */
    fun formatSeconds(totalSeconds: Int): String {
        // Minutes are not wrapped into hours, so 3725 gives "62:05".
        val m = totalSeconds / 60
        val s = totalSeconds % 60
        return String.format("%02d:%02d", m, s)
    }

    /**
     * Format milliseconds (Long) as duration — "MM:SS" or "H:MM:SS".
     */
    fun formatDuration(ms: Long): String {
        // Milliseconds are truncated to whole seconds: 3725400 ms gives 3725 s, so h=1, m=2 and
        // s=5, which renders as "1:02:05". Under an hour the result is "MM:SS".
        val totalSeconds = (ms / 1000).toInt()
        val h = totalSeconds / 3600
        val m = (totalSeconds % 3600) / 60
        val s = totalSeconds % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s)
        else String.format("%02d:%02d", m, s)
    }
}
