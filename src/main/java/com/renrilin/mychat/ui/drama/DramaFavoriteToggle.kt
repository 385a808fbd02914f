/*
 * Sends a favourite toggle for the current drama, stores the state the server reports, then shows
 * a toast and redraws the action buttons.
 */
package com.renrilin.mychat.ui.drama

import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.toast

/**
 * Toggle favorite for the current drama.
 */
internal suspend fun DramaPlayerActivity.toggleFavorite() {
    favorited = runCatching {
        val resp = RetrofitClient.apiService.toggleDramaFavorite(dramaId)
        // Missing data or a non-Boolean value reads as unfavorited; only a thrown call keeps the
        // old flag.
        resp.data?.get("is_favorited") as? Boolean ?: false
    }
        .getOrDefault(favorited)
    getString(if (favorited) R.string.drama_favorited else R.string.drama_unfavorited)
        .toast(this)
    updateActionButtons()
}
