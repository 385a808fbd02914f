/*
 * Runs AdManager's reward flow and the confirm dialog's estimate against the local backend. Each
 * test logs in as a new random user, so coin balance and daily ad limits start fresh. watchReward
 * wraps the callback API and pumps the main looper until the result arrives. balance and
 * reportedAdEvents read what the server paid and logged, so each test can check the server side as
 * well as the result.
 */
package com.renrilin.mychat.ad

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.reportedAdEvents
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.util.MiaoPrefs
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    /**
     * The random suffix makes each call a new user, so no earlier test's watches count against
     * this one.
     */
    private fun freshUserActivity(): AppCompatActivity {
        loginAs("ad-test-${UUID.randomUUID()}")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MiaoPrefs.setPrivacyAgreed(activity)
        return activity
    }

    /**
     * Reads the balance from the server through the app's repository. The number is widened to
     * Long, whatever numeric type the parsed JSON gave.
     */
    private fun balance(): Long =
        (runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number).toLong()

    /** Runs a reward request as the app's callers do and returns its result and whether the ad opened. */
    private fun watchReward(activity: AppCompatActivity, scene: String): Pair<AdWatchResult, Boolean> {
        var result: AdWatchResult? = null
        var started = false
        // started records whether the ad was actually shown, separately from the final result.
        AdManager.showRewardAd(activity, scene = scene, onStarted = { started = true }) { result = it }
        // The result comes back asynchronously, so the main looper must be pumped until the
        // callback has run.
        waitFor("reward result") { result != null }
        return result!! to started
    }

    @Test
    fun verifiedRewardVideoPaysTheServerCoinsAndReportsTheWatch() {
        val activity = freshUserActivity()
        val before = balance()
        val (watched, started) = watchReward(activity, "reward")
        assertTrue(watched.message, watched.success && started)
        // The seeded "reward" slot pays 50 coins per verified watch, against the should-show token.
        assertEquals(50, watched.rewardCoins)
        assertTrue(watched.adToken.isNotBlank())
        assertEquals(before + 50, balance())
        // Reporting runs after the result is delivered, so the test waits for it. Filtering on
        // traceId keeps events from other tests out.
        waitFor("show and complete reported") {
            reportedAdEvents().filter { it["trace_id"] == watched.traceId }.map { it["event"] }.toSet() ==
                setOf("show", "complete")
        }
    }

    @Test
    fun shouldShowSayingNoGivesTheNotShownResultWithoutTheSdk() {
        val activity = freshUserActivity()
        // Uses up the "video_reward" slot's daily limit of 10 verified watches through the app's repository.
        val repository = AdRepository()
        // Each round fetches a new token and uses a new trace, because repeating a trace only
        // yields ALREADY_COMPLETED.
        repeat(10) {
            val config = runBlocking { repository.getAdLoadConfig("reward", "video_reward") }.getOrThrow()
            val request = AdVerifyRequest(config.adToken, "reward", "device", "trace-${UUID.randomUUID()}", "300", "", "", "")
            assertEquals(AdVerifyStatus.COMPLETED, runBlocking { repository.verifyReward(request) }.getOrThrow().status)
        }
        // A count taken before the call lets the test check that a refused request reports
        // nothing.
        val reportedBefore = reportedAdEvents().size
        val (result, started) = watchReward(activity, "video_reward")
        // Unlike the USB-debugging case below, the refusal is not silent and carries the server's
        // text.
        assertFalse(result.success || started || result.silent)
        assertEquals("今日观看次数已用完", result.message)
        assertEquals(reportedBefore, reportedAdEvents().size)
    }

    @Test
    fun usbDebuggingWithholdsTheAd() {
        val activity = freshUserActivity()
        // Turning on ADB in global settings is the only change from the first test, so it alone
        // must cause the refusal.
        Settings.Global.putInt(activity.contentResolver, Settings.Global.ADB_ENABLED, 1)
        val reportedBefore = reportedAdEvents().size
        val (result, started) = watchReward(activity, "reward")
        assertTrue(result.silent && !result.success && !started)
        // The "close developer options" notice.
        assertTrue(ShadowDialog.getLatestDialog().let { it is AlertDialog && it.isShowing })
        assertEquals(reportedBefore, reportedAdEvents().size)
    }

    @Test
    fun serverEstimateReachesTheConfirmDialog() {
        val activity = freshUserActivity()
        // As the locked-episode prompt opens it.
        val dialog = MiaoConfirmDialog.newInstance(title = "t", message = "m", preloadRewardScene = "drama_unlock")
        dialog.show(activity.supportFragmentManager, "drama_unlock")
        // The estimate is fetched over the network, so the test waits for the view to become
        // visible before reading its text.
        waitFor("estimate shown") { dialog.dialog?.findViewById<View>(R.id.tv_ad_estimate)?.visibility == View.VISIBLE }
        // ad/reward/estimate: the stand-in eCPM 300 (fen per thousand) at 10000 coins per yuan.
        assertEquals("本次预计可得 30 金币", dialog.dialog!!.findViewById<TextView>(R.id.tv_ad_estimate).text.toString())
    }
}
