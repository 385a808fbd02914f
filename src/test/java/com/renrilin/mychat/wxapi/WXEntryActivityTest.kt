/*
 * Checks that WXEntryActivity relays WeChat replies to the screen that needs them. Share results
 * reach the invite screen as toasts, and a mini-program code reaches the withdraw screen, which
 * binds it on the server. weChatAnswers turns a response object into an intent through
 * WeChatStandIn.answer and builds the entry activity from that intent.
 */
package com.renrilin.mychat.wxapi

import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.testing.WeChatStandIn
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.invite.InviteActivity
import com.renrilin.mychat.ui.wallet.WithdrawActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    private fun weChatAnswers(resp: BaseResp): WXEntryActivity {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The application context is enough to build the answer intent, so no activity has to be
        // passed in.
        return Robolectric.buildActivity(WXEntryActivity::class.java, WeChatStandIn.answer(context, resp)).setup().get()
    }

    @Test
    fun aShareResultReachesTheInviteScreen() {
        loginAs("relay-share")
        // The invite screen is opened first and stays open while the entry activity handles each
        // reply.
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        val entry = weChatAnswers(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        // The entry activity finishes itself right after relaying the result.
        assertTrue(entry.isFinishing)
        assertEquals(invite.getString(R.string.wechat_share_success), ShadowToast.getTextOfLatestToast())
        weChatAnswers(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals(invite.getString(R.string.wechat_share_cancelled), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theMiniProgramsCodeReachesTheWithdrawScreenWhichBindsIt() {
        loginAs("relay-miniapp")
        Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        weChatAnswers(WXLaunchMiniProgram.Resp().apply { extMsg = "miniapp-auth-code" })
        // Binding happens asynchronously, so the binding endpoint is polled until it reports bound
        // as true.
        waitFor("binding on the server") {
            runBlocking { RetrofitClient.apiService.getWeChatMiniAppBinding() }.data?.get("bound") == true
        }
    }
}
