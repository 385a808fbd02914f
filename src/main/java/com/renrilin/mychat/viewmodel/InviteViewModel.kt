/*
 * Holds the invite-system screen state (stats, team members, commissions, agent status, inviter
 * and share data) as LiveData and fills it from InviteRepository in coroutines on viewModelScope.
 * loadAll fetches the first page of everything at once, while loadTeam and loadCommissions page
 * through their lists using private page, hasMore and in-flight flags. applyAgent and bindInvite
 * raise one-shot success flags that the UI resets through the clear methods. Every call shares the
 * single _loading flag and _error message, so whichever call writes last decides what observers
 * see.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.model.AgentStatus
import com.renrilin.mychat.model.InviteStats
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.repository.InviteRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 邀请系统 ViewModel
 */
class InviteViewModel : ViewModel() {

    /**
     * One repository instance per ViewModel, created directly rather than injected.
     */
    private val repo = InviteRepository()

    // ==================== LiveData ====================

    private val _stats = MutableLiveData<InviteStats>()
    val stats: LiveData<InviteStats> = _stats

    /**
     * Rows are untyped maps; starting from an empty list lets observers and the append logic in
     * loadTeam skip a null case.
     */
    private val _teamList = MutableLiveData<List<Map<String, Any?>>>(emptyList())
    val teamList: LiveData<List<Map<String, Any?>>> = _teamList

    private val _commissionList = MutableLiveData<List<Map<String, Any?>>>(emptyList())
    val commissionList: LiveData<List<Map<String, Any?>>> = _commissionList

    private val _agentStatus = MutableLiveData<AgentStatus>()
    val agentStatus: LiveData<AgentStatus> = _agentStatus

    /**
     * One-shot event flag: it stays true, and is replayed to any new observer, until
     * clearAgentApplySuccess resets it.
     */
    private val _agentApplySuccess = MutableLiveData<Boolean>(false)
    val agentApplySuccess: LiveData<Boolean> = _agentApplySuccess

    private val _inviter = MutableLiveData<Map<String, Any?>?>(null)
    val inviter: LiveData<Map<String, Any?>?> = _inviter

    private val _shareData = MutableLiveData<Map<String, Any?>?>(null)
    val shareData: LiveData<Map<String, Any?>?> = _shareData

    private val _bindInviteSuccess = MutableLiveData<Boolean>(false)
    val bindInviteSuccess: LiveData<Boolean> = _bindInviteSuccess

    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = _loading

    /**
     * Null means no error; most requests reset it to null when they start.
     */
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    // 分页状态
    private var teamPage = 1
    /**
     * Remembered filters: loadTeam's default arguments read these, so a plain next-page call keeps
     * the last level and keyword.
     */
    private var teamLevel = 0
    private var teamKeyword = ""
    private var teamLoading = false
    private var commissionPage = 1
    private var commissionSourceUserId: Long? = null
    private var commissionLoading = false
    /**
     * While false, non-refresh calls to loadTeam return at once.
     */
    private var teamHasMore = true
    private var commissionHasMore = true
    /**
     * Each refresh bumps teamRequestVersion; a request applies its result and clears the loading
     * flags only if the version it captured is still current.
     */
    private var teamJob: Job? = null
    private var teamRequestVersion = 0

    // ==================== 公开方法 ====================

    fun loadStats() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null

            // A failed Result leaves _stats unchanged and puts the exception message into _error.
            val result = repo.getInviteStats()
            if (result.isSuccess) {
                _stats.value = result.getOrThrow()
            }
            result.exceptionOrNull()?.let { _error.value = it.message }

            _loading.value = false
        }
    }

    fun loadAll() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null

            // All six requests run concurrently. They are awaited in this fixed order, so when
            // several fail, the last failure's message is the one left in _error.
            val statsD = async { repo.getInviteStats() }
            val teamD = async { repo.getTeam(1) }
            val commissionD = async { repo.getCommissions(1) }
            val agentD = async { repo.getAgentStatus() }
            val inviterD = async { repo.getInviter() }
            val shareD = async { repo.getInviteShare() }

            val statsResult = statsD.await()
            if (statsResult.isSuccess) {
                _stats.value = statsResult.getOrThrow()
            }
            statsResult.exceptionOrNull()?.let { _error.value = it.message }

            val teamResult = teamD.await()
            if (teamResult.isSuccess) {
                val teamData = teamResult.getOrThrow()
                _teamList.value = teamData.items
                teamHasMore = teamData.hasMore
                // The next page to request is 2 when more exist. Otherwise it stays at 1, and
                // teamHasMore being false already blocks further non-refresh loads.
                teamPage = if (teamData.hasMore) 2 else 1
            }
            teamResult.exceptionOrNull()?.let { _error.value = it.message }

            val commissionResult = commissionD.await()
            if (commissionResult.isSuccess) {
                val commissionData = commissionResult.getOrThrow()
                _commissionList.value = commissionData.items
                commissionHasMore = commissionData.hasMore
                commissionPage = if (commissionData.hasMore) 2 else 1
            }
            commissionResult.exceptionOrNull()?.let { _error.value = it.message }

            val agentResult = agentD.await()
            if (agentResult.isSuccess) {
                _agentStatus.value = agentResult.getOrThrow()
            }
            agentResult.exceptionOrNull()?.let { _error.value = it.message }

            val inviterResult = inviterD.await()
            if (inviterResult.isSuccess) {
                _inviter.value = inviterResult.getOrThrow()
            }
            inviterResult.exceptionOrNull()?.let { _error.value = it.message }

            val shareResult = shareD.await()
            if (shareResult.isSuccess) {
                _shareData.value = shareResult.getOrThrow()
            }
            shareResult.exceptionOrNull()?.let { _error.value = it.message }

            _loading.value = false
        }
    }

    fun loadTeam(
        refresh: Boolean = false,
        level: Int = teamLevel,
        keyword: String = teamKeyword
    ) {
        // A non-refresh call made while a load is running is dropped. A refresh is never dropped
        // and supersedes the running load.
        if (teamLoading && !refresh) return
        if (!refresh && !teamHasMore) return

        if (refresh) {
            // The version is bumped before cancelling, so any result the old job still delivers
            // fails the version check and is discarded.
            teamRequestVersion++
            teamJob?.cancel()
            teamLevel = level
            teamKeyword = keyword.trim()
            teamPage = 1
            teamHasMore = true
            // Clearing now makes the old results vanish as soon as the filter changes, before the
            // new page arrives.
            _teamList.value = emptyList()
        }

        // The version is captured outside the coroutine so this request can later tell whether a
        // newer refresh has replaced it.
        val requestVersion = teamRequestVersion
        teamLoading = true
        _loading.value = true
        teamJob = viewModelScope.launch {
            _error.value = null
            // Debounce for keyword search. If the user types "ab" quickly, the refresh for "a" is
            // cancelled during its 250 ms delay and only the request for "ab" reaches the
            // repository.
            if (refresh && teamKeyword.isNotBlank()) delay(250)

            val result = repo.getTeam(teamPage, teamLevel, teamKeyword)
            if (result.isSuccess) {
                val data = result.getOrThrow()
                if (requestVersion == teamRequestVersion) {
                    // A refresh replaces the list; a next-page load appends to what is already
                    // shown.
                    val current = if (refresh) emptyList() else _teamList.value ?: emptyList()
                    _teamList.value = current + data.items
                    teamHasMore = data.hasMore
                    if (data.hasMore) teamPage++
                }
            }
            result.exceptionOrNull()?.let {
                if (requestVersion == teamRequestVersion) _error.value = it.message
            }

            // Only the newest request clears the loading flags. A superseded request leaves them
            // set for the request that replaced it.
            if (requestVersion == teamRequestVersion) {
                teamLoading = false
                _loading.value = false
            }
        }
    }

    fun loadCommissions(
        refresh: Boolean = false,
        sourceUserId: Long? = commissionSourceUserId
    ) {
        // Unlike loadTeam, a running commission load blocks refreshes too.
        if (commissionLoading) return

        // Changing the source user restarts paging. For example, going from null to user 42 resets
        // to page 1 with an empty list, so the hasMore check below passes.
        if (sourceUserId != commissionSourceUserId) {
            commissionSourceUserId = sourceUserId
            commissionPage = 1
            commissionHasMore = true
            _commissionList.value = emptyList()
        }
        if (!refresh && !commissionHasMore) return

        if (refresh) {
            commissionPage = 1
            commissionHasMore = true
        }

        // viewModelScope dispatches on Dispatchers.Main.immediate, so a call from the main thread
        // sets commissionLoading before launch returns.
        viewModelScope.launch {
            commissionLoading = true
            _loading.value = true
            _error.value = null

            val result = repo.getCommissions(commissionPage, commissionSourceUserId)
            if (result.isSuccess) {
                val data = result.getOrThrow()
                // A refresh discards the current list; otherwise the new page is appended to it.
                val current = if (refresh) emptyList() else _commissionList.value ?: emptyList()
                _commissionList.value = current + data.items
                commissionHasMore = data.hasMore
                if (data.hasMore) commissionPage++
            }
            result.exceptionOrNull()?.let { _error.value = it.message }

            commissionLoading = false
            _loading.value = false
        }
    }

    /**
     * This sets neither _loading nor clears _error, so it can run alongside other loads without
     * touching those indicators.
     */
    fun loadAgentStatus() {
        viewModelScope.launch {
            val result = repo.getAgentStatus()
            if (result.isSuccess) {
                _agentStatus.value = result.getOrThrow()
            }
            result.exceptionOrNull()?.let { _error.value = it.message }
        }
    }

    fun applyAgent() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null

            val result = repo.applyAgent()
            if (result.isSuccess) {
                _agentApplySuccess.value = true
                // This starts its own coroutine and is not awaited, so _loading turns false before
                // the new status arrives.
                loadAgentStatus() // 重新加载状态
            }
            result.exceptionOrNull()?.let { _error.value = it.message }

            _loading.value = false
        }
    }

    fun bindInvite(inviteCode: String) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null

            val result = repo.bindInvite(inviteCode)
            if (result.isSuccess) {
                _bindInviteSuccess.value = true
                // 重新加载邀请人信息和统计
                val inviterResult = repo.getInviter()
                if (inviterResult.isSuccess) {
                    _inviter.value = inviterResult.getOrThrow()
                }
                // loadStats launches separately and sets and clears _loading by itself.
                loadStats()
            }
            result.exceptionOrNull()?.let { _error.value = it.message }

            _loading.value = false
        }
    }

    /**
     * LiveData replays its latest value to new observers, so the UI calls this once it has shown a
     * message.
     */
    fun clearError() {
        _error.value = null
    }

    /**
     * Call this after handling the success event so it does not fire again when the view is
     * re-observed.
     */
    fun clearAgentApplySuccess() {
        _agentApplySuccess.value = false
    }

    /**
     * Same one-shot reset as clearAgentApplySuccess, for the result of bindInvite.
     */
    fun clearBindInviteSuccess() {
        _bindInviteSuccess.value = false
    }
}
