/*
 * Drives the lucky-spin screen. loadConfig fetches the spin configuration into spinStatus. draw
 * requests a draw, stores the result in spinResult and then reloads the configuration. Both paths
 * clear error before their request and write the failure message to error. loading and drawing
 * each mark only their own request as running.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.model.SpinResult
import com.renrilin.mychat.model.SpinStatus
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.SpinRepository
import kotlinx.coroutines.launch

/**
 * 幸运转盘 ViewModel
 *
 * 状态：
 *  - spinStatus : 转盘配置
 *  - spinResult : 最近一次抽奖结果
 *  - loading    : 配置加载中
 *  - drawing    : 抽奖请求中
 *  - error      : 错误消息
 */
class SpinViewModel : ViewModel() {

    private val repo = SpinRepository(RetrofitClient.apiService)

    private val _spinStatus = MutableLiveData<SpinStatus?>()
    val spinStatus: LiveData<SpinStatus?> = _spinStatus

    private val _spinResult = MutableLiveData<SpinResult?>()
    val spinResult: LiveData<SpinResult?> = _spinResult

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _drawing = MutableLiveData(false)
    val drawing: LiveData<Boolean> = _drawing

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    fun loadConfig() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            repo.getSpinConfig()
                .onSuccess { _spinStatus.value = it }
                .onFailure { _error.value = it.message }
            _loading.value = false
        }
    }

    /** 抽奖：调用后从 [spinResult] 观察结果 */
    fun draw() {
        viewModelScope.launch {
            _drawing.value = true
            _error.value = null
            repo.draw()
                .onSuccess {
                    _spinResult.value = it
                    // 刷新配置
                    loadConfig()
                }
                .onFailure { _error.value = it.message }
            _drawing.value = false
        }
    }

    fun clearError() { _error.value = null }
}
