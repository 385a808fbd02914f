/*
 * Checks the favourites screen end to end. One drama and 21 videos are favourited on the server,
 * and the list loads 20 rows per page. Taps open the matching player, and a confirmed long press
 * removes a favourite from both the screen and the server. ContentHooks.withExtraVideos supplies
 * the extra video ids for the block.
 */
package com.renrilin.mychat.ui.favorite

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.FavoriteRepository
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.rowAt
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.ui.drama.DramaPlayerActivity
import com.renrilin.mychat.ui.video.VideoPlayerActivity
import kotlinx.coroutines.runBlocking
import localbackend.ContentHooks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class FavoriteActivityTest {

    @Test
    fun favouritesPageRemoveOnLongPressAndOpenTheirPlayers() = ContentHooks.withExtraVideos(21) { videoIds ->
        loginAs("favorites-${UUID.randomUUID()}")
        val api = RetrofitClient.apiService
        runBlocking {
            // The drama is favourited first and the videos after it. In the newest-first list, row
            // 0 is therefore the last video id and row 21 is the drama.
            api.toggleDramaFavorite(1)
            videoIds.forEach { FavoriteRepository(api).addFavorite("video", it).getOrThrow() }
        }
        val screen = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_favorites)
        // There are 22 favourites and pages hold 20, so the first load shows 20 rows and page 2
        // adds the remaining 2.
        waitFor("first page") { list.adapter?.itemCount == 20 }
        // Scrolling to the end fetches page 2, which is added below page 1.
        list.rowAt(19)
        waitFor("second page") { list.adapter?.itemCount == 22 }

        list.rowAt(21).performClick()
        val drama = shadowOf(screen).nextStartedActivity
        assertEquals(DramaPlayerActivity::class.java.name, drama.component?.className)
        assertEquals(1L, drama.getLongExtra("drama_id", 0))
        list.rowAt(0).performClick()
        val video = shadowOf(screen).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, video.component?.className)
        assertEquals(videoIds.last(), video.getLongExtra("video_id", 0))

        list.rowAt(0).performLongClick()
        // Idling lets the confirm dialog fragment be added before it is looked up by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val confirm = screen.supportFragmentManager.findFragmentByTag("remove_favorite") as MiaoConfirmDialog
        confirm.dialog!!.findViewById<View>(R.id.btn_dialog_confirm).performClick()
        // The 300 ms idle lets the work posted after the confirm tap run, and waitFor then covers
        // the removal request.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        waitFor("removed") { list.adapter?.itemCount == 21 }
        assertEquals(screen.getString(R.string.favorites_removed), ShadowToast.getTextOfLatestToast())
        val left = runBlocking { FavoriteRepository(api).getFavorites("video") }.getOrThrow().items.map { it.contentId }
        // Removing row 0 drops the last video id. The other 20 video ids come back newest first,
        // which exactly fills the repository's first page.
        assertEquals(videoIds.dropLast(1).reversed().take(20), left)
    }
}
