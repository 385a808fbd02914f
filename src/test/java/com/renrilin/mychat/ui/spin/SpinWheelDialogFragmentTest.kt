/*
 * Covers the wheel dialog opened from the welfare tab and from the red-packet tab's fortune cat,
 * with the backend clock pinned. The first test clicks the spin row three times, passing any
 * captcha, and checks the progress text and toast after each of the first two ads. It then draws
 * on the dialog that the third ad opens and follows the payout to the balance and the 30-minute
 * cooldown. The second test seeds three watched ads, opens the wheel with autoDraw and recreates
 * the main screen, then checks that the restored dialog still draws and the cat shows the
 * cooldown. The third test seeds a zero spin limit while the tab opens and checks that the row is
 * disabled.
 */
package com.renrilin.mychat.ui.spin

import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.dialogTagged
import com.renrilin.mychat.testing.closeMainScreens
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.openWelfareTab
import com.renrilin.mychat.testing.passSpinCaptchaIfShown
import com.renrilin.mychat.testing.recreateScreen
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.MainActivity
import localbackend.TasksBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpinWheelDialogFragmentTest {

    @After
    fun tearDown() {
        closeMainScreens()
        TasksBackend.resetClock()
    }

    @Test
    fun verifiedSpinAdsFillTheRowThenTheWheelDrawsAndPaysOnce() {
        TasksBackend.setBeijingTime("2031-04-01T10:00")
        loginAs("tasks-spin")
        val (main, tab) = openWelfareTab()
        val v = tab.requireView()
        val progress = v.findViewById<TextView>(R.id.tv_task_spin_progress)
        assertEquals("看视频 0/3", progress.text.toString())
        for (watched in 1..2) {
            v.findViewById<android.view.View>(R.id.item_task_spin).performClick()
            waitFor("spin ad $watched counted") { main.passSpinCaptchaIfShown(); progress.text.toString() == "看视频 $watched/3" }
            // For watched = 1 the toast reads 1/3 with two more to go; for 2 it reads 2/3 with one
            // more.
            assertEquals("已看$watched/3个视频，再看${3 - watched}个即可抽奖", ShadowToast.getTextOfLatestToast())
        }
        v.findViewById<android.view.View>(R.id.item_task_spin).performClick()
        // The third ad opens the wheel dialog instead of a progress toast.
        waitFor("third spin ad") { main.passSpinCaptchaIfShown(); main.supportFragmentManager.findFragmentByTag(SpinWheelDialogFragment.TAG) != null }
        val wheel = main.dialogTagged(SpinWheelDialogFragment.TAG)
        // The draw button is clicked only after its status shows the start label.
        waitFor("wheel ready") { wheel.findViewById<TextView>(R.id.tv_spin_status).text.toString() == "开始抽奖" }

        wheel.findViewById<TextView>(R.id.tv_spin_status).performClick()
        // Four seconds of main-looper time are run before the reward popup is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        val result = main.dialogTagged("reward_dialog").findViewById<TextView>(R.id.tv_reward_amount).text.toString()
        // The server picks the segment; the popup names what it paid and the balance (1,000 at sign-up) grows by the coins.
        val balance = mapOf("+50金币" to "1,050金币", "+100金币" to "1,100金币", "+300金币" to "1,300金币", "获得1次工具使用次数" to "2,000金币")
            .entries.single { result.startsWith(it.key) }.value
        // Three more seconds pass before polling for the closed wheel and the new balance.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        waitFor("wheel closed and balance") { main.supportFragmentManager.findFragmentByTag(SpinWheelDialogFragment.TAG) == null && v.findViewById<TextView>(R.id.tv_coin_amount).text.toString() == balance }
        // The row shows a 30-minute countdown once the draw is paid.
        waitFor("cooling row") { progress.text.toString() == "30分00秒后可再次抽奖" }
        v.findViewById<android.view.View>(R.id.item_task_spin).performClick()
        // Clicking during the cooldown only toasts; no ad is started.
        assertEquals("转盘冷却中，请稍后再来", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWheelRestoredWithTheMainScreenStillDrawsByItselfAndTheCatShowsTheCooldownWhenItCloses() {
        TasksBackend.setBeijingTime("2031-04-01T10:00")
        loginAs("tasks-spin-restored")
        // Three ads are recorded on the server, so the wheel can draw without watching any.
        TasksBackend.watchedSpinAds(TokenManager.getToken()!!, 3)
        val main = openMainTab(MainActivity.TAB_HONGBAO)
        // autoDraw starts the draw without a click, which the restored dialog must keep doing.
        main.showFortuneCatSpinDialog(autoDraw = true)
        // Later checks use the recreated screen, since the dialog is restored onto it.
        val restored = main.recreateScreen()
        // Finding the reward popup on the restored screen checks that the draw ran there.
        restored.dialogTagged("reward_dialog")
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The seeded wheel cools down for 30 minutes after a draw.
        waitFor("wheel closed and cat cooling") {
            restored.supportFragmentManager.findFragmentByTag(SpinWheelDialogFragment.TAG) == null &&
                restored.findViewById<TextView>(R.id.tv_fortune_cat_float_tip).text.startsWith("30分")
        }
    }

    @Test
    fun noDrawsLeftDisablesTheWheelRow() {
        loginAs("tasks-spin-none")
        // putSeed returns the previous value, and finally puts it back even if opening the tab
        // fails, so later tests see the original limit.
        val old = TasksBackend.putSeed("spin", "ad_spins_limit", "0")
        val (_, tab) = try { openWelfareTab() } finally { TasksBackend.putSeed("spin", "ad_spins_limit", old) }
        val row = tab.requireView().findViewById<android.view.View>(R.id.item_task_spin)
        assertEquals("今日次数已用完", tab.requireView().findViewById<TextView>(R.id.tv_task_spin_progress).text.toString())
        // The row is disabled, yet performClick still delivers the click, and only a toast
        // follows.
        assertFalse(row.isEnabled)
        row.performClick()
        assertEquals("今日抽奖次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast())
        // No spin ad started from the disabled row.
        assertFalse(tab.spinAdShowing)
    }
}
