package com.renrilin.mychat.ui.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.AppConstants
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.feedback.FeedbackActivity
import com.renrilin.mychat.ui.login.LoginActivity
import com.renrilin.mychat.ui.page.PageViewerActivity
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /** The settings screen as the Mine tab's settings row opens it. */
    private fun settings(code: String): SettingsActivity {
        loginAs(code)
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
    }

    private fun SettingsActivity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(this).nextStartedActivity
    }

    private fun SettingsActivity.confirm(tag: String, button: Int = R.id.btn_dialog_confirm) {
        val dialog = supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        (dialog.dialog!!.findViewById<View>(button) ?: dialog.requireView().findViewById(button)).performClick()
        // The dialog's confirm runs its action 300 ms after closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun rowsOpenFeedbackAndThePoliciesClearTheCacheAndShowTheVersion() {
        val settings = settings("settings-rows")
        assertEquals(FeedbackActivity::class.java.name, settings.tap(R.id.ll_feedback)?.component?.className)
        assertEquals(PageViewerActivity.policyUrl("user_agreement"), settings.tap(R.id.ll_user_agreement)?.getStringExtra(PageViewerActivity.EXTRA_URL))
        assertEquals(PageViewerActivity.policyUrl("privacy"), settings.tap(R.id.ll_privacy_policy)?.getStringExtra(PageViewerActivity.EXTRA_URL))
        // The seeded server has no contract link.
        assertNull(settings.tap(R.id.ll_flexible_agreement))
        waitFor("contract toast") { ShadowToast.getTextOfLatestToast() == "灵活用工协议链接暂未同步" }

        File(settings.cacheDir, "stale.bin").writeBytes(ByteArray(300_000))
        settings.tap(R.id.ll_clear_cache)
        settings.confirm("clear_cache")
        assertEquals(settings.getString(R.string.settings_cache_cleared), ShadowToast.getTextOfLatestToast())

        settings.tap(R.id.ll_about)
        val about = settings.supportFragmentManager.findFragmentByTag("about_app") as DialogFragment
        assertTrue(about.dialog!!.findViewById<TextView>(R.id.tv_dialog_message).text.contains(AppConstants.DISPLAY_VERSION_NAME))
    }

    @Test
    fun logoutClearsTheTokensAndOpensLogin() {
        val settings = settings("settings-logout")
        settings.tap(R.id.btn_logout)
        settings.confirm("exit_confirm", R.id.btn_exit)
        assertNull(TokenManager.getToken())
        assertEquals(LoginActivity::class.java.name, settings.startedNext())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun deleteAccountAsksTheServerThenOpensLogin() {
        val settings = settings("settings-delete")
        val token = TokenManager.getToken()
        settings.tap(R.id.btn_delete_account)
        settings.confirm("delete_account_confirm")
        waitFor("login screen") { settings.startedNext() == LoginActivity::class.java.name }
        assertNull(TokenManager.getToken())
        // The server no longer knows the account's token.
        TokenManager.saveTokens(token!!, "")
        assertFalse(runBlocking { RetrofitClient.apiService.getUserProfile() }.isSuccess)
    }
}
