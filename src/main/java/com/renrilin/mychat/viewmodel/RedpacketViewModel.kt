/*
 * Exposes red packet data to the UI as LiveData: pending packets, paged history, an opened record,
 * the latest claim result, loading and claiming flags, and an error message. Each public action
 * launches a coroutine in viewModelScope that calls RedpacketRepository. On success the result
 * goes into the matching LiveData; on failure its message goes into error. Flags and a set of ids
 * reject overlapping loads, opens and claims of the same id. A successful claim edits both the
 * pending and history lists, so history is shared between claiming and paging.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.R
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.repository.RedpacketRepository
import com.renrilin.mychat.util.ResText
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RedpacketViewModel : ViewModel() {

    companion object {
        /**
         * Total attempts including the first, so one claim makes at most three repository calls.
         */
        private const val CLAIM_RETRY_COUNT = 3
        /**
         * Base wait, multiplied by the attempt number, giving 1500 ms and then 3000 ms between the
         * three attempts.
         */
        private const val CLAIM_RETRY_DELAY_MS = 1500L
    }

    private val repo = RedpacketRepository()
    private var pendingLoadInFlight = false
    private var historyLoadInFlight = false
    private var isOpeningRedpacket = false

    private val _pendingList = MutableLiveData<List<RedpacketRecord>>(emptyList())
    val pendingList: LiveData<List<RedpacketRecord>> = _pendingList

    private val _historyList = MutableLiveData<List<RedpacketRecord>>(emptyList())
    val historyList: LiveData<List<RedpacketRecord>> = _historyList

    private val _openedRecord = MutableLiveData<RedpacketRecord?>()
    val openedRecord: LiveData<RedpacketRecord?> = _openedRecord

    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = _loading

    private val _claiming = MutableLiveData<Boolean>(false)
    val claiming: LiveData<Boolean> = _claiming

    private val _claimSuccess = MutableLiveData<RedpacketRecord?>()
    val claimSuccess: LiveData<RedpacketRecord?> = _claimSuccess

    private val _hasMore = MutableLiveData(true)
    val hasMore: LiveData<Boolean> = _hasMore

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private var historyPage = 1
    /**
     * Ids with a claim in progress. Different ids can be claimed at the same time, but a second
     * claim of the same id is refused.
     */
    private val claimingIds = mutableSetOf<Long>()

    /** 加载待领取红包 */
    fun loadPending() {
        // A repeat call during a running load is dropped silently, whereas openRedpacket reports
        // an error instead.
        if (pendingLoadInFlight) return
        pendingLoadInFlight = true
        viewModelScope.launch {
            try {
                _loading.value = true
                _error.value = null
                repo.getPendingRedpackets()
                    .onSuccess { _pendingList.value = it }
                    .onFailure { _error.value = it.message }
            } finally {
                // Resetting in finally clears both flags even if the coroutine is cancelled or the
                // call throws.
                _loading.value = false
                pendingLoadInFlight = false
            }
        }
    }

    /** 打开指定红包 */
    fun openRedpacket(sourceRedpacketId: Long = 0L) {
        if (isOpeningRedpacket) {
            _error.value = ResText.get(R.string.redpacket_opening_wait)
            return
        }
        viewModelScope.launch {
            isOpeningRedpacket = true
            _loading.value = true
            _error.value = null
            repo.openRedpacket(sourceRedpacketId)
                .onSuccess { _openedRecord.value = it }
                .onFailure { _error.value = it.message }
            _loading.value = false
            isOpeningRedpacket = false
        }
    }

    /** 抢红包 */
    fun claimRedpacket(redpacketId: Long, adToken: String = "", traceId: String = "") {
        // add returns false when the id is already present, which rejects the duplicate claim.
        if (!claimingIds.add(redpacketId)) {
            _error.value = ResText.get(R.string.redpacket_claiming_wait)
            return
        }
        viewModelScope.launch {
            _claiming.value = true
            _claimSuccess.value = null
            // The loop runs at least once, so the first repository result always replaces this
            // value.
            var result: Result<RedpacketRecord> = Result.failure(Exception("红包领取失败"))
            // 失败时按递增间隔重试
            for (index in 0 until CLAIM_RETRY_COUNT) {
                result = repo.claimRedpacket(redpacketId, adToken, traceId)
                if (result.isSuccess) break
                val nextAttempt = index + 1
                // There is no wait after the final failure: index 0 fails and waits 1500 ms, index
                // 1 fails and waits 3000 ms, and index 2 fails and exits.
                if (nextAttempt < CLAIM_RETRY_COUNT) {
                    delay(CLAIM_RETRY_DELAY_MS * nextAttempt)
                }
            }
            result
                .onSuccess { record ->
                    // 从待领取列表中移除
                    val updated = (_pendingList.value ?: emptyList()).map {
                        /**
                         * The returned record replaces its pending entry. The filter then keeps
                         * only claimable records, which drops the claimed packet once its canClaim
                         * is false.
                         */
                        if (it.id == record.id) record else it
                    }.filter { r -> r.canClaim }
                    _pendingList.value = updated
                    // 添加到历史列表头部
                    val history = _historyList.value ?: emptyList()
                    // Puts the claimed record first and removes any older copy with the same id,
                    // so history never lists it twice.
                    _historyList.value = listOf(record) + history.filter { it.id != record.id }
                    _claimSuccess.value = record
                }
                .onFailure { _error.value = it.message }
            // Released only after the result is handled, so the same id can then be claimed again.
            claimingIds.remove(redpacketId)
            _claiming.value = false
        }
    }

    /**
     * Clears the one-shot claim result so observers do not handle it again.
     */
    fun clearClaimSuccess() {
        _claimSuccess.value = null
    }

    /** 加载历史记录 */
    fun loadHistory(refresh: Boolean = false) {
        if (historyLoadInFlight) return
        // On refresh, paging restarts at page 1 and the fetched items replace the list instead of
        // being appended.
        if (refresh) historyPage = 1
        historyLoadInFlight = true
        viewModelScope.launch {
            try {
                _loading.value = true
                repo.getRedpacketHistory(historyPage)
                    .onSuccess { data ->
                        _historyList.value = if (refresh) data.items
                        else (_historyList.value ?: emptyList()) + data.items
                        _hasMore.value = data.hasMore
                        // The page advances only when more remain: after page 2 returns hasMore
                        // true, the next call fetches page 3.
                        if (data.hasMore) historyPage++
                    }
                    .onFailure { _error.value = it.message }
            } finally {
                _loading.value = false
                historyLoadInFlight = false
            }
        }
    }

    fun clearError() { _error.value = null }
}
