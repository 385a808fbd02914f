/*
 * Loads a paged list of income and expense transactions from the API, turns each raw map into an
 * IncomeRecord and exposes the list, a summary map, a has-more flag, a loading flag and an error
 * message as LiveData. Each loadTransactions call runs in viewModelScope. Page 1 replaces the list
 * and the summary, and later pages append to the list. clearError resets the error once the UI no
 * longer needs it.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.R
import com.renrilin.mychat.model.IncomeRecord
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText
import kotlinx.coroutines.launch

class EarningsViewModel : ViewModel() {

    private val apiService = RetrofitClient.apiService

    private val _records = MutableLiveData<List<IncomeRecord>>(emptyList())
    val records: LiveData<List<IncomeRecord>> = _records

    /**
     * Starts true and changes only when a successful response sets it from data.hasMore; failed
     * loads leave it as it was.
     */
    private val _hasMore = MutableLiveData(true)
    val hasMore: LiveData<Boolean> = _hasMore

    private val _summary = MutableLiveData<Map<String, Any>>(emptyMap())
    val summary: LiveData<Map<String, Any>> = _summary

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * 加载交易明细，支持按类型和来源 type 筛选
     * type: "income" = 只看收入，"expense" = 只看支出，null = 全部
     * source: 后端来源 type 值，null = 不过滤
     */
    fun loadTransactions(source: String? = null, type: String? = null, page: Int = 1) {
        viewModelScope.launch {
            _loading.value = true
            // Only a first-page load clears an earlier error, so an error from loading more pages
            // stays until clearError or the next page-1 load.
            if (page == 1) _error.value = null
            try {
                // 只有 "income"/"expense" 才作为 type 传给后端，其他值不传
                val sourceType = if (type == "income" || type == "expense") type else null
                val resp = apiService.getTransactions(
                    page = page,
                    source = source,
                    type = sourceType
                )
                if (resp.isSuccess && resp.data != null) {
                    val data = resp.data
                    // A missing or wrongly typed field falls back to 0 or an empty string; numbers
                    // are read as Number and converted, so 12.0 becomes 12L.
                    val items = data.items.map { m ->
                        IncomeRecord(
                            id = (m["id"] as? Number)?.toLong() ?: 0L,
                            userId = (m["user_id"] as? Number)?.toLong() ?: 0L,
                            type = m["type"] as? String ?: "",
                            source = m["source"] as? String ?: "",
                            amount = (m["amount"] as? Number)?.toLong() ?: 0L,
                            balanceAfter = (m["balance_after"] as? Number)?.toLong() ?: 0L,
                            remark = m["remark"] as? String ?: "",
                            createdAt = m["created_at"] as? String ?: ""
                        )
                    }
                    // 按收入/支出本地筛选
                    val filtered = when (type) {
                        "income"  -> items.filter { it.isIncome }
                        "expense" -> items.filter { !it.isIncome }
                        else      -> items
                    }
                    if (page == 1) {
                        _records.value = filtered
                        // The summary is taken only from page 1; later pages leave it unchanged.
                        _summary.value = data.summary
                    } else {
                        // With 20 records shown and 5 kept by the filter from page 2, the list
                        // becomes 25 records.
                        _records.value = (_records.value ?: emptyList()) + filtered
                    }
                    _hasMore.value = data.hasMore
                } else {
                    _error.value = resp.message
                    // A failed first page empties the list, while a failed later page keeps the
                    // records already loaded.
                    if (page == 1) _records.value = emptyList()
                }
            } catch (e: Exception) {
                _error.value = e.message ?: ResText.get(R.string.load_failed)
                if (page == 1) _records.value = emptyList()
            }
            // This runs after both a successful load and a caught exception, so the loading flag
            // is reset in either case.
            _loading.value = false
        }
    }

    fun clearError() { _error.value = null }
}
