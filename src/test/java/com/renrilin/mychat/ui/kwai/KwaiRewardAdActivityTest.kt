/*
 * Tests KwaiRewardAdActivity, which shows a reward ad and hands the outcome back as an activity
 * result. The first relay under a fresh login must end with RESULT_OK, a success flag and a
 * positive coin count. After nine more verified rewards on the "video_reward" slot, a second relay
 * must end with RESULT_CANCELED, no success, and the server's daily-limit message.
 */
package com.renrilin.mychat.ui.kwai

import android.app.Activity
import com.renrilin.mychat.ad.AdVerifyRequest
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class KwaiRewardAdActivityTest {

    /**
     * Builds the relay with no intent and waits until it finishes itself, because its result is
     * only final then.
     */
    private fun relay(): Activity {
        val relay = Robolectric.buildActivity(KwaiRewardAdActivity::class.java).setup().get()
        waitFor("relay finished") { relay.isFinishing }
        return relay
    }

    @Test
    fun relayReturnsTheRewardAndFinishesOnFailureToo() {
        loginAs("kwai-relay-${UUID.randomUUID()}")
        MiaoPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication())
        val ok = shadowOf(relay())
        assertEquals(Activity.RESULT_OK, ok.resultCode)
        assertTrue(ok.resultIntent.getBooleanExtra(KwaiRewardAdActivity.EXTRA_SUCCESS, false))
        assertTrue(ok.resultIntent.getIntExtra(KwaiRewardAdActivity.EXTRA_RESULT_COINS, 0) > 0)

        // Uses up the rest of the "video_reward" slot's daily limit of 10, so the next ad is refused.
        val repository = AdRepository()
        // The first relay used one reward, so nine more reach the limit of 10.
        repeat(9) {
            val config = runBlocking { repository.getAdLoadConfig("reward", "video_reward") }.getOrThrow()
            // Each verification uses a fresh ad token from getAdLoadConfig and a random "t-" id;
            // its result is not checked.
            runBlocking { repository.verifyReward(AdVerifyRequest(config.adToken, "reward", "device", "t-${UUID.randomUUID()}", "300", "", "", "")) }
        }
        val refused = shadowOf(relay())
        assertEquals(Activity.RESULT_CANCELED, refused.resultCode)
        assertFalse(refused.resultIntent.getBooleanExtra(KwaiRewardAdActivity.EXTRA_SUCCESS, true))
        assertEquals("今日观看次数已用完", refused.resultIntent.getStringExtra(KwaiRewardAdActivity.EXTRA_RESULT_MESSAGE))
    }
}
