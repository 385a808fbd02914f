/*
 * Tests WeChat login on LoginActivity. Each test starts the backend, clears the stored token and
 * opens the login screen, optionally with an invite code extra. askWeChat ticks the agreement,
 * taps the entry and takes the intent sent toward WeChat. weChatAnswers then delivers WeChat's
 * reply by starting WXEntryActivity with a built answer. The tests check the stored token and the
 * inviter the server records. They also cover the toasts for a missing agreement, a missing app
 * id, missing WeChat, and cancelled or failed answers.
 */
package com.renrilin.mychat.ui.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.repository.AuthRepository
import com.renrilin.mychat.testing.WeChatStandIn
import com.renrilin.mychat.testing.startBackend
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The login screen as the splash opens it, optionally carrying an invite code. */
    private fun login(inviteCode: String? = null): LoginActivity {
        startBackend()
        TokenManager.clearToken()
        // The invite code extra is added only when one is given, so login() with no argument is
        // the plain entry.
        val intent = Intent(app, LoginActivity::class.java).apply { inviteCode?.let { putExtra(LoginActivity.EXTRA_INVITE_CODE, it) } }
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** Ticks the agreement and taps the WeChat entry; returns the request the OpenSDK sent to WeChat. */
    private fun LoginActivity.askWeChat(): Intent {
        // The agreement row is tapped first; without it the entry only shows the agreement toast,
        // as the third test shows.
        findViewById<View>(R.id.ll_agreement).performClick()
        findViewById<View>(R.id.tv_wechat_login_entry).performClick()
        // peekNextStartedActivity leaves the intent in place; the next line then removes and
        // returns it.
        waitFor("the request to WeChat") { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    private fun weChatAnswers(code: String?, errCode: Int = BaseResp.ErrCode.ERR_OK) {
        // WXEntryActivity receives the answer as its launch intent; the code and error code decide
        // whether a login or a toast follows.
        Robolectric.buildActivity(WXEntryActivity::class.java, WeChatStandIn.authAnswer(app, code, errCode)).setup()
    }

    @Test
    fun weChatLoginStoresTheTokensAndOpensMainWithTheInviteCode() {
        WeChatStandIn.install(app)
        val login = login(inviteCode = "AAAA01")
        // The request goes to the WeChat package, which WeChatStandIn.install makes present for
        // the test.
        assertEquals("com.tencent.mm", login.askWeChat().component?.packageName)
        weChatAnswers("login-fresh-user")
        waitFor("main screen") { login.startedNext() == MainActivity::class.java.name }
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast())
        assertTrue(TokenManager.getToken()!!.isNotBlank())
        // The server's inviter record shows that the invite code was sent along with the login.
        val inviter = runBlocking { AuthRepository().getInviter() }.getOrThrow()["inviter"] as Map<*, *>
        assertEquals("AAAA01", inviter["invite_code"])
    }

    @Test
    fun anInviteCodeTypedInTheDialogTravelsWithTheLogin() {
        WeChatStandIn.install(app)
        val login = login()
        login.findViewById<View>(R.id.tv_invite_code_entry).performClick()
        login.supportFragmentManager.executePendingTransactions()
        val dialog = login.supportFragmentManager.findFragmentByTag("invite_code")!!.requireView()
        // Spaces around the code are typed on purpose; the inviter check below expects the code
        // trimmed to AAAA01.
        dialog.findViewById<EditText>(R.id.et_invite_code).setText(" AAAA01 ")
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(login.getString(R.string.login_invite_code_ready), ShadowToast.getTextOfLatestToast())
        login.askWeChat()
        weChatAnswers("login-dialog-invite-user")
        waitFor("main screen") { login.startedNext() == MainActivity::class.java.name }
        val inviter = runBlocking { AuthRepository().getInviter() }.getOrThrow()["inviter"] as Map<*, *>
        assertEquals("AAAA01", inviter["invite_code"])
    }

    @Test
    fun theAgreementMustBeTickedTheAppIdConfiguredAndWeChatInstalled() {
        val login = login()
        val entry = login.findViewById<View>(R.id.tv_wechat_login_entry)
        entry.performClick()
        assertEquals(login.getString(R.string.login_agreement_required), ShadowToast.getTextOfLatestToast())
        login.findViewById<View>(R.id.ll_agreement).performClick()
        // An empty app_id in the start config must stop the login with the not-configured toast.
        withServerStartConfig("wechat_config" to mapOf("app_id" to "")) {
            entry.performClick()
            waitFor("not-configured toast") { ShadowToast.getTextOfLatestToast() == login.getString(R.string.wechat_login_not_configured) }
        }
        // Outside the block the app id is back, and since install was not called in this test,
        // WeChat counts as not installed.
        entry.performClick()
        waitFor("not-installed toast") { ShadowToast.getTextOfLatestToast() == login.getString(R.string.wechat_not_installed) }
        // None of the refusals launched anything.
        assertNull(login.startedNext())
    }

    @Test
    fun cancelledFailedAndCodelessAnswersShowTheirToasts() {
        WeChatStandIn.install(app)
        val login = login()
        login.askWeChat()
        // Each answer is delivered without a new request; the toast alone shows how the reply was
        // read.
        weChatAnswers(null, BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals(login.getString(R.string.wechat_login_cancelled), ShadowToast.getTextOfLatestToast())
        weChatAnswers(null, BaseResp.ErrCode.ERR_AUTH_DENIED)
        assertEquals(login.getString(R.string.wechat_login_failed), ShadowToast.getTextOfLatestToast())
        // An OK error code with an empty code is still treated as a failure.
        weChatAnswers("")
        assertEquals(login.getString(R.string.wechat_login_failed), ShadowToast.getTextOfLatestToast())
        // No answer stored a token or opened the main screen.
        assertNull(TokenManager.getToken())
        assertNull(login.startedNext())
    }
}
