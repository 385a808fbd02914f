/*
 * Holds the sign-in screen state as LiveData that the screen observes through the read-only views.
 * loadStatus fetches the current status and signIn submits a sign-in; on success each writes the
 * returned SignInStatus to status, and on failure the exception message to error. Each call first
 * clears error, and loading or signingIn stays true while its request runs.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.R
import com.renrilin.mychat.model.SignInStatus
import com.renrilin.mychat.repository.SignInRepository
import com.renrilin.mychat.util.ResText
import kotlinx.coroutines.launch

class SignInViewModel : ViewModel() {

    private val repo = SignInRepository()

    private val _status = MutableLiveData<SignInStatus>()
    val status: LiveData<SignInStatus> = _status

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    /** 签到执行中 */
    private val _signingIn = MutableLiveData(false)
    val signingIn: LiveData<Boolean> = _signingIn

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /** 加载签到状态 */
    fun loadStatus() {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null
            repo.getSignInStatus()
                .onSuccess { _status.value = it }
                .onFailure { _error.value = it.message }
            _loading.value = false
        }
    }

    /**
     * 执行签到。
     * @param adToken 广告令牌
     * @param traceId 签到追踪 ID
     */
    fun signIn(adToken: String = "", traceId: String = "") {
        // A second sign-in while one is pending is refused with a message. The flag is set inside
        // the launched block, which viewModelScope starts on the main thread at once, so a rapid
        // repeat call already sees it.
        if (_signingIn.value == true) {
            _error.value = ResText.get(R.string.sign_processing)
            return
        }
        viewModelScope.launch {
            _signingIn.value = true
            _error.value = null
            repo.doSignIn(adToken, traceId)
                .onSuccess { _status.value = it }
                .onFailure { _error.value = it.message }
            _signingIn.value = false
        }
    }

    fun clearError() { _error.value = null }
}
