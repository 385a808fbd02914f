/*
 * Exercises the withdraw screen against the local money backend across five flows: WeChat payee
 * binding through a mini program, an answer with no payee code, the server-driven avoid-confirm
 * authorisation, client-side amount checks, and Alipay binding with a real-name step. Each test
 * logs in, then openWithdraw grants coins and navigates Mine → wallet → withdraw as a user would.
 * openWithdraw stores the controller in screen so a test can later cycle the activity's lifecycle.
 * dialogAfter and waitFor cover the asynchronous parts: dialogs that appear only after a server
 * reply, and balances that change once a withdrawal is recorded.
 */
package com.renrilin.mychat.ui.wallet

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonPrimitive
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.WeChatStandIn
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.openStarted
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import localbackend.MoneyBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WithdrawActivityTest {

    /** The withdraw screen openWithdraw opened last, to take it away and back. */
    private lateinit var screen: ActivityController<WithdrawActivity>

    /** Opens the withdraw screen as the app does (Mine → wallet → withdraw) once the tiers are shown. */
    private fun openWithdraw(coins: Long): WithdrawActivity {
        // The grant must come before the screens open, because the wallet and withdraw screens
        // read the balance when they load.
        MoneyBackend.grant(TokenManager.getToken()!!, coins)
        val main = openMainTab(MainActivity.TAB_MINE)
        main.findViewById<View>(R.id.ll_menu_wallet).performClick()
        val wallet = main.openStarted(WalletActivity::class.java)
        wallet.findViewById<View>(R.id.btn_withdraw).performClick()
        // The controller is kept in screen for later lifecycle calls. setup has already taken the
        // activity through create, start and resume.
        screen = Robolectric.buildActivity(WithdrawActivity::class.java, shadowOf(wallet).nextStartedActivity).setup()
        val withdraw = screen.get()
        // The helper waits for two things together, meaning both server replies have arrived: four
        // tier tiles, and a balance text other than "0.00元".
        waitFor("tiers and balance") { tiles(withdraw).size == 4 && withdraw.text(R.id.tv_withdraw_balance) != "0.00元" }
        return withdraw
    }

    private fun WithdrawActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun tiles(a: WithdrawActivity): List<View> =
        a.findViewById<ViewGroup>(R.id.grid_quick_amounts).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    /**
     * Tiles are matched by their tag, which holds the tier in yuan as a Double, so callers pass
     * 1.0 rather than 1. first throws if no tile carries that tag.
     */
    private fun tile(a: WithdrawActivity, yuan: Double) = tiles(a).first { it.tag == yuan }
    /** The dialog [action] opens (now or once the server answers). */
    private fun dialogAfter(action: () -> Unit): Dialog {
        // The previous latest dialog is remembered so that a dialog already on screen is not taken
        // for the new one.
        val before = ShadowDialog.getLatestDialog()
        action()
        // The new dialog must be a different object and must be showing, so a dismissed or reused
        // dialog does not count.
        waitFor("a new dialog") { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun wechatWithdrawBindsThroughTheMiniProgramAndTakesTheCoins() {
        loginAs("money-withdraw-wechat")
        val a = openWithdraw(20000)
        // A grant of 20000 on top of the account's 1000 starting coins is 21000 coins, which at
        // 10000 per yuan shows as 2.10元.
        assertEquals("2.10元", a.text(R.id.tv_withdraw_balance))
        // Tiers come in fen (30, 100, 500, 1000); limits per day from the server, 500 fen unlimited.
        assertEquals(listOf(0.3, 1.0, 5.0, 10.0), tiles(a).map { it.tag })
        // Only the tiers at or below the 2.10元 balance are enabled: 0.3 and 1.0, not 5.0 or 10.0.
        assertEquals(listOf(true, true, false, false), tiles(a).map { it.isEnabled })

        WeChatStandIn.install(a)
        tile(a, 1.0).performClick()
        // Choosing a tier puts its amount, with two decimals, into the confirm button's label.
        assertEquals("立即提现¥1.00元", a.text(R.id.btn_confirm_withdraw))
        val auth = dialogAfter { a.findViewById<View>(R.id.btn_confirm_withdraw).performClick() }
        // Confirming the auth dialog starts the mini-program launch. The answer built below is
        // what completes the binding.
        auth.findViewById<View>(R.id.btn_wechat_auth_confirm).performClick()
        // WeChat answers the mini program launch with the payee code in extMsg.
        val answer = WeChatStandIn.answer(a, WXLaunchMiniProgram.Resp().apply { errCode = 0; extMsg = "mini-code-1" })
        // The answer is delivered by building WXEntryActivity from the intent, which is how
        // WeChat's reply arrives. The confirm dialog then appears on the withdraw screen.
        val confirm = dialogAfter { Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup() }
        assertEquals("¥1.00元", confirm.findViewById<TextView>(R.id.tv_withdraw_confirm_amount).text.toString())
        confirm.findViewById<View>(R.id.btn_withdraw_confirm_submit).performClick()

        // The success dialog is a DialogFragment tagged withdraw_success. It is found through the
        // fragment manager once the server accepts the withdrawal.
        waitFor("success dialog") { (a.supportFragmentManager.findFragmentByTag("withdraw_success") as? DialogFragment)?.dialog?.isShowing == true }
        val success = (a.supportFragmentManager.findFragmentByTag("withdraw_success") as DialogFragment).dialog!!
        assertEquals("¥1.00元", success.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals(a.getString(R.string.withdraw_success_realtime), success.findViewById<TextView>(R.id.tv_desc).text.toString())
        // Taking the 1.00 withdrawn from 2.10 leaves 1.10元, which shows once the balance is
        // reloaded.
        waitFor("lower balance") { a.text(R.id.tv_withdraw_balance) == "1.10元" }
    }

    @Test
    fun miniProgramAnswerWithoutCodeLeavesTheBindingUndoneAndCanBeRetried() {
        loginAs("money-withdraw-nocode")
        val a = openWithdraw(20000)
        WeChatStandIn.install(a)
        tile(a, 1.0).performClick()
        val auth = dialogAfter { a.findViewById<View>(R.id.btn_confirm_withdraw).performClick() }
        auth.findViewById<View>(R.id.btn_wechat_auth_confirm).performClick()
        // errCode 0 reports a successful launch, but a null extMsg leaves no payee code to bind.
        val answer = WeChatStandIn.answer(a, WXLaunchMiniProgram.Resp().apply { errCode = 0; extMsg = null })
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        assertEquals("微信收款绑定未完成", ShadowToast.getTextOfLatestToast())
        // Asking again must reopen the WeChat auth dialog, which shows the failed binding was not
        // recorded.
        val again = dialogAfter { a.findViewById<View>(R.id.btn_confirm_withdraw).performClick() }
        assertTrue(again.findViewById<View>(R.id.btn_wechat_auth_confirm) != null)
    }

    @Test
    fun avoidConfirmOpensTheServersAuthorisationPageAndReportsTheAuthorisationOnReturn() {
        loginAs("money-withdraw-avoid")
        // The whole test runs inside the block in which avoid_confirm_enabled is true.
        MoneyBackend.withWithdrawConfig("avoid_confirm_enabled", JsonPrimitive(true)) {
            val a = openWithdraw(20000)
            // Not authorised: the page the server names is opened in WeChat, with a hint.
            waitFor("authorisation page") { shadowOf(a).peekNextStartedActivity() != null }
            val page = shadowOf(a).nextStartedActivity
            // Comparing action and package as one pair checks, in a single assertion, that this is
            // an ACTION_VIEW intent aimed at the WeChat package.
            assertEquals(Intent.ACTION_VIEW to "com.tencent.mm", page.action to page.`package`)
            assertEquals(a.getString(R.string.withdraw_avoid_confirm_auth_hint), ShadowToast.getTextOfLatestToast())
            // A withdrawal asked for before authorising starts the authorisation again instead of going on.
            tile(a, 1.0).performClick()
            a.findViewById<View>(R.id.btn_confirm_withdraw).performClick()
            // nextStartedActivity removes the intent as it polls, so the condition holds only once
            // the newest started intent carries the same page URL.
            waitFor("authorisation page again") { shadowOf(a).nextStartedActivity?.dataString == page.dataString }
            // The user authorises on that page, then comes back: the screen re-checks and reports it, opening nothing more.
            URL(page.dataString).readText()
            // Cycling through pause, stop, restart and resume is the return to the screen that
            // makes it re-check the authorisation.
            screen.pause().stop().restart().resume()
            waitFor("authorised") { ShadowToast.getTextOfLatestToast() == a.getString(R.string.withdraw_avoid_confirm_auth_success) }
            // A null here shows that the re-check opened no further page.
            assertEquals(null, shadowOf(a).nextStartedActivity)
        }
    }

    @Test
    fun amountChecksRefuseBeforeAnyRequest() {
        loginAs("money-withdraw-checks")
        // Marks the 30-fen tier as used today for this token, so its once-a-day tile starts out
        // disabled.
        MoneyBackend.useTier(TokenManager.getToken()!!, 30)
        val a = openWithdraw(20000)
        // Daily limits per tier: 0.3元 once (used today), 1元 twice, 5元 unlimited, 10元 once by default.
        val badges = tiles(a).map { tile -> ((tile as ViewGroup).getChildAt(1) as TextView).text.toString() }
        assertEquals(listOf("每日1次", "每日2次", "不限次数", "每日1次"), badges)
        // The 0.3 tile is disabled by its used daily limit, and 5 and 10 by the 2.10元 balance,
        // which leaves only 1.0 enabled.
        assertEquals(listOf(false, true, false, false), tiles(a).map { it.isEnabled })
        a.findViewById<View>(R.id.btn_confirm_withdraw).performClick()
        // No tier is selected yet, so confirming only toasts the prompt.
        assertEquals(a.getString(R.string.withdraw_select_amount_prompt), ShadowToast.getTextOfLatestToast())
        // A tier above the balance (5元 of 2.10元) is disabled and refused when reached anyway.
        tile(a, 5.0).performClick()
        assertEquals(a.getString(R.string.withdraw_balance_not_enough), ShadowToast.getTextOfLatestToast())
        // The refused tap leaves no selection, so the button keeps the prompt text.
        assertEquals(a.getString(R.string.withdraw_select_amount_prompt), a.text(R.id.btn_confirm_withdraw))
    }

    @Test
    fun alipayBindChecksTheAccountThenAsksForRealNameWhenTheProviderNeedsIt() {
        loginAs("money-withdraw-alipay")
        // realname_required stays true for the whole block, which is what brings up the real-name
        // form after binding.
        MoneyBackend.withWithdrawConfig("realname_required", JsonPrimitive(true)) {
            val a = openWithdraw(20000)
            a.findViewById<View>(R.id.method_alipay).performClick()
            tile(a, 0.3).performClick()
            // Asking for 0.3元 with no Alipay account bound makes confirm open the bind dialog
            // instead.
            val refused = dialogAfter { a.findViewById<View>(R.id.btn_confirm_withdraw).performClick() }
            // The dialog shows its account field and buttons; only the real-name fields are hidden.
            assertEquals(listOf(true, true, false), listOf(R.id.et_alipay_account, R.id.btn_alipay_bind_cancel, R.id.et_alipay_real_name)
                .map { refused.findViewById<View>(it).isShown })
            // An empty account is refused locally with a hint toast.
            refused.findViewById<View>(R.id.btn_alipay_bind_submit).performClick()
            assertEquals(a.getString(R.string.withdraw_alipay_bind_hint), ShadowToast.getTextOfLatestToast())
            refused.findViewById<EditText>(R.id.et_alipay_account).setText("not-an-account")
            refused.findViewById<View>(R.id.btn_alipay_bind_submit).performClick()
            // A non-empty but invalid account reaches the server, and the server's message is
            // toasted.
            waitFor("the server's refusal") { ShadowToast.getTextOfLatestToast() == "支付宝账号格式不正确" }
            // Confirming again opens a fresh bind dialog.
            val bind = dialogAfter { a.findViewById<View>(R.id.btn_confirm_withdraw).performClick() }
            bind.findViewById<EditText>(R.id.et_alipay_account).setText("13800000001")

            // Bound, but the provider still needs the payee's real name: the form, not a success toast.
            val realName = dialogAfter { bind.findViewById<View>(R.id.btn_alipay_bind_submit).performClick() }
            // The assertion also passes when no toast has been shown at all, because the toast
            // text is read only after shownToastCount is found positive.
            assertFalse(ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast() == "实名认证成功")
            val submit = realName.findViewById<View>(R.id.btn_realname_dialog_submit)
            realName.findViewById<EditText>(R.id.et_realname_dialog_name).setText("张三")
            realName.findViewById<EditText>(R.id.et_realname_dialog_id_card).setText("1234")
            submit.performClick()
            // A four-digit ID card number is rejected locally.
            assertEquals(a.getString(R.string.real_name_id_card_invalid), ShadowToast.getTextOfLatestToast())
            realName.findViewById<EditText>(R.id.et_realname_dialog_id_card).setText("11010519491231002X")
            submit.performClick()
            // Once the ID card number is valid, the next missing field, the phone number, is
            // reported.
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
            realName.findViewById<EditText>(R.id.et_realname_dialog_phone).setText("13800000001")
            val confirm = dialogAfter { submit.performClick() }
            confirm.findViewById<View>(R.id.btn_withdraw_confirm_submit).performClick()
            waitFor("success dialog") { a.supportFragmentManager.findFragmentByTag("withdraw_success") != null }
            // Taking 0.30 from 2.10 leaves 1.80元.
            waitFor("lower balance") { a.text(R.id.tv_withdraw_balance) == "1.80元" }
        }
    }
}
