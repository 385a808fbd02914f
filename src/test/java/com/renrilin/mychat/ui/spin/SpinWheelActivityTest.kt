/*
 * Checks the standalone spin wheel screen against seeded spin settings, with each test changing
 * the spin seed through withSeedFields for its body. openWheel records privacy consent and builds
 * the activity. The first test watches two ads, passing any captcha, and lets the wheel draw. It
 * then reads the prize from the reward popup, checks the coin balance grew by that prize, and
 * checks the cooldown. The second test seeds no ad spins and expects a toast instead of an ad.
 */
package com.renrilin.mychat.ui.spin

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.testing.dialogTagged
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.passSpinCaptchaIfShown
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import localbackend.withSeedFields
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpinWheelActivityTest {

    private fun openWheel(): SpinWheelActivity {
        val app = RuntimeEnvironment.getApplication()
        // Consent is recorded before the activity is built, so it is already stored when the
        // screen starts.
        MiaoPrefs.setPrivacyAgreed(app)
        return Robolectric.buildActivity(SpinWheelActivity::class.java, Intent(app, SpinWheelActivity::class.java)).setup().get()
    }

    @Test
    fun spinAdsCountedByTheServerThenTheWheelDrawsAndPays() {
        loginAs("spin-activity")
        // Seeding two required watches shortens the row to 0/2, so two ads reach a draw.
        withSeedFields("spin", mapOf("required_ad_watches" to 2)) {
            val wheel = openWheel()
            val action = wheel.findViewById<TextView>(R.id.tv_spin_action)
            waitFor("spin/config") { action.text.toString() == "观看视频 0/2 即可抽奖" }
            assertEquals("最高可得50,000金币", wheel.findViewById<TextView>(R.id.tv_spin_max_reward).text.toString())
            // The seeded wheel lists four prizes, the same four the coin map below accepts.
            assertEquals(4, wheel.findViewById<LinearLayout>(R.id.ll_prize_list).childCount)

            action.performClick()
            // The captcha may appear at any point while the ad runs, so it is passed inside every
            // poll.
            waitFor("first spin ad counted") { wheel.passSpinCaptchaIfShown(); action.text.toString() == "观看视频 1/2 即可抽奖" }
            assertEquals("再看1个视频即可抽奖", ShadowToast.getTextOfLatestToast())
            // The second ad reaches the requirement, and the reloaded config starts the draw.
            action.performClick()
            val spinWheel = wheel.findViewById<SpinWheelView>(R.id.spin_wheel)
            // remainingTimes reaching 4 is taken as the sign that the draw came back.
            waitFor("spin/draw") { wheel.passSpinCaptchaIfShown(); spinWheel.remainingTimes == 4 }
            // Four seconds of main-looper time are run before the reward popup is looked up.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
            val result = wheel.dialogTagged("reward_dialog").findViewById<TextView>(R.id.tv_reward_amount).text.toString()
            // Maps the popup text to coins paid. For example, a popup starting "+300金币" gives 300,
            // so the balance must be 1300; the tool-use prize counts as 1000.
            val coins = mapOf("+50金币" to 50L, "+100金币" to 100L, "+300金币" to 300L, "获得1次工具使用次数" to 1000L)
                .entries.single { result.startsWith(it.key) }.value
            val balance = runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number
            // 1000 is the account's starting balance.
            assertEquals(1000 + coins, balance.toLong())

            // After the draw the action text counts down, and clicking it only toasts the cooldown
            // message.
            assertTrue(action.text.endsWith("秒后可再次抽奖"))
            action.performClick()
            assertEquals("转盘冷却中，请稍后再来", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun noChancesLeftToastsInsteadOfAnAd() {
        loginAs("spin-activity-none")
        withSeedFields("spin", mapOf("ad_spins_limit" to 0)) {
            val wheel = openWheel()
            val action = wheel.findViewById<TextView>(R.id.tv_spin_action)
            // With ad_spins_limit at 0 the action shows the no-chances text, and the click repeats
            // it as a toast instead of starting an ad.
            waitFor("spin/config") { action.text.toString() == "今日次数已用完" }
            action.performClick()
            assertEquals("今日次数已用完", ShadowToast.getTextOfLatestToast())
        }
    }
}
