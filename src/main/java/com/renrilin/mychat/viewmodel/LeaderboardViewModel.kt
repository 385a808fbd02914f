/*
 * Loads leaderboard entries of a given type through LeaderboardRepository and exposes them, a
 * loading flag and an error message as LiveData. loadLeaderboard raises the flag and clears the
 * old error before awaiting the repository's Result. On failure it empties the list and stores the
 * message, then lowers the flag once the Result is handled.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.repository.LeaderboardRepository
import kotlinx.coroutines.launch

/**
 * 排行榜ViewModel
 */
class LeaderboardViewModel : ViewModel() {
    
    private val repository = LeaderboardRepository()
    
    // 排行榜数据
    private val _leaderboardData = MutableLiveData<List<Map<String, Any?>>>(emptyList())
    val leaderboardData: LiveData<List<Map<String, Any?>>> = _leaderboardData
    
    // 加载状态
    private val _isLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = _isLoading
    
    // 错误信息
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error
    
    // 加载排行榜数据
    fun loadLeaderboard(type: String) {
        // Each call launches its own coroutine and earlier ones are not cancelled, so with
        // overlapping calls the request that finishes last decides the shown data.
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            
            // getLeaderboard hands back a Result, so failures are handled by onFailure below
            // rather than by a try/catch here.
            val result = repository.getLeaderboard(type)
            
            result.onSuccess { data ->
                _leaderboardData.value = data
            }.onFailure { e ->
                _leaderboardData.value = emptyList()
                // The exception's message may be null, so a failure can leave error at null while
                // the list is empty.
                _error.value = e.message
            }
            
            _isLoading.value = false
        }
    }
    
    // 清除错误信息
    fun clearError() {
        _error.value = null
    }
}
