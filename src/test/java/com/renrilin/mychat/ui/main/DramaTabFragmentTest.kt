/*
 * Exercises the drama tab's category row, its empty page and the open-drama path, with the seeded
 * backend supplying two dramas. Picking a category narrows the grid to that category's dramas. An
 * empty category shows the empty page, whose retry reloads the same category through
 * DramaListViewModel. A card click starts DramaPlayerActivity at the first episode.
 */
package com.renrilin.mychat.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.layOut
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.rowAt
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.drama.DramaPlayerActivity
import com.renrilin.mychat.viewmodel.DramaListViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drama tab. MainActivity builds the invite tab at index 0 for app 10002, the only app id the app runs as
 * (AppConfigHolder), so the test puts the drama tab into MainActivity's tab container itself.
 */
@RunWith(RobolectricTestRunner::class)
class DramaTabFragmentTest {

    @Test
    fun categoriesFilterTheGridRetryKeepsTheCategoryAndACardOpensTheDrama() {
        loginAs("drama-tab")
        val main = openMainTab(MainActivity.TAB_HONGBAO)
        val tab = DramaTabFragment()
        main.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, tab, "drama").commitNow()
        val root = tab.requireView()
        val grid = root.findViewById<RecyclerView>(R.id.rv_drama)
        val categories = root.findViewById<ViewGroup>(R.id.ll_categories)
        // Finds a category chip by its label among the row's children; first throws if no chip
        // carries that text.
        fun category(label: String) = (0 until categories.childCount).map { categories.getChildAt(it) as TextView }.first { it.text == label }
        waitFor("all dramas") { grid.adapter?.itemCount == 2 }

        category("总裁").performClick()
        waitFor("the 总裁 drama") { grid.adapter?.itemCount == 1 && layOut() }
        // 穿越 has none: the empty page's retry asks again for 穿越, not for everything.
        category("穿越").performClick()
        val empty = root.findViewById<View>(R.id.miao_empty)
        waitFor("empty page") { empty.visibility == View.VISIBLE }
        // ViewModelProvider on the tab returns the view model instance the tab itself uses, so its
        // LiveData can be read here.
        val list = ViewModelProvider(tab)[DramaListViewModel::class.java]
        empty.findViewById<View>(R.id.miao_empty_action).performClick()
        // The retry sets refreshing at once; the wait below then sees the reload finish.
        assertEquals(true, list.refreshing.value)
        waitFor("retried") { list.refreshing.value == false }
        // An empty list after the reload tells the two cases apart: a request for every drama
        // would bring back 2.
        assertEquals(0, list.dramas.value!!.size)
        assertEquals(View.VISIBLE, empty.visibility)

        category("重生").performClick()
        waitFor("the 重生 drama") { grid.adapter?.itemCount == 1 }
        // rowAt gives the row for the first grid position; clicking it starts the player.
        grid.rowAt(0).performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(DramaPlayerActivity::class.java.name, player.component?.className)
        // The 重生 drama has id 1, and the player opens at episode 1.
        assertEquals(1L, player.getLongExtra("drama_id", 0))
        assertEquals(1, player.getIntExtra("episode_num", 0))
    }
}
