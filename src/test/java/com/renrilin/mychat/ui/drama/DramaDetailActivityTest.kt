/*
 * Exercises the drama detail page against the local backend. A missing drama shows its error page
 * and retries, the unlock prompt behaves when its ad fails or its countdown ends in the
 * background, and locked chips unlock by reward ad or by coins. Each test logs in with a random
 * user code, so unlocks and balances never carry over between tests. open builds the screen with a
 * drama_id extra, and unlockAndPlay taps a chip, confirms the drama_unlock dialog and returns the
 * player intent.
 */
package com.renrilin.mychat.ui.drama

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.testing.layOut
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.rowAt
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.util.MiaoPrefs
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
class DramaDetailActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun balance() = (runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number).toLong()

    /**
     * The drama_id extra is put as a Long; the Int literals callers pass become Longs through the
     * parameter type.
     */
    private fun open(dramaId: Long) = Robolectric.buildActivity(DramaDetailActivity::class.java,
        Intent(app, DramaDetailActivity::class.java).putExtra("drama_id", dramaId)).setup().get()

    /** Taps the locked chip [num], confirms the unlock dialog and returns the player intent started once it plays. */
    private fun unlockAndPlay(detail: DramaDetailActivity, num: Int): Intent {
        val grid = detail.findViewById<RecyclerView>(R.id.rv_episodes)
        // The ?: 0 covers an adapter that is not set yet.
        waitFor("episode grid") { grid.adapter?.itemCount ?: 0 > 0 }
        // Grid rows are zero-based, so episode num sits at row num - 1, e.g. episode 3 at row 2.
        val chip = grid.rowAt(num - 1)
        // Checks that the chip is locked first, so the test goes through the unlock path rather
        // than opening a free episode.
        assertEquals(View.VISIBLE, chip.findViewById<View>(R.id.iv_episode_lock).visibility)
        chip.performClick()
        // layOut always returns true after running a frame, so each poll also moves the main
        // looper on while the dialog fragment is being committed.
        waitFor("unlock dialog") { layOut() && detail.supportFragmentManager.findFragmentByTag("drama_unlock") != null }
        val dialog = detail.supportFragmentManager.findFragmentByTag("drama_unlock") as MiaoConfirmDialog
        dialog.dialog!!.findViewById<View>(R.id.btn_dialog_confirm).performClick()
        // peek leaves the intent queued, so the next line can take it with nextStartedActivity.
        waitFor("player started") { layOut() && shadowOf(detail).peekNextStartedActivity() != null }
        return shadowOf(detail).nextStartedActivity
    }

    @Test
    fun aDramaThatFailsToLoadStaysOnItsErrorPageAndRetries() {
        loginAs("detail-missing-${UUID.randomUUID()}")
        // No drama 9999 exists on the backend, so the page ends on its error view with the message
        // 短剧不存在.
        val detail = open(9999)
        val error = detail.findViewById<View>(R.id.miao_error)
        waitFor("error page") { layOut() && error.visibility == View.VISIBLE }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.miao_loading).visibility)
        assertEquals("短剧不存在", error.findViewById<TextView>(R.id.miao_error_message).text.toString())
        error.findViewById<View>(R.id.miao_error_retry).performClick()
        // Retry shows the loading view at once, before the reload fails and the error page
        // returns.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.miao_loading).visibility)
        waitFor("error page again") { layOut() && error.visibility == View.VISIBLE }
    }

    @Test
    fun aFailedUnlockAdAsksAgainWithoutStartingTheAdItself() {
        loginAs("detail-ad-failed-${UUID.randomUUID()}")
        MiaoPrefs.setPrivacyAgreed(app)
        // USB debugging withholds every ad, so each unlock ad fails.
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 1)
        val detail = open(1)
        val grid = detail.findViewById<RecyclerView>(R.id.rv_episodes)
        waitFor("episode grid") { grid.adapter?.itemCount ?: 0 > 0 }
        // Row 2 is episode 3, which is locked for a new user.
        grid.rowAt(2).performClick()
        waitFor("ad prompt") { layOut() && detail.supportFragmentManager.findFragmentByTag("drama_unlock") != null }
        // Kept so that the prompt shown again can be told apart by identity.
        val first = detail.supportFragmentManager.findFragmentByTag("drama_unlock")
        // The first prompt starts the ad by itself after its countdown; the ad fails and the prompt comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // A different fragment under the same tag means a new prompt was shown, not the old one
        // left open.
        waitFor("prompt again") { detail.supportFragmentManager.findFragmentByTag("drama_unlock").let { it != null && it !== first } }
        val again = detail.supportFragmentManager.findFragmentByTag("drama_unlock") as MiaoConfirmDialog
        // Ten more seconds with the second prompt open: it must still show and still be the
        // fragment under the tag, so it did not start the ad on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(again.dialog?.isShowing == true)
        assertTrue(detail.supportFragmentManager.findFragmentByTag("drama_unlock") === again)
    }

    @Test
    fun anUnlockPromptWhoseCountdownEndsInTheBackgroundClosesWithoutCrashing() {
        loginAs("detail-ad-background-${UUID.randomUUID()}")
        MiaoPrefs.setPrivacyAgreed(app)
        // Kept as a controller so the test can drive the lifecycle to the background and back.
        val screen = Robolectric.buildActivity(DramaDetailActivity::class.java,
            Intent(app, DramaDetailActivity::class.java).putExtra("drama_id", 1L)).setup()
        val grid = screen.get().findViewById<RecyclerView>(R.id.rv_episodes)
        waitFor("episode grid") { grid.adapter?.itemCount ?: 0 > 0 }
        grid.rowAt(2).performClick()
        waitFor("ad prompt") { layOut() && screen.get().supportFragmentManager.findFragmentByTag("drama_unlock") != null }
        val prompt = screen.get().supportFragmentManager.findFragmentByTag("drama_unlock") as MiaoConfirmDialog
        // The user leaves the app before the prompt's countdown ends.
        screen.pause().stop().saveInstanceState(Bundle())
        // Four seconds runs the countdown out while stopped; the prompt must be closed, and !=
        // true also passes when the dialog is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(prompt.dialog?.isShowing != true)
        // Back in the app, the ad the prompt started unlocks the episode and it plays.
        screen.restart().resume()
        waitFor("player started") { layOut() && shadowOf(screen.get()).peekNextStartedActivity() != null }
    }

    @Test
    fun lockedEpisodesUnlockByRewardAdOrCoinsThenPlayAndTheFinishBannerShows() {
        loginAs("detail-${UUID.randomUUID()}")
        MiaoPrefs.setPrivacyAgreed(app)
        // Turns the finish banner on with max_coins 50000, which is why the banner text must
        // contain 最高50000金币.
        withServerStartConfig("drama_finish_reward_config" to """{"enabled":true,"display_title":"看完短剧领金币","display_text":"","reward_percent":7,"max_coins":50000}""") {
            val before = balance()
            val detail = open(1)
            waitFor("header") { detail.findViewById<TextView>(R.id.tv_drama_title).text == "重生之逆袭人生" }
            assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.card_finish_reward).visibility)
            assertTrue(detail.findViewById<TextView>(R.id.tv_finish_reward_text).text.contains("最高50000金币"))

            val byAd = unlockAndPlay(detail, 3)
            assertEquals(DramaPlayerActivity::class.java.name, byAd.component?.className)
            assertEquals(3, byAd.getIntExtra("episode_num", 0))
            // Episode 3 of drama 1 has id 1003 and the file episode_1003.mp4 in the seeded data.
            assertEquals(1003L, byAd.getLongExtra("episode_id", 0))
            assertTrue(byAd.getStringExtra("play_url")!!.endsWith("episode_1003.mp4"))
            // The seeded drama_unlock config pays 20 coins for an ad unlock.
            waitFor("unlock reward") { balance() == before + 20 }
        }
        // Turns ad unlock off and coin unlock on, so confirming the same dialog takes 30 coins
        // instead.
        withServerStartConfig("drama_unlock_config" to """{"ad_enabled":false,"coin_enabled":true,"coins_per_unlock":30,"coin_required_count":3}""") {
            val before = balance()
            // Uses drama 2, so the ad unlock earlier in this test plays no part.
            val byCoins = unlockAndPlay(open(2), 4)
            assertEquals(4, byCoins.getIntExtra("episode_num", 0))
            // Exactly 30 coins are taken, checked as soon as the player intent exists.
            assertEquals(before - 30, balance())
        }
    }
}
