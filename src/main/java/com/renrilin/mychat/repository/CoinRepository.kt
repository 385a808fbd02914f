/*
 * Fetches the coin account, the transaction history and the exchange rate through ApiService, each
 * inside runCatching. All three take a successful response with non-null data as the result. In
 * any other case they throw with the server message, or with a string resource from ResText when
 * that message is blank. Thrown call errors and these thrown messages both reach the caller as a
 * failed Result.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

class CoinRepository(
    private val api: ApiService = RetrofitClient.apiService
) {
    suspend fun getCoinAccount(): Result<Map<String, Any>> = runCatching {
        val response = api.getCoinAccount()
        if (response.isSuccess && response.data != null) {
            response.data
        } else {
            throw Exception(
                response.message.ifBlank { ResText.get(R.string.error_coin_account_failed) }
            )
        }
    }

    /**
     * Null source and type are passed straight to the API call, and page defaults to 1.
     */
    suspend fun getTransactions(
        page: Int = 1,
        source: String? = null,
        type: String? = null
    ): Result<PageData<Map<String, Any>>> = runCatching {
        val response = api.getTransactions(page = page, source = source, type = type)
        if (response.isSuccess && response.data != null) {
            response.data
        } else {
            throw Exception(
                response.message.ifBlank { ResText.get(R.string.error_transactions_failed) }
            )
        }
    }

    suspend fun getExchangeRate(): Result<Map<String, Any>> = runCatching {
        val response = api.getExchangeRate()
        if (response.isSuccess && response.data != null) {
            response.data
        } else {
            throw Exception(
                response.message.ifBlank { ResText.get(R.string.error_exchange_rate_failed) }
            )
        }
    }
}
