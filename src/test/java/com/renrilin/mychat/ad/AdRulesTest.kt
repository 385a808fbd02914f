/*
 * Checks AdConfig's pure helpers for ad type and scene names, and parseWatchProgress, with no
 * backend.
 */
package com.renrilin.mychat.ad

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdRulesTest {

    @Test
    fun adTypeAliasesNormaliseToTheServerTypesAndTheirDefaultScenes() {
        // Inputs are trimmed and lower-cased, so " Foo " comes back as "foo". Known aliases fold
        // into server types, and the empty type becomes "feed".
        val types = listOf(" Rewarded_Video ", "redpacket", "", "native", "open_screen", "popup", "draw_feed", " Foo ")
            .map(AdConfig::canonicalType)
        assertEquals(listOf("reward", "reward", "feed", "feed", "splash", "interstitial", "draw", "foo"), types)
        // An unknown type such as "foo" falls back to the "reward" scene, while "banner" keeps its
        // own name.
        val scenes = listOf("redpacket", "information_flow", "draw_video", "banner", "foo").map(AdConfig::defaultScene)
        assertEquals(listOf("reward", "video_feed", "video_draw", "banner", "reward"), scenes)
    }

    @Test
    fun watchProgressNeedsPositiveCurrentAndTarget() {
        // target 5.0 parses to 5, and remaining_ads -1 is raised to 0.
        val progress = mapOf("current" to 2, "target" to 5.0, "remaining_ads" to -1, "next_tier_coins" to 300, "next_tier_title" to "x")
        assertEquals(
            AdWatchProgress(current = 2, target = 5, remainingAds = 0, nextTierCoins = 300, nextTierTitle = "x"),
            parseWatchProgress(mapOf("watch_progress" to progress)),
        )
        // A missing current, a progress value that is not a map, or no watch_progress key each
        // give null.
        assertNull(parseWatchProgress(mapOf("watch_progress" to progress - "current")))
        assertNull(parseWatchProgress(mapOf("watch_progress" to "2/5")))
        assertNull(parseWatchProgress(emptyMap()))
    }
}
