/*
 * Drives the invite tab inside MainActivity against the seeded backend. Every test logs in, agrees
 * to privacy, loads the start config and opens MainActivity on tab 0, then waits for the invite
 * code and count before touching anything. From there the tests read the code, stats, reward
 * examples, team list and QR image. They also press the copy and share buttons and check the
 * clipboard and toasts, open the QR dialogs, and follow the entries to other activities. The last
 * test binds a friend from another phone and taps a tab to see the data reload.
 */
package com.renrilin.mychat.ui.invite

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.InviteRepository
import com.renrilin.mychat.testing.loadStartConfig
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.onAnotherPhone
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.income.IncomeActivity
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.wallet.WithdrawActivity
import com.renrilin.mychat.ui.widget.QrcodeDialog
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
class InviteTabFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** MainActivity on tab 0, the invite tab of the seeded app, once the tab's data is on screen. */
    private fun openInviteTab(code: String): MainActivity {
        loginAs(code)
        MiaoPrefs.setPrivacyAgreed(app)
        loadStartConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_TAB_INDEX, 0)).setup().get()
        // Treats a blank code, "--", or a count without the "已邀请" prefix as not loaded yet, so
        // later assertions never read placeholder text.
        waitFor("invite data") { main.text(R.id.tv_invite_code).let { it.isNotBlank() && it != "--" } && main.text(R.id.tv_invite_count).startsWith("已邀请") }
        return main
    }

    /**
     * Gives an empty string when the view is missing, so checks passed to waitFor can run before
     * the layout exists instead of throwing.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString().orEmpty()

    /**
     * Item count of the team list's adapter; the !! makes this throw if no adapter is set yet.
     */
    private fun MainActivity.team() = findViewById<RecyclerView>(R.id.rv_team).adapter!!.itemCount

    /**
     * Text of the first item of the primary clip; throws if nothing was copied.
     */
    private fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun theTabShowsTheCodeStatsRewardExamplesAndTeam() {
        val main = openInviteTab("test-code-a")
        assertEquals("AAAA01", main.text(R.id.tv_invite_code))
        assertEquals("已邀请1人", main.text(R.id.tv_invite_count))
        assertEquals("好友每次提现，你可获得分成", main.text(R.id.tv_invite_rule_hint))
        // The seeded examples are 1, 10 and 50 yuan at a 10% direct share.
        assertEquals(3, main.findViewById<android.view.ViewGroup>(R.id.layout_invite_reward_examples).childCount)
        // The team list gets its own wait, since openInviteTab only waits for the code and the
        // count.
        waitFor("team row") { main.team() == 1 }
        // A BitmapDrawable on the image view is taken as proof that a QR bitmap was generated and
        // set.
        assertTrue(main.findViewById<android.widget.ImageView>(R.id.iv_qrcode).drawable is android.graphics.drawable.BitmapDrawable)
    }

    @Test
    fun copyCodeAndTheShareSheetsCopyLinkFillTheClipboard() {
        val main = openInviteTab("test-code-a")
        main.findViewById<View>(R.id.btn_copy_code).performClick()
        assertEquals("AAAA01", clipboard())
        assertEquals(main.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.btn_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_copy_link).performClick()
        // The clipboard text doubles as the failure message; only the suffix is checked, so the
        // link's host and path are not pinned.
        assertTrue(clipboard(), clipboard().endsWith("?invite_code=AAAA01"))
        assertEquals(main.getString(R.string.invite_link_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sharingToWeChatWithoutWeChatInstalledSaysSo() {
        val main = openInviteTab("test-code-a")
        main.findViewById<View>(R.id.btn_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_wechat_friend).performClick()
        assertEquals(main.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGroupAndServiceIconsShowTheirQrCodeDialogs() {
        val main = openInviteTab("test-code-a")
        main.findViewById<View>(R.id.iv_service).performClick()
        val service = ShadowDialog.getLatestDialog()
        assertTrue(service is QrcodeDialog && service.isShowing)
        main.findViewById<View>(R.id.iv_group).performClick()
        // The group dialog is waited for rather than asserted at once, and it must be a different
        // instance from the service dialog still held in service.
        waitFor("group dialog") { ShadowDialog.getLatestDialog().let { it !== service && it is QrcodeDialog && it.isShowing } }
    }

    @Test
    fun theEntriesOpenRecordsWithdrawIncomeAndThePosterPage() {
        val main = openInviteTab("test-code-a")
        // Taps a view and returns the class name of the next activity the main screen started.
        // Reading it consumes it, so each call sees only its own start; the result is null if
        // nothing started.
        fun opens(id: Int): String? {
            main.findViewById<View>(id).performClick()
            return shadowOf(main).nextStartedActivity?.component?.className
        }
        assertEquals(InviteRecordActivity::class.java.name, opens(R.id.tv_invite_records))
        assertEquals(WithdrawActivity::class.java.name, opens(R.id.tv_income))
        assertEquals(IncomeActivity::class.java.name, opens(R.id.tv_direct_income))
        main.findViewById<View>(R.id.btn_share).performClick()
        assertEquals(InviteActivity::class.java.name,
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_save_poster).let { it.performClick(); shadowOf(main).nextStartedActivity?.component?.className })
    }

    @Test
    fun reselectingTheTabReloadsItsData() {
        // Uses its own user code so the team starts empty and the binding below is the only
        // change.
        val main = openInviteTab("invite-tab-refresh")
        val code = main.text(R.id.tv_invite_code)
        waitFor("empty team") { main.findViewById<View>(R.id.miao_team_empty).visibility == View.VISIBLE }
        // Binds the friend through the repository under another login; getOrThrow fails the test
        // if the server refuses the code.
        onAnotherPhone("invite-tab-friend") { runBlocking { InviteRepository().bindInvite(code) }.getOrThrow() }
        // Tapping the drama tab is the step this test expects to reload the data; the wait then
        // needs both the team list and the count to show the new friend.
        main.findViewById<View>(R.id.tab_drama).performClick()
        waitFor("the new friend in the team") { main.team() == 1 && main.text(R.id.tv_invite_count) == "已邀请1人" }
    }
}
