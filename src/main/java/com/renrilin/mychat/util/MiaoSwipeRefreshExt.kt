package com.renrilin.mychat.util

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renrilin.mychat.R

/**
 * Gives a SwipeRefreshLayout the app's orange spinner on the card background colour.
 */
fun SwipeRefreshLayout.applyMiaoStyle() {
    setColorSchemeResources(R.color.miao_orange)
    setProgressBackgroundColorSchemeResource(R.color.miao_card_bg)
}
