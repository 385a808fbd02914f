/*
 * Loads one page of history items through ApiService, optionally filtered by type, and returns it
 * as a Result; thrown exceptions, unsuccessful responses and null data all become failures
 * carrying the server message or a localized fallback.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.HistoryItem
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.util.ResText

class HistoryRepository(private val apiService: ApiService) {

    suspend fun getHistory(type: String? = null, page: Int = 1): Result<PageData<HistoryItem>> {
        return runCatching {
            val response = apiService.getHistory(type, page)
            val data = response.data
            if (!response.isSuccess || data == null) {
                error(response.message.ifBlank { ResText.get(R.string.error_history_load_failed) })
            }
            data
        }
    }
}
