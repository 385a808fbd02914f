/*
 * Covers the splash screen's two launch paths. With no token, the privacy dialog must show,
 * agreeing must store consent, and login must follow. With a stored token and consent already
 * given, the splash leads to the main screen. That screen is built from the started intent to
 * check which bottom tabs the seeded start config shows.
 */
package com.renrilin.mychat.ui.splash

import android.app.Dialog
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.startBackend
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.login.LoginActivity
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.util.MiaoPrefs
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun firstLaunchAsksForConsentThenGoesToLogin() {
        startBackend()
        // Clearing the token makes this a launch with no session.
        TokenManager.clearToken()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The latest dialog is the one the splash showed during setup, expected to be the privacy
        // prompt.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_privacy_agree).performClick()
        // Consent is checked right after the click, so the agree button stores it without waiting.
        assertTrue(MiaoPrefs.hasAgreedPrivacy(splash))
        waitFor("login screen") { splash.startedNext() == LoginActivity::class.java.name }
    }

    @Test
    fun storedTokenGoesThroughTheSplashAdToMain() {
        loginAs("test-code-a")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Consent is stored before the build, so the splash goes on without the privacy prompt.
        MiaoPrefs.setPrivacyAgreed(app)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("main screen") { splash.startedNext() == MainActivity::class.java.name }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The ids are in the same order as the expected list: drama, video, red packet, task,
        // mine.
        val tabs = listOf(R.id.tab_drama, R.id.tab_video, R.id.tab_hongbao, R.id.tab_task, R.id.tab_mine)
            .map { main.findViewById<View>(it).visibility == View.VISIBLE }
        // The seeded start config is app 10002 with the invite, red-packet, welfare and mine tabs.
        assertEquals(listOf(true, false, true, true, true), tabs)
    }
}
