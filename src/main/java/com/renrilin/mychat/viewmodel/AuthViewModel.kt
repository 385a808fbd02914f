/*
 * Holds login state for the UI as LiveData. wechatLogin runs the repository call in viewModelScope
 * with loading set around it. On success it publishes the user and sets loggedIn; on failure it
 * publishes an error message. logout clears user and loggedIn synchronously, while error stays
 * until clearError is called.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.renrilin.mychat.R
import com.renrilin.mychat.model.User
import com.renrilin.mychat.repository.AuthRepository
import com.renrilin.mychat.util.ResText

import kotlinx.coroutines.launch

class AuthViewModel : ViewModel() {

    private val repo = AuthRepository()

    private val _user = MutableLiveData<User?>()
    val user: LiveData<User?> = _user

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _loggedIn = MutableLiveData(false)
    val loggedIn: LiveData<Boolean> = _loggedIn

    fun wechatLogin(code: String, inviteCode: String? = null) {
        viewModelScope.launch {
            _loading.value = true
            // Any earlier error is cleared before each new attempt, so observers see only this
            // call's outcome.
            _error.value = null
            repo.wechatLogin(code, inviteCode)
                .onSuccess {
                    _user.value = it
                    _loggedIn.value = true
                }
                .onFailure { _error.value = it.message ?: ResText.get(R.string.error_login_failed) }
            // Runs after whichever branch handled the Result, ending the loading state for success
            // and failure alike.
            _loading.value = false
        }
    }

    fun logout() {
        repo.logout()
        _user.value = null
        _loggedIn.value = false
    }

    fun clearError() { _error.value = null }
}
