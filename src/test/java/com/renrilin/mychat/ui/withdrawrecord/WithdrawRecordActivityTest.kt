/*
 * Checks the withdrawal record screen reached from the wallet: the totals, the pending summary and
 * each row's status label. The data is three withdrawals seeded straight into the backend. The
 * list is measured and laid out by hand, because under Robolectric a RecyclerView creates no child
 * views until it has a size.
 */
package com.renrilin.mychat.ui.withdrawrecord

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.openStarted
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.wallet.WalletActivity
import localbackend.MoneyBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawRecordActivityTest {

    @Test
    fun recordsListWithTotalsAndPendingCount() {
        loginAs("money-records")
        val token = TokenManager.getToken()!!
        // Amounts are in fen, so 100 is ¥1.00, and the third argument is a status code. Only the
        // 30-fen withdrawal with status 0 is counted as pending below.
        MoneyBackend.addWithdrawal(token, 100, 2)
        MoneyBackend.addWithdrawal(token, 30, 0)
        MoneyBackend.addWithdrawal(token, 500, 3)
        val main = openMainTab(MainActivity.TAB_MINE)
        main.findViewById<View>(R.id.ll_menu_wallet).performClick()
        val wallet = main.openStarted(WalletActivity::class.java)
        wallet.findViewById<View>(R.id.ll_withdraw_entry).performClick()
        val records = wallet.openStarted(WithdrawRecordActivity::class.java)
        fun text(id: Int) = records.findViewById<TextView>(id).text.toString()
        val list = records.findViewById<RecyclerView>(R.id.rv_records)
        waitFor("records") { list.adapter!!.itemCount == 3 }

        // 100 + 30 + 500 fen is ¥6.30, which at 10000 coins per yuan is 63000 coins, shown as
        // 6.3万.
        assertEquals("6.3万金币\n¥6.30元", text(R.id.tv_total_amount))
        assertEquals("3", text(R.id.tv_total_count))
        assertEquals("1笔\n3,000金币 · ¥0.30元", text(R.id.tv_pending_amount))
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Reads the status text of every laid-out row in child order, top to bottom.
        val statuses = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_status).text.toString() }
        // Newest first, the server's label text.
        assertEquals(listOf("已驳回", "审核中", "已到账"), statuses)
        assertEquals(View.VISIBLE, list.visibility)
    }
}
