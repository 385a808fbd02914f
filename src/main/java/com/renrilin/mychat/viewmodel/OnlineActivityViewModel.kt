/*
 * Tracks online time for a reward by adding elapsed seconds from tick to an accumulator. Once 30
 * seconds have built up, flushHeartbeat sends them through ApiService and replaces status with the
 * server's reply. The heartbeatSending flag keeps at most one heartbeat request in flight. claim
 * redeems minutes for coins, publishes the coin count and then reloads status. loadStatus,
 * flushHeartbeat and claim write their LiveData from coroutines on viewModelScope.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.model.HeartbeatRequest
import com.renrilin.mychat.model.OnlineStatus
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import kotlinx.coroutines.launch

/**
 * 在线奖励 ViewModel。
 *
 * 通过累加 tick() 上报的秒数，每 heartbeatInterval 秒批量上报一次心跳到服务端，
 * 然后用最新的 OnlineStatus 覆盖本地状态，驱动 UI 跟随服务端。
 */
class OnlineActivityViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.apiService

    private val _status = MutableLiveData<OnlineStatus?>()
    val status: LiveData<OnlineStatus?> = _status
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error
    private val _claimedCoins = MutableLiveData<Long?>()
    val claimedCoins: LiveData<Long?> = _claimedCoins

    /**
     * For example, three tick(10) calls reach 30 on the third and start a send of 30 seconds.
     */
    private val heartbeatInterval = 30  // 心跳批量间隔（秒）
    private var heartbeatAccumulator = 0
    /**
     * Set before the coroutine launches and cleared in finally, so tick cannot start a second
     * request while one is pending.
     */
    private var heartbeatSending = false

    fun loadStatus() {
        viewModelScope.launch {
            try {
                val resp = api.getOnlineStatus()
                // A non-success reply or null data leaves both status and error untouched.
                if (resp.isSuccess && resp.data != null) {
                    _status.value = resp.data
                    _error.value = null
                }
            } catch (e: Exception) {
                _error.value = e.message
            }
        }
    }

    /**
     * 累加经过的秒数。累计到 heartbeatInterval 秒时触发后台上报。
     */
    fun tick(seconds: Int) {
        // Zero or negative values are ignored, so the accumulator never shrinks from a tick.
        if (seconds <= 0) return
        heartbeatAccumulator += seconds
        if (heartbeatAccumulator >= heartbeatInterval && !heartbeatSending) {
            flushHeartbeat()
        }
    }

    /**
     * 立即上报累计时长。
     */
    fun flushHeartbeat() {
        // Snapshot of the amount being sent. Ticks that arrive during the request keep adding to
        // the accumulator. Only this snapshot is subtracted on success, so with 30 sent and 12
        // ticked meanwhile, 12 remain.
        val secs = heartbeatAccumulator
        // Unlike tick, a direct call also sends amounts below 30, such as leftover time.
        if (secs <= 0 || heartbeatSending) return
        heartbeatSending = true
        viewModelScope.launch {
            var sent = false
            try {
                val resp = api.sendHeartbeat(HeartbeatRequest(secs))
                if (resp.isSuccess && resp.data != null) {
                    // Subtracts only what was sent, never going below zero. A failed or
                    // non-success reply keeps the full amount for a later retry.
                    heartbeatAccumulator = (heartbeatAccumulator - secs).coerceAtLeast(0)
                    sent = true
                    _status.value = resp.data
                }
            } catch (e: Exception) {
                // 上报失败时保留累计时长，等待下次重试
            } finally {
                heartbeatSending = false
                // 上报后剩余不足 interval 不再触发，等下一次 tick 累加
                if (sent && heartbeatAccumulator >= heartbeatInterval) {
                    flushHeartbeat()
                }
            }
        }
    }

    fun claim(minutes: Int) {
        viewModelScope.launch {
            try {
                val resp = api.claimOnlineReward(minutes)
                if (resp.isSuccess) {
                    // Reads claimed_coins from a map-shaped payload. A missing, non-map or
                    // non-numeric value is published as 0.
                    val claimed = (resp.data as? Map<*, *>)?.get("claimed_coins")
                    _claimedCoins.value = (claimed as? Number)?.toLong() ?: 0L
                    // Starts a separate coroutine that is not awaited, so claimedCoins updates
                    // before the refreshed status arrives.
                    loadStatus()
                } else {
                    _error.value = resp.message
                }
            } catch (e: Exception) {
                _error.value = e.message
            }
        }
    }

    fun clearError() { _error.value = null }
    /**
     * Resets the value after the UI has shown the claimed amount, so it is not shown again.
     */
    fun clearClaimedCoins() { _claimedCoins.value = null }
}
