/*
 * Wraps the spin endpoints of ApiService so callers receive a Result instead of raw responses.
 * Each call fails when the response is unsuccessful or has no data, using the server message or a
 * localized fallback text.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.SpinResult
import com.renrilin.mychat.model.SpinStatus
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.util.ResText

class SpinRepository(
    private val apiService: ApiService
) {
    suspend fun getSpinConfig(): Result<SpinStatus> = runCatching {
        val response = apiService.getSpinConfig()
        val data = response.data
        if (!response.isSuccess || data == null) {
            throw IllegalStateException(response.message.ifBlank { ResText.get(R.string.error_spin_config_failed) })
        }
        data
    }

    suspend fun draw(): Result<SpinResult> = runCatching {
        // An empty map is sent as the body, so a draw carries no client-supplied parameters.
        val response = apiService.drawSpin(emptyMap())
        val data = response.data
        if (!response.isSuccess || data == null) {
            throw IllegalStateException(response.message.ifBlank { ResText.get(R.string.error_spin_draw_failed) })
        }
        data
    }
}
