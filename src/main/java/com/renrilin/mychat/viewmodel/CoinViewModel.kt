/*
 * Exposes a coin account, its exchange rate and a paged transaction list as LiveData. loadAccount
 * fetches account and rate concurrently. loadTransactions restarts from page 1 or appends the next
 * page, tracking the cursor in txPage. Both share the loading flag and error.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renrilin.mychat.repository.CoinRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CoinViewModel : ViewModel() {

    private val repo = CoinRepository()

    private val _account = MutableLiveData<Map<String, Any>?>()
    val account: LiveData<Map<String, Any>?> = _account

    private val _transactions = MutableLiveData<List<Map<String, Any>>>(emptyList())
    val transactions: LiveData<List<Map<String, Any>>> = _transactions

    private val _exchangeRate = MutableLiveData<Map<String, Any>?>()
    val exchangeRate: LiveData<Map<String, Any>?> = _exchangeRate

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _hasMore = MutableLiveData(true)
    val hasMore: LiveData<Boolean> = _hasMore

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * Next transaction page to request, starting at 1. A refresh resets it, and it advances only
     * after a page reports more items.
     */
    private var txPage = 1

    fun loadAccount() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            // Account and exchange rate are fetched in parallel
            val accountDeferred = async { repo.getCoinAccount() }
            val rateDeferred = async { repo.getExchangeRate() }
            // Awaiting in this order means that when both calls fail, the rate's message replaces
            // the account's in error.
            accountDeferred.await().onSuccess { _account.value = it }
                .onFailure { _error.value = it.message }
            rateDeferred.await().onSuccess { _exchangeRate.value = it }
                .onFailure { _error.value = it.message }
            _loading.value = false
        }
    }

    fun loadTransactions(refresh: Boolean = false) {
        // The reset happens before launching, so the request below asks for page 1 and its items
        // replace the list rather than being appended.
        if (refresh) txPage = 1
        viewModelScope.launch {
            _loading.value = true
            repo.getTransactions(txPage)
                .onSuccess { page ->
                    _transactions.value = if (refresh) page.items
                    else (_transactions.value ?: emptyList()) + page.items
                    _hasMore.value = page.hasMore
                    // For example, after page 1 returns hasMore true, txPage becomes 2, so the
                    // next non-refresh call appends page 2's items.
                    if (page.hasMore) txPage++
                }
                .onFailure { _error.value = it.message }
            _loading.value = false
        }
    }

    fun clearError() { _error.value = null }
}
