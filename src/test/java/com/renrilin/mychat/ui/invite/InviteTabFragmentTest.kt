package com.renrilin.mychat.ui.invite

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.MainActivity
import localbackend.MoneyBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteTabFragmentTest {

    @Test
    fun inviteTabShowsItsDataAndActionsAndReselectingRefreshes() {
        loginAs("money-invite-tab")
        val token = TokenManager.getToken()!!
        val code = MoneyBackend.inviteCode(token)
        val main = openMainTab(MainActivity.TAB_DRAMA)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<InviteTabFragment>().single().requireView()
        fun text(id: Int) = tab.findViewById<TextView>(id).text.toString()
        waitFor("invite data") { text(R.id.tv_invite_code) == code && text(R.id.tv_invite_count) == "已邀请0人" }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.miao_team_empty).visibility)

        tab.findViewById<View>(R.id.btn_copy_code).performClick()
        val clip = (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertEquals(code, clip.toString())
        tab.findViewById<View>(R.id.tv_invite_records).performClick()
        assertEquals(InviteRecordActivity::class.java.name, main.startedNext())
        shadowOf(main).nextStartedActivity

        // A friend joins; tapping the selected tab again reloads it.
        MoneyBackend.setInviter(MoneyBackend.newUser().first, MoneyBackend.userId(token))
        main.findViewById<View>(R.id.tab_drama).performClick()
        waitFor("refreshed") { text(R.id.tv_invite_count) == "已邀请1人" }
        waitFor("team row") { tab.findViewById<RecyclerView>(R.id.rv_team).adapter!!.itemCount == 1 }
    }
}
