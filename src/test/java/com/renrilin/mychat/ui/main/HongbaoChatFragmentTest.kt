package com.renrilin.mychat.ui.main

import android.view.View
import androidx.core.view.allViews
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdWatchResult
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.advanceServerClock
import com.renrilin.mychat.testing.closeSignReminder
import com.renrilin.mychat.testing.idleSeconds
import com.renrilin.mychat.testing.startBackend
import com.renrilin.mychat.testing.startMain
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.chat.RedpacketOpenDialog
import com.renrilin.mychat.ui.dialog.DailyChestDialog
import com.renrilin.mychat.ui.invite.InviteActivity
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import com.renrilin.mychat.util.MiaoPrefs
import java.time.Duration
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HongbaoChatFragmentTest {

    @Test
    fun timelineShowsTheLatestMessagesAndRevealsNewerOnesWhilePolling() {
        val main = startMain("chat-timeline")
        main.closeSignReminder()
        val adapter = main.findViewById<RecyclerView>(R.id.rv_chat_messages).adapter!!
        // The first presentation shows the latest 12 of the server's page at once.
        waitFor("first messages") { adapter.itemCount == 12 }
        advanceServerClock(Duration.ofMinutes(2))
        // A later 5 s poll finds the newer messages; they are revealed one by one.
        waitFor("poll") { idleSeconds(20); adapter.itemCount > 12 }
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
        waitFor("progress banner") { banner.visibility == View.VISIBLE && banner.text.isNotEmpty() }
        assertEquals("再抢3个红包可得500金币", banner.text.toString())
    }

    @Test
    fun aPacketIsOpenedWatchedForAndClaimed() {
        val main = startMain("chat-claim")
        main.closeSignReminder()
        val list = main.findViewById<RecyclerView>(R.id.rv_chat_messages)
        var position = -1
        // Three server minutes always bring a new packet into the chat.
        advanceServerClock(Duration.ofMinutes(3))
        waitFor("a red packet") { idleSeconds(20); position = list.availablePacketAt(); position >= 0 }
        list.cardAt(position).performClick()
        claimInOpenDialog()
        waitFor("reward popup") { main.supportFragmentManager.findFragmentByTag("reward_dialog") != null }
        waitFor("balance") { main.findViewById<TextView>(R.id.tv_coin_amount).text.toString() != "1,000金币" }
    }

    @Test
    fun aFailedVideoReleasesThePacketAndSaysWhy() {
        val main = startMain("chat-ad-failed")
        val chat = main.supportFragmentManager.findFragmentByTag("hongbao") as HongbaoChatFragment
        fun fail(message: String): String? {
            chat.redpacketFlowLocks.add(5L)
            chat.redpacketAdShowing = true
            val popup = RedpacketOpenDialog(main, RedpacketRecord(id = 5L)) {}.apply { show() }
            AdWatchResultHandler(popup, AdLoadingDialog.show(main), Job(), chat, 5L)(AdWatchResult(false, message = message))
            assertFalse(popup.isShowing || 5L in chat.redpacketFlowLocks || chat.redpacketAdShowing)
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals(main.getString(R.string.hongbao_ad_daily_done), fail("今日观看次数已用完"))
        assertEquals("明日再来", fail("明日再来"))
        assertEquals(main.getString(R.string.reward_video_complete_required), fail(""))
    }

    @Test
    fun watchTimeRingReportsProgressAndClaimsTheReachedReward() {
        val main = startMain("chat-ring")
        main.closeSignReminder()
        waitFor("reward ring") { main.findViewById<View>(R.id.online_reward_overlay).visibility == View.VISIBLE }
        // 60 s on the chat fill the drama task's target; the reached reward is claimed at once.
        waitFor("claimed coins") { idleSeconds(1); main.findViewById<TextView>(R.id.tv_coin_amount).text.toString() != "1,000金币" }
    }

    @Test
    fun dailyChestShowsAndOpensItsDialog() {
        val main = startMain("chat-chest")
        main.closeSignReminder()
        val chest = main.findViewById<View>(R.id.daily_chest_entry)
        val box = main.findViewById<View>(R.id.iv_daily_chest)
        // Nothing withdrawn today, so no tier is claimable and the box is dimmed.
        waitFor("daily chest") { chest.visibility == View.VISIBLE && box.alpha < 1f }
        assertEquals(0.82f, box.alpha)
        chest.performClick()
        val chat = main.supportFragmentManager.findFragmentByTag("hongbao")!!
        waitFor("chest dialog") { chat.childFragmentManager.findFragmentByTag(DailyChestDialog.TAG) != null }
    }

    private fun claimInOpenDialog() {
        waitFor("open dialog") { ShadowDialog.getLatestDialog() is RedpacketOpenDialog }
        val views = ShadowDialog.getLatestDialog().window!!.decorView.allViews
        // The circle turns into the claim button once its 5 s countdown is over.
        waitFor("claim button") { idleSeconds(1); views.any { it is TextView && it.hasOnClickListeners() && it.text.isEmpty() } }
        views.first { it is TextView && it.hasOnClickListeners() && it.text.isEmpty() }.performClick()
    }

    /** The row the chat's own adapter binds for [position]. */
    private fun RecyclerView.rowAt(position: Int): View {
        @Suppress("UNCHECKED_CAST")
        val chat = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = chat.createViewHolder(this, chat.getItemViewType(position))
        chat.bindViewHolder(holder, position)
        return holder.itemView
    }

    private fun RecyclerView.cardAt(position: Int): View = rowAt(position).findViewById(R.id.card_redpacket)

    private fun RecyclerView.packets(): List<Int> = (0 until adapter!!.itemCount).filter { adapter!!.getItemViewType(it) == 2 }

    private fun RecyclerView.availablePacketAt(): Int = packets().lastOrNull { cardAt(it).hasOnClickListeners() } ?: -1
}
