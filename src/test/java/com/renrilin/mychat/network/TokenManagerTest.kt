/*
 * Checks TokenManager's stored tokens, the Bearer header, and the login redirect flag that
 * clearing tokens arms.
 */
package com.renrilin.mychat.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenManagerTest {

    @Test
    fun tokensAreKeptClearedAndTheLoginRedirectFiresOnce() {
        TokenManager.saveTokens("access-1", "refresh-1")
        // A blank refresh token does not replace the stored one, so "refresh-1" survives.
        TokenManager.saveTokens("access-2", " ")
        assertEquals("Bearer access-2", TokenManager.getAuthorizationHeader())
        assertEquals("refresh-1", TokenManager.getRefreshToken())

        TokenManager.clearToken()
        assertFalse(TokenManager.isLoggedIn())
        assertNull(TokenManager.getRefreshToken())
        // clearToken arms the redirect, the first check consumes it, and the second returns false.
        assertTrue(TokenManager.shouldRedirectToLogin())
        assertFalse(TokenManager.shouldRedirectToLogin())

        // Saving an empty token leaves no token and arms the redirect again.
        TokenManager.saveToken("")
        assertNull(TokenManager.getToken())
        assertTrue(TokenManager.shouldRedirectToLogin())
    }
}
