/*
 * Checks the coin bar on the welfare tab: the balance, its yuan value, a payout boost badge driven
 * by a seeded server setting, and where its two buttons lead. The seed is restored in a finally
 * block as soon as the badge has appeared, so the override lasts only while the tab loads. @After
 * closes the main screens so none stays open into later tests.
 */
package com.renrilin.mychat.util

import android.view.View
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.closeMainScreens
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openWelfareTab
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.ui.wallet.WithdrawActivity
import localbackend.TasksBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MiaoTopActionBarHelperTest {

    @After
    fun closeScreens() = closeMainScreens()

    @Test
    fun coinBarShowsBalanceYuanAndBoostAndItsButtonsOpenWhatTheyName() {
        loginAs("tasks-coin-bar")
        // putSeed returns the previous value, which is kept so the finally block can put it back.
        val old = TasksBackend.putSeed("withdraw", "payout_boost", """{"enabled": true, "boost_bp": 12500}""")
        // The destructured pair is the main activity and the welfare tab's fragment.
        val (main, tab) = try {
            openWelfareTab().also { (_, t) ->
                waitFor("boost badge") { t.requireView().findViewById<View>(R.id.tv_withdraw_boost_badge).visibility == View.VISIBLE }
            }
        } finally {
            TasksBackend.putSeed("withdraw", "payout_boost", old)
        }
        val v = tab.requireView()
        fun text(id: Int) = v.findViewById<TextView>(id).text.toString()
        waitFor("balance") { text(R.id.tv_coin_amount) == "1,000金币" }
        // 1,000 coins at 10000 per yuan comes to ≈0.10元.
        assertEquals("≈0.10元", text(R.id.tv_coin_cny))
        // boost_bp 12500 in basis points is 1.25 times, shown as ×1.25.
        assertEquals("×1.25", text(R.id.tv_withdraw_boost_badge))

        v.findViewById<View>(R.id.btn_withdraw).performClick()
        assertEquals(WithdrawActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        v.findViewById<View>(R.id.btn_phone_tips).performClick()
        val guide = shadowOf(main).nextStartedActivity
        assertEquals(PageViewerActivity::class.java.name, guide.component?.className)
        // The guide button opens PageViewerActivity with the helper's own EARN_GUIDE_URL constant
        // as the page to show.
        assertEquals(MiaoTopActionBarHelper.EARN_GUIDE_URL, guide.getStringExtra(PageViewerActivity.EXTRA_URL))
    }
}
