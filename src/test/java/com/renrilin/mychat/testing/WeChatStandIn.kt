package com.renrilin.mychat.testing

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.robolectric.Shadows.shadowOf

/**
 * Plays WeChat's part on this machine (a device app that cannot run here): it is "installed" with the signing
 * certificate the real OpenSDK checks, and answers the app through the OpenSDK's own message channel, as WeChat does.
 */
object WeChatStandIn {
    private const val WECHAT = "com.tencent.mm"
    private const val TOKEN = "com.tencent.mm.openapi.token"

    fun install(context: Context) {
        val certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(certificate))
        })
    }

    /** The intent WeChat would open the app's WXEntryActivity with, carrying [resp]. */
    fun answer(context: Context, resp: BaseResp): Intent {
        val app = context.applicationContext as Application
        check(MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXEntryActivity"
            token = TOKEN
            bundle = Bundle().also { resp.toBundle(it) }
        })) { "the OpenSDK did not send the answer" }
        // WeChat marks what it sends with its token, which the OpenSDK's handleIntent looks for.
        return shadowOf(app).nextStartedActivity.putExtra("wx_token_key", TOKEN)
    }

    fun authAnswer(context: Context, code: String?, errCode: Int = BaseResp.ErrCode.ERR_OK): Intent =
        answer(context, SendAuth.Resp().apply {
            this.code = code
            this.errCode = errCode
            state = "miaomiaokan_login"
        })
}
