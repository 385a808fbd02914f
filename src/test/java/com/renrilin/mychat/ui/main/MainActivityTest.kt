package com.renrilin.mychat.ui.main

import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.closeSignReminder
import com.renrilin.mychat.testing.dialogTagged
import com.renrilin.mychat.testing.idleSeconds
import com.renrilin.mychat.testing.layOut
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.startMain
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.spin.SpinWheelDialogFragment
import com.renrilin.mychat.ui.spin.SwipeCaptchaView
import com.renrilin.mychat.ui.wallet.WithdrawActivity
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import com.renrilin.mychat.util.LocalHongbaoChatStore
import com.renrilin.mychat.util.MiaoPrefs
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import localbackend.TasksBackend
import localbackend.presenceReportsToday
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun realServerClock() = TasksBackend.resetClock()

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
    // Instrumenting the package makes MainActivity's System.currentTimeMillis() follow the looper's clock.
    @Config(instrumentedPackages = ["com.renrilin.mychat.ui.main"])
    fun interstitialWaitsItsGapAndNotWhileDeveloperOptionsAreOn() {
        val main = startMain("main-interstitial")
        fun shown() = AdManager.lastInterstitialShownAt > 0L
        fun checkAfter(seconds: Long) { idleSeconds(seconds); waitFor("interstitial check") { !main.interstitialShowing } }
        // Entry counts as the last show: the check at 8 s waits out the stand-in's 60 s refresh interval.
        checkAfter(9)
        idleSeconds(50)
        assertFalse(shown())
        Settings.Global.putInt(main.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        checkAfter(3)
        Settings.Global.putInt(main.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        assertFalse(shown())
        idleSeconds(61)
        waitFor("interstitial") { shown() }
    }

    @Test
    fun onlineFloatCountsHeartbeatsAndPaysOnlyAReachedTier() {
        // The server counts no more online time than has passed since its midnight: noon leaves room for six minutes.
        TasksBackend.setBeijingTime("${LocalDate.now()}T12:00")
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
    fun signReminderSignsAnEligibleUserIn() {
        loginAs("main-sign-now")
        TasksBackend.withdrawnToday(TokenManager.getToken()!!, 100)
        val main = openMainTab(MainActivity.TAB_HONGBAO)
        val signNow = main.dialogTagged("sign_reminder_dialog").findViewById<TextView>(R.id.btn_sign_now)
        assertEquals(main.getString(R.string.sign_reminder_go), signNow.text.toString())
        signNow.performClick()
        waitFor("reward popup") { main.supportFragmentManager.findFragmentByTag("reward_dialog") != null }
        waitFor("balance") { main.findViewById<TextView>(R.id.tv_coin_amount).text.toString() == "1,100金币" }
    }

    @Test
    fun presenceIsReportedOnceADay() {
        // The app keeps the server's date and compares it with the device's, so the server's day is the device's.
        TasksBackend.setBeijingTime("${LocalDate.now()}T12:00")
        try {
            loginAs("main-presence")
            MiaoPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication())
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            waitFor("presence") { presenceReportsToday(TokenManager.getToken()!!) == 1L }
            main.pause().resume()
            val http = RetrofitClient.retrofit.callFactory() as OkHttpClient
            waitFor("requests answered") { http.dispatcher.runningCallsCount() == 0 }
            assertEquals(1L, presenceReportsToday(TokenManager.getToken()!!))
        } finally {
            TasksBackend.resetClock()
        }
    }

    @Test
    fun welfareDotClearsOnVisitingTheTabAndTheChatPreviewIsKept() {
        val main = startMain("main-dot")
        main.closeSignReminder()
        val dot = main.findViewById<View>(R.id.tv_tab_task_reminder)
        waitFor("welfare dot") { layOut() && dot.visibility == View.VISIBLE && dot.width > 0 }
        waitFor("chat preview") { LocalHongbaoChatStore(main).loadServerPreview() != null }
        main.findViewById<View>(R.id.tab_task).performClick()
        assertEquals(View.GONE, dot.visibility)
        main.findViewById<View>(R.id.tab_hongbao).performClick()
        assertEquals(View.GONE, dot.visibility)
    }

    @Test
    fun fortuneCatPlaysSpinAdsUntilTheWheelOpensAndThenCoolsDown() {
        val main = startMain("main-cat")
        main.closeSignReminder()
        val cat = main.findViewById<View>(R.id.layout_fortune_cat_float)
        val tip = main.findViewById<TextView>(R.id.tv_fortune_cat_float_tip)
        waitFor("fortune cat") { cat.visibility == View.VISIBLE && tip.text.contains("0/3") }
        for (watched in 1..2) {
            cat.performClick()
            waitFor("spin ad $watched") { idleSeconds(1); main.passSpinCaptcha(); tip.text.contains("$watched/3") }
        }
        cat.performClick()
        waitFor("spin wheel") { idleSeconds(1); main.passSpinCaptcha(); main.supportFragmentManager.findFragmentByTag(SpinWheelDialogFragment.TAG) != null }

        // After a draw the cat counts the cooldown down, and a tap says it is cooling.
        runBlocking { main.spinRepository.draw() }.getOrThrow()
        main.findViewById<View>(R.id.tab_drama).performClick()
        main.findViewById<View>(R.id.tab_hongbao).performClick()
        waitFor("cooldown") { cat.visibility == View.VISIBLE && tip.text.contains("分") }
        cat.performClick()
        assertEquals(main.getString(R.string.spin_cooling_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    fun fortuneCatDragsAndClosingHidesItForThisLogin() {
        val main = startMain("main-cat-drag")
        main.closeSignReminder()
        val cat = main.findViewById<View>(R.id.layout_fortune_cat_float)
        waitFor("fortune cat") { cat.visibility == View.VISIBLE }
        idleSeconds(1)
        val startY = cat.y
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 330f, MotionEvent.ACTION_UP to 330f)) {
            cat.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 10f, y, 0))
        }
        // It follows the finger down and snaps to the right edge.
        assertEquals(startY + 30f, cat.y)
        assertEquals((main.binding.root.width - cat.width - 4 * main.resources.displayMetrics.density).toInt().toFloat(), cat.x)
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it is AdLoadingDialog })

        main.findViewById<View>(R.id.iv_fortune_cat_close).performClick()
        assertEquals(View.GONE, cat.visibility)
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("main screen content") { again.findViewById<View>(R.id.online_reward_float).visibility == View.VISIBLE }
        idleSeconds(1)
        assertEquals(View.GONE, again.findViewById<View>(R.id.layout_fortune_cat_float).visibility)
    }

    /** Passes the slide check the spin flow may put between its ads (a user's finished swipe). */
    private fun MainActivity.passSpinCaptcha() {
        val captcha = supportFragmentManager.findFragmentByTag("spin_captcha") ?: return
        captcha.requireView().findViewById<SwipeCaptchaView>(R.id.seek_captcha).onSwipeFinished!!(true, 500L)
    }
}
