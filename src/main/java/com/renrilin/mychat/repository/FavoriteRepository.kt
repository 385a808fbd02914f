/*
 * Wraps the favorite add, remove and list calls of ApiService so each returns a Result. Each call
 * runs inside runCatching, so network exceptions and unsuccessful responses both become failures.
 * An unsuccessful response fails with the server's message, or with a localized fallback from
 * ResText when that message is blank.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.FavoriteItem
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.util.ResText

class FavoriteRepository(private val apiService: ApiService) {

    suspend fun addFavorite(type: String, id: Long): Result<Unit> {
        return runCatching {
            val response = apiService.addFavorite(type, id)
            if (!response.isSuccess) {
                error(response.message.ifBlank { ResText.get(R.string.error_favorite_add_failed) })
            }
        }
    }

    suspend fun removeFavorite(type: String, id: Long): Result<Unit> {
        return runCatching {
            val response = apiService.removeFavorite(type, id)
            if (!response.isSuccess) {
                error(response.message.ifBlank { ResText.get(R.string.error_favorite_remove_failed) })
            }
        }
    }

    suspend fun getFavorites(type: String? = null, page: Int = 1): Result<PageData<FavoriteItem>> {
        return runCatching {
            val response = apiService.getFavorites(type, page)
            val data = response.data
            // A successful response with null data still counts as a failure, so a successful
            // Result never holds a null page.
            if (!response.isSuccess || data == null) {
                error(response.message.ifBlank { ResText.get(R.string.error_favorite_list_failed) })
            }
            data
        }
    }
}
