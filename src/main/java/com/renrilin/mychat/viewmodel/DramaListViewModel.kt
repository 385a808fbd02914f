/*
 * Pages through the drama list for an optional category and publishes the accumulated items,
 * paging state and errors as LiveData. Each request captures loadToken when it starts and drops
 * its result if a later refresh has bumped the token, so an older response never overwrites newer
 * data. loadMore appends the next page only while no load or refresh is running and the last page
 * reported more items.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.repository.DramaRepository
import kotlinx.coroutines.launch

class DramaListViewModel : ViewModel() {

    private val repo = DramaRepository()

    private val _dramas = MutableLiveData<List<Drama>>(emptyList())
    val dramas: LiveData<List<Drama>> = _dramas

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _refreshing = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = _refreshing

    private val _hasMore = MutableLiveData(true)
    val hasMore: LiveData<Boolean> = _hasMore

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private var currentPage = 1
    private var currentCategory: String? = null
    /**
     * Incremented by each refresh; launched requests compare their captured copy against it to
     * detect that they are stale.
     */
    private var loadToken = 0

    fun refresh(category: String? = null) {
        currentCategory = category
        currentPage = 1
        // A superseded loadMore returns before resetting its loading flag, so clearing the flag
        // here keeps the loadMore guard from staying blocked.
        loadToken++
        _loading.value = false

        val token = loadToken
        viewModelScope.launch {
            _refreshing.value = true
            _error.value = null

            repo.getDramas(category = currentCategory, page = currentPage)
                .also { if (token != loadToken) return@launch }
                .onSuccess { page ->
                    _dramas.value = page.items
                    _hasMore.value = page.hasMore
                }
                .onFailure {
                    _error.value = it.message
                }

            // Refresh uses its own flag, which the guard in loadMore also checks.
            _refreshing.value = false
        }
    }

    fun loadMore() {
        if (_loading.value == true || _refreshing.value == true || _hasMore.value != true) return

        viewModelScope.launch {
            _loading.value = true
            val token = loadToken
            // currentPage advances only on success, so a failed request is retried with the same
            // page; with currentPage 3, a failed load of page 4 leaves it at 3.
            val nextPage = currentPage + 1

            repo.getDramas(category = currentCategory, page = nextPage)
                .also { if (token != loadToken) return@launch }
                .onSuccess { page ->
                    _dramas.value = _dramas.value.orEmpty() + page.items
                    currentPage = nextPage
                    _hasMore.value = page.hasMore
                }
                .onFailure {
                    _error.value = it.message
                }

            _loading.value = false
        }
    }

    fun filterByCategory(category: String?) {
        refresh(category)
    }

    fun clearError() {
        _error.value = null
    }
}
