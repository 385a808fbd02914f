package com.renrilin.mychat.ui.main

import android.view.View
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.income.IncomeActivity
import com.renrilin.mychat.ui.invite.InviteActivity
import com.renrilin.mychat.ui.profile.ProfileEditActivity
import com.renrilin.mychat.ui.realname.RealNameActivity
import com.renrilin.mychat.ui.settings.SettingsActivity
import com.renrilin.mychat.ui.wallet.WalletActivity
import localbackend.MoneyBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Test
    fun mineTabShowsProfileAndBalanceAndEachRowOpensItsScreen() {
        loginAs("money-mine")
        val id = MoneyBackend.userId(TokenManager.getToken()!!)
        MoneyBackend.grant(TokenManager.getToken()!!, 123456)
        val main = openMainTab(MainActivity.TAB_MINE)
        fun text(viewId: Int) = main.findViewById<TextView>(viewId).text.toString()
        waitFor("profile and account") { text(R.id.tv_user_id) == "ID: $id" && text(R.id.tv_coin_balance) != "" }
        assertEquals("用户$id", text(R.id.tv_nickname))
        // 1,000 register bonus + 123,456 granted today, compact in 万.
        assertEquals("12.45万", text(R.id.tv_coin_balance))
        assertEquals("12.45万", text(R.id.tv_today_income))
        assertEquals("¥12.45元", text(R.id.tv_today_income_yuan))
        // App 10002 hides history and favourites.
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_history).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_favorite).visibility)

        val rows = mapOf(
            R.id.ll_menu_wallet to WalletActivity::class.java,
            R.id.ll_menu_income to IncomeActivity::class.java,
            R.id.card_invite_banner to InviteActivity::class.java,
            R.id.ll_menu_realname to RealNameActivity::class.java,
            R.id.ll_menu_settings to SettingsActivity::class.java,
            R.id.btn_edit_profile to ProfileEditActivity::class.java,
        )
        for ((row, screen) in rows) {
            main.findViewById<View>(row).performClick()
            assertEquals(screen.name, main.startedNext())
            val started = shadowOf(main).nextStartedActivity
            if (screen == ProfileEditActivity::class.java) {
                assertEquals("用户$id", started.getStringExtra(ProfileEditActivity.EXTRA_NICKNAME))
            }
        }
    }
}
