/*
 * Grants coins on the local money backend, opens the income list from the Mine tab, then checks
 * row formatting, paging at 20 rows and the statistics tab. rowText scrolls a row into view and
 * idles briefly so its view holder is bound before one TextView is read from it.
 */
package com.renrilin.mychat.ui.income

import android.os.Looper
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
import localbackend.MoneyBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IncomeActivityTest {

    @Test
    fun incomePagesOnScrollAndShowsTheDailySummary() {
        loginAs("money-income")
        val token = TokenManager.getToken()!!
        // Makes 23 grants of 100, then one 50-coin invite commission. The commission is made last,
        // so it is the newest row.
        repeat(23) { MoneyBackend.grant(token, 100) }
        MoneyBackend.grant(token, 50, "invite", "好友提现分成 用户ID:10099")
        val main = openMainTab(MainActivity.TAB_MINE)
        main.findViewById<View>(R.id.ll_menu_income).performClick()
        val income = main.openStarted(IncomeActivity::class.java)
        val list = income.findViewById<RecyclerView>(R.id.rv_earnings)
        waitFor("first page") { list.adapter!!.itemCount == 20 }
        fun rowText(row: Int, id: Int): String {
            list.scrollToPosition(row)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // findViewHolderForAdapterPosition returns null for a row that is not bound, and the
            // !! makes that case fail loudly.
            return list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()
        }
        // Newest first; commissions name the friend they came from.
        assertEquals("邀请奖励（用户ID：10099）", rowText(0, R.id.tv_source))
        assertEquals("+50金币", rowText(0, R.id.tv_amount))
        assertEquals("系统发放", rowText(1, R.id.tv_source))
        // Reaching the end of page 1 loads page 2 (register bonus + 23 grants + 1 commission = 25 rows).
        rowText(19, R.id.tv_source)
        waitFor("second page") { list.adapter!!.itemCount == 25 }
        // Row 24 is the oldest entry, shown with a thousands separator.
        assertEquals("+1,000金币", rowText(24, R.id.tv_amount))

        income.findViewById<View>(R.id.tab_income_stats).performClick()
        fun text(id: Int) = income.findViewById<TextView>(id).text.toString()
        assertEquals(View.VISIBLE, income.findViewById<View>(R.id.rv_income_stats).visibility)
        // The month total adds every row: 1,000 + 23 × 100 + 50 = 3,350.
        assertEquals("+3,350", text(R.id.tv_month_amount))
        assertEquals("+50", text(R.id.tv_today_amount))
        val daily = income.findViewById<RecyclerView>(R.id.rv_income_stats)
        assertEquals(7, daily.adapter!!.itemCount)
    }
}
