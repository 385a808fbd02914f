/*
 * Checks the rules text that InviteRulesDialog shows by reading the latest dialog's message view
 * and splitting it into numbered lines. One test reaches the dialog the way a user does: it logs
 * in, loads the start config, opens InviteActivity and taps the rules link, so the lines come from
 * the server's invite stats. The other test calls InviteRulesDialog.show directly with hand-built
 * InviteStats. That fixes how the direct ratio is formatted and shows that milestone tiers take
 * the place of reward examples.
 */
package com.renrilin.mychat.ui.invite

import android.app.Activity
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.model.InviteMilestoneTier
import com.renrilin.mychat.model.InviteRewardExample
import com.renrilin.mychat.model.InviteStats
import com.renrilin.mychat.testing.loadStartConfig
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.util.MiaoPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InviteRulesDialogTest {

    /**
     * Reads the message view of the dialog shown most recently, so it must run right after the
     * dialog under test appears; each numbered rule is one line of the text.
     */
    private fun shownLines() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString().lines()

    @Test
    fun theInvitePagesRuleLinkShowsTheServersRules() {
        loginAs("test-code-a")
        MiaoPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication())
        loadStartConfig()
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        // Waits until the registered-invite count reads "1人", which shows the server's invite
        // stats reached the screen before the rules link is tapped.
        waitFor("invite stats") { invite.findViewById<TextView>(R.id.tv_reward_register).text.toString() == "1人" }
        invite.findViewById<TextView>(R.id.tv_invite_record).performClick()
        val lines = shownLines()
        // Direct and indirect shares, the three seeded examples, then the server's hint.
        assertEquals(6, lines.size)
        assertEquals("1. 好友每次提现，你可获得其提现金额10%的奖励", lines[0])
        assertEquals("2. 好友邀请的好友提现，你可获得5%的奖励", lines[1])
        assertEquals("6. 好友每次提现，你可获得分成", lines[5])
    }

    @Test
    fun milestonesReplaceExamplesAndTheIndirectLineNeedsAShare() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The example matches the 12.5% direct ratio used below: 10_000 coins withdrawn × 0.125 =
        // 1_250 coins rewarded.
        val example = InviteRewardExample(withdrawYuan = 1.0, withdrawCoins = 10_000, rewardCoins = 1_250)
        InviteRulesDialog.show(activity, InviteStats(directRatio = 0.125, rewardExamples = listOf(example),
            inviteMilestoneEnabled = true, inviteMilestoneTiers = listOf(InviteMilestoneTier(1000, 100), InviteMilestoneTier(5000, 800))))
        val lines = shownLines()
        // With milestones on, the two tiers replace the single example, giving direct line, two
        // tier lines and hint; there is no indirect line because these stats set no indirect
        // share.
        assertEquals(4, lines.size)
        assertEquals("1. 好友每次提现，你可获得其提现金额12.5%的奖励", lines[0])
        // Only the first nine characters are compared: the "2. " or "3. " prefix plus the fixed
        // start of a milestone line, so the tier amounts that follow are not pinned.
        assertEquals(listOf("2. 好友累计提现", "3. 好友累计提现"), listOf(lines[1], lines[2]).map { it.take(9) })
        assertEquals("4. " + activity.getString(R.string.invite_reward_rule_hint), lines[3])
        // Without milestones the server's examples are listed.
        InviteRulesDialog.show(activity, InviteStats(directRatio = 0.1, rewardExamples = listOf(example)))
        val plain = shownLines()
        // Direct line, one example line and hint make three lines, again with no indirect line.
        assertEquals(3, plain.size)
        assertEquals(true, plain[1].startsWith("2. 好友提现"))
    }
}
