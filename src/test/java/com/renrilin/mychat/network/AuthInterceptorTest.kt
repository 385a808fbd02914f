/*
 * Calls the profile endpoint through RetrofitClient with a good token, a rejected access token and
 * then both tokens rejected, to check the refresh and login-redirect paths.
 */
package com.renrilin.mychat.network

import android.app.Activity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        // Keeps the real refresh token but swaps in an access token the server rejects, so the
        // call must go through a refresh.
        TokenManager.saveTokens("revoked-access-token", refresh)
        val profile = runBlocking { RetrofitClient.apiService.getUserProfile() }
        assertTrue(profile.isSuccess)
        val renewed = TokenManager.getToken()
        // A retry that succeeds after a refresh stores the new access token in place of the
        // rejected one.
        assertNotEquals("revoked-access-token", renewed)
        assertTrue(renewed!!.isNotBlank())
    }

    @Test
    fun aFailedRefreshClearsTheTokensAndOpensLogin() {
        loginAs("interceptor-dead")
        TokenManager.saveTokens("revoked-access-token", "revoked-refresh-token")
        // The redirect starts the login screen from the activity in front.
        val front = shadowOf(Robolectric.buildActivity(Activity::class.java).setup().get())
        val profile = runBlocking { RetrofitClient.apiService.getUserProfile() }
        assertFalse(profile.isSuccess)
        assertNull(TokenManager.getToken())
        waitFor("login screen") { front.peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, front.nextStartedActivity.component?.className)
        // The redirect has already fired once, so asking again returns false.
        assertFalse(TokenManager.shouldRedirectToLogin())
    }
}
