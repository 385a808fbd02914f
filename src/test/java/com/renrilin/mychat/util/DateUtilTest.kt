/*
 * Fixes how DateUtil handles server times: strings without a zone are read as UTC+8, output is UTC
 * with milliseconds and a Z, and invalid or blank input gives null. It also covers the
 * relative-time wording and the duration formats.
 */
package com.renrilin.mychat.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DateUtilTest {

    @Test
    fun serverTimesWithoutZoneAreBeijingTime() {
        val utc = DateUtil.parseIso8601("2026-03-01T02:30:00.000Z")!!
        // A zone-less 10:30 equals 02:30Z, an eight-hour offset, the same as an explicit +08:00.
        assertEquals(utc, DateUtil.parseIso8601("2026-03-01 10:30:00"))
        assertEquals(utc, DateUtil.parseIso8601("2026-03-01T10:30:00.000+08:00"))
        assertEquals("2026-03-01T02:30:00.000Z", DateUtil.toIso8601(utc))
        // Month 13 yields null, so parsing is strict and does not roll over into the next year.
        assertNull(DateUtil.parseIso8601("2026-13-01 10:30:00"))
        assertNull(DateUtil.parseIso8601(" "))
    }

    @Test
    fun relativeTimeUsesTheAppsTexts() {
        // Each case sits a few seconds inside its bucket, so the short delay between building the
        // time and formatting it cannot carry it across a boundary.
        fun ago(ms: Long) = DateUtil.toIso8601(Date(System.currentTimeMillis() - ms))
        val minute = 60_000L
        assertEquals("刚刚", DateUtil.relativeTime(ago(10_000)))
        assertEquals("5分钟前", DateUtil.relativeTime(ago(5 * minute + 5_000)))
        assertEquals("3小时前", DateUtil.relativeTime(ago(3 * 60 * minute + 5_000)))
        // Thirty hours falls past the hour wording and before the "days ago" wording.
        assertEquals("昨天", DateUtil.relativeTime(ago(30 * 60 * minute)))
        assertEquals("3天前", DateUtil.relativeTime(ago(3 * 24 * 60 * minute + 5_000)))
        assertEquals("", DateUtil.relativeTime("not a date"))
    }

    @Test
    fun durationsShowHoursOnlyWhenNeeded() {
        assertEquals("01:05", DateUtil.formatDuration(65_000))
        // Hours appear only when they are non-zero, and they are not padded: 3725 s is 1 h 2 min 5
        // s.
        assertEquals("1:02:05", DateUtil.formatDuration(3_725_000))
        // formatSeconds does not add an hour field, so 3700 s shows as 61 minutes 40 seconds.
        assertEquals("61:40", DateUtil.formatSeconds(3700))
    }
}
