/*
 * Drives the drama player activity under Robolectric against the local backend, opening drama 2
 * through an intent and controlling its ExoPlayer directly. The helpers build the screen, wait
 * until the expected episode file reaches the player, fire the ended callback on the app's player
 * listeners, and choose episodes through the picker dialog. Each test logs in as a fresh random
 * user first, so progress, unlocks, rewards and favourites left by other tests cannot affect it.
 * The checks then read local storage, the coin account or the server's records.
 */
package com.renrilin.mychat.ui.drama

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.repository.DramaRepository
import com.renrilin.mychat.testing.appListeners
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.mediaName
import com.renrilin.mychat.testing.rowAt
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.util.DramaInteractionStore
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** What issue 13 asks of the player beyond its screen test: saved positions, the finish reward once, the favourite undone. */
@RunWith(RobolectricTestRunner::class)
class DramaPlayerJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the logged-in account's coin balance, blocking the test thread. getOrThrow turns a
     * failed request into a test failure, and the value is widened from any Number to Long.
     */
    private fun balance() = (runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number).toLong()

    /** Drama 2 of the seed at [episode], as the drama tab, search and favourites (1) or history open it. */
    private fun start(episode: Int = 1) = Robolectric.buildActivity(DramaPlayerActivity::class.java,
        Intent(app, DramaPlayerActivity::class.java).putExtra("drama_id", 2L).putExtra("drama_title", "霸道总裁爱上我")
            .putExtra("episode_num", episode)).setup()

    /**
     * Returns only the activity. Tests that must drive the lifecycle afterwards (pause, stop,
     * destroy) call start instead, so they keep the controller.
     */
    private fun open(episode: Int = 1) = start(episode).get()

    /**
     * The cast fails if the view holds any other Player implementation, so every seek and position
     * read here depends on the activity creating an ExoPlayer.
     */
    private val DramaPlayerActivity.exo get() = findViewById<PlayerView>(R.id.player_view).player as ExoPlayer

    /**
     * Media files are numbered 2000 plus the episode, so episode 3 is expected as
     * episode_2003.mp4. Waiting on the media name confirms the item actually reached the player.
     */
    private fun DramaPlayerActivity.awaitEpisode(num: Int) =
        waitFor("episode $num given to the player") { exo.mediaName() == "episode_${2000 + num}.mp4" }

    /**
     * Calls onPlaybackStateChanged(STATE_ENDED) on every listener the app registered, so the
     * activity's end-of-episode handling runs without the media really playing to its end.
     */
    private fun DramaPlayerActivity.end() = exo.appListeners().forEach { it.onPlaybackStateChanged(Player.STATE_ENDED) }

    /**
     * Opens the episode picker and taps the episode's row in the latest dialog. Rows are
     * zero-based, so episode 3 is row 2. Returns only once that episode's file is in the player.
     */
    private fun DramaPlayerActivity.pick(num: Int) {
        findViewById<View>(R.id.btn_episode_picker).performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_episodes).rowAt(num - 1).performClick()
        awaitEpisode(num)
    }

    @Test
    fun pickedEpisodesStartFromTheBeginningAndALeftOneResumesWhereItWas() {
        loginAs("player-positions-${UUID.randomUUID()}")
        val player = open()
        player.awaitEpisode(1)
        player.pick(3)
        // Episode 3 is left at 40 s. Switching away must store that position locally per drama and
        // episode, while the newly picked episode 2 starts from zero.
        player.exo.seekTo(40_000)
        player.pick(2)
        assertEquals(0L, player.exo.currentPosition)
        assertEquals(40_000L, DramaInteractionStore.getEpisodeProgress(app, 2, 3))
        // The end of episode 2 goes on to 3, at the position it was left.
        player.end()
        player.awaitEpisode(3)
        assertEquals(40_000L, player.exo.currentPosition)
    }

    @Test
    fun theLastPositionReachesTheServerWhenThePersonLeavesWithBack() {
        loginAs("player-leave-${UUID.randomUUID()}")
        val screen = start(3)
        val player = screen.get()
        player.awaitEpisode(3)
        // The screen goes to the back a moment (its save still on the way), then the person leaves at 0:40.
        player.exo.seekTo(10_000)
        // The pause-resume cycle starts a save of the 10 s position. The final pause, stop and
        // destroy at 40 s must leave the later value on the server, so the older save must not
        // overwrite it.
        screen.pause().resume()
        player.exo.seekTo(40_000)
        screen.pause().stop().destroy()
        fun saved() = runBlocking { RetrofitClient.apiService.getDramaProgress(2) }.getDataOrThrow()
        // Polls because the save made on leaving is sent asynchronously after destroy.
        waitFor("the last position on the server") { (saved()["position_ms"] as Number).toLong() == 40_000L }
        assertEquals(3, (saved()["episode_num"] as Number).toInt())
    }

    @Test
    fun theFinishRewardIsClaimedOnceAfterTheLastEpisode() {
        loginAs("player-finish-once-${UUID.randomUUID()}")
        MiaoPrefs.setPrivacyAgreed(app)
        runBlocking {
            // getOrThrow inside runBlocking makes a failed unlock or progress report fail the test
            // before the player opens. The reported episode ids follow the same 2000-plus-number
            // scheme as the media files.
            DramaRepository().unlockDrama(2, 4, "coin").getOrThrow()
            // Episodes 1-5 watched to the end earlier, as the player reports them.
            for (num in 1..5) RetrofitClient.apiService.saveDramaEpisodeProgress(
                mapOf("drama_id" to 2L, "episode_num" to num, "position_ms" to 0L, "episode_id" to 2000L + num, "completed" to true))
        }
        // The finish reward is switched on only inside this block. The balance is read after
        // episode 6 has loaded, so the 800-coin rise checked below comes from ending that episode.
        withServerStartConfig("drama_finish_reward_config" to """{"enabled":true,"display_title":"完播奖励","display_text":"看完领奖励","max_coins":50000}""") {
            val player = open(6)
            player.awaitEpisode(6)
            val before = balance()
            player.end()
            // Waits on the local paid flag for drama 2 before reading the balance, since the claim
            // runs asynchronously.
            waitFor("finish reward paid") { DramaInteractionStore.isFinishRewardPaid(app, 2) }
            assertEquals(before + 800, balance())
            assertEquals(View.GONE, player.findViewById<View>(R.id.layout_finish_reward_top).visibility)
            // Keeps the latest dialog after the claim, so the later assertSame can show that no
            // further dialog opened.
            val popup: Dialog? = ShadowDialog.getLatestDialog()
            // Ending the last episode again, here or on another visit, claims nothing more.
            player.end()
            val again = open(6)
            again.awaitEpisode(6)
            assertEquals(View.GONE, again.findViewById<View>(R.id.layout_finish_reward_top).visibility)
            again.end()
            // Drains posted main-thread work, so any popup the second visit would post is already
            // shown before the comparison.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertSame(popup, ShadowDialog.getLatestDialog())
            assertEquals(before + 800, balance())
        }
    }

    @Test
    fun aFavouritedDramaShowsSoAndASecondTapUndoesIt() {
        loginAs("player-fav-${UUID.randomUUID()}")
        // The drama is favourited on the server before the screen opens, so the filled star must
        // come from the state the player loads, which `favorited` reflects.
        runBlocking { RetrofitClient.apiService.toggleDramaFavorite(2) }
        val player = open()
        // Reads the resource id the star's current drawable was created from, so the checks
        // compare against ic_star_filled or ic_star_outline rather than pixels.
        val star = { shadowOf(player.findViewById<ImageView>(R.id.iv_favorite).drawable).createdFromResId }
        waitFor("favourite state loaded") { player.favorited }
        assertEquals(R.drawable.ic_star_filled, star())
        player.findViewById<View>(R.id.btn_favorite).performClick()
        waitFor("unfavourited") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.drama_unfavorited) }
        assertEquals(R.drawable.ic_star_outline, star())
        // The server list is empty afterwards, which shows the second tap removed the favourite
        // and did not only change the icon.
        assertTrue(runBlocking { RetrofitClient.apiService.getDramaFavorites() }.data!!.items.isEmpty())
    }
}
