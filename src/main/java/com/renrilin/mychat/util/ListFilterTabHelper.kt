/*
 * Binds a row of three pill tabs found by fixed view ids in a given root: it sets their texts,
 * styles one as selected and wires clicks. Each click restyles all three tabs before it reports
 * the tapped index, so the visual state is always updated before the callback runs.
 */
package com.renrilin.mychat.util

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrilin.mychat.R

/**
 * 列表页顶部三标签（全部 / 第一 / 第二）：绑定样式与选中回调。
 */
object ListFilterTabHelper {

    /**
     * root must contain all three tab ids. labels fill the tabs in order, and selectedIndex only
     * sets the initial style without calling onSelected.
     */
    fun bindThreeTabs(root: View, labels: Triple<String, String, String>, selectedIndex: Int = 0, onSelected: (Int) -> Unit) {
        val tabs = listOf(
            root.findViewById<TextView>(R.id.tv_tab_all),
            root.findViewById<TextView>(R.id.tv_tab_first),
            root.findViewById<TextView>(R.id.tv_tab_second),
        )
        tabs[0].text = labels.first
        tabs[1].text = labels.second
        tabs[2].text = labels.third
        refresh(tabs, selectedIndex)
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener {
                refresh(tabs, index)
                onSelected(index)
            }
        }
    }

    /**
     * All tabs are restyled on each call. An index outside 0..2 leaves every tab in the unselected
     * style.
     */
    private fun refresh(tabs: List<TextView>, selectedIndex: Int) {
        tabs.forEachIndexed { index, tab ->
            val selected = index == selectedIndex
            tab.background = ContextCompat.getDrawable(
                tab.context,
                if (selected) R.drawable.bg_pill_tab_selected else R.drawable.bg_pill_tab,
            )
            tab.setTextColor(
                ContextCompat.getColor(
                    tab.context,
                    if (selected) R.color.miao_text_on_orange else R.color.miao_text_secondary,
                ),
            )
        }
    }
}
