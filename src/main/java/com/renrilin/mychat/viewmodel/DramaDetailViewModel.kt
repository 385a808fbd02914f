/*
 * Backs a drama detail screen by fetching a drama and its episodes through DramaRepository and
 * publishing them, with loading and error state, as LiveData. Every request runs in
 * viewModelScope. A successful unlock stores the reward and then reloads the detail, and that
 * reload clears the shared loading flag. A play URL is fetched only when an episode lacks one, and
 * the fetched copy replaces that episode in the published list.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.R
import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.model.DramaEpisode
import com.renrilin.mychat.repository.DramaRepository
import com.renrilin.mychat.util.ResText
import kotlinx.coroutines.launch

class DramaDetailViewModel : ViewModel() {

    private val repo = DramaRepository()

    private val _drama = MutableLiveData<Drama>()
    val drama: LiveData<Drama> = _drama

    private val _episodes = MutableLiveData<List<DramaEpisode>>(emptyList())
    val episodes: LiveData<List<DramaEpisode>> = _episodes

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _unlockRewardCoins = MutableLiveData<Int?>()
    val unlockRewardCoins: LiveData<Int?> = _unlockRewardCoins

    /**
     * The detail and episode requests run one after the other, and each success is published on
     * its own, so a failed episode call still shows the drama and the reverse.
     */
    fun loadDramaDetail(dramaId: Long) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null

            val detailResult = repo.getDramaDetail(dramaId)
            val episodesResult = repo.getEpisodes(dramaId)

            detailResult.onSuccess { _drama.value = it }
            episodesResult.onSuccess { _episodes.value = it }

            // An error is set only when both requests fail; the message prefers the detail
            // failure, then the episodes failure, then the load_failed string.
            if (detailResult.isFailure && episodesResult.isFailure) {
                _error.value =
                    detailResult.exceptionOrNull()?.message
                        ?: episodesResult.exceptionOrNull()?.message
                        ?: ResText.get(R.string.load_failed)
            }

            _loading.value = false
        }
    }

    fun unlock(
        dramaId: Long,
        episode: Int? = null,
        unlockType: String = "ad",
        adToken: String = "",
        traceId: String = ""
    ) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null

            repo.unlockDrama(dramaId, episode, unlockType, adToken, traceId)
                .onSuccess {
                    _unlockRewardCoins.value = it.rewardCoins
                    // The reload clears the loading flag when it finishes.
                    loadDramaDetail(dramaId)
                }
                .onFailure {
                    _error.value = it.message
                    _loading.value = false
                }
        }
    }

    /**
     * Calls onReady at once when playUrl is already non-blank; otherwise it fetches the URL, and
     * on failure it only sets error, so onReady is not called.
     */
    fun loadEpisodePlayUrl(episode: DramaEpisode, onReady: (DramaEpisode) -> Unit) {
        if (episode.playUrl.isNotBlank()) {
            onReady(episode)
            return
        }

        viewModelScope.launch {
            repo.getEpisodePlayUrl(episode)
                .onSuccess { playUrl ->
                    val updated = episode.copy(playUrl = playUrl)
                    // Episodes are matched by id; if none matches, the list is republished
                    // unchanged but onReady still receives the updated copy.
                    _episodes.value = _episodes.value.orEmpty().map {
                        if (it.id == episode.id) updated else it
                    }
                    onReady(updated)
                }
                .onFailure {
                    _error.value = it.message
                }
        }
    }

    fun clearError() {
        _error.value = null
    }

    fun clearUnlockReward() {
        _unlockRewardCoins.value = null
    }
}
