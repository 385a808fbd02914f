/*
 * Wires the coin-balance top bar of a fragment: it hides or shows entries from the start config,
 * loads a withdraw boost badge in the background, and keeps the balance and yuan texts current.
 * Both balance observers share one local refresh function, so a change to either the account or
 * the rate redraws both texts. Click handlers re-check feature switches at tap time before opening
 * the withdraw screen, the service dialog or the guide page.
 */
package com.renrilin.mychat.util

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.LayoutMiaoTopActionBarBinding
import com.renrilin.mychat.repository.WithdrawRepository
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.ui.wallet.WithdrawActivity
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 顶部额外区域
 * - 中间：通宝（喵币）数量，下方显示人民币
 * - 右侧：提现按钮（敏感功能关闭时隐藏）
 */
object MiaoTopActionBarHelper {

    /**
     * Must run while the fragment has a view, since it reads viewLifecycleOwner. Views are only
     * ever set to GONE here, so the layout's default visibility applies otherwise.
     */
    fun bind(fragment: Fragment, binding: LayoutMiaoTopActionBarBinding) {
        val cfg = AppConfigHolder.startConfig

        // 敏感功能关闭时，提现 / 喵币余额入口整块隐藏
        if (cfg.sensitiveFeaturesHidden) {
            binding.areaCoin.visibility = View.GONE
            binding.btnWithdraw.visibility = View.GONE
        }

        // 拉群按钮按配置显示，点击时再校验开关
        binding.btnJoinGroup.visibility = if (cfg.joinGroupConfig.showInApp) View.VISIBLE else View.GONE
        binding.tvCoinAmount.isSelected = true

        // 加载提现加成倍数（轻量请求，失败不影响正常使用）
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // A failed request leaves the badge as the layout defines it.
            val result = WithdrawRepository().getWithdrawConfig()
            if (result.isSuccess) {
                @Suppress("UNCHECKED_CAST")
                val cfg = result.getOrNull() as? Map<String, Any?>
                @Suppress("UNCHECKED_CAST")
                val boost = cfg?.get("payout_boost") as? Map<String, Any?>
                // A missing or non-numeric boost_bp falls back to 10000, which shows as ×1.00. For
                // example, 12500 becomes 1.25 and shows as ×1.25.
                val boostBp = (boost?.get("boost_bp") as? Number)?.toLong() ?: 10000L
                // Only a Boolean true counts. A string "true" or the number 1 hides the badge.
                val enabled = boost?.get("enabled") == true
                if (enabled) {
                    val multiplier = boostBp / 10000.0
                    binding.tvWithdrawBoostBadge.text = String.format(Locale.US, "×%.2f", multiplier)
                    binding.tvWithdrawBoostBadge.visibility = View.VISIBLE
                } else {
                    binding.tvWithdrawBoostBadge.visibility = View.GONE
                }
            }
        }

        val coinViewModel = fragment.sharedCoinViewModel()

        // Reads the current values of both LiveData on each call, so it does not matter which one
        // changed.
        fun updateBalanceText() {
            val account = coinViewModel.account.value
            val balanceCoins = CoinUtil.balanceCoins(account)
            // 汇率优先取接口值，其次取启动配置，最后默认 10000
            val coinsPerYuan = CoinUtil.coinsPerYuan(
                account,
                coinViewModel.exchangeRate.value
            ).takeIf { it > 0.0 }
                ?: AppConfigHolder.startConfig.coinExchangeRate.takeIf { it > 0.0 }
                ?: 10000.0
            // Any rate of zero or below is skipped in the fallback chain above. For example, an
            // API rate of 0 with a config rate of 5000 divides by 5000.
            binding.tvCoinAmount.text = CoinUtil.formatCoins(balanceCoins)
            binding.tvCoinCny.text = CoinUtil.formatApproxYuanLabel(balanceCoins, coinsPerYuan)
            binding.tvCoinCny.visibility = View.VISIBLE
        }

        // Tying the observers to the view lifecycle removes them when the view is destroyed, so
        // they never touch a stale binding.
        coinViewModel.account.observe(fragment.viewLifecycleOwner) { updateBalanceText() }
        coinViewModel.exchangeRate.observe(fragment.viewLifecycleOwner) { updateBalanceText() }

        // When ensureFeatureEnabled returns false, the click does nothing further.
        binding.areaCoin.setOnClickListener {
            if (!AppConfigHolder.ensureFeatureEnabled(
                    fragment.requireContext(),
                    "is_withdraw",
                    fragment.getString(R.string.withdraw_feature_label)
                )
            ) {
                return@setOnClickListener
            }
            fragment.startActivity(
                Intent(fragment.requireContext(), WithdrawActivity::class.java)
            )
        }

        binding.btnWithdraw.setOnClickListener {
            if (!AppConfigHolder.ensureFeatureEnabled(
                    fragment.requireContext(),
                    "is_withdraw",
                    fragment.getString(R.string.withdraw_feature_label)
                )
            ) {
                return@setOnClickListener
            }
            fragment.startActivity(
                Intent(fragment.requireContext(), WithdrawActivity::class.java)
            )
        }

        binding.btnJoinGroup.setOnClickListener {
            // Reads the live start config rather than the cfg captured at bind time.
            if (!AppConfigHolder.startConfig.joinGroupConfig.showInApp) return@setOnClickListener
            PageContentHelper.showServiceDialog(fragment)
        }

        // 无感接入引导入口（外链）
        binding.btnPhoneTips.setOnClickListener {
            // The title passed here is the localized tips string, not text taken from the page.
            PageViewerActivity.openUrl(
                fragment.requireContext(),
                EARN_GUIDE_URL,
                fragment.getString(R.string.top_action_phone_tips)
            )
        }
    }

    // 无感接入引导页面地址
    const val EARN_GUIDE_URL = "https://www.chat-guide.example/tutorial/guide.html"
}
