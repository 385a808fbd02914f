/*
 * Seeds one drama progress record through the same API the player uses. It then checks that the
 * history screen shows the record, that tapping it reopens the player at the saved episode and
 * position, and that confirming clear empties the list and shows the empty view.
 */
package com.renrilin.mychat.ui.history

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.ui.drama.DramaPlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {

    @Test
    fun historyResumesAtTheSavedEpisodeAndClearEmptiesTheList() {
        loginAs("history-${UUID.randomUUID()}")
        // What the drama player saves while an episode plays.
        runBlocking {
            // 125 000 ms is 125 s, or 2 min 5 s, which the row's info text must show together with
            // episode 3.
            RetrofitClient.apiService.saveDramaProgress(mapOf("drama_id" to 2L, "episode_num" to 3, "position_ms" to 125_000L))
        }
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_history)
        waitFor("history row") { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertTrue(row.findViewById<TextView>(R.id.tv_info).text.startsWith("看到第3集 2分5秒"))

        row.performClick()
        // The intent must carry the drama id, episode and position so the player can resume
        // exactly where the record says.
        val player = shadowOf(screen).nextStartedActivity
        assertEquals(DramaPlayerActivity::class.java.name, player.component?.className)
        assertEquals(2L, player.getLongExtra("drama_id", 0))
        assertEquals(3, player.getIntExtra("episode_num", 0))
        assertEquals(125_000L, player.getLongExtra("position_ms", 0))

        screen.findViewById<View>(R.id.tv_clear_all).performClick()
        // The confirm dialog is a fragment, so idling the main looper lets the transaction commit
        // before findFragmentByTag runs.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val confirm = screen.supportFragmentManager.findFragmentByTag("clear_history") as MiaoConfirmDialog
        confirm.dialog!!.findViewById<View>(R.id.btn_dialog_confirm).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        // The clear request runs asynchronously, so the adapter count is polled after the confirm
        // tap.
        waitFor("list emptied") { list.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.miao_empty).visibility)
        assertEquals(screen.getString(R.string.history_cleared), ShadowToast.getTextOfLatestToast())
    }
}
