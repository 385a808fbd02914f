/*
 * Checks that AdRepository.verifyReward maps the server's answers to AdVerifyStatus, and how
 * AdVerifyStatus.from reads raw strings.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.ad.AdVerifyRequest
import com.renrilin.mychat.ad.AdVerifyStatus
import com.renrilin.mychat.testing.loginAs
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdRepositoryTest {

    @Test
    fun verifyAnswersMapToTheAppStatuses() {
        loginAs("ad-verify-${UUID.randomUUID()}")
        val repository = AdRepository()
        // The load config supplies a token the server accepts for the verify calls below.
        val token = runBlocking { repository.getAdLoadConfig("rewarded", "reward") }.getOrThrow().adToken
        fun verify(adToken: String, trace: String) =
            runBlocking { repository.verifyReward(AdVerifyRequest(adToken, "reward", "device", trace, "300", "", "", "")) }
                .getOrThrow().status
        val trace = "trace-${UUID.randomUUID()}"
        // An empty trace is refused before the token is used, so the same token still completes
        // later.
        assertEquals(AdVerifyStatus.MISSING_TRANS_ID, verify(token, ""))
        assertEquals(AdVerifyStatus.EXPIRED_TOKEN, verify("adt_unknown", trace))
        assertEquals(AdVerifyStatus.COMPLETED, verify(token, trace))
        // Repeating a token and trace that already completed yields ALREADY_COMPLETED, not a
        // second payout.
        assertEquals(AdVerifyStatus.ALREADY_COMPLETED, verify(token, trace))
        // Statuses outside the app's set (the server's daily-limit "FAILED") read as UNKNOWN; case and spaces do not matter.
        assertEquals(
            listOf(AdVerifyStatus.UNKNOWN, AdVerifyStatus.UNKNOWN, AdVerifyStatus.WAIT),
            listOf("FAILED", null, " wait ").map(AdVerifyStatus::from),
        )
    }
}
