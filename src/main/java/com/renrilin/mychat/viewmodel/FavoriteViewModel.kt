/*
 * Loads the user's favorites into LiveData and removes them one at a time. Drama favorites come
 * unpaged from their own endpoint and are mapped into FavoriteItem, while other types use a paged
 * endpoint whose pages are merged into the held list. A removal calls the server first and, only
 * on success, drops the item locally and publishes its id through removeSuccess, which the screen
 * resets with clearRemoveState.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renrilin.mychat.R
import com.renrilin.mychat.model.FavoriteItem
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

import kotlinx.coroutines.launch

class FavoriteViewModel : ViewModel() {

    private val apiService = RetrofitClient.apiService

    private val _favorites = MutableLiveData<List<FavoriteItem>>(emptyList())
    val favorites: LiveData<List<FavoriteItem>> = _favorites

    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = _loading

    private val _hasMore = MutableLiveData<Boolean>(true)
    val hasMore: LiveData<Boolean> = _hasMore

    /**
     * Id of the last successfully removed favorite; 0L stands for no pending removal, and
     * clearRemoveState restores it.
     */
    private val _removeSuccess = MutableLiveData<Long>(0L)
    val removeSuccess: LiveData<Long> = _removeSuccess

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    fun loadFavorites(type: String?, page: Int = 1) {
        viewModelScope.launch {
            // The flag stays true until the chosen branch finishes or an exception is caught, and
            // is then set back to false below.
            _loading.value = true
            try {
                if (type == "drama") {
                    val response = apiService.getDramaFavorites()
                    // A drama success with a non-empty list replaces the whole list and ignores
                    // page. Each entry gets the drama's id as both id and contentId, with
                    // contentType drama, so removeFavorite can match it later.
                    if (response.isSuccess && response.data?.items != null && response.data.items.isNotEmpty()) {
                        // 转换为通用 FavoriteItem 格式
                        val dramaFavorites = response.data.items.map { fav ->
                            FavoriteItem(
                                id = fav.id,
                                contentType = "drama",
                                contentId = fav.id,
                                title = fav.title,
                                coverUrl = fav.cover,
                                tag = fav.description
                            )
                        }
                        _favorites.value = dramaFavorites
                        _hasMore.value = response.data.hasMore
                        _error.value = null
                    } else if (response.isSuccess) {
                        // API 返回成功但列表为空，显示空状态（无数据白板）
                        _favorites.value = emptyList()
                        _error.value = null
                    } else {
                        // On failure the current list is kept, and a blank server message falls
                        // back to the localized retry text.
                        _error.value = response.message.ifBlank { ResText.get(R.string.load_failed_retry) }
                    }
                } else {
                    val response = apiService.getFavorites(type = type, page = page)
                    // Example: with 20 items held, page 2 returning 10 gives 30 items, while page
                    // 1 returning 10 gives just those 10.
                    if (response.isSuccess && response.data != null) {
                        // Page 1 replaces the list; later pages append.
                        _favorites.value = if (page > 1) (_favorites.value ?: emptyList()) + response.data.items else response.data.items
                        _hasMore.value = response.data.hasMore
                        _error.value = null
                    } else {
                        _error.value = response.message.ifBlank { ResText.get(R.string.load_failed_retry) }
                    }
                }
            } catch (e: Exception) {
                _error.value = e.message ?: ResText.get(R.string.operation_failed)
            }
            _loading.value = false
        }
    }

    fun removeFavorite(type: String, id: Long) {
        viewModelScope.launch {
            try {
                val response = when (type) {
                    "drama" -> apiService.toggleDramaFavorite(id)
                    else -> apiService.removeFavorite(type = type, id = id)
                }
                // Only entries matching both type and id are dropped, so removing drama 5 keeps an
                // item of another type that also has contentId 5.
                if (response.isSuccess) {
                    _removeSuccess.value = id
                    // 从当前列表中移除
                    _favorites.value = (_favorites.value ?: emptyList()).filterNot { it.contentType == type && it.contentId == id }
                } else {
                    _error.value = response.message
                }
            } catch (e: Exception) {
                _error.value = e.message ?: ResText.get(R.string.operation_failed)
            }
        }
    }

    /** 清除移除成功状态 */
    fun clearRemoveState() {
        _removeSuccess.value = 0L
    }

    fun clearError() {
        _error.value = null
    }
}
