/*
 * Follows a video from the hot grid through the player screen, and uses the backend's view counter
 * as evidence that the end of playback was reported. The grid fragment is mounted by hand in
 * MainActivity's container, and the click on its first cell is captured as an intent that then
 * builds the player activity. The views helper reads the count straight from the API before and
 * after playback end is simulated. The test finishes by checking that sharing a recommended row
 * builds a chooser around a send intent.
 */
package com.renrilin.mychat.ui.video

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.testing.appListeners
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.mediaName
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.rowAt
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.HotPlayFragment
import com.renrilin.mychat.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    /**
     * Calls the API synchronously through runBlocking and asserts that the detail has data. The
     * test needs the server's own count here rather than anything the screen displays.
     */
    private fun views(id: Long) = runBlocking { RetrofitClient.apiService.getVideoDetail(id) }.data!!.viewCount

    /**
     * The hot grid opens the player; it plays the video, lists others, reports the view at the end and shares a
     * recommended one. No screen builds the grid (HotPlayFragment has no creator), so the test puts it into
     * MainActivity's tab container.
     */
    @Test
    fun theHotGridOpensThePlayerWhichReportsTheViewAndSharesARecommendation() {
        loginAs("video-player-${UUID.randomUUID()}")
        val main = openMainTab(MainActivity.TAB_HONGBAO)
        val grid = HotPlayFragment()
        // commitNow makes the fragment's view exist at once, so requireView on the next line does
        // not throw.
        main.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, grid, "hot").commitNow()
        val cells = grid.requireView().findViewById<RecyclerView>(R.id.rv_video)
        // All three items must be loaded before the click, because rowAt(0) needs the adapter to
        // have rows.
        waitFor("hot grid") { cells.adapter?.itemCount == 3 }
        cells.rowAt(0).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component?.className)
        // The id falls back to 0 when the extra is missing. The expected media file name is built
        // from this id; for example, id 12 gives video_12.mp4.
        val id = started.getLongExtra("video_id", 0)
        val before = views(id)

        val screen = Robolectric.buildActivity(VideoPlayerActivity::class.java, started).setup().get()
        // Expects the player view to be the first child of layout_video. The cast fails if any
        // other view comes first.
        val player = (screen.findViewById<ViewGroup>(R.id.layout_video).getChildAt(0) as PlayerView).player as ExoPlayer
        assertEquals("video_$id.mp4", player.mediaName())
        assertEquals(started.getStringExtra("video_title"), screen.findViewById<TextView>(R.id.tv_title).text.toString())
        val recommended = screen.findViewById<RecyclerView>(R.id.rv_recommend)
        // Seeing two recommendations out of a three-video grid shows that the video now playing is
        // left out of the list.
        waitFor("recommendations without this video") { recommended.adapter?.itemCount == 2 }

        // Instead of playing the video to the end, every listener the app registered is told the
        // state is STATE_ENDED, which is what the view report follows.
        player.appListeners().forEach { it.onPlaybackStateChanged(Player.STATE_ENDED) }
        // The report travels over the network asynchronously, so the count is polled until it is
        // exactly one above the earlier read.
        waitFor("view reported") { views(id) == before + 1 }

        recommended.rowAt(0).findViewById<View>(R.id.ll_share).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share, so its EXTRA_INTENT must be an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }
}
