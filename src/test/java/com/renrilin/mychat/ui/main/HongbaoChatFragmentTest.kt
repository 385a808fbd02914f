package com.renrilin.mychat.ui.main

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.allViews
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdWatchResult
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.testing.advanceServerClock
import com.renrilin.mychat.testing.backendDown
import com.renrilin.mychat.testing.closeSignReminder
import com.renrilin.mychat.testing.idleSeconds
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.startBackend
import com.renrilin.mychat.testing.startMain
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.ui.chat.RedpacketOpenDialog
import com.renrilin.mychat.ui.dialog.DailyChestDialog
import com.renrilin.mychat.ui.invite.InviteActivity
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import com.renrilin.mychat.util.ActivityRewardClient
import com.renrilin.mychat.util.MiaoPrefs
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import localbackend.TasksBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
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
    fun aPacketIsOpenedWatchedForAndClaimedAndKeepsItsBubble() {
        val main = startMain("chat-claim")
        main.closeSignReminder()
        val list = main.findViewById<RecyclerView>(R.id.rv_chat_messages)
        var position = -1
        // Three server minutes always bring a new packet into the chat.
        advanceServerClock(Duration.ofMinutes(3))
        waitFor("a red packet") { idleSeconds(20); position = list.availablePacketAt(); position >= 0 }
        var removed = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removed += itemCount }
        })
        list.cardAt(position).performClick()
        // A poll during the dialog's countdown brings the opened packet into the pending list.
        val vm = (main.supportFragmentManager.findFragmentByTag("hongbao") as HongbaoChatFragment).redpacketViewModel
        waitFor("opened packet pending") { idleSeconds(1); vm.pendingList.value!!.isNotEmpty() }
        claimInOpenDialog()
        waitFor("reward popup") { main.supportFragmentManager.findFragmentByTag("reward_dialog") != null }
        waitFor("balance") { main.findViewById<TextView>(R.id.tv_coin_amount).text.toString() != "1,000金币" }
        // After the next poll the claimed bubble is still in the timeline, showing its state, and no entry was
        // dropped for a new identity on the way.
        val afterClaim = vm.pendingList.value
        waitFor("next poll") { idleSeconds(1); vm.pendingList.value !== afterClaim }
        val claimed = main.getString(R.string.hongbao_already_claimed)
        waitFor("claimed bubble") { list.packets().any { list.rowAt(it).findViewById<TextView>(R.id.tv_redpacket_mask).text == claimed } }
        assertEquals(0, removed)
    }

    @Test
    @Config(qualifiers = "h2000dp") // a tall list keeps the rows attached while their ads load
    fun feedAdItemsLoadNativeAdsInTheChat() {
        // While text_weight is 0 the server fills the chat's next two minutes with feed ads (and maybe a packet), so
        // the latest messages the chat shows first are mostly feed ads. Sign-in is off: the reminder's own dialog ad
        // would hold the chat's feed ads back for two minutes.
        withServerStartConfig(
            "chat_scheduler_config" to """{"enabled": true, "message_interval_min": 8, "message_interval_max": 20,
                "text_weight": 0, "redpacket_weight": 1, "feed_weight": 1}""",
            "feature_switches" to """{"is_drama": true, "is_signin": false}""",
        ) {
            advanceServerClock(Duration.ofMinutes(2))
            val list = startMain("chat-feed").findViewById<RecyclerView>(R.id.rv_chat_messages)
            waitFor("a feed ad row") {
                idleSeconds(1)
                list.children.any { it.isShown && (it.findViewById<ViewGroup>(R.id.layout_native_ad)?.childCount ?: 0) > 0 }
            }
        }
    }

    @Test
    fun unreachableBackendShowsTheErrorViewAndRetryRecovers() {
        loginAs("chat-offline")
        MiaoPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication())
        val main = backendDown {
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main ->
                val error = main.findViewById<View>(R.id.miao_error)
                waitFor("error view") { error.visibility == View.VISIBLE }
                // The view shows the failure's own message.
                assertTrue(error.findViewById<TextView>(R.id.miao_error_message).text.startsWith("unexpected end of stream"))
            }
        }
        main.findViewById<View>(R.id.miao_error_retry).performClick()
        val list = main.findViewById<RecyclerView>(R.id.rv_chat_messages)
        waitFor("timeline") { list.visibility == View.VISIBLE && list.adapter!!.itemCount > 0 }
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
    fun dailyChestShowsOpensItsDialogAndPaysATierOnce() {
        val main = startMain("chat-chest")
        main.closeSignReminder()
        val chest = main.findViewById<View>(R.id.daily_chest_entry)
        val box = main.findViewById<View>(R.id.iv_daily_chest)
        // Nothing withdrawn today, so no tier is claimable and the box is dimmed.
        waitFor("daily chest") { chest.visibility == View.VISIBLE && box.alpha < 1f }
        assertEquals(0.82f, box.alpha)
        TasksBackend.withdrawnToday(TokenManager.getToken()!!, 30)
        chest.performClick()
        val chat = main.supportFragmentManager.findFragmentByTag("hongbao")!!
        waitFor("chest dialog") { (chat.childFragmentManager.findFragmentByTag(DailyChestDialog.TAG) as? DailyChestDialog)?.dialog != null }
        val tier = (chat.childFragmentManager.findFragmentByTag(DailyChestDialog.TAG) as DailyChestDialog).dialog!!
            .findViewById<TextView>(R.id.btn_chest_tier_1)
        waitFor("claimable tier") { tier.isEnabled }
        // The tier is claimed elsewhere while this dialog is open (another dialog of the app makes the same call).
        assertEquals(500L, runBlocking { ActivityRewardClient.claimDailyChest("t1") })
        tier.performClick()
        // The server refuses the second claim: the button comes back as it was and nothing more is paid.
        waitFor("refused") { tier.isEnabled }
        assertEquals("领取", tier.text.toString())
        assertEquals(1_500L, (runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number).toLong())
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
