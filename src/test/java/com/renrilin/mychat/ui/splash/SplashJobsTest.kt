/*
 * Covers the splash screen's startup jobs against the local backend. These are a rejected stored
 * token, invite deep links with and without a session, the privacy dialog's links and reject
 * button, optional and forced update offers, and maintenance mode. launch builds and sets up the
 * activity with an optional intent, and dialog finds a dialog fragment by tag, giving null while
 * it is absent. Start-config changes are scoped with withServerStartConfig, and each launch is
 * followed by polling for the next started screen or dialog.
 */
package com.renrilin.mychat.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.repository.AuthRepository
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.startBackend
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.ui.login.LoginActivity
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashJobsTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launch(intent: Intent? = null): SplashActivity =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    /**
     * The nullable cast gives null when no fragment has the tag, but throws if the tag belongs to
     * a fragment that is not a dialog.
     */
    private fun SplashActivity.dialog(tag: String): DialogFragment? =
        supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun aTokenTheServerRejectsIsClearedAndLoginOpens() {
        startBackend()
        // Tokens the server does not know, so the startup check must reject them.
        TokenManager.saveTokens("revoked-access-token", "revoked-refresh-token")
        MiaoPrefs.setPrivacyAgreed(app)
        val splash = launch()
        // Finishing is awaited first; by then the login launch and the cleared token must both be
        // in place.
        waitFor("login screen") { splash.isFinishing }
        assertEquals(LoginActivity::class.java.name, splash.startedNext())
        assertNull(TokenManager.getToken())
    }

    @Test
    fun anInviteLinkBindsItsCodeOnceLoggedInAndTravelsToLoginOtherwise() {
        // The %20 escapes put spaces around the code, and the assertions expect plain AAAA01 both
        // when bound and when forwarded.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("miaomiaokan://invite?invite_code=%20AAAA01%20"))
        MiaoPrefs.setPrivacyAgreed(app)
        loginAs("splash-invite-link")
        val splash = launch(link)
        waitFor("main screen") { splash.startedNext() == MainActivity::class.java.name }
        // Reading the inviter back through AuthRepository shows the code was bound on the server
        // for the logged-in user.
        val inviter = runBlocking { AuthRepository().getInviter() }.getOrThrow()["inviter"] as Map<*, *>
        assertEquals("AAAA01", inviter["invite_code"])

        // The same link without a session must forward the code to login as an extra instead.
        TokenManager.clearToken()
        val loggedOut = launch(link)
        waitFor("login screen") { loggedOut.startedNext() == LoginActivity::class.java.name }
        assertEquals("AAAA01", shadowOf(loggedOut).nextStartedActivity.getStringExtra(LoginActivity.EXTRA_INVITE_CODE))
    }

    @Test
    fun privacyRejectClosesTheAppAndItsLinksOpenThePolicies() {
        startBackend()
        TokenManager.clearToken()
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        val message = dialog.findViewById<TextView>(R.id.tv_privacy_message)
        // Collects every clickable span in the privacy message; the expected list has the user
        // agreement first, then privacy.
        val links = (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        val pages = links.map {
            // Each click starts a page, and the intent is popped right away so each read gets its
            // own link.
            it.onClick(message)
            shadowOf(splash).nextStartedActivity.getStringExtra(PageViewerActivity.EXTRA_URL)
        }
        assertEquals(listOf(PageViewerActivity.policyUrl("user_agreement"), PageViewerActivity.policyUrl("privacy")), pages)

        dialog.findViewById<View>(R.id.btn_privacy_reject).performClick()
        // Rejecting finishes the splash, closes the dialog, stores no consent and starts nothing.
        assertTrue(splash.isFinishing)
        assertFalse(dialog.isShowing)
        assertFalse(MiaoPrefs.hasAgreedPrivacy(splash))
        assertNull(splash.startedNext())
    }

    @Test
    fun aNewerVersionIsOfferedUpdateOpensItsUrlAndLaterGoesOn() {
        // The offer is expected, so version code 2000 is taken as newer than the app's own.
        val update = mapOf("enabled" to true, "version_code" to 2000, "version_name" to "V2.0.0",
            "apk_url" to "https://download.app.example/miaomiaokan.apk", "changelog" to listOf("更快", "更稳"))
        loginAs("splash-update")
        MiaoPrefs.setPrivacyAgreed(app)
        withServerStartConfig("update_config" to update) {
            val splash = launch()
            waitFor("update offer") { splash.dialog("version_update") != null }
            val offer = splash.dialog("version_update")!!
            // A plain update offer can be cancelled.
            assertTrue(shadowOf(offer.dialog!!).isCancelable)
            offer.requireView().findViewById<View>(R.id.btn_update).performClick()
            val browser = shadowOf(splash).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, browser.action)
            // Update opens apk_url through ACTION_VIEW rather than downloading inside the app.
            assertEquals(update["apk_url"], browser.dataString)

            // A second launch with the same config offers again; cancelling it lets startup go on
            // to the main screen.
            val later = launch()
            waitFor("update offer") { later.dialog("version_update") != null }
            later.dialog("version_update")!!.dialog!!.cancel()
            waitFor("main screen") { later.startedNext() == MainActivity::class.java.name }
        }
        withServerStartConfig("update_config" to update + ("force_update" to true)) {
            // The controller is kept, not the activity, so recreate can be called on it below.
            val screen = Robolectric.buildActivity(SplashActivity::class.java).setup()
            waitFor("forced update offer") { screen.get().dialog("version_update") != null }
            // With force_update the offer cannot be cancelled.
            assertFalse(shadowOf(screen.get().dialog("version_update")!!.dialog!!).isCancelable)
            // Rotated, the restored offer still cannot be backed out of.
            val offers = screen.recreate().get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            // isNotEmpty is needed because none would pass on an empty fragment list.
            assertTrue(offers.isNotEmpty() && offers.none { shadowOf(it.dialog!!).isCancelable })
        }
    }

    @Test
    fun maintenanceShowsTheNoticeToALoggedInUserAndExitCloses() {
        loginAs("splash-maintenance")
        MiaoPrefs.setPrivacyAgreed(app)
        withServerStartConfig("maintenance_mode" to true) {
            val splash = launch()
            waitFor("maintenance notice") { splash.dialog("maintenance") != null }
            splash.dialog("maintenance")!!.dialog!!.findViewById<View>(R.id.btn_dialog_confirm).performClick()
            // The clock moves 300 ms so the confirm's delayed action runs before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            assertTrue(splash.isFinishing)
            // Confirming the maintenance notice closes the app without opening any screen.
            assertNull(splash.startedNext())
        }
    }
}
