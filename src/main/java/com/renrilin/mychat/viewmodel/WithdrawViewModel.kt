/*
 * Holds the withdrawal screen's state as LiveData, all fed by one WithdrawRepository. loadData
 * fetches config, history and Alipay binding together and then publishes each result. withdraw
 * blocks overlapping submissions with the withdrawing flag and reloads everything after a success.
 * The binding and auth calls update their own LiveData and report failures through error, except
 * the auth refresh, which ignores them.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.R
import com.renrilin.mychat.model.WithdrawRecord
import com.renrilin.mychat.repository.WithdrawRepository
import com.renrilin.mychat.util.ResText
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WithdrawViewModel : ViewModel() {

    private val repo = WithdrawRepository()

    private val _config = MutableLiveData<Map<String, Any?>>()
    val config: LiveData<Map<String, Any?>> = _config

    private val _history = MutableLiveData<List<WithdrawRecord>>(emptyList())
    val history: LiveData<List<WithdrawRecord>> = _history

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _withdrawing = MutableLiveData(false)
    val withdrawing: LiveData<Boolean> = _withdrawing

    private val _withdrawSuccess = MutableLiveData<WithdrawRepository.SubmitResult>()
    val withdrawSuccess: LiveData<WithdrawRepository.SubmitResult> = _withdrawSuccess

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    // 免确认授权结果
    private val _avoidConfirmAuth = MutableLiveData<WithdrawRepository.AvoidConfirmResult>()
    val avoidConfirmAuth: LiveData<WithdrawRepository.AvoidConfirmResult> = _avoidConfirmAuth

    // 支付宝绑定状态
    private val _alipayBinding = MutableLiveData<Map<String, Any?>>()
    val alipayBinding: LiveData<Map<String, Any?>> = _alipayBinding

    fun loadData() {
        viewModelScope.launch {
            // loading only goes back to false after all three results are awaited, so it covers
            // the slowest request.
            _loading.value = true
            _error.value = null

            // 并行请求配置、记录和绑定状态
            val configDeferred = async { repo.getWithdrawConfig() }
            val historyDeferred = async { repo.getWithdrawHistory(1) }
            val alipayDeferred = async { repo.getAlipayBinding() }

            // If both config and history fail, the history message is written last and replaces
            // the config message.
            configDeferred.await().onSuccess { _config.value = it }.onFailure { _error.value = it.message }
            // Only page 1 is loaded, and its items replace the whole list.
            historyDeferred.await().onSuccess { _history.value = it.items }.onFailure { _error.value = it.message }
            // A binding failure keeps the previous value and does not set error.
            alipayDeferred.await().onSuccess { _alipayBinding.value = it }

            _loading.value = false
        }
    }

    fun bindAlipay(account: String) {
        viewModelScope.launch {
            repo.bindAlipay(account)
                .onSuccess {
                    _alipayBinding.value = it
                    _error.value = null
                }
                .onFailure { _error.value = it.message }
        }
    }

    fun withdraw(amount: Long, channel: String = "wechat") {
        // A call made while a submission is still running gets a wait message instead of sending a
        // second request.
        if (_withdrawing.value == true) {
            _error.value = ResText.get(R.string.withdraw_submitting_wait)
            return
        }
        viewModelScope.launch {
            _withdrawing.value = true
            _error.value = null
            // Cleared first, so observers get a new non-null result for each successful
            // submission.
            _withdrawSuccess.value = null

            repo.withdraw(amount, channel)
                .onSuccess {
                    _withdrawSuccess.value = it
                    // loadData starts its own coroutine, so withdrawing is cleared without waiting
                    // for the reload.
                    loadData()
                }
                .onFailure { _error.value = it.message }

            _withdrawing.value = false
        }
    }

    fun clearWithdrawSuccess() { _withdrawSuccess.value = null }
    fun clearError() { _error.value = null }

    // 发起免确认授权
    fun startAvoidConfirmAuth() {
        viewModelScope.launch {
            repo.startAvoidConfirmAuth()
                .onSuccess { _avoidConfirmAuth.value = it }
                .onFailure { _error.value = it.message }
        }
    }

    /**
     * Unlike startAvoidConfirmAuth, a failure here leaves the last auth result and does not set
     * error.
     */
    fun refreshAvoidConfirmAuth() {
        viewModelScope.launch {
            repo.refreshAvoidConfirmAuth()
                .onSuccess { _avoidConfirmAuth.value = it }
        }
    }
}
