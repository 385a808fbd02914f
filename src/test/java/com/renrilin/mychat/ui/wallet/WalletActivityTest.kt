/*
 * Walks from the Mine tab's wallet row into the wallet screen. It checks the balance formatting,
 * the account tab and the three links that lead out of the wallet. Login and a coin grant come
 * first so the wallet loads a known balance. Each link click is checked by the class name of the
 * intent it starts, and that intent is then taken off the queue.
 */
package com.renrilin.mychat.ui.wallet

import android.view.View
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.openStarted
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.income.IncomeActivity
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.withdrawrecord.WithdrawRecordActivity
import localbackend.MoneyBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {

    @Test
    fun mineWalletRowOpensTheWalletWithBalanceAndLinks() {
        loginAs("money-wallet")
        // The grant adds 24000 coins to what the login left, and the screen then shows 25,000, so
        // this account starts with 1,000. At 10,000 coins per yuan, 25,000 coins is 2.50 yuan.
        MoneyBackend.grant(TokenManager.getToken()!!, 24000)
        val main = openMainTab(MainActivity.TAB_MINE)
        main.findViewById<View>(R.id.ll_menu_wallet).performClick()
        val wallet = main.openStarted(WalletActivity::class.java)
        fun text(id: Int) = wallet.findViewById<TextView>(id).text.toString()
        // The balance arrives asynchronously, so its text is polled first and the derived yuan
        // texts are read only after it.
        waitFor("balance") { text(R.id.tv_balance) == "25,000金币" }
        assertEquals("¥2.50元 · 1万金币=1元", text(R.id.tv_balance_cny))
        assertEquals("2.50元", text(R.id.tv_account_amount))

        wallet.findViewById<View>(R.id.tab_account).performClick()
        assertEquals("账户余额", text(R.id.tv_balance_title))
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.panel_account).visibility)
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.panel_coin).visibility)

        for ((link, screen) in listOf(
            R.id.btn_withdraw to WithdrawActivity::class.java,
            R.id.ll_income_entry to IncomeActivity::class.java,
            R.id.ll_withdraw_entry to WithdrawRecordActivity::class.java,
        )) {
            wallet.findViewById<View>(link).performClick()
            assertEquals(screen.name, wallet.startedNext())
            // Popping the intent after its class name is checked means the next link's check sees
            // its own intent, not this one.
            shadowOf(wallet).nextStartedActivity
        }
    }
}
