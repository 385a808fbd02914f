/*
 * Drives the daily chest dialog from the red-packet tab against TasksBackend. The test fixes the
 * backend's clock, logs in and records a withdrawal for today, then opens the chest and checks
 * each tier's label and button before claiming one. Balances are read from the server through
 * CoinRepository, so each money assertion checks what the backend paid, not what the dialog shows.
 */
package com.renrilin.mychat.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.repository.CoinRepository
import com.renrilin.mychat.testing.closeMainScreens
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.HongbaoChatFragment
import com.renrilin.mychat.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import localbackend.TasksBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyChestDialogTest {

    @After
    fun tearDown() {
        // Screens are closed first and the clock is reset after, so the next test starts with no
        // screen from this one and with TasksBackend's own clock.
        closeMainScreens()
        TasksBackend.resetClock()
    }

    /**
     * The account map holds the balance as some Number type, so toLong lets it compare with Long
     * literals such as 1_500L.
     */
    private fun balance() = (runBlocking { CoinRepository().getCoinAccount() }.getOrThrow()["balance"] as Number).toLong()

    @Test
    fun chestFromTheRedPacketTabShowsTiersAndPaysAReachedTierOnce() {
        // Fixes TasksBackend's clock so the withdrawal and the chest tiers fall on the same day;
        // tearDown resets it.
        TasksBackend.setBeijingTime("2031-06-01T10:00")
        loginAs("tasks-chest")
        // Records a withdrawal of 100 for this token today; the tier states asserted below follow
        // from it.
        TasksBackend.withdrawnToday(TokenManager.getToken()!!, 100)
        val main = openMainTab(MainActivity.TAB_HONGBAO)
        val hongbao = main.supportFragmentManager.fragments.filterIsInstance<HongbaoChatFragment>().single()
        val entry = hongbao.requireView().findViewById<View>(R.id.daily_chest_entry)
        waitFor("chest entry") { entry.visibility == View.VISIBLE }
        entry.performClick()
        // The dialog lives in the fragment's child manager under DailyChestDialog.TAG; waiting for
        // isShowing makes the dialog!! on the next line non-null.
        waitFor("chest dialog") { (hongbao.childFragmentManager.findFragmentByTag(DailyChestDialog.TAG) as? DialogFragment)?.dialog?.isShowing == true }
        val dialog = (hongbao.childFragmentManager.findFragmentByTag(DailyChestDialog.TAG) as DialogFragment).dialog!!
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        // Tier 1 reading 领取 means the tier data has been applied, so the other labels are checked
        // against loaded values.
        waitFor("tiers") { text(R.id.btn_chest_tier_1) == "领取" }
        assertEquals("每日宝箱", text(R.id.tv_chest_title))
        assertEquals("满3,000金币，奖500金币", text(R.id.tv_chest_tier_1))
        assertEquals("领取", text(R.id.btn_chest_tier_2))
        // Tier 3 is not reached: it reads 未完成 and its button is disabled.
        assertEquals("未完成", text(R.id.btn_chest_tier_3))
        assertFalse(dialog.findViewById<View>(R.id.btn_chest_tier_3).isEnabled)

        dialog.findViewById<View>(R.id.btn_chest_tier_1).performClick()
        waitFor("claimed tier") { text(R.id.btn_chest_tier_1) == "已领取" }
        assertFalse(dialog.findViewById<View>(R.id.btn_chest_tier_1).isEnabled)
        assertEquals(1_500L, balance())
        // A second tap on the claimed, disabled button must not pay again, so the balance stays at
        // 1,500.
        dialog.findViewById<View>(R.id.btn_chest_tier_1).performClick()
        assertEquals(1_500L, balance())
    }
}
