/*
 * Holds the profile screen's state as LiveData, the signed-in user and an error text, filled by
 * coroutines in viewModelScope. loadProfile fills user and leaves it unchanged on failure. logout
 * clears the stored token locally and empties user. deleteAccount calls the server and on success
 * goes through logout before the caller's callback. A shown error stays in error until clearError
 * resets it.
 */
package com.renrilin.mychat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renrilin.mychat.R
import com.renrilin.mychat.model.User
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.AuthRepository
import com.renrilin.mychat.util.ResText
import kotlinx.coroutines.launch

/**
 * 用户资料：加载资料、退出登录、注销账号。
 */
class ProfileViewModel : ViewModel() {

    private val api: ApiService = RetrofitClient.apiService
    private val authRepo = AuthRepository()

    /**
     * Null both before the first successful load and after logout, so observers cannot tell those
     * two cases apart from this value alone.
     */
    private val _user = MutableLiveData<User?>()
    val user: LiveData<User?> = _user

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /** GET user/profile；失败时只发错误，保留已有资料。 */
    fun loadProfile() {
        viewModelScope.launch {
            // Any throwable from the call or from getDataOrThrow ends in onFailure. Its message
            // becomes the error text, or load_failed when the message is null.
            runCatching { api.getUserProfile().getDataOrThrow() }
                .onSuccess { _user.value = it }
                .onFailure { _error.value = it.message ?: ResText.get(R.string.load_failed) }
        }
    }

    /** 本地退出：清除 token（服务端无退出接口）。 */
    fun logout() {
        authRepo.logout()
        // Emptying user lets observers clear the shown profile at once, with no server round trip.
        _user.value = null
    }

    /** POST user/delete-account；成功后清除 token 再回调，失败发错误。 */
    fun deleteAccount(onSuccess: () -> Unit) {
        viewModelScope.launch {
            runCatching {
                val resp = api.deleteAccount()
                // A response that arrives but is not a success becomes an exception carrying the
                // server's message, or operation_failed when that message is blank, so it takes
                // the same onFailure path as a network error.
                if (!resp.isSuccess) throw Exception(resp.message.ifBlank { ResText.get(R.string.operation_failed) })
            }.onSuccess {
                // Runs logout first, so the token is already gone when the caller's callback
                // navigates away.
                logout()
                onSuccess()
            }.onFailure { _error.value = it.message ?: ResText.get(R.string.operation_failed) }
        }
    }

    /**
     * LiveData hands its last value to every new observer. Resetting to null after showing an
     * error keeps it from appearing again.
     */
    fun clearError() { _error.value = null }
}
