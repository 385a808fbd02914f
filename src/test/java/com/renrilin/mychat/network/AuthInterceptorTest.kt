package com.renrilin.mychat.network

import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {

    @Test
    fun theStoredTokenIsSentAsBearer() {
        loginAs("interceptor-bearer")
        val profile = runBlocking { RetrofitClient.apiService.getUserProfile() }
        assertTrue(profile.isSuccess)
        assertTrue(profile.data != null)
    }

    @Test
    fun aRejectedTokenIsRefreshedOnceAndTheCallRetried() {
        loginAs("interceptor-refresh")
        val refresh = TokenManager.getRefreshToken()!!
        TokenManager.saveTokens("revoked-access-token", refresh)
        val profile = runBlocking { RetrofitClient.apiService.getUserProfile() }
        assertTrue(profile.isSuccess)
        val renewed = TokenManager.getToken()
        assertNotEquals("revoked-access-token", renewed)
        assertTrue(renewed!!.isNotBlank())
    }

    @Test
    fun aFailedRefreshClearsTheTokensAndOpensLogin() {
        loginAs("interceptor-dead")
        TokenManager.saveTokens("revoked-access-token", "revoked-refresh-token")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val profile = runBlocking { RetrofitClient.apiService.getUserProfile() }
        assertFalse(profile.isSuccess)
        assertNull(TokenManager.getToken())
        waitFor("login screen") { app.peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component?.className)
        assertFalse(TokenManager.shouldRedirectToLogin())
    }
}
