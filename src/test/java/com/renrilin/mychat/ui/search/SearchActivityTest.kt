/*
 * Drives the search screen end to end under Robolectric. A keyword submitted through the editor's
 * search action must yield exactly one result row. That row's favourite button toggles on and off
 * with matching toasts, and clicking the row launches the drama player at episode one. Emptying
 * the box must then show the keyword in the saved history.
 */
package com.renrilin.mychat.ui.search

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.drama.DramaPlayerActivity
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
class SearchActivityTest {

    @Test
    fun keywordFindsTheDramaSavesTheKeywordTogglesFavouriteAndOpensIt() {
        // The random suffix makes the login code differ on each run.
        loginAs("search-${UUID.randomUUID()}")
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val box = search.findViewById<android.widget.EditText>(R.id.et_search)
        val results = search.findViewById<RecyclerView>(R.id.rv_results)
        box.setText("逆袭")
        // The query is started through the editor action, as a keyboard search key would start it,
        // not through a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Both counts are checked because the adapter can report the item before the RecyclerView
        // has laid out a child, and getChildAt(0) below needs that child.
        waitFor("one result") { results.adapter?.itemCount == 1 && results.childCount == 1 }
        val row = results.getChildAt(0)

        // The same button is clicked twice and the second toast must be the unfavourited string,
        // so the button has to toggle rather than only set the favourite.
        row.findViewById<View>(R.id.btn_favorite).performClick()
        waitFor("favourited") { ShadowToast.getTextOfLatestToast() == search.getString(R.string.drama_favorited) }
        row.findViewById<View>(R.id.btn_favorite).performClick()
        waitFor("unfavourited") { ShadowToast.getTextOfLatestToast() == search.getString(R.string.drama_unfavorited) }

        row.performClick()
        // nextStartedActivity removes the intent it returns, so the launch can be read only once.
        val started = shadowOf(search).nextStartedActivity
        assertEquals(DramaPlayerActivity::class.java.name, started.component?.className)
        // Both extras default to 0 here, so a missing extra fails the check instead of passing it.
        assertEquals(1L, started.getLongExtra("drama_id", 0))
        assertEquals(1, started.getIntExtra("episode_num", 0))

        // Emptying the box goes back to the saved keywords, newest first.
        box.setText("")
        val saved = search.findViewById<android.view.ViewGroup>(R.id.ll_search_history_items)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.layout_search_history).visibility)
        // The history entry is matched by text among the children; children that are not TextViews
        // are skipped by the safe cast.
        assertTrue((0 until saved.childCount).any { (saved.getChildAt(it) as? android.widget.TextView)?.text == "逆袭" })
    }
}
