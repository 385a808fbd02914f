/*
 * Parses StartConfig from JSON with Gson and checks which of the five main tabs (indices 0 to 4)
 * are visible, feature and ad switches, and the modes that override them.
 */
package com.renrilin.mychat.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartConfigTest {

    private fun config(json: String): StartConfig = Gson().fromJson(json, StartConfig::class.java)

    /**
     * Lists the indices of the five main tab slots that the config shows.
     */
    private fun visibleMainTabs(config: StartConfig) = (0..4).filter { config.isMainTabVisible(it) }

    @Test
    fun appTenThousandTwoShowsInviteRedpacketWelfareAndMine() {
        // With app_id 10002, names outside this app's set such as "drama" stay hidden even though
        // they are listed.
        val c = config("""{"app_id":10002,"visible_tabs":["hongbao","invite","task","mine","drama","video"],"show_redpacket":true}""")
        assertEquals(listOf(0, 2, 3, 4), visibleMainTabs(c))
        assertFalse(c.isTabVisible("drama"))
        assertFalse(c.isFeatureEnabled(StartConfig.FEATURE_DRAMA))
    }

    @Test
    fun featureSwitchesHideTabsAndMissingSwitchesCountAsOn() {
        // Turning off is_invite and is_welfare leaves only slots 2 and 4. A switch that is absent,
        // such as withdraw, counts as on.
        val c = config("""{"app_id":10002,"visible_tabs":["hongbao","invite","task","mine"],
            "feature_switches":{"is_invite":false,"is_welfare":false}}""")
        assertEquals(listOf(2, 4), visibleMainTabs(c))
        assertTrue(c.isFeatureEnabled(StartConfig.FEATURE_WITHDRAW))
    }

    @Test
    fun reviewModeShowsTheToolTabAndHidesEarnings() {
        // With review_mode on, the listed tabs give way to slots 1 and 4, and earnings in the mine
        // tab are hidden.
        val c = config("""{"app_id":10002,"review_mode":true,"visible_tabs":["hongbao","invite"]}""")
        assertTrue(c.isMiaomiaokanToolReviewMode)
        assertEquals(listOf(1, 4), visibleMainTabs(c))
        assertTrue(c.shouldHideMineEarningFeatures())
        // Channel 1000102 alone enables the video-tool channel, unless is_video is switched off.
        assertTrue(config("""{"channel_id":1000102}""").isReviewVideoToolChannel)
        assertFalse(config("""{"channel_id":1000102,"feature_switches":{"is_video":false}}""").isReviewVideoToolChannel)
    }

    @Test
    fun otherAppsUseDramaAndVideoTabs() {
        val c = config("""{"app_id":10001,"visible_tabs":["drama","video","task","mine"],"show_redpacket":false}""")
        assertEquals(listOf(0, 1, 3, 4), visibleMainTabs(c))
    }

    @Test
    fun adsFollowTheSwitchesAndSensitiveMode() {
        // Switching off "reward" also disables "rewarded_video", its alias, while ads as a whole
        // stay on.
        val c = config("""{"ad_switches":{"reward":false,"redpacket":false},"hide_ad_types":["banner"]}""")
        assertTrue(c.isAdEnabled())
        assertFalse(c.isAdEnabled("redpacket"))
        assertFalse(c.isAdEnabled("rewarded_video"))
        assertTrue(c.isAdTypeHidden("banner"))
        assertFalse(c.isAdTypeHidden("splash"))
        // The "enabled" switch set to false turns off types that have no switch of their own, such
        // as splash.
        assertFalse(config("""{"ad_switches":{"enabled":false}}""").isAdEnabled("splash"))
        // hide_sensitive turns ads off and keeps the video tab while hiding task.
        val sensitive = config("""{"hide_sensitive":true}""")
        assertFalse(sensitive.isAdEnabled())
        assertTrue(sensitive.isTabVisible("video"))
        assertFalse(sensitive.isTabVisible("task"))
    }
}
