package com.renrilin.mychat.ui.drama

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.repository.DramaRepository
import com.renrilin.mychat.testing.layOut
import com.renrilin.mychat.testing.loadStartConfig
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.appListeners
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
        val player = Robolectric.buildActivity(DramaPlayerActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The episode list arrives with the drama, which goes into the local history.
        waitFor("the player's episode list") { DramaInteractionStore.getLocalHistory(app).any { it.contentId == dramaId } }
        return player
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
    fun theDetailPageOpensTheChosenEpisode() {
        freshUser("drama-open")
        val player = openFromDetail(1, 1)
        assertEquals("episode_1002.mp4", player.playing())
        assertEquals("第2集 / 共8集", player.text(R.id.tv_episode_indicator))
        assertEquals("重生之逆袭人生", player.text(R.id.tv_player_title))
    }

    @Test
    fun thePickerListsEpisodesInOrderWithLocksOnThoseNotFreeOrUnlocked() {
        freshUser("drama-picker")
        val chips = openFromDetail(1, 0).openPicker()
        val rows = (0 until chips.adapter!!.itemCount).map { chips.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals((1..8).map { "第${it}集" }, rows.map { it.findViewById<TextView>(R.id.tv_episode_label).text.toString() })
        assertEquals(listOf(false, false) + List(6) { true }, rows.map { it.findViewById<View>(R.id.iv_episode_lock).visibility == View.VISIBLE })
    }

    @Test
    fun aLockedEpisodeFromThePickerIsUnlockedByARewardAdAndPlays() {
        freshUser("drama-ad-unlock")
        val player = openFromDetail(1, 0)
        val chips = player.openPicker()
        chips.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.iv_locked_cover).visibility)
        waitFor("unlock dialog") { unlockDialogButton() != null }
        unlockDialogButton()!!.performClick()
        waitFor("episode 3 plays") { player.playing() == "episode_1003.mp4" }
        assertEquals(View.GONE, player.findViewById<View>(R.id.iv_locked_cover).visibility)
    }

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

    @Test
    fun theFavouriteButtonTogglesTheServerFavourite() {
        freshUser("drama-favourite")
        val player = openFromDetail(1, 0)
        player.findViewById<View>(R.id.btn_favorite).performClick()
        waitFor("favourited toast") { ShadowToast.getTextOfLatestToast() == player.getString(R.string.drama_favorited) }
        val favourites = runBlocking { RetrofitClient.apiService.getDramaFavorites() }.data!!.items
        assertEquals(listOf(1L), favourites.map { it.id })
        assertEquals(R.drawable.ic_star_filled, shadowOf(player.findViewById<ImageView>(R.id.iv_favorite).drawable).createdFromResId)
    }

    @Test
    fun theSpeedButtonCyclesThePlaybackSpeed() {
        freshUser("drama-speed")
        val player = openFromDetail(1, 0)
        player.findViewById<View>(R.id.btn_play_speed).performClick()
        assertEquals(1.25f, player.exo.playbackParameters.speed)
        assertEquals("1.25x", player.text(R.id.tv_play_speed))
    }

    @Test
    fun eachEndPlaysTheNextEpisodeAndTheLastClaimsTheFinishReward() {
        freshUser("drama-finish")
        runBlocking { DramaRepository().unlockDrama(2, 4, "coin") }.getOrThrow()
        withServerStartConfig("drama_finish_reward_config" to """{"enabled":true,"display_title":"完播奖励","display_text":"看完领奖励","max_coins":50000}""") {
            val player = openFromDetail(2, 0)
            for (next in 2..6) {
                player.exo.appListeners().forEach { it.onPlaybackStateChanged(Player.STATE_ENDED) }
                waitFor("episode $next plays") { player.playing() == "episode_200$next.mp4" }
            }
            val before = balance()
            player.exo.appListeners().forEach { it.onPlaybackStateChanged(Player.STATE_ENDED) }
            waitFor("finish reward paid") { DramaInteractionStore.isFinishRewardPaid(app, 2) }
            assertEquals(before + 800, balance())
        }
    }

    @Test
    fun watchingFillsTheRewardRingAndAFullRingIsClaimed() {
        freshUser("drama-ring")
        val player = openFromDetail(1, 0)
        waitFor("reward ring") { player.findViewById<View>(R.id.activity_reward_overlay).visibility == View.VISIBLE }
        val before = balance()
        player.exo.appListeners().forEach { it.onIsPlayingChanged(true) }
        fun drama() = runBlocking { RetrofitClient.apiService.getActivityRewardStatus() }.data!!.first { it.taskKey == "drama" }
        // Watched time is reported every 5 s; the seeded target is 60 s.
        for (seconds in 5..55 step 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            waitFor("$seconds s reported") { drama().progressSeconds == seconds }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor("ring reward claimed") { drama().claimedCount == 1 }
        assertTrue(balance() > before)
    }

    @Test
    fun aPlayerErrorToastsTheRetryHint() {
        freshUser("drama-error")
        val player = openFromDetail(1, 0)
        player.exo.appListeners().forEach { it.onPlayerError(PlaybackException("no stream", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)) }
        waitFor("error toast") { ShadowToast.getTextOfLatestToast() == player.getString(R.string.video_load_failed_retry) }
    }
}
