/*
 * Receives WeChat Open SDK callbacks and forwards each result to one of three app-side bridges.
 * onCreate and onNewIntent both build an API object for the configured app id and pass it the
 * current intent, which calls back onReq or onResp on this activity. Responses are sorted first by
 * class, for mini-program launches, then by command type, for login and share.
 */
package com.renrilin.mychat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.WeChatLoginBridge
import com.renrilin.mychat.util.WeChatMiniProgramBridge
import com.renrilin.mychat.util.WeChatShareBridge
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appId = AppConfigHolder.wechatAppId()
        val api = WXAPIFactory.createWXAPI(this, appId, false)
        api.handleIntent(intent, this)
    }

    /**
     * The activity is singleTask and onReq leaves it open for requests other than show-message,
     * so a later WeChat intent arrives here rather than in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this delivery rather than the
        // one that first created the activity.
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, AppConfigHolder.wechatAppId(), false).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        // 处理平台触发的打开型请求，用于小程序透传参数
        if (req?.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            // A failed cast leaves the code null, yet the result is still dispatched with errCode
            // 0.
            val showReq = req as? ShowMessageFromWX.Req
            val extMsg = showReq?.message?.messageExt
            WeChatMiniProgramBridge.dispatch(
                WeChatMiniProgramBridge.Result(
                    errCode = 0,
                    code = extMsg,
                    message = null,
                )
            )
            finish()
        }
    }

    override fun onResp(resp: BaseResp?) {
        // Checked before the command switch, so a mini-program response never reaches the login or
        // share branches.
        if (resp is WXLaunchMiniProgram.Resp) {
            WeChatMiniProgramBridge.dispatch(
                WeChatMiniProgramBridge.Result(
                    errCode = resp.errCode ?: -1,
                    code = resp.extMsg,
                    message = resp.errStr,
                )
            )
        } else if (resp != null) when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                // If the cast fails, the code is null but the error code and string are still
                // forwarded.
                val authResp = resp as? SendAuth.Resp
                WeChatLoginBridge.dispatch(
                    WeChatLoginBridge.Result(
                        errCode = resp.errCode,
                        code = authResp?.code,
                        message = resp.errStr,
                    )
                )
            }
            // Share results carry only the error code and message, with no code value.
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                WeChatShareBridge.dispatch(
                    WeChatShareBridge.Result(
                        errCode = resp.errCode,
                        message = resp.errStr,
                    )
                )
            }
        }
        // Runs for every response, including null or an unmatched type, which dispatch nothing.
        finish()
    }
}
