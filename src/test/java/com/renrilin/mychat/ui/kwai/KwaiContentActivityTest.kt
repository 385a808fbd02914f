/*
 * Tests KwaiContentActivity, whose content container and reward ring are checked here. The first
 * test sets the hot content mode to video through the start config and lets DramaTabFragment
 * launch the activity. It checks the position id passed along, advances the main looper to see
 * watch seconds reported, and taps a bottom tab to return to MainActivity. The second test starts
 * the activity directly, idles until the ring is full, taps it, and checks a single payment and
 * reset progress. A second tap must pay nothing. Both read server state through the repositories
 * while the activity runs.
 */
package com.renrilin.mychat.ui.kwai

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.testing.loadStartConfig
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.ui.main.DramaTabFragment
import com.renrilin.mychat.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class KwaiContentActivityTest {

    /**
     * Reads the reported seconds of the "video" task from the server's activity reward status;
     * first throws if no such task is listed.
     */
    private fun videoProgress() =
        runBlocking { RetrofitClient.apiService.getActivityRewardStatus() }.data!!.first { it.taskKey == "video" }.progressSeconds

    /**
     * With Kwai video as hot content the drama tab opens the Kwai feed; watching fills the "video" reward ring and
     * a fake bottom tab goes back to MainActivity's tab. The drama tab is put into MainActivity's container by the
     * test: MainActivity builds the invite tab at index 0 for app 10002, the only app id the app runs as.
     */
    @Test
    fun theDramaTabOpensTheKwaiFeedWhoseWatchTimeCountsAndWhoseTabsGoBack() {
        loginAs("kwai-${UUID.randomUUID()}")
        // The JSON sets mode "video" plus the app and position ids; 9001 is the value the drama
        // tab must forward as the long extra checked below.
        withServerStartConfig("hot_content_config" to """{"mode":"video","ks_app_id":"ks-local-app","ks_pos_id":9001}""") {
            val main = openMainTab(MainActivity.TAB_HONGBAO)
            main.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, DramaTabFragment(), "drama").commitNow()
            // The test expects the drama tab to have started the activity as soon as commitNow put
            // it in place.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(KwaiContentActivity::class.java.name, started.component?.className)
            assertEquals(9001L, started.getLongExtra("kwai_content_pos_id", 0))

            val kwai = Robolectric.buildActivity(KwaiContentActivity::class.java, started).setup().get()
            waitFor("content page") { kwai.supportFragmentManager.findFragmentById(R.id.kwai_content_container) != null }
            waitFor("reward ring") { kwai.findViewById<View>(R.id.video_reward_overlay).visibility == View.VISIBLE }
            // Watch time is reported in whole seconds every 5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            // After 6 s only one report is due, so the expected total is 5, not 6 or 10.
            waitFor("5 s reported") { videoProgress() == 5 }

            kwai.findViewById<View>(R.id.kwai_tab_hongbao).performClick()
            val back = shadowOf(kwai).nextStartedActivity
            assertEquals(MainActivity::class.java.name, back.component?.className)
            assertEquals(MainActivity.TAB_HONGBAO, back.getIntExtra(MainActivity.EXTRA_TAB_INDEX, -1))
            // The tab click finishes the Kwai screen as well as starting MainActivity.
            assertTrue(kwai.isFinishing)
        }
    }

    /**
     * Balance from the coin account map; the cast to Number accepts the value whether it arrives
     * as Int, Long or Double.
     */
    private fun balance() = (runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number).toLong()

    /**
     * Sends a down and an up event at (1, 1) with zero times, so the tap goes through the view's
     * touch handling rather than performClick.
     */
    private fun View.tap() = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }

    /** 60 s of watching fill the ring ("立即领取"); a tap claims the "video" reward once and shows the reward dialog. */
    @Test
    fun tappingTheFullRingClaimsTheVideoRewardOnce() {
        loginAs("kwai-claim-${UUID.randomUUID()}")
        loadStartConfig()
        val intent = Intent(RuntimeEnvironment.getApplication(), KwaiContentActivity::class.java)
            .putExtra(KwaiContentActivity.EXTRA_APP_ID, "ks-local-app").putExtra(KwaiContentActivity.EXTRA_POS_ID, 9001L)
        val kwai = Robolectric.buildActivity(KwaiContentActivity::class.java, intent).setup().get()
        val prompt = kwai.findViewById<View>(R.id.video_reward_prompt)
        // Each check first advances the looper by 5 s, so the prompt shows after about twelve
        // rounds, once 60 s have passed.
        waitFor("full ring") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); prompt.visibility == View.VISIBLE }
        val before = balance()
        val ring = kwai.findViewById<View>(R.id.video_reward_overlay)
        ring.tap()
        waitFor("claimed") { prompt.visibility == View.GONE }
        assertTrue(kwai.supportFragmentManager.findFragmentByTag("reward_dialog") != null)
        val paid = balance() - before
        // The payment is checked as the range 50 to 150 coins, since the exact amount is not fixed
        // by the test.
        assertTrue(paid in 50..150)
        // Claiming resets the video task's progress on the server to 0.
        assertEquals(0, videoProgress())
        // A second tap on the emptied ring must not pay again; the idle lets any call it would
        // start finish before the balance is read.
        ring.tap()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + paid, balance())
    }
}
