package com.renrilin.mychat.ui.drama

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.repository.DramaRepository
import com.renrilin.mychat.testing.applyServerConfig
import com.renrilin.mychat.testing.driveListeners
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.mediaName
import com.renrilin.mychat.testing.rowAt
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.util.DramaInteractionStore
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import localbackend.ContentHooks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** The player's own jobs (picker, next episode, saved positions, finish reward, favourite), drama 2 of the seed. */
@RunWith(RobolectricTestRunner::class)
class DramaPlayerJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun balance() = (runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number).toLong()

    /** As the drama tab, search and favourites open it: episode 1. */
    private fun open() = Robolectric.buildActivity(DramaPlayerActivity::class.java,
        Intent(app, DramaPlayerActivity::class.java).putExtra("drama_id", 2L).putExtra("drama_title", "霸道总裁爱上我")
            .putExtra("episode_num", 1)).setup().get()

    private val DramaPlayerActivity.exo get() = findViewById<PlayerView>(R.id.player_view).player as ExoPlayer

    private fun DramaPlayerActivity.awaitEpisode(num: Int) = waitFor("episode $num given to the player") {
        exo.mediaName() == "episode_${2000 + num}.mp4"
    }

    private fun DramaPlayerActivity.end() = exo.driveListeners { it.onPlaybackStateChanged(Player.STATE_ENDED) }

    private fun DramaPlayerActivity.pick(num: Int) {
        findViewById<View>(R.id.btn_episode_picker).performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_episodes).rowAt(num - 1).performClick()
        awaitEpisode(num)
    }

    @Test
    fun episodesFollowOnSavedPositionsComeBackAndTheFinishRewardIsPaidOnce() {
        loginAs("player-jobs-${UUID.randomUUID()}")
        MiaoPrefs.setPrivacyAgreed(app)
        ContentHooks.withStartConfig({ it.getAsJsonObject("drama_finish_reward_config").addProperty("enabled", true) }) {
            applyServerConfig()
            // Episodes 4-6 of drama 2 are locked: 30 coins unlock all three.
            runBlocking { DramaRepository().unlockDrama(2, 4, "coin") }.getOrThrow()
            val player = open()
            assertEquals(View.VISIBLE, player.findViewById<View>(R.id.layout_finish_reward_top).visibility)
            player.awaitEpisode(1)
            player.end()
            player.awaitEpisode(2)

            // Picked episodes start from the beginning; leaving one keeps its position for later.
            player.pick(3)
            player.exo.seekTo(40_000)
            player.pick(2)
            assertEquals(0L, player.exo.currentPosition)
            assertEquals(40_000L, DramaInteractionStore.getEpisodeProgress(app, 2, 3))
            player.end()
            player.awaitEpisode(3)
            assertEquals(40_000L, player.exo.currentPosition)

            val before = balance()
            for (num in 4..6) {
                player.end()
                player.awaitEpisode(num)
            }
            player.end()
            waitFor("finish reward paid") { DramaInteractionStore.isFinishRewardPaid(app, 2) }
            assertEquals(before + 800, balance())
            assertEquals(View.GONE, player.findViewById<View>(R.id.layout_finish_reward_top).visibility)
            val popup: Dialog? = ShadowDialog.getLatestDialog()
            player.end()
            waitFor("no second claim") { ShadowDialog.getLatestDialog() === popup }
            assertSame(popup, ShadowDialog.getLatestDialog())
            assertEquals(before + 800, balance())
        }
        applyServerConfig()
    }

    @Test
    fun favouriteTogglesAndIsShownOnReopening() {
        loginAs("player-fav-${UUID.randomUUID()}")
        val player = open()
        player.awaitEpisode(1)
        player.findViewById<View>(R.id.btn_favorite).performClick()
        waitFor("favourited") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.drama_favorited) }
        val star = { p: DramaPlayerActivity -> org.robolectric.Shadows.shadowOf(p.findViewById<android.widget.ImageView>(R.id.iv_favorite).drawable).createdFromResId }
        assertEquals(R.drawable.ic_star_filled, star(player))
        val again = open()
        waitFor("favourite state loaded") { again.favorited }
        assertEquals(R.drawable.ic_star_filled, star(again))
        again.findViewById<View>(R.id.btn_favorite).performClick()
        waitFor("unfavourited") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.drama_unfavorited) }
        assertTrue(!again.favorited)
        assertEquals(R.drawable.ic_star_outline, star(again))
    }
}
