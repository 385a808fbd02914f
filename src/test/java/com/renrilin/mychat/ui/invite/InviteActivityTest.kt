/*
 * Covers the invite screen, opened from the Mine tab's banner, and the two screens it leads to.
 * The money backend supplies invite codes, inviters and agent status. Small helpers read a
 * TextView, the clipboard's first item, the next dialog to appear and a flattened view tree, so
 * dialogs can be searched without knowing their layout ids. The tests check copying and sharing,
 * the poster, rules and service dialogs, binding an inviter code, and an agent opening a sub-agent
 * for a friend it invited.
 */
package com.renrilin.mychat.ui.invite

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.WeChatStandIn
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.openStarted
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.widget.QrcodeDialog
import com.renrilin.mychat.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import localbackend.MoneyBackend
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
class InviteActivityTest {

    private fun openInvite(): InviteActivity {
        val main = openMainTab(MainActivity.TAB_MINE)
        main.findViewById<View>(R.id.card_invite_banner).performClick()
        return main.openStarted(InviteActivity::class.java)
    }

    private fun InviteActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun clip(a: InviteActivity) =
        (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    /**
     * Compares by identity with the dialog that was latest before the action, and requires the new
     * one to be showing. A dialog left over from an earlier step is therefore never taken for the
     * new one.
     */
    private fun dialogAfter(action: () -> Unit): Dialog {
        val before = ShadowDialog.getLatestDialog()
        action()
        waitFor("a new dialog") { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }
    /** [v] and every view under it. */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun inviteShowsCodeAndStatsAndItsCopySharePosterRulesAndServiceWork() {
        loginAs("money-invite")
        val code = MoneyBackend.inviteCode(TokenManager.getToken()!!)
        val a = openInvite()
        // The code and the stats load asynchronously. The register count starts at 0 for this
        // user.
        waitFor("code and stats") { a.text(R.id.tv_invite_code) == code && a.text(R.id.tv_reward_register) == "0人" }
        waitFor("balance") { a.text(R.id.tv_reward_withdraw) == "1,000金币" }

        a.findViewById<View>(R.id.btn_copy_code).performClick()
        assertEquals(code, clip(a))
        assertEquals(a.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.ll_share_link).performClick()
        // Only the end of the shared link is checked, so the part before the path is not fixed by
        // this test.
        assertTrue(clip(a).endsWith("/invite?invite_code=$code"))

        // The webpage share goes to WeChat through the OpenSDK; WeChat's answer comes back through WXEntryActivity.
        val app = RuntimeEnvironment.getApplication()
        // Installed on the activity before the share tap. After the tap, the next started activity
        // must belong to the com.tencent.mm package.
        WeChatStandIn.install(a)
        a.findViewById<View>(R.id.ll_share_timeline).performClick()
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)
        // errCode 0 is the SDK's success code. The answer intent is delivered by building
        // WXEntryActivity, and this must lead to the success toast on the invite screen.
        val answer = WeChatStandIn.answer(a, SendMessageToWX.Resp().apply { errCode = 0 })
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        waitFor("share result") { ShadowToast.getTextOfLatestToast() == a.getString(R.string.wechat_share_success) }

        val poster = dialogAfter { a.findViewById<View>(R.id.ll_share_poster).performClick() }
        val content = poster.window!!.decorView
        assertTrue(views(content).filterIsInstance<TextView>().map { it.text.toString() }.contains(a.getString(R.string.invite_poster_preview_title)))
        // single fails unless exactly one ImageView in the poster has a drawable. Its intrinsic
        // width of 750 checks the size of the generated poster.
        val image = views(content).filterIsInstance<ImageView>().single { it.drawable != null }
        assertEquals(750, image.drawable.intrinsicWidth)
        poster.dismiss()

        val rules = dialogAfter { a.findViewById<View>(R.id.tv_invite_record).performClick() } as AlertDialog
        val message = rules.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message itself is passed as the failure text, so a mismatch prints what the dialog
        // showed.
        assertTrue(message, message.startsWith("1. 好友每次提现，你可获得其提现金额10%的奖励\n2. 好友邀请的好友提现，你可获得5%的奖励"))
        rules.dismiss()
        assertTrue(dialogAfter { a.findViewById<View>(R.id.btn_contact_service).performClick() } is QrcodeDialog)
    }

    @Test
    fun bindingAnInviterCodeRefusesEmptyAndOwnCodes() {
        loginAs("money-invite-bind")
        // newUser returns a pair. Its second element is used here as the new user's invite code,
        // and its first element as a user id in the agent test.
        val inviterCode = MoneyBackend.newUser().second
        val own = MoneyBackend.inviteCode(TokenManager.getToken()!!)
        val a = openInvite()
        waitFor("bind button") { a.findViewById<View>(R.id.fab_bind_invite).visibility == View.VISIBLE }
        fun bind(input: String) {
            a.findViewById<View>(R.id.fab_bind_invite).performClick()
            waitFor("code dialog") { (a.supportFragmentManager.findFragmentByTag("bind_invite") as? DialogFragment)?.dialog?.isShowing == true }
            val dialog = (a.supportFragmentManager.findFragmentByTag("bind_invite") as DialogFragment).dialog!!
            dialog.findViewById<EditText>(R.id.et_invite_code).setText(input)
            dialog.findViewById<View>(R.id.btn_confirm).performClick()
        }
        bind("  ")
        // The whitespace-only input is refused without a request, so the latest toast can be read
        // at once. The own-code refusal comes from the server and is polled.
        assertEquals(a.getString(R.string.invite_code_required), ShadowToast.getTextOfLatestToast())
        bind(own)
        waitFor("own code refused") { ShadowToast.getTextOfLatestToast() == "不能填写自己的邀请码" }
        bind(inviterCode)
        // showedToast matches any toast shown so far, not only the latest, so a later toast cannot
        // hide the success message.
        waitFor("bound") { ShadowToast.showedToast(a.getString(R.string.invite_bind_success)) }
        waitFor("bind button hidden") { a.findViewById<View>(R.id.fab_bind_invite).visibility == View.GONE }
    }

    @Test
    fun agentOpensSubAgentsAndOpensOneForAFriend() {
        loginAs("money-agent")
        val friendId = MoneyBackend.newUser().first
        MoneyBackend.makeAgent(TokenManager.getToken()!!)
        // Makes the logged-in agent the friend's inviter. The sub-agent form below is then filled
        // with that friend's id.
        MoneyBackend.setInviter(friendId, MoneyBackend.userId(TokenManager.getToken()!!))
        val a = openInvite()
        waitFor("sub-agent button") { a.findViewById<View>(R.id.fab_sub_agent).visibility == View.VISIBLE }
        a.findViewById<View>(R.id.fab_sub_agent).performClick()
        val sub = a.openStarted(SubAgentActivity::class.java)
        waitFor("leader ratio") { sub.findViewById<TextView>(R.id.tv_leader_ratio).text.toString() == "我的分成比例：20%" }
        assertEquals(View.VISIBLE, sub.findViewById<View>(R.id.empty).visibility)

        val form = dialogAfter { sub.findViewById<View>(R.id.btn_open_sub_agent).performClick() } as AlertDialog
        // The form's two inputs are taken in tree order: the friend id first, the share percentage
        // second.
        val inputs = views(form.window!!.decorView).filterIsInstance<EditText>()
        inputs[0].setText("$friendId")
        inputs[1].setText("15")
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val list = sub.findViewById<ViewGroup>(R.id.list)
        waitFor("sub-agent listed") { list.childCount == 1 }
        assertEquals("用户$friendId（ID：$friendId）  分成 15%", (list.getChildAt(0) as TextView).text.toString())
    }
}
