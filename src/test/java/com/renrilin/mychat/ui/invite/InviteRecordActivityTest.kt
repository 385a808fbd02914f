/*
 * Builds a team of 21 direct invitees plus one invitee of the first of them. It then opens the
 * invite records from the invite screen and checks paging, the tab filters, the debounced search
 * and the member detail dialog. The flattened view tree is used to read every text in that dialog.
 */
package com.renrilin.mychat.ui.invite

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.openStarted
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.MainActivity
import localbackend.MoneyBackend
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InviteRecordActivityTest {

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun inviteListTabsSearchPagingAndMemberSummary() {
        loginAs("money-invite-list")
        val me = MoneyBackend.userId(TokenManager.getToken()!!)
        // direct holds the 21 ids in creation order, and each one is registered with the logged-in
        // user as its inviter.
        val direct = (1..21).map { MoneyBackend.newUser().first.also { id -> MoneyBackend.setInviter(id, me) } }
        MoneyBackend.setInviter(MoneyBackend.newUser().first, direct[0])
        val main = openMainTab(MainActivity.TAB_MINE)
        main.findViewById<View>(R.id.card_invite_banner).performClick()
        val invite = main.openStarted(InviteActivity::class.java)
        invite.findViewById<View>(R.id.btn_invite_record_entry).performClick()
        val a = invite.openStarted(InviteRecordActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.rv_records)
        fun count() = list.adapter!!.itemCount
        // The team count of 22 includes the second-level invitee, while the first page stops at 20
        // rows.
        waitFor("first page and stats") { count() == 20 && a.findViewById<TextView>(R.id.tv_team_count).text.toString() == "22" }
        // A scroll far past the content reaches the end of the list and triggers the second page,
        // bringing the count to all 22 members.
        list.scrollBy(0, 100_000)
        waitFor("second page") { count() == 22 }

        a.findViewById<View>(R.id.tab_indirect).performClick()
        // Only the invitee of direct[0] is indirect.
        waitFor("indirect") { count() == 1 }
        a.findViewById<View>(R.id.tab_commission).performClick()
        // The commission tab lists the 21 direct members, again paged at 20.
        waitFor("direct") { count() == 20 }

        // The search waits 250 ms for more typing before it asks the server.
        a.findViewById<EditText>(R.id.et_search).setText("${direct[5]}")
        // Idling 300 ms moves the clock past that delay, so the search request goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor("search result") { count() == 1 }
        list.scrollToPosition(0)
        // Scrolling and a short idle bind row 0's view holder before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val texts = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        // texts.toString() becomes the failure message, listing everything the dialog showed.
        assertTrue(texts.toString(), texts.contains("ID\uff1a${direct[5]}"))
    }
}
