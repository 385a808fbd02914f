package com.renrilin.mychat.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.closeSignReminder
import com.renrilin.mychat.testing.idleSeconds
import com.renrilin.mychat.testing.startBackend
import com.renrilin.mychat.testing.startMain
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerClockAhead
import com.renrilin.mychat.ui.invite.InviteActivity
import com.renrilin.mychat.util.MiaoPrefs
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HongbaoChatFragmentTest {

    @Test
    fun timelineShowsTheLatestMessagesAndRevealsNewerOnesWhilePolling() {
        val main = startMain("chat-timeline")
        main.closeSignReminder()
        val adapter = main.findViewById<RecyclerView>(R.id.rv_chat_messages).adapter!!
        // The first presentation shows the latest 12 of the server's page at once.
        waitFor("first messages") { adapter.itemCount == 12 }
        withServerClockAhead(Duration.ofMinutes(2)) {
            // The next 5 s poll finds newer messages; they are revealed one by one.
            idleSeconds(5)
            waitFor("poll") { idleSeconds(20); adapter.itemCount > 12 }
        }
    }

    @Test
    fun timelineWithoutMessagesShowsTheEmptyState() {
        startBackend()
        TokenManager.clearToken()
        MiaoPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication())
        // Without a login the server answers chat/messages with code 401, which the app reads as an empty page.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val empty = main.findViewById<View>(R.id.miao_empty)
        waitFor("empty state") { empty.visibility == View.VISIBLE }
        assertEquals(
            main.getString(R.string.hongbao_chat_empty_title),
            empty.findViewById<TextView>(R.id.miao_empty_title).text.toString(),
        )
    }

    @Test
    fun inviteBannerOpensInvite() {
        val main = startMain("chat-invite")
        main.closeSignReminder()
        main.findViewById<View>(R.id.invite_banner).performClick()
        assertEquals(InviteActivity::class.java.name, main.startedNext())
    }

    @Test
    fun adProgressBannerShowsTheServersText() {
        val main = startMain("chat-progress")
        val banner = main.findViewById<TextView>(R.id.tv_ad_progress_banner)
        waitFor("progress banner") { banner.visibility == View.VISIBLE }
        assertEquals("再抢3个红包可得500金币", banner.text.toString())
    }
}
