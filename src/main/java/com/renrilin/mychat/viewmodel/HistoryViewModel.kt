/*
 * Keeps a paged browsing history in LiveData for the screen to observe. loadHistory replaces the
 * list on page 1 and appends on later pages, taking hasMore and error from each response.
 * clearDisplayedHistory only empties the local list and stops paging, without calling the server,
 * until a fresh page-1 load restores hasMore.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renrilin.mychat.R
import com.renrilin.mychat.model.HistoryItem
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

import kotlinx.coroutines.launch

class HistoryViewModel : ViewModel() {

    private val apiService = RetrofitClient.apiService

    private val _history = MutableLiveData<List<HistoryItem>>(emptyList())
    val history: LiveData<List<HistoryItem>> = _history

    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = _loading

    private val _hasMore = MutableLiveData<Boolean>(true)
    val hasMore: LiveData<Boolean> = _hasMore

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    fun loadHistory(type: String?, page: Int = 1) {
        viewModelScope.launch {
            _loading.value = true
            try {
                val response = apiService.getHistory(type = type, page = page)
                if (response.isSuccess && response.data != null) {
                    // Example: with 15 items held, page 2 returning 15 gives 30. Any page number
                    // other than 1, including 0, takes the append path.
                    if (page == 1) {
                        _history.value = response.data.items
                    } else {
                        _history.value = (_history.value ?: emptyList()) + response.data.items
                    }
                    _hasMore.value = response.data.hasMore
                    _error.value = null
                } else {
                    _error.value = response.message.ifBlank { ResText.get(R.string.load_failed_retry) }
                }
            } catch (e: Exception) {
                // A thrown exception shows its own message, or the retry text when it has none,
                // and the held list is left unchanged.
                _error.value = e.message ?: ResText.get(R.string.load_failed_retry)
            }
            _loading.value = false
        }
    }

    fun clearDisplayedHistory() {
        _history.value = emptyList()
        _hasMore.value = false
    }

    fun clearError() {
        _error.value = null
    }
}
