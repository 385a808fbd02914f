/*
 * Wallet screen that shows the coin balance with its yuan value and switches between three panels.
 * onCreate leaves at once when the withdraw feature is off; otherwise it wires the entry buttons
 * and tabs, registers observers, selects the coin tab and starts an account load. The two LiveData
 * observers share balanceCoins and coinsPerYuan: each recomputes the rate from the latest account
 * and exchange rate, then redraws through updateBalance. onResume loads the account again, so
 * coming back from another screen refreshes the numbers.
 */
package com.renrilin.mychat.ui.wallet

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityWalletBinding
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.income.IncomeActivity
import com.renrilin.mychat.ui.withdrawrecord.WithdrawRecordActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.viewmodel.CoinViewModel

class WalletActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWalletBinding
    private lateinit var coinViewModel: CoinViewModel
    private var balanceCoins: Long = 0
    /**
     * Default rate that updateBalance uses until an observer computes one from the account or
     * exchange rate.
     */
    private var coinsPerYuan: Double = 10000.0

    private enum class WalletTab {
        COIN, ACCOUNT, RECORD
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs before inflation, so on this path binding and coinViewModel stay
        // uninitialized and none of the setup below runs.
        if (!AppConfigHolder.ensureFeatureEnabled(this, "is_withdraw", getString(R.string.withdraw_title))) {
            finish()
            return
        }
        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SecondaryBottomBannerHelper.install(this)

        coinViewModel = ViewModelProvider(this)[CoinViewModel::class.java]

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.btnWithdraw.setOnClickListener {
            startActivity(Intent(this, WithdrawActivity::class.java))
        }
        binding.llIncomeEntry.setOnClickListener {
            startActivity(Intent(this, IncomeActivity::class.java))
        }
        binding.llWithdrawEntry.setOnClickListener {
            startActivity(Intent(this, WithdrawRecordActivity::class.java))
        }
        binding.tabCoin.setOnClickListener { selectTab(WalletTab.COIN) }
        binding.tabAccount.setOnClickListener { selectTab(WalletTab.ACCOUNT) }
        binding.tabRecord.setOnClickListener { selectTab(WalletTab.RECORD) }

        // Observers are registered before the first load starts, and the coin tab is shown while
        // the account is loading.
        observeData()
        selectTab(WalletTab.COIN)
        coinViewModel.loadAccount()
    }

    override fun onResume() {
        super.onResume()
        // onCreate may have finished early before the view model was created
        if (::coinViewModel.isInitialized) coinViewModel.loadAccount()
    }

    private fun observeData() {
        coinViewModel.account.observe(this) { account ->
            balanceCoins = CoinUtil.balanceCoins(account)
            // Reads the other LiveData's current value, which may still be null, so whichever of
            // account or rate arrives last, coinsPerYuan reflects both.
            coinsPerYuan = CoinUtil.coinsPerYuan(account, coinViewModel.exchangeRate.value)
            updateBalance()
        }
        coinViewModel.exchangeRate.observe(this) { rate ->
            coinsPerYuan = CoinUtil.coinsPerYuan(coinViewModel.account.value, rate)
            updateBalance()
        }
    }

    private fun updateBalance() {
        val yuan = CoinUtil.coinsToYuan(balanceCoins, coinsPerYuan)
        binding.tvBalance.text = CoinUtil.formatExactCoins(balanceCoins)
        binding.tvBalanceCny.text =
            "${CoinUtil.formatApproxYuan(balanceCoins, coinsPerYuan)} · ${CoinUtil.formatCompact(coinsPerYuan.toLong())}金币=1元"
        binding.tvAccountAmount.text = CoinUtil.formatYuanPlain(yuan)
    }

    private fun selectTab(tab: WalletTab) {
        val onOrange = ContextCompat.getColor(this, R.color.miao_text_on_orange)
        val normal = ContextCompat.getColor(this, R.color.miao_text_on_orange)

        // The selected tab is drawn at full alpha in bold with the selected background; the other
        // tabs are dimmed to 0.72 alpha with no background.
        fun setTabStyle(tabView: TextView, selected: Boolean) {
            tabView.setTextColor(if (selected) onOrange else normal)
            tabView.alpha = if (selected) 1.0f else 0.72f
            tabView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            tabView.background = if (selected) {
                ContextCompat.getDrawable(this, R.drawable.bg_wallet_tab_selected)
            } else {
                null
            }
        }

        setTabStyle(binding.tabCoin, tab == WalletTab.COIN)
        setTabStyle(binding.tabAccount, tab == WalletTab.ACCOUNT)
        setTabStyle(binding.tabRecord, tab == WalletTab.RECORD)

        // Only the heading follows the tab; updateBalance fills the balance fields no matter which
        // tab is selected.
        binding.tvBalanceTitle.text = when (tab) {
            WalletTab.COIN -> "金币余额(个)"
            WalletTab.ACCOUNT -> "账户余额"
            WalletTab.RECORD -> "提现记录"
        }

        // Exactly one of the three panels is visible after each call.
        binding.panelCoin.visibility = if (tab == WalletTab.COIN) View.VISIBLE else View.GONE
        binding.panelAccount.visibility = if (tab == WalletTab.ACCOUNT) View.VISIBLE else View.GONE
        binding.panelRecord.visibility = if (tab == WalletTab.RECORD) View.VISIBLE else View.GONE
    }
}
