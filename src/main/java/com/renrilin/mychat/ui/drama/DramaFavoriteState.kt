package com.renrilin.mychat.ui.drama

import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.network.RetrofitClient

/**
 * Load initial favorite state for the drama.
 */
internal suspend fun DramaPlayerActivity.loadFavoriteState(drama: Drama) {
    // A failed request or a missing list counts as not favorited; the buttons redraw either way.
    val shown = favorited
    val loaded = runCatching {
        val resp = RetrofitClient.apiService.getDramaFavorites()
        resp.data?.items?.any { it.id == drama.id } == true
    }
        .getOrDefault(false)
    // A favourite tap answered while the list loaded wins over the older list.
    if (favorited == shown) favorited = loaded
    updateActionButtons()
}
