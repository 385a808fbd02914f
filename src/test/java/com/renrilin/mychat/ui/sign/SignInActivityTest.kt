/*
 * Exercises the check-in screen opened from the welfare tab's sign card, with the backend clock
 * pinned to a Beijing date. openFromSignCard sets the time, logs in and records a withdrawal of
 * 100 for today. It then opens the welfare tab, clicks the card and builds the check-in activity
 * from the intent that click started, keeping the main screen for later checks. One test checks in
 * and follows the result back to the welfare card and on to the rules page; the other moves the
 * clock a day ahead so the server refuses. tearDown closes the main screens and resets the clock
 * after each test so neither leaks into the next.
 */
package com.renrilin.mychat.ui.sign

import android.view.View
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.backFromAnotherScreen
import com.renrilin.mychat.testing.dialogTagged
import com.renrilin.mychat.testing.closeMainScreens
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openWelfareTab
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.weekStates
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.page.PageViewerActivity
import localbackend.TasksBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    @After
    fun tearDown() {
        closeMainScreens()
        TasksBackend.resetClock()
    }

    /** The main screen openFromSignCard opened, on its welfare tab. */
    private lateinit var main: MainActivity

    /** Logs in a user who withdrew enough today and opens the check-in screen from the welfare tab's sign card. */
    private fun openFromSignCard(code: String, day: String): SignInActivity {
        // The clock is set before login so every server call in the test sees the same day, here
        // 10:00 on the given date.
        TasksBackend.setBeijingTime("${day}T10:00")
        loginAs(code)
        // Check-in depends on a withdrawal made the same day; the refusal test relies on this by
        // moving to a day without one.
        TasksBackend.withdrawnToday(TokenManager.getToken()!!, 100)
        val (main, tab) = openWelfareTab()
        this.main = main
        tab.requireView().findViewById<View>(R.id.layout_sign_card).performClick()
        // The intent the card click started is handed to Robolectric, so the screen gets the same
        // extras it would get in the app.
        val screen = Robolectric.buildActivity(SignInActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waiting for the enabled button keeps tests from clicking before the screen is ready.
        waitFor("sign button") { screen.findViewById<View>(R.id.btn_sign_in).isEnabled }
        return screen
    }

    @Test
    fun signCardOpensCalendarSignButtonAndRules() {
        val screen = openFromSignCard("tasks-signin-screen", "2031-03-04")
        val week = screen.findViewById<android.view.ViewGroup>(R.id.ll_week_row)
        // A fresh account shows seven cells: only the first can be checked today and the seventh
        // is the grand-prize cell.
        assertEquals(listOf("可打卡", "未打卡", "未打卡", "未打卡", "未打卡", "未打卡", "大奖"), weekStates(week))
        assertEquals("5万金币最终奖励", screen.findViewById<TextView>(R.id.tv_sign_reward_amount).text.toString())

        screen.findViewById<View>(R.id.btn_sign_in).performClick()
        val popup = screen.dialogTagged("reward_dialog")
        // startsWith allows more text after the amount in the popup.
        assertTrue(popup.findViewById<TextView>(R.id.tv_reward_amount).text.startsWith("+100金币"))
        waitFor("signed day") { weekStates(week).first() == "已打卡" }
        assertEquals("已连续打卡1天", screen.findViewById<TextView>(R.id.tv_consecutive_days).text.toString())
        // Back on the welfare tab, its card shows the check-in.
        main.backFromAnotherScreen()
        // The welfare card refreshes after the screen is resumed, so its text is polled rather
        // than read once.
        waitFor("checked-in card") { main.findViewById<TextView>(R.id.tv_sign_days).text.toString() == "已连续打卡1天" }
        assertEquals(main.getString(R.string.sign_today_done), main.findViewById<TextView>(R.id.btn_go_sign).text.toString())

        // The check-in screen is still alive, so its rules link can be clicked after the welfare
        // tab check.
        screen.findViewById<View>(R.id.tv_rules).performClick()
        val rules = shadowOf(screen).nextStartedActivity
        assertEquals(PageViewerActivity::class.java.name, rules.component?.className)
        // The rules page is picked by the pageKey extra, not by a URL.
        assertEquals("signin", rules.getStringExtra("pageKey"))
    }

    @Test
    fun refusedCheckInShowsTheServerMessageAndNoSuccess() {
        // Opened on 2031-03-07 with a withdrawal, so the status it loads allows checking in.
        val screen = openFromSignCard("tasks-signin-refused", "2031-03-07")
        // The next day has no withdrawal yet, so the server refuses what the loaded status allowed.
        TasksBackend.setBeijingTime("2031-03-08T10:00")
        screen.findViewById<View>(R.id.btn_sign_in).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "今日累计提现满1元后才可打卡" }
        // After the refusal the button must become usable again, not stay disabled by the failed
        // request.
        waitFor("button back") { screen.findViewById<View>(R.id.btn_sign_in).isEnabled }
        assertEquals("今日累计提现满1元后才可打卡", ShadowToast.getTextOfLatestToast())
        // A refused check-in opens no reward popup.
        assertNull(screen.supportFragmentManager.findFragmentByTag("reward_dialog"))
    }
}
