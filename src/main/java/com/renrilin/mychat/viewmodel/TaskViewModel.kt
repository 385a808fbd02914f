/*
 * Holds the state for a task screen. It fetches sign-in status, pending red packets, red packet
 * daily status and spin configuration in parallel and publishes each result through read-only
 * LiveData. The loading, claiming and error flags let the UI track progress. claimTask reports
 * success and then reloads everything through loadAll.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.model.RedpacketDailyStatus
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.model.SignInStatus
import com.renrilin.mychat.model.SpinStatus
import com.renrilin.mychat.model.TaskItem
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.RedpacketRepository
import com.renrilin.mychat.repository.SignInRepository
import com.renrilin.mychat.repository.SpinRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TaskViewModel : ViewModel() {

    private val signInRepo = SignInRepository()
    private val redpacketRepo = RedpacketRepository()
    private val spinRepo = SpinRepository(RetrofitClient.apiService)

    private val _signInStatus = MutableLiveData<SignInStatus?>()
    val signInStatus: LiveData<SignInStatus?> = _signInStatus

    /**
     * Starts as an empty list, so observers receive a non-null list before the first load
     * completes.
     */
    private val _pendingRedpackets = MutableLiveData<List<RedpacketRecord>>(emptyList())
    val pendingRedpackets: LiveData<List<RedpacketRecord>> = _pendingRedpackets

    private val _redpacketDailyStatus = MutableLiveData<RedpacketDailyStatus?>()
    val redpacketDailyStatus: LiveData<RedpacketDailyStatus?> = _redpacketDailyStatus

    private val _spinStatus = MutableLiveData<SpinStatus?>()
    val spinStatus: LiveData<SpinStatus?> = _spinStatus

    private val _tasks = MutableLiveData<List<TaskItem>>(emptyList())
    val tasks: LiveData<List<TaskItem>> = _tasks

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _claiming = MutableLiveData(false)
    val claiming: LiveData<Boolean> = _claiming

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * Starts all four requests at once with async, then awaits them in a fixed order. LiveData is
     * therefore updated in that order, and loading returns to false only after every request has
     * been awaited. viewModelScope runs on the main dispatcher, so setting value directly is
     * allowed.
     */
    fun loadAll() {
        viewModelScope.launch {
            _loading.value = true
            // Clears the previous message before a new load. If both sign-in and spin fail, the
            // spin message wins because it is written later.
            _error.value = null

            val signInDeferred = async { signInRepo.getSignInStatus() }
            val redpacketDeferred = async { redpacketRepo.getPendingRedpackets() }
            val redpacketDailyStatusDeferred = async { redpacketRepo.getDailyStatus() }
            val spinDeferred = async { spinRepo.getSpinConfig() }

            // Only successful results are applied; a failed request leaves the previous LiveData
            // value in place, and a failed sign-in or spin status is reported through error.
            signInDeferred.await()
                .onSuccess { _signInStatus.value = it }
                .onFailure { _error.value = it.message }

            // Failures of the two red packet requests are silent and never set error.
            redpacketDeferred.await()
                .onSuccess { records -> _pendingRedpackets.value = records }

            redpacketDailyStatusDeferred.await()
                .onSuccess { status -> _redpacketDailyStatus.value = status }

            spinDeferred.await()
                .onSuccess { config -> _spinStatus.value = config }
                .onFailure { _error.value = it.message }

            // 通用任务列表暂为空
            _tasks.value = emptyList()

            _loading.value = false
        }
    }

    /**
     * Marks claiming, clears error, calls onSuccess with 0, then starts a reload.
     */
    fun claimTask(taskId: Long, onSuccess: (Int) -> Unit = {}) {
        viewModelScope.launch {
            _claiming.value = true
            _error.value = null
            // 通用任务领取暂无实际请求，直接回调并刷新
            onSuccess(0)
            // loadAll launches its own coroutine and returns at once. Claiming therefore becomes
            // false before the reload finishes, and loading tracks the reload instead.
            loadAll()
            _claiming.value = false
        }
    }

    /**
     * Lets the UI dismiss a shown error.
     */
    fun clearError() {
        _error.value = null
    }
}
