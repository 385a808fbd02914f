package com.renrilin.mychat.ui.drama

import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.network.RetrofitClient

/**
 * Load initial favorite state for the drama.
 */
internal suspend fun DramaPlayerActivity.loadFavoriteState(drama: Drama) {
    // A failed request or a missing list counts as not favorited; the buttons redraw either way.
    favorited = runCatching {
        val resp = RetrofitClient.apiService.getDramaFavorites()
        resp.data?.items?.any { it.id == drama.id } == true
    }
        .getOrDefault(false)
    updateActionButtons()
}
