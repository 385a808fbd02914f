package com.renrilin.mychat.ui.main

import android.view.View
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.dialogTagged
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
        waitFor("leaderboard rows") { v.findViewById<android.view.ViewGroup>(R.id.ll_rank_list).childCount > 0 }
        assertEquals("已连续打卡0天", v.text(R.id.tv_sign_days))
        assertEquals("5万金币", v.text(R.id.tv_sign_reward_amount))
        assertEquals("当日累计提现满1可打卡", v.text(R.id.btn_go_sign))
        assertFalse(v.findViewById<View>(R.id.btn_go_sign).isEnabled)
        assertEquals("看视频 0/3", v.text(R.id.tv_task_spin_progress))
        assertEquals("最高50,000金币", v.text(R.id.tv_task_spin_reward))
        assertEquals("0/3", v.text(R.id.tv_task_redpacket_progress))
        assertEquals("最高500金币", v.text(R.id.tv_task_redpacket_reward))
        val first = v.findViewById<android.view.ViewGroup>(R.id.ll_rank_list).getChildAt(0)
        assertEquals("小橘", first.text(R.id.tv_rank_name))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_rank_medal).visibility)
        assertTrue(first.text(R.id.tv_rank_score).startsWith("已提现50.00元"))
    }

    @After
    fun realClock() = TasksBackend.resetClock()

    @Test
    fun checkInFromTheSignCardPaysOnceAndShowsTheRewardPopup() {
        TasksBackend.setBeijingTime("2031-03-03T10:00")
        loginAs("tasks-checkin")
        val (main, tab) = openWelfareTab()
        val v = tab.requireView()
        val button = v.findViewById<TextView>(R.id.btn_go_sign)
        // Not eligible: the label names the withdrawal the day still needs and the button is off.
        assertEquals("当日累计提现满1可打卡", button.text.toString())
        assertFalse(button.isEnabled)

        TasksBackend.withdrawnToday(TokenManager.getToken()!!, 100)
        tab.taskViewModel.loadAll()
        waitFor("eligible") { button.isEnabled }
        assertEquals("立即打卡", button.text.toString())
        button.performClick()
        val popup = main.dialogTagged("reward_dialog")
        assertTrue(popup.findViewById<TextView>(R.id.tv_reward_amount).text.startsWith("+100金币"))
        waitFor("signed card") { button.text.toString() == "今日已打卡" }
        assertFalse(button.isEnabled)
        assertEquals("今日已完成打卡 · 中断后本轮重置", v.text(R.id.tv_sign_withdraw_requirement))
        assertEquals(listOf("已打卡", "未打卡"), weekStates(v.findViewById(R.id.ll_sign_week_row)).take(2))
        waitFor("balance") { v.text(R.id.tv_coin_amount) == "1,100金币" }

        // Signed already: a second tap stays on the client and pays nothing.
        button.performClick()
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast())
    }
}
