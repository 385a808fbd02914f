/*
 * Keeps a paged video feed for the UI in LiveData, fetched through VideoRepository. refresh starts
 * again at page 1 with a new seed and replaces the list. loadMore moves forward through pages with
 * the same category and seed, and appends only ids not already shown. Each result is compared with
 * the seed captured at launch, so a response that arrives after a newer refresh is dropped and two
 * feeds are never mixed.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.model.Video
import com.renrilin.mychat.repository.VideoRepository
import kotlin.random.Random
import kotlinx.coroutines.launch

class VideoListViewModel : ViewModel() {

    private val repo = VideoRepository()

    // 视频列表
    private val _videos = MutableLiveData<List<Video>>(emptyList())
    val videos: LiveData<List<Video>> = _videos

    // 加载状态
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    // 刷新状态（下拉刷新专用，和加载更多分开）
    private val _refreshing = MutableLiveData(false)
    val refreshing: LiveData<Boolean> = _refreshing

    // 是否还有更多数据
    private val _hasMore = MutableLiveData(true)
    val hasMore: LiveData<Boolean> = _hasMore

    // 错误信息
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    // 当前分类（null 表示全部）
    private var currentCategory: String? = null

    // 当前页码
    private var currentPage = 1

    // 随机种子：创建时或刷新时生成，加载更多时沿用
    private var currentSeed: Long = Random.nextLong(1, Long.MAX_VALUE)

    /** 刷新列表（下拉刷新或切换分类） */
    fun refresh(category: String? = null) {
        currentCategory = category
        currentPage = 1
        // 重新生成随机种子
        currentSeed = Random.nextLong(1, Long.MAX_VALUE)
        // Snapshot of the seed for this request. If a later refresh replaces currentSeed first,
        // the check in onSuccess discards this response.
        val seed = currentSeed
        viewModelScope.launch {
            _refreshing.value = true
            _error.value = null
            repo.getVideos(category = currentCategory, page = currentPage, seed = currentSeed)
                .onSuccess { response ->
                    if (seed != currentSeed) return@onSuccess
                    _videos.value = response.items
                    _hasMore.value = response.hasMore
                }
                .onFailure { _error.value = it.message }
            // Reset even when the result was discarded, so an outdated refresh can turn the
            // indicator off while a newer one is still running.
            _refreshing.value = false
        }
    }

    /**
     * 加载更多（上拉加载）
     * 用相同的 category + seed 请求下一页，
     * 最多尝试 3 页，直到取到新的视频为止
     */
    fun loadMore() {
        // Returns while a load is running, or when hasMore is false or unset, so only one loadMore
        // coroutine pages forward at a time.
        if (_loading.value == true || _hasMore.value != true) return
        val seed = currentSeed
        viewModelScope.launch {
            _loading.value = true
            var nextPage = currentPage + 1
            var continueSearching = true
            var appended = false

            // Tries up to three pages. Later rounds do nothing once items were appended, a request
            // failed, the server reported no more pages, or the seed changed. Example: from
            // currentPage 1, page 2 holds only known ids, so nextPage becomes 3; page 3 has new
            // ids, they are appended and currentPage ends at 3.
            repeat(3) {
                if (!appended && continueSearching) {
                    repo.getVideos(category = currentCategory, page = nextPage, seed = currentSeed)
                        .onSuccess { response ->
                            if (seed != currentSeed) {
                                continueSearching = false
                                return@onSuccess
                            }
                            // Moves forward even when every item is a duplicate, so the next
                            // loadMore starts after the pages already scanned.
                            currentPage = nextPage
                            continueSearching = response.hasMore
                            // 用 Set 去重，过滤已存在的视频
                            val currentIds = (_videos.value ?: emptyList()).map { it.id }.toSet()
                            val newItems = response.items.filter { it.id !in currentIds }

                            if (newItems.isNotEmpty()) {
                                _videos.value = (_videos.value ?: emptyList()) + newItems
                                appended = true
                            } else {
                                nextPage++
                            }
                        }
                        .onFailure {
                            _error.value = it.message
                            continueSearching = false
                        }
                }
            }

            // Only an unchanged seed may write hasMore; after a refresh, the value set by that
            // refresh is kept.
            if (seed == currentSeed) _hasMore.value = continueSearching
            _loading.value = false
        }
    }

    /** 点赞 */
    fun toggleLike(videoId: Long) {
        viewModelScope.launch {
            // Only failures are reported; the videos list stays the same whatever the result.
            repo.toggleLike(videoId).onFailure { _error.value = it.message }
        }
    }

    /** 切换分类 */
    fun filterByCategory(category: String?) {
        refresh(category)
    }

    /** 清除错误 */
    fun clearError() {
        _error.value = null
    }
}
