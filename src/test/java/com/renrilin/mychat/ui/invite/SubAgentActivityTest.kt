/*
 * Tests the screen where an agent opens a direct friend as a sub-agent. A shared setup turns a
 * fresh login into an agent through the server, binds a second user to its invite code, and opens
 * InviteActivity. It then follows the sub-agent button to SubAgentActivity. The form helper fills
 * the dialog's two inputs in order, friend id then percent, and confirms. The tests check the
 * listed row after a valid opening, and the refusals for an empty id and for a share above the
 * leader's 20%.
 */
package com.renrilin.mychat.ui.invite

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.InviteRepository
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.onAnotherPhone
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerSeed
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubAgentActivityTest {

    /**
     * Makes a fresh user an agent (the seeded rules say after 10 invites and a review; here at once) with one
     * direct friend, then opens the sub-agent screen from the invite page's button. Gives the screen and the friend's id.
     */
    private fun openAsAgentWithAFriend(): Pair<SubAgentActivity, Long> {
        loginAs("sub-agent-leader")
        MiaoPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication())
        // A threshold of "0" with auto-approve "true" lets applyAgent succeed at once instead of
        // after invites and a review.
        withServerSeed("invite", "agent_threshold" to "0", "agent_auto_approve" to "true") {
            runBlocking { InviteRepository().applyAgent() }.getOrThrow()
        }
        // The invite code is the share data's "invite_code" entry; toString would yield "null" if
        // the key were absent.
        val code = runBlocking { InviteRepository().getInviteShare() }.getOrThrow()["invite_code"].toString()
        // Set inside the other phone's block, where the friend's own profile id is read while
        // logged in as the friend.
        var friendId = 0L
        onAnotherPhone("sub-agent-friend") {
            runBlocking { InviteRepository().bindInvite(code) }.getOrThrow()
            friendId = runBlocking { RetrofitClient.apiService.getUserProfile() }.data!!.id
        }
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        val button = invite.findViewById<View>(R.id.fab_sub_agent)
        // The click is only made once the button is visible.
        waitFor("sub-agent button") { button.visibility == View.VISIBLE }
        button.performClick()
        // Builds SubAgentActivity from the intent InviteActivity actually started, so whatever
        // extras it passed reach the screen.
        val screen = Robolectric.buildActivity(SubAgentActivity::class.java, shadowOf(invite).nextStartedActivity).setup().get()
        // 20% is the leader's share in this setup; the refusal test crosses it with 25.
        waitFor("leader share") { screen.findViewById<TextView>(R.id.tv_leader_ratio).text.toString() == "我的分成比例：20%" }
        return screen to friendId
    }

    /** Fills the open-sub-agent form (friend id, share in percent) and confirms it. */
    private fun SubAgentActivity.openSubAgent(userId: String, percent: String) {
        findViewById<View>(R.id.btn_open_sub_agent).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Inputs are collected by walking the dialog's view tree in child order, so index 0 must
        // be the id field and index 1 the percent field.
        val inputs = dialog.window!!.decorView.editTexts()
        inputs[0].setText(userId)
        inputs[1].setText(percent)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper's pending work so the confirm handler's immediate effects, such as
        // a local validation toast, are done before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first collection of EditText views in child order; a view that is neither an EditText
     * nor a ViewGroup adds nothing.
     */
    private fun View.editTexts(): List<EditText> = when (this) {
        is EditText -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).editTexts() }
        else -> emptyList()
    }

    @Test
    fun anAgentOpensADirectFriendAsSubAgentAndSeesItListed() {
        val (screen, friendId) = openAsAgentWithAFriend()
        val list = screen.findViewById<LinearLayout>(R.id.list)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.empty).visibility)
        // 12.5 % goes to the server as 1250 basis points and comes back as 0.125.
        screen.openSubAgent(friendId.toString(), "12.5")
        waitFor("sub-agent listed") { list.childCount == 1 }
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast())
        // The row ends with the friend's id and the share read back from the server, 0.125 shown
        // as 12.5%.
        assertTrue((list.getChildAt(0) as TextView).text.endsWith("（ID：$friendId）  分成 12.5%"))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.empty).visibility)
    }

    @Test
    fun aMissingIdOrAShareAboveTheLeadersIsRefused() {
        val (screen, friendId) = openAsAgentWithAFriend()
        // The toast for an empty id is asserted at once after the looper idles, with no wait for a
        // server reply.
        screen.openSubAgent("", "10")
        assertEquals("请输入好友ID和分成比例", ShadowToast.getTextOfLatestToast())
        screen.openSubAgent(friendId.toString(), "25")
        // 25% exceeds the leader's 20%; this refusal comes back from the server, so it is waited
        // for.
        waitFor("server refusal") { ShadowToast.getTextOfLatestToast() == "分成比例超出范围" }
        // Neither refusal adds a row to the list.
        assertEquals(0, screen.findViewById<LinearLayout>(R.id.list).childCount)
    }
}
