/*
 * Drives the welfare tab of the main screen against the local TasksBackend. Each test logs in as
 * its own user, opens the tab through openWelfareTab and waits on views as their loads finish. The
 * backend clock is set per test to move across sign-in eligibility, the leaderboard periods and
 * the evening reward opening. tearDown closes the main screens and resets that clock before the
 * next test. The sign-in and leaderboard tests read balances, button states and toasts, while the
 * red-packet and discover-app cards are checked for the navigation and intents they start.
 */
package com.renrilin.mychat.ui.main

import android.view.View
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.closeFeedWrappedDialog
import com.renrilin.mychat.testing.dialogTagged
import com.renrilin.mychat.testing.closeMainScreens
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.weekStates
import localbackend.TasksBackend
import org.robolectric.shadows.ShadowToast
import com.renrilin.mychat.testing.openWelfareTab
import com.renrilin.mychat.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskTabFragmentTest {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun welfareTabLoadsSignCardWheelRedpacketCardAndLeaderboard() {
        loginAs("tasks-overview")
        val (_, tab) = openWelfareTab()
        val v = tab.requireView()
        // Rows arrive asynchronously, so the card assertions below run only after at least one row
        // exists.
        waitFor("leaderboard rows") { v.findViewById<android.view.ViewGroup>(R.id.ll_rank_list).childCount > 0 }
        assertEquals("已连续打卡0天", v.text(R.id.tv_sign_days))
        assertEquals("5万金币", v.text(R.id.tv_sign_reward_amount))
        assertEquals("当日累计提现满1可打卡", v.text(R.id.btn_go_sign))
        // A fresh user has withdrawn nothing today, so the sign button is disabled and its label
        // names the withdrawal still needed.
        assertFalse(v.findViewById<View>(R.id.btn_go_sign).isEnabled)
        assertEquals("看视频 0/3", v.text(R.id.tv_task_spin_progress))
        assertEquals("最高50,000金币", v.text(R.id.tv_task_spin_reward))
        assertEquals("0/3", v.text(R.id.tv_task_redpacket_progress))
        assertEquals("最高500金币", v.text(R.id.tv_task_redpacket_reward))
        val first = v.findViewById<android.view.ViewGroup>(R.id.ll_rank_list).getChildAt(0)
        assertEquals("小橘", first.text(R.id.tv_rank_name))
        // The first row is the seeded top entry, so it carries a medal and a higher score than any
        // test user.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_rank_medal).visibility)
        assertTrue(first.text(R.id.tv_rank_score).startsWith("已提现50.00元"))
    }

    @After
    fun tearDown() {
        closeMainScreens()
        // The clock is reset after every test, so a fixed time set in one test cannot carry into
        // another.
        TasksBackend.resetClock()
    }

    @Test
    fun checkInFromTheSignCardPaysOnceAndShowsTheRewardPopup() {
        // A fixed time makes both the week row and the day the sign-in lands on predictable.
        TasksBackend.setBeijingTime("2031-03-03T10:00")
        loginAs("tasks-checkin")
        val (main, tab) = openWelfareTab()
        val v = tab.requireView()
        val button = v.findViewById<TextView>(R.id.btn_go_sign)
        // Not eligible: the label names the withdrawal the day still needs and the button is off.
        assertEquals("当日累计提现满1可打卡", button.text.toString())
        assertFalse(button.isEnabled)

        // Recording a withdrawal of 100 on the backend makes today eligible. loadAll reloads the
        // tab's data so the button can pick up the change.
        TasksBackend.withdrawnToday(TokenManager.getToken()!!, 100)
        tab.taskViewModel.loadAll()
        waitFor("eligible") { button.isEnabled }
        assertEquals("立即打卡", button.text.toString())
        button.performClick()
        val popup = main.dialogTagged("reward_dialog")
        assertTrue(popup.findViewById<TextView>(R.id.tv_reward_amount).text.startsWith("+100金币"))
        // The signed card is awaited only after the popup is closed and its fragment is gone.
        closeFeedWrappedDialog(popup)
        waitFor("popup closed") { main.supportFragmentManager.findFragmentByTag("reward_dialog") == null }
        waitFor("signed card") { button.text.toString() == "今日已打卡" }
        assertFalse(button.isEnabled)
        assertEquals("今日已完成打卡 · 中断后本轮重置", v.text(R.id.tv_sign_withdraw_requirement))
        // Only the first two days are compared: today is signed and the next day is not yet.
        assertEquals(listOf("已打卡", "未打卡"), weekStates(v.findViewById(R.id.ll_sign_week_row)).take(2))
        // The balance ends at 1,100 after the +100 reward, so this user held 1,000 before checking
        // in.
        waitFor("balance") { v.text(R.id.tv_coin_amount) == "1,100金币" }

        // Signed already: a second tap stays on the client and pays nothing.
        button.performClick()
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Pairs each rank row's name with its score line, in the order the list shows them.
     */
    private fun View.rows(): List<Pair<String, String>> = findViewById<android.view.ViewGroup>(R.id.ll_rank_list).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).text(R.id.tv_rank_name) to list.getChildAt(it).text(R.id.tv_rank_score) }
    }

    @Test
    fun leaderboardShowsDailyWeeklyAndMonthlyWithdrawals() {
        loginAs("tasks-board")
        val token = TokenManager.getToken()!!
        // The server counts withdrawals from the period's start on, so these dates stay before the reward test's.
        TasksBackend.setBeijingTime("2031-12-03T12:00")
        TasksBackend.withdrawnToday(token, 500)
        // The later 100 alone shows on the daily and weekly boards as 1.00 with one withdrawal.
        // The monthly board adds the earlier 500, giving 6.00 over two withdrawals.
        TasksBackend.setBeijingTime("2031-12-10T12:00")
        TasksBackend.withdrawnToday(token, 100)
        val (_, tab) = openWelfareTab()
        val v = tab.requireView()
        // The user's own row is found by its backend nickname, because its rank depends on the
        // other entries.
        val me = TasksBackend.nickname(token)
        fun myScore() = v.rows().firstOrNull { it.first == me }?.second
        waitFor("daily board") { myScore() == "已提现1.00元 · 1次" }
        assertEquals("小橘" to "已提现50.00元 · 3次", v.rows().first())
        v.findViewById<View>(R.id.tv_leaderboard_monthly).performClick()
        waitFor("monthly board") { myScore() == "已提现6.00元 · 2次" }
        v.findViewById<View>(R.id.tv_leaderboard_weekly).performClick()
        waitFor("weekly board") { myScore() == "已提现1.00元 · 1次" }
        // The top three carry medals, the rest their number.
        val second = v.findViewById<android.view.ViewGroup>(R.id.ll_rank_list).getChildAt(1)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.iv_rank_medal).visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.tv_rank_num).visibility)
    }

    @Test
    fun dailyLeaderboardRewardOpensAt22AndPaysOnce() {
        // The last day any test uses, so the daily board holds only the seeded entry and this user.
        TasksBackend.setBeijingTime("2031-12-31T21:30")
        loginAs("tasks-board-reward")
        TasksBackend.withdrawnToday(TokenManager.getToken()!!, 100)
        val (main, tab) = openWelfareTab()
        val v = tab.requireView()
        val action = v.findViewById<TextView>(R.id.tv_task_leaderboard_reward_action)
        // Before 22:00 the reward row reads as not yet drawn and its action is disabled.
        waitFor("reward row") { action.text.toString() == "未开奖" }
        assertEquals("每日22:00开奖", v.text(R.id.tv_task_leaderboard_reward_hint))
        assertFalse(action.isEnabled)

        // Coming back to the tab after 22:00 refreshes the row.
        TasksBackend.setBeijingTime("2031-12-31T22:30")
        // Waiting for the tab to be hidden makes the later tab click a real return to it.
        main.findViewById<View>(R.id.tab_hongbao).performClick()
        waitFor("welfare tab hidden") { tab.isHidden }
        main.findViewById<View>(R.id.tab_task).performClick()
        waitFor("claimable") { action.isEnabled }
        assertEquals("本次奖励 2,000金币", v.text(R.id.tv_task_leaderboard_reward_hint))
        // Second place, because on this day the only other daily entry is the seeded one, which is
        // ahead of this user's 1.00.
        assertEquals("第2名，可领取", v.text(R.id.tv_task_leaderboard_reward_progress))
        assertEquals("领取", action.text.toString())

        action.performClick()
        val popup = main.dialogTagged("reward_dialog")
        assertTrue(popup.findViewById<TextView>(R.id.tv_reward_amount).text.startsWith("+2,000金币"))
        waitFor("claimed row") { action.text.toString() == "已领取" }
        assertEquals("第2名奖励已领取", v.text(R.id.tv_task_leaderboard_reward_progress))
        assertFalse(action.isEnabled)
        // The balance rises by the 2,000 the claim paid.
        waitFor("balance") { v.text(R.id.tv_coin_amount) == "3,000金币" }
        // A second claim is refused by the server and pays nothing.
        action.performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "今日奖励已领取" }
    }

    @Test
    fun deadSessionShowsTheServerMessageAndKeepsTheCards() {
        loginAs("tasks-offline")
        // Replaces the session with tokens the backend does not know, so its requests come back
        // with the server's expired-login message.
        TokenManager.saveTokens("revoked-token", "revoked-refresh-token")
        val (_, tab) = openWelfareTab()
        val v = tab.requireView()
        waitFor("leaderboard error") { v.text(R.id.tv_leaderboard_empty) == "登录已失效，请重新登录" }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        // When its data cannot load, the sign card keeps a generic label and stays disabled, and
        // the red-packet task row is hidden.
        assertEquals("提现达标后可打卡", v.text(R.id.btn_go_sign))
        assertFalse(v.findViewById<View>(R.id.btn_go_sign).isEnabled)
        assertEquals(View.GONE, v.findViewById<View>(R.id.item_task_redpacket).visibility)
    }

    @Test
    fun redPacketCardOpensTheRedPacketTab() {
        loginAs("tasks-redpacket-card")
        val (main, tab) = openWelfareTab()
        tab.requireView().findViewById<View>(R.id.tv_task_redpacket_action).performClick()
        // Both conditions are needed: the welfare tab hidden and the hongbao fragment visible.
        waitFor("red-packet tab") { tab.isHidden && main.supportFragmentManager.findFragmentByTag("hongbao")?.isVisible == true }
    }

    @Test
    fun discoverAppCardOpensItsDownloadLinkOnlyWhenConfigured() {
        loginAs("tasks-discover")
        val (plain, plainTab) = openWelfareTab()
        // Without a configured app, the card shows a placeholder name, the tap only toasts and no
        // activity is started.
        assertEquals("暂未配置推荐应用", plainTab.requireView().text(R.id.tv_discover_app_name))
        plainTab.requireView().findViewById<View>(R.id.btn_discover_app_download).performClick()
        assertEquals("暂无可用的下载地址", ShadowToast.getTextOfLatestToast())
        assertEquals(null, org.robolectric.Shadows.shadowOf(plain).nextStartedActivity)

        // putSeed returns the previous value, which finally restores once the second welfare tab
        // has opened. The seeded app therefore does not carry into other tests even if opening
        // fails.
        val old = TasksBackend.putSeed("start_config", "discover_app",
            """{"enabled": true, "name": "喵喵工具箱", "download_url": "https://dl.example/tool.apk", "version_name": "2.1.0"}""")
        val (main, tab) = try { openWelfareTab() } finally { TasksBackend.putSeed("start_config", "discover_app", old) }
        val v = tab.requireView()
        assertEquals("喵喵工具箱", v.text(R.id.tv_discover_app_name))
        assertEquals("版本 2.1.0", v.text(R.id.tv_discover_app_version))
        v.findViewById<View>(R.id.btn_discover_app_download).performClick()
        val download = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        // The download goes out as an ACTION_VIEW intent whose data is exactly the configured URL.
        assertEquals(android.content.Intent.ACTION_VIEW, download.action)
        assertEquals("https://dl.example/tool.apk", download.dataString)
    }
}
