package com.renrilin.mychat.ui.main

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.closeSignReminder
import com.renrilin.mychat.testing.idleSeconds
import com.renrilin.mychat.testing.startMain
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.wallet.WithdrawActivity
import com.renrilin.mychat.util.LocalHongbaoChatStore
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun bottomBannerLoadsAndRefreshesButNotWithDeveloperOptionsOn() {
        val main = startMain("main-banner")
        main.closeSignReminder()
        val container = main.findViewById<ViewGroup>(R.id.bottom_feed_ad_container)
        waitFor("bottom banner") { container.childCount > 0 && container.visibility == View.VISIBLE }
        val first = container.getChildAt(0)
        // The stand-in's should-show gives no refresh_seconds, so the banner reloads after 60 s.
        idleSeconds(60)
        waitFor("refreshed banner") { container.childCount > 0 && container.getChildAt(0) !== first }

        Settings.Global.putInt(main.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        val devMain = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val devContainer = devMain.findViewById<ViewGroup>(R.id.bottom_feed_ad_container)
        waitFor("main screen content") { devMain.findViewById<View>(R.id.online_reward_float).visibility == View.VISIBLE }
        idleSeconds(1)
        assertEquals(0, devContainer.childCount)
        assertEquals(View.GONE, devContainer.visibility)
    }

    @Test
    fun onlineFloatCountsHeartbeatsAndPaysOnlyAReachedTier() {
        val main = startMain("main-online")
        main.closeSignReminder()
        val timer = main.findViewById<TextView>(R.id.tv_timer)
        val action = main.findViewById<TextView>(R.id.tv_online_action)
        waitFor("online float") { main.findViewById<View>(R.id.online_reward_float).visibility == View.VISIBLE }
        assertEquals("0分钟", timer.text.toString())
        assertEquals(main.getString(R.string.online_reward_unreached), action.text.toString())
        assertFalse(action.isEnabled)

        // Six minutes on screen reach the ticker's next tick and go out in one heartbeat.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        waitFor("heartbeat") { timer.text.toString() == "6分钟" }
        assertEquals(main.getString(R.string.task_claim), action.text.toString())
        action.performClick()
        waitFor("reward popup") { main.supportFragmentManager.findFragmentByTag("reward_dialog") != null }
        waitFor("balance") { main.findViewById<TextView>(R.id.tv_coin_amount).text.startsWith("1,050") }
        waitFor("next tier") { action.text.toString() == main.getString(R.string.online_reward_unreached) }
    }

    @Test
    fun signReminderShowsOnceADayAndSendsAnIneligibleUserToWithdraw() {
        val main = startMain("main-sign")
        waitFor("sign reminder") { main.supportFragmentManager.findFragmentByTag("sign_reminder_dialog") != null }
        val dialog = (main.supportFragmentManager.findFragmentByTag("sign_reminder_dialog") as DialogFragment).dialog!!
        val signNow = dialog.findViewById<TextView>(R.id.btn_sign_now)
        // A new user has withdrawn nothing today, so the button offers the withdraw screen and does that.
        assertEquals(main.getString(R.string.sign_reminder_withdraw), signNow.text.toString())
        signNow.performClick()
        assertEquals(WithdrawActivity::class.java.name, main.startedNext())

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("welfare dot") { again.findViewById<View>(R.id.tv_tab_task_reminder).visibility == View.VISIBLE }
        assertNull(again.supportFragmentManager.findFragmentByTag("sign_reminder_dialog"))
    }

    @Test
    fun welfareDotClearsOnVisitingTheTabAndTheChatPreviewIsKept() {
        val main = startMain("main-dot")
        main.closeSignReminder()
        val dot = main.findViewById<View>(R.id.tv_tab_task_reminder)
        waitFor("welfare dot") { dot.visibility == View.VISIBLE }
        waitFor("chat preview") { LocalHongbaoChatStore(main).loadServerPreview() != null }
        main.findViewById<View>(R.id.tab_task).performClick()
        assertEquals(View.GONE, dot.visibility)
        main.findViewById<View>(R.id.tab_hongbao).performClick()
        assertEquals(View.GONE, dot.visibility)
    }
}
