package com.renrilin.mychat.ui.drama

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.repository.DramaRepository
import com.renrilin.mychat.testing.layOut
import com.renrilin.mychat.testing.loadStartConfig
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.sendToListeners
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.util.DramaInteractionStore
import com.renrilin.mychat.util.MiaoPrefs
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DramaPlayerActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun freshUser(code: String) {
        loginAs(code)
        MiaoPrefs.setPrivacyAgreed(app)
        loadStartConfig()
    }

    /** Opens the drama's detail page and taps the episode chip at [position], as the user does. */
    private fun openFromDetail(dramaId: Long, position: Int): DramaPlayerActivity {
        val detail = Robolectric.buildActivity(DramaDetailActivity::class.java,
            Intent(app, DramaDetailActivity::class.java).putExtra("drama_id", dramaId)).setup().get()
        val grid = detail.findViewById<RecyclerView>(R.id.rv_episodes)
        waitFor("episode grid") { grid.isShown && layOut() && grid.findViewHolderForAdapterPosition(position) != null }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return Robolectric.buildActivity(DramaPlayerActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
    }

    /** Opens the player from a history row (HistoryActivity's extras). */
    private fun openFromHistory(episodeNum: Int, positionMs: Long) =
        Robolectric.buildActivity(DramaPlayerActivity::class.java, Intent(app, DramaPlayerActivity::class.java)
            .putExtra("drama_id", 1L).putExtra("drama_title", "重生之逆袭人生")
            .putExtra("episode_num", episodeNum).putExtra("position_ms", positionMs)).setup()

    private val DramaPlayerActivity.exo get() = findViewById<PlayerView>(R.id.player_view).player as ExoPlayer

    private fun DramaPlayerActivity.playing() = exo.currentMediaItem?.localConfiguration?.uri?.lastPathSegment

    private fun DramaPlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun DramaPlayerActivity.openPicker(): RecyclerView {
        findViewById<View>(R.id.btn_episode_picker).performClick()
        val chips = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_episodes)
        waitFor("episode picker") { layOut() && chips.findViewHolderForAdapterPosition(chips.adapter!!.itemCount - 1) != null }
        return chips
    }

    private fun unlockDialogButton(): View? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.btn_unlock_watch)

    private fun balance() = (runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number).toLong()

    @Test
    fun aLockedHistoryEpisodeIsUnlockedWithCoinsWhenAdUnlockIsOff() {
        freshUser("drama-coin-unlock")
        withServerStartConfig("drama_unlock_config" to """{"ad_enabled":false,"coin_enabled":true,"coins_per_unlock":30,"coin_required_count":3}""") {
            val before = balance()
            val player = openFromHistory(3, 0L).get()
            waitFor("unlock dialog") { unlockDialogButton() != null }
            assertEquals(View.VISIBLE, player.findViewById<View>(R.id.iv_locked_cover).visibility)
            assertEquals(0, player.exo.mediaItemCount)
            unlockDialogButton()!!.performClick()
            waitFor("episode 3 plays") { player.playing() == "episode_1003.mp4" }
            assertEquals(before - 30, balance())
        }
    }

    @Test
    fun historyResumesItsPositionAndPausingSavesProgress() {
        freshUser("drama-progress")
        val controller = openFromHistory(2, 42_000L)
        val player = controller.get()
        waitFor("episode 2 plays") { player.playing() == "episode_1002.mp4" }
        assertEquals(42_000L, player.exo.currentPosition)
        controller.pause()
        assertEquals(42_000L, DramaInteractionStore.getEpisodeProgress(app, 1, 2))
        waitFor("server progress") {
            runBlocking { RetrofitClient.apiService.getDramaProgress(1) }.data?.get("position_ms") == 42_000.0
        }
    }
}
