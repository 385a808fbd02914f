/*
 * Hosts VideoTabFragment in MainActivity's fragment container, replacing what the red-packet tab
 * put there, and drives its ViewPager2 feed against the local backend. page() waits through layout
 * passes until the pager's inner RecyclerView has bound the requested position, so tests can reach
 * that page's buttons and player. One test moves through the pages to check paged loading and the
 * skipping of a failing video. The other toggles favourite and like twice each and compares the
 * views with what the API reports.
 */
package com.renrilin.mychat.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.PlayerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.FavoriteRepository
import com.renrilin.mychat.testing.appListeners
import com.renrilin.mychat.testing.layOut
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.reportedAdEvents
import com.renrilin.mychat.testing.waitFor
import kotlinx.coroutines.runBlocking
import localbackend.ContentHooks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/**
 * The vertical feed. MainActivity builds it for tab 1 only outside app 10002, and the app always runs as 10002
 * (AppConfigHolder), so the test puts it into MainActivity's tab container itself.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTabFragmentTest {

    private fun feed(): Pair<VideoTabFragment, ViewPager2> {
        val main = openMainTab(MainActivity.TAB_HONGBAO)
        val fragment = VideoTabFragment()
        // replace with commitNow, so requireView and the pager exist when this returns.
        main.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, "video").commitNow()
        return fragment to fragment.requireView().findViewById(R.id.view_pager)
    }

    private fun ViewPager2.page(position: Int): View {
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child. View holders
        // exist only for laid-out positions, hence the wait.
        val list = getChildAt(0) as RecyclerView
        waitFor("page $position") { layOut() && list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theFeedLoadsMoreNearItsEndOnceAndSkipsAVideoThatFails() = ContentHooks.withExtraVideos(12) {
        loginAs("feed-${UUID.randomUUID()}")
        val (fragment, pager) = feed()
        val spinner = fragment.requireView().findViewById<View>(R.id.progress_loading)
        waitFor("first page") { pager.adapter?.itemCount == 10 }
        // Within the last three pages the next page of the same shuffle comes; with it the feed holds each video once.
        pager.setCurrentItem(7, false)
        // Both conditions are checked, so the spinner is known to be off after the append.
        waitFor("second page") { pager.adapter?.itemCount == 15 && spinner.visibility == View.GONE }
        // At the end there is nothing more to fetch, so no spinner is left turning.
        pager.setCurrentItem(14, false)
        // Lays the pager out again, so any load that the last page could start has begun before
        // the spinner is checked.
        layOut()
        assertEquals(View.GONE, spinner.visibility)

        // A video whose every address fails is reported and skipped.
        pager.setCurrentItem(3, false)
        // The player belongs to the PlayerView that is the first child of the page's container.
        // page(3) waits until position 3 is bound.
        val player = (pager.page(3).findViewById<android.view.ViewGroup>(R.id.player_container).getChildAt(0) as PlayerView).player!!
        val failed = PlaybackException("source error", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)
        (player as com.google.android.exoplayer2.ExoPlayer).appListeners().forEach { it.onPlayerError(failed) }
        // Skipping moves the pager one page forward, from 3 to 4.
        assertEquals(4, pager.currentItem)
        assertEquals(fragment.getString(R.string.video_play_unavailable_skip), ShadowToast.getTextOfLatestToast())
        // The report is sent in the background, so it is polled. Its error_type is the name of the
        // error code passed above.
        waitFor("failure reported") { reportedAdEvents().any { it["event"] == "playback_failure" && it["error_type"] == "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED" } }
    }

    @Test
    fun aSecondTapUndoesTheLikeAndTheFavourite() {
        loginAs("feed-like-${UUID.randomUUID()}")
        val (fragment, pager) = feed()
        // page(0) waits for binding, but only makes sense once the adapter holds at least one
        // item.
        waitFor("feed") { (pager.adapter?.itemCount ?: 0) > 0 }
        val page = pager.page(0)
        val api = RetrofitClient.apiService
        page.findViewById<View>(R.id.btn_favorite).performClick()
        waitFor("favourited") { ShadowToast.getTextOfLatestToast() == fragment.getString(R.string.favorited) }
        // single() also insists on exactly one favourite, and that item's content id is used for
        // the like checks.
        val id = runBlocking { FavoriteRepository(api).getFavorites("video") }.getOrThrow().items.single().contentId
        page.findViewById<View>(R.id.btn_favorite).performClick()
        waitFor("unfavourited") { ShadowToast.getTextOfLatestToast() == fragment.getString(R.string.unfavorited) }
        assertTrue(runBlocking { FavoriteRepository(api).getFavorites("video") }.getOrThrow().items.isEmpty())

        // The API's like count is the base: the label should read that plus one after a like, and
        // the base again after the second tap.
        val likes = runBlocking { api.getVideoDetail(id) }.data!!.likeCount
        val count = page.findViewById<TextView>(R.id.tv_like_count)
        page.findViewById<View>(R.id.btn_like).performClick()
        waitFor("liked") { count.text == "${likes + 1}" }
        assertTrue(runBlocking { api.getVideoDetail(id) }.data!!.isLiked)
        page.findViewById<View>(R.id.btn_like).performClick()
        waitFor("unliked") { count.text == "$likes" }
        assertTrue(!runBlocking { api.getVideoDetail(id) }.data!!.isLiked)
    }
}
