/*
 * Runs the balance-withdrawal screen. The user picks an amount tile from a grid built from server
 * config and picks the WeChat or Alipay channel. The confirm button then passes a chain of checks
 * before the confirm dialog calls WithdrawViewModel.withdraw. The checks cover amount, balance,
 * Alipay binding, avoid-confirm authorization, WeChat mini program binding and provider real-name
 * status. LiveData observers on CoinViewModel and WithdrawViewModel overwrite the shared fields:
 * balance in yuan, coins-per-yuan rate, tier list, daily limits and usage counts. Boolean flags
 * keep the async callbacks (mini program result, binding, success) from re-entering the flow while
 * one step is pending.
 */
package com.renrilin.mychat.ui.wallet

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityWithdrawBinding
import com.renrilin.mychat.repository.WithdrawRepository
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.dialog.DialogFeedAdHelper
import com.renrilin.mychat.ui.dialog.WithdrawSuccessDialog
import com.renrilin.mychat.ui.withdrawrecord.WithdrawRecordActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.ProviderUserMessage
import com.renrilin.mychat.util.WeChatMiniProgramBridge
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.CoinViewModel
import com.renrilin.mychat.viewmodel.WithdrawViewModel
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.roundToLong

/** 余额提现页面，支持多档额度选择、异步审核状态说明与每日限制文案。 */
class WithdrawActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWithdrawBinding
    private lateinit var withdrawViewModel: WithdrawViewModel
    private lateinit var coinViewModel: CoinViewModel
    /**
     * Called directly, not through the view model, for mini program binding, provider requirements
     * and real-name submission.
     */
    private val withdrawRepository = WithdrawRepository()
    /**
     * Default rate until the account observer, the exchange-rate observer or a positive config
     * exchange_rate replaces it; each replacement recomputes maxWithdrawYuan.
     */
    private var coinsPerYuan = 10000.0
    /**
     * Balance converted to yuan; tiles above it are disabled and the confirm button refuses
     * amounts above it.
     */
    private var maxWithdrawYuan = 0.0
    /**
     * Zero means nothing is chosen; every account, rate or config update resets it to zero, so the
     * user must pick again.
     */
    private var selectedYuan = 0.0
    private var selectedQuickAmount: Double? = null
    private var quickAmounts: List<Double> = emptyList()
    /**
     * Fallback usage source: a tier listed here but missing from todayUsedTierCounts counts as one
     * use.
     */
    private var todayUsedTiers: Set<Double> = emptySet()
    /**
     * Per-tier daily limits keyed by yuan; a missing entry means 1 and a value of 0 or less means
     * unlimited.
     */
    private var tierDailyLimits: Map<Double, Int> = emptyMap()
    private var todayUsedTierCounts: Map<Double, Int> = emptyMap()
    /**
     * Basis points, so 10000 is ×1.00; config values below 10000 are raised to 10000.
     */
    private var payoutBoostBP: Long = 10000
    /**
     * Either "wechat" or "alipay"; the confirm checks and dialog texts branch on this exact
     * string.
     */
    private var selectedChannel = "wechat"
    private var alipayEnabled = false
    private var alipayBound = false
    private var avoidConfirmEnabled = false
    private var avoidConfirmAuthorized = false
    private var miniAppBound = false
    /**
     * True from mini program launch until its callback arrives (or the launch fails), so repeated
     * taps cannot start a second binding check.
     */
    private var miniAppLaunchInProgress = false
    /**
     * Drops duplicate mini program results while one authorization code is still being sent to the
     * server.
     */
    private var miniAppCallbackHandling = false
    /**
     * Set while the success dialog is up, so a later Alipay binding emission does not reopen the
     * confirm flow.
     */
    private var withdrawSuccessDialogShowing = false
    /**
     * Set once a withdrawal is submitted and cleared on success or error; it also blocks the
     * Alipay auto-continue.
     */
    private var confirmWithdrawClicked = false
    /**
     * Set when an Alipay account is submitted; cleared when the binding reports bound or when an
     * error arrives.
     */
    private var alipayBindRequestInFlight = false
    /**
     * Amount captured at submit; the success observer only acts while this is above zero and
     * resets it afterwards.
     */
    private var pendingWithdrawYuan = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes before the layout is inflated when the feature is off, so none of the listeners
        // or loads below are set up.
        if (!AppConfigHolder.ensureFeatureEnabled(this, "is_withdraw", getString(R.string.withdraw_title))) {
            finish()
            return
        }

        binding = ActivityWithdrawBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Installed after setContentView so the banner helper works on the inflated layout.
        SecondaryBottomBannerHelper.install(this)

        withdrawViewModel = ViewModelProvider(this).get(WithdrawViewModel::class.java)
        coinViewModel = ViewModelProvider(this).get(CoinViewModel::class.java)

        // Registered on a bridge shared outside this activity; onDestroy clears it again.
        WeChatMiniProgramBridge.setCallback { result ->
            if (miniAppCallbackHandling) return@setCallback
            miniAppCallbackHandling = true
            // Any result ends the launch, so the confirm button can start the binding flow again.
            miniAppLaunchInProgress = false
            // Only an errCode of 0 with a non-blank code is treated as success; anything else
            // shows the message or a default text.
            if (result.errCode == 0 && !result.code.isNullOrBlank()) {
                lifecycleScope.launch { handleWechatCode(result.code.orEmpty()) }
            } else {
                // On failure the guard is released right away; on success handleWechatCode
                // releases it after the server call.
                miniAppCallbackHandling = false
                (result.message?.ifBlank { "微信收款绑定未完成" } ?: "微信收款绑定未完成").toast(this)
            }
        }

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvWithdrawRecord.setOnClickListener {
            startActivity(Intent(this, WithdrawRecordActivity::class.java))
        }
        binding.methodWechat.setOnClickListener { selectWithdrawChannel("wechat") }
        binding.methodAlipay.setOnClickListener { selectWithdrawChannel("alipay") }
        // Paints the default WeChat selection before any config arrives.
        updateWithdrawChannelUI()

        setupClickListeners()
        observeData()

        // Both loads answer through the observers in observeData; each observer recomputes from
        // the current LiveData values, so the order in which they arrive does not matter.
        coinViewModel.loadAccount()
        withdrawViewModel.loadData()
    }

    /** Submits the authorization code returned by the WeChat mini program. */
    private suspend fun handleWechatCode(code: String) {
        // On success, marks the payee as bound and continues to the provider check, which opens
        // either the real-name dialog or the confirm dialog.
        withdrawRepository.bindWeChatMiniAppCode(code)
            .onSuccess {
                miniAppBound = true
                ensureProviderReadyThenConfirm()
            }
            .onFailure { error ->
                (error.message ?: "微信收款绑定未完成").toast(this)
            }
        // Runs only after the suspend call returns, on success or failure alike, so the callback
        // guard spans the whole request.
        miniAppCallbackHandling = false
    }

    /**
     * Guards against amounts above the balance even though such tiles are already disabled by
     * updateQuickAmountHighlight.
     */
    private fun selectAmount(amountYuan: Double) {
        if (amountYuan > maxWithdrawYuan) {
            getString(R.string.withdraw_balance_not_enough).toast(this)
            return
        }
        selectedQuickAmount = amountYuan
        selectedYuan = amountYuan
        updateAmountDisplay()
        updateQuickAmountHighlight()
    }

    private fun updateQuickAmountHighlight() {
        // Only FrameLayout children carrying a Double tag are treated as tiles; anything else in
        // the grid is skipped.
        for (i in 0 until binding.gridQuickAmounts.childCount) {
            val tile = binding.gridQuickAmounts.getChildAt(i) as? FrameLayout ?: continue
            val amount = tile.tag as? Double ?: continue
            val selected = selectedQuickAmount == amount
            val insufficient = amount > maxWithdrawYuan
            // The counts map wins; otherwise membership in todayUsedTiers gives 1. Example: tier
            // 0.3 with limit 1, listed only in todayUsedTiers, gets usedCount 1, so the tile is
            // exhausted.
            val usedCount = todayUsedTierCounts[amount] ?: if (todayUsedTiers.contains(amount)) 1 else 0
            val limit = tierDailyLimits[amount] ?: 1
            // A limit of 0 or less is never exhausted, matching the "unlimited" badge.
            val exhausted = limit > 0 && usedCount >= limit
            val disabled = insufficient || exhausted
            tile.isEnabled = !disabled
            tile.isClickable = !disabled
            tile.setBackgroundResource(
                when {
                    disabled -> R.drawable.bg_quick_amount_disabled
                    selected -> R.drawable.bg_quick_amount_selected
                    else -> R.drawable.bg_quick_amount_warm
                }
            )
            tile.alpha = if (disabled) 0.55f else 1f
        }
    }

    /**
     * Rebuilds the grid from scratch; removeAllViews drops the old tiles along with their click
     * listeners.
     */
    private fun renderQuickAmounts() {
        binding.gridQuickAmounts.removeAllViews()
        // Built-in tier list used when config supplies no valid tiers_fen.
        val items = quickAmounts.ifEmpty { listOf(0.3, 1.0, 5.0, 10.0, 50.0) }
        for (amount in items) {
            val tile = FrameLayout(this).apply {
                isClickable = true
                isFocusable = true
                // The tag is how updateQuickAmountHighlight maps a tile back to its amount.
                tag = amount
                setOnClickListener { selectAmount(amount) }
            }
            val column = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(dp(3), dp(23), dp(3), dp(4))
            }
            // Worked example: amount 1.0 with payoutBoostBP 12500 arrives as 1.25, and the label
            // reads ×1.25倍.
            val arrival = amount * payoutBoostBP / 10000.0
            val multiplier = payoutBoostBP / 10000.0
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            val boostLabel = "×" + String.format(Locale.US, "%.2f", multiplier) + "倍"
            val amountText = TextView(this).apply {
                text = "¥" + CoinUtil.formatYuanPlain(amount)
                gravity = Gravity.CENTER
                includeFontPadding = false
                textSize = 17f
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@WithdrawActivity, R.color.miao_text_primary))
            }
            val boostText = TextView(this).apply {
                text = boostLabel
                gravity = Gravity.CENTER
                includeFontPadding = false
                maxLines = 1
                textSize = 11f
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@WithdrawActivity, R.color.miao_accent_red))
            }
            val arrivalText = TextView(this).apply {
                text = "到账 ¥" + CoinUtil.formatYuanPlain(arrival)
                gravity = Gravity.CENTER
                includeFontPadding = false
                maxLines = 1
                textSize = 10f
                setTextColor(ContextCompat.getColor(this@WithdrawActivity, R.color.miao_accent_red))
            }
            column.addView(amountText)
            column.addView(boostText, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp(3)
            })
            column.addView(arrivalText, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            tile.addView(column, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            // Uses the same default of 1 as updateQuickAmountHighlight, so the badge text and the
            // exhaustion check agree.
            val limit = tierDailyLimits[amount] ?: 1
            val badge = TextView(this).apply {
                text = if (limit <= 0) "不限次数" else "每日${limit}次"
                gravity = Gravity.CENTER
                includeFontPadding = false
                textSize = 9f
                setTextColor(ContextCompat.getColor(this@WithdrawActivity, R.color.withdraw_badge_text))
                setBackgroundResource(R.drawable.bg_withdraw_daily_badge)
                isClickable = false
            }
            tile.addView(
                badge,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    dp(20),
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                )
            )
            // Width 0 with a column weight of 1 lets tiles share each row's width equally.
            val lp = GridLayout.LayoutParams().apply {
                width = 0
                height = dp(98)
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(dp(5), dp(5), dp(5), dp(5))
            }
            binding.gridQuickAmounts.addView(tile, lp)
        }
        // Applies the enabled, selected and alpha states to the freshly built tiles.
        updateQuickAmountHighlight()
    }

    /**
     * Only sets the label and alpha; the button stays clickable at 0.65 alpha, and the click
     * handler refuses a zero amount with a toast.
     */
    private fun updateAmountDisplay() {
        binding.tvWithdrawAmountDisplay.text = CoinUtil.formatYuan(selectedYuan)
        if (selectedYuan > 0) {
            val amountLabel = CoinUtil.formatYuan(selectedYuan)
            binding.btnConfirmWithdraw.text = getString(R.string.withdraw_now_format, amountLabel)
            binding.btnConfirmWithdraw.alpha = 1f
        } else {
            binding.btnConfirmWithdraw.text = getString(R.string.withdraw_select_amount_prompt)
            binding.btnConfirmWithdraw.alpha = 0.65f
        }
    }

    private fun setupClickListeners() {
        // The checks run in order and the first one that fails acts and returns. Example: with
        // Alipay unbound and avoid-confirm unauthorized, the bind dialog appears first and
        // authorization waits for the next tap.
        binding.btnConfirmWithdraw.setOnClickListener {
            if (selectedYuan <= 0) {
                getString(R.string.withdraw_select_amount_prompt).toast(this)
                return@setOnClickListener
            }
            if (selectedYuan > maxWithdrawYuan) {
                getString(R.string.withdraw_amount_exceeds_balance).toast(this)
                return@setOnClickListener
            }
            if (selectedChannel == "alipay" && !alipayBound) {
                showAlipayBindingDialog()
                return@setOnClickListener
            }
            if (avoidConfirmEnabled && !avoidConfirmAuthorized) {
                // The authorization result comes back through the avoidConfirmAuth observer; the
                // user has to tap confirm again afterwards.
                withdrawViewModel.startAvoidConfirmAuth()
                return@setOnClickListener
            }
            if (selectedChannel == "wechat") {
                ensureWechatMiniAppBindingThenConfirm()
                return@setOnClickListener
            }
            if (selectedChannel == "alipay") {
                ensureProviderReadyThenConfirm()
                return@setOnClickListener
            }
            // Reached only when selectedChannel is neither "wechat" nor "alipay".
            showWithdrawConfirmDialog()
        }
    }

    private fun showWithdrawConfirmDialog() {
        val dialog = Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_withdraw_confirm, null)
        dialog.setContentView(
            DialogFeedAdHelper.wrap(
                this,
                dialogView,
                onClose = { dialog.dismiss() },
                enabled = true,
            ),
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // Shows selectedYuan as it is when the dialog opens; the submit handler reads selectedYuan
        // again at tap time.
        dialogView.findViewById<TextView>(R.id.tv_withdraw_confirm_amount).text =
            CoinUtil.formatYuan(selectedYuan)

        dialogView.findViewById<TextView>(R.id.btn_withdraw_confirm_submit).setOnClickListener {
            dialog.dismiss()
            // The flag stops the Alipay binding observer from restarting the flow, and
            // pendingWithdrawYuan arms the success observer.
            confirmWithdrawClicked = true
            pendingWithdrawYuan = selectedYuan
            // Converts with the current rate, which may have been replaced by any observer since
            // the tile was chosen.
            val coins = CoinUtil.yuanToCoins(selectedYuan, coinsPerYuan)
            withdrawViewModel.withdraw(coins, channel = selectedChannel)
        }
        dialogView.findViewById<TextView>(R.id.btn_withdraw_confirm_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
        dialog.window?.setLayout(DialogFeedAdHelper.dialogWindowWidth(this, true), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun observeData() {
        // A new account can change the balance, so the selection is cleared and tiles are
        // re-evaluated against the new maximum.
        coinViewModel.account.observe(this) { account ->
            if (account == null) return@observe
            val balanceCoins = CoinUtil.balanceCoins(account)
            coinsPerYuan = CoinUtil.coinsPerYuan(account, coinViewModel.exchangeRate.value)
            maxWithdrawYuan = CoinUtil.coinsToYuan(balanceCoins, coinsPerYuan)
            selectedYuan = 0.0
            selectedQuickAmount = null
            binding.tvWithdrawBalance.text = CoinUtil.formatYuanPlain(maxWithdrawYuan)
            binding.tvCoinBalance.text = "金币余额：" + CoinUtil.formatCoinsWithApprox(balanceCoins, coinsPerYuan)
            updateAmountDisplay()
            updateQuickAmountHighlight()
        }

        coinViewModel.exchangeRate.observe(this) { rateRules ->
            if (rateRules == null) return@observe
            // Uses whatever account value is present now, which may not have loaded yet.
            coinsPerYuan = CoinUtil.coinsPerYuan(coinViewModel.account.value, rateRules)
            val balanceCoins = CoinUtil.balanceCoins(coinViewModel.account.value)
            maxWithdrawYuan = CoinUtil.coinsToYuan(balanceCoins, coinsPerYuan)
            selectedYuan = 0.0
            selectedQuickAmount = null
            binding.tvWithdrawBalance.text = CoinUtil.formatYuanPlain(maxWithdrawYuan)
            binding.tvCoinBalance.text = "金币余额：" + CoinUtil.formatCoinsWithApprox(balanceCoins, coinsPerYuan)
            updateAmountDisplay()
            updateQuickAmountHighlight()
        }

        withdrawViewModel.config.observe(this) { config ->
            alipayEnabled = config?.get("alipay_enabled") as? Boolean ?: false
            val alipayVisible = config?.get("alipay_visible") as? Boolean ?: true
            binding.methodAlipay.visibility = if (alipayEnabled && alipayVisible) View.VISIBLE else View.GONE
            avoidConfirmEnabled = config?.get("avoid_confirm_enabled") as? Boolean ?: false
            avoidConfirmAuthorized = config?.get("avoid_confirm_authorized") as? Boolean ?: false
            // Asks for fresh authorization state when the feature is on but not yet granted.
            if (avoidConfirmEnabled && !avoidConfirmAuthorized) {
                withdrawViewModel.refreshAvoidConfirmAuth()
            }

            // A positive config rate replaces the rate derived from the account until the next
            // account or rate emission recomputes it.
            val exchangeRateYuan = CoinUtil.numberFromMap(config, "exchange_rate", "coin_exchange_rate")
            if (exchangeRateYuan != null && exchangeRateYuan > 0) {
                coinsPerYuan = exchangeRateYuan
                val balanceCoins = CoinUtil.balanceCoins(coinViewModel.account.value)
                maxWithdrawYuan = CoinUtil.coinsToYuan(balanceCoins, coinsPerYuan)
                binding.tvWithdrawBalance.text = CoinUtil.formatYuanPlain(maxWithdrawYuan)
                binding.tvCoinBalance.text = "金币余额：" + CoinUtil.formatCoinsWithApprox(balanceCoins, coinsPerYuan)
            }

            // Parsed tiers in yuan; an empty result makes renderQuickAmounts use its built-in
            // list.
            quickAmounts = withdrawTierFen(config)
            val boost = config?.get("payout_boost") as? Map<String, Any?>
            payoutBoostBP = (boost?.get("boost_bp") as? Number)?.toLong()?.coerceAtLeast(10000L) ?: 10000L
            binding.tvWithdrawBoostBanner.text = "当前提现到账 ${String.format(Locale.US, "%.2f", payoutBoostBP / 10000.0)} 倍"
            // The banner shows only when "enabled" is exactly Boolean true; the multiplier text is
            // updated either way.
            binding.tvWithdrawBoostBanner.visibility = if (boost?.get("enabled") == true) View.VISIBLE else View.GONE

            todayUsedTiers = parseTodayUsedTiers(config)
            tierDailyLimits = parseTierMap(config?.get("tier_daily_limits"))
            todayUsedTierCounts = parseTierMap(config?.get("today_used_tier_counts"))
            // Clearing the selection before renderQuickAmounts ensures no rebuilt tile starts
            // highlighted.
            selectedYuan = 0.0
            selectedQuickAmount = null
            renderQuickAmounts()
            updateAmountDisplay()
        }

        // Inside this lambda, binding is the map from the view model; the call to
        // updateWithdrawChannelUI still uses the view-binding field.
        withdrawViewModel.alipayBinding.observe(this) { binding ->
            alipayBound = binding?.get("bound") as? Boolean ?: false
            if (alipayBindRequestInFlight && alipayBound) {
                alipayBindRequestInFlight = false
            }
            // Continues to the provider check automatically once Alipay is bound, unless a
            // withdrawal is already submitted or the success dialog is showing.
            if (alipayBound && selectedChannel == "alipay") {
                updateWithdrawChannelUI()
                if (!confirmWithdrawClicked && !withdrawSuccessDialogShowing) {
                    ensureProviderReadyThenConfirm()
                }
            }
        }

        withdrawViewModel.withdrawing.observe(this) { isWithdrawing ->
            binding.btnConfirmWithdraw.isEnabled = !isWithdrawing
            binding.btnConfirmWithdraw.alpha = if (isWithdrawing) 0.6f else 1f
        }

        withdrawViewModel.withdrawSuccess.observe(this) { result ->
            if (result != null && pendingWithdrawYuan > 0) {
                confirmWithdrawClicked = false
                withdrawSuccessDialogShowing = true
                // The tag lookup keeps a second success dialog from stacking on one that is
                // already shown.
                if (supportFragmentManager.findFragmentByTag("withdraw_success") == null) {
                    // Shows the real-time text when the status is "completed" or the status text
                    // equals the paid string; any other outcome shows the pending-review text.
                    val successBody = if (result.status == "completed" || result.statusText == getString(R.string.withdraw_status_paid)) {
                        getString(R.string.withdraw_success_realtime)
                    } else {
                        getString(R.string.withdraw_success_pending_review)
                    }
                    WithdrawSuccessDialog.newInstance(
                        yuan = pendingWithdrawYuan,
                        successBody = successBody,
                        callback = { withdrawSuccessDialogShowing = false },
                    ).show(supportFragmentManager, "withdraw_success")
                }
                pendingWithdrawYuan = 0.0
                // Reloading the account refreshes the balance and also clears the selection in the
                // account observer.
                coinViewModel.loadAccount()
                // Clearing the LiveData stops the same result from firing again when observation
                // restarts.
                withdrawViewModel.clearWithdrawSuccess()
            }
        }

        withdrawViewModel.error.observe(this) { msg ->
            if (!msg.isNullOrBlank()) {
                // Any error resets the in-progress flags, so the user can start over from the
                // confirm button.
                alipayBindRequestInFlight = false
                confirmWithdrawClicked = false
                pendingWithdrawYuan = 0.0
                msg.toast(this)
                withdrawViewModel.clearError()
            }
        }

        withdrawViewModel.avoidConfirmAuth.observe(this) { result ->
            if (result == null) return@observe
            avoidConfirmAuthorized = result.authorized
            if (!result.authorized && result.authUrl.isNotBlank()) {
                // Prefers the com.tencent.mm package for the auth URL; if that start throws, the
                // URL is opened with any handler instead.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.authUrl)).apply {
                    setPackage("com.tencent.mm")
                }
                try {
                    startActivity(intent)
                } catch (_: Exception) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.authUrl)))
                }
                getString(R.string.withdraw_avoid_confirm_auth_hint).toast(this)
            } else if (result.authorized) {
                getString(R.string.withdraw_avoid_confirm_auth_success).toast(this)
            } else if (result.failReason.isNotBlank()) {
                result.failReason.toast(this)
            }
        }
    }

    private fun selectWithdrawChannel(channel: String) {
        // Alipay cannot be chosen until config enables it; the selection stays unchanged.
        if (channel == "alipay" && !alipayEnabled) {
            "支付宝提现暂未开放".toast(this)
            return
        }
        selectedChannel = channel
        updateWithdrawChannelUI()
    }

    private fun ensureWechatMiniAppBindingThenConfirm() {
        // Skips the check while a mini program launch or callback is in progress.
        if (miniAppLaunchInProgress || miniAppCallbackHandling) return
        lifecycleScope.launch {
            val result = withdrawRepository.getWeChatMiniAppBinding()
            result.onSuccess { binding ->
                miniAppBound = binding["bound"] as? Boolean ?: false
                if (miniAppBound) {
                    ensureProviderReadyThenConfirm()
                } else {
                    showWechatMiniAppAuthDialog()
                }
            }
            result.onFailure { error ->
                (error.message ?: "获取微信收款账号状态失败").toast(this@WithdrawActivity)
            }
        }
    }

    private fun showWechatMiniAppAuthDialog() {
        val dialog = Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_wechat_miniapp_auth, null)
        dialog.setContentView(DialogFeedAdHelper.wrap(this, dialogView, onClose = { dialog.dismiss() }, enabled = false))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialogView.findViewById<TextView>(R.id.btn_wechat_auth_cancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<TextView>(R.id.btn_wechat_auth_confirm).setOnClickListener {
            dialog.dismiss()
            val wechatConfig = AppConfigHolder.startConfig.wechatConfig
            // Without an original ID the mini program is never launched, and the in-progress flag
            // stays false.
            if (wechatConfig.miniAppOriginalId.isBlank()) {
                "请先在后台配置微信小程序原始ID（gh_开头）".toast(this)
                return@setOnClickListener
            }
            // Set before launching so taps are blocked until the callback; it is cleared again if
            // launch reports failure.
            miniAppLaunchInProgress = true
            val launched = WeChatMiniProgramBridge.launch(
                context = this,
                appId = wechatConfig.appId,
                originalId = wechatConfig.miniAppOriginalId,
                path = wechatConfig.miniAppWithdrawPath,
                version = wechatConfig.miniAppVersion,
            )
            if (!launched) miniAppLaunchInProgress = false
            if (!launched) {
                "微信小程序配置未完成，请检查 AppID、原始ID和微信版本".toast(this)
            }
        }

        dialog.show()
        dialog.window?.setLayout(DialogFeedAdHelper.dialogWindowWidth(this, false), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Converts to fen with rounding: 0.3 × 100 gives 30.000000000000004 in floating point, and
     * roundToLong yields 30.
     */
    internal fun ensureProviderReadyThenConfirm() {
        val amountFen = (selectedYuan * 100).roundToLong()
        lifecycleScope.launch {
            withdrawRepository.getProviderRequirements(selectedChannel, amountFen)
                .onSuccess { requirements ->
                    val needsRealName = requirements["needs_realname"] as? Boolean ?: false
                    val realNameStatus = requirements["realname_status"]?.toString()
                    val realAuthSuccess = realNameStatus == "SUCCESS" &&
                        isProviderComplete(requirements["contract_status"]?.toString())
                    if (needsRealName && !realAuthSuccess) {
                        showRealNameSubmitDialog()
                    } else {
                        showWithdrawConfirmDialog()
                    }
                }
                .onFailure { error ->
                    ProviderUserMessage.from(error, "获取第三方认证状态失败")
                        .toast(this@WithdrawActivity)
                }
        }
    }

    private fun isProviderComplete(status: String?): Boolean =
        status == "SUCCESS" || status == "SIGNED" || status == "FINISHED"

    private fun updateWithdrawChannelUI() {
        binding.methodWechat.setBackgroundResource(
            if (selectedChannel == "wechat") R.drawable.bg_withdraw_method_selected
            else R.drawable.bg_withdraw_method_unselected,
        )
        binding.methodAlipay.setBackgroundResource(
            if (selectedChannel == "alipay") R.drawable.bg_withdraw_method_selected
            else R.drawable.bg_withdraw_method_unselected,
        )
    }

    /**
     * Shows the real-name field container but hides the row holding each of the name, ID card and
     * phone inputs, so only the account field is filled in.
     */
    private fun showAlipayBindingDialog() {
        val dialog = Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_alipay_bind, null)
        dialog.setContentView(DialogFeedAdHelper.wrap(this, dialogView, onClose = { dialog.dismiss() }, enabled = false))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialogView.findViewById<LinearLayout>(R.id.layout_alipay_realname_fields).visibility = View.VISIBLE
        listOf(R.id.et_alipay_real_name, R.id.et_alipay_id_card, R.id.et_alipay_phone).forEach { viewId ->
            (dialogView.findViewById<EditText>(viewId).parent as View).visibility = View.GONE
        }
        dialogView.findViewById<TextView>(R.id.btn_alipay_bind_cancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<TextView>(R.id.btn_alipay_bind_submit).setOnClickListener {
            val account = dialogView.findViewById<EditText>(R.id.et_alipay_account).text.toString().trim()
            if (account.isBlank()) {
                getString(R.string.withdraw_alipay_bind_hint).toast(this)
                return@setOnClickListener
            }
            dialog.dismiss()
            // The binding result arrives through the alipayBinding observer, which may go straight
            // on to the provider check.
            alipayBindRequestInFlight = true
            withdrawViewModel.bindAlipay(account)
        }
        dialog.show()
        dialog.window?.setLayout(DialogFeedAdHelper.dialogWindowWidth(this, false), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun showRealNameSubmitDialog() {
        val dialog = Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_realname_submit, null)
        dialog.setContentView(DialogFeedAdHelper.wrap(this, dialogView, onClose = { dialog.dismiss() }, enabled = false))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialogView.findViewById<TextView>(R.id.tv_realname_dialog_title).text = "完善收款信息"
        dialogView.findViewById<TextView>(R.id.tv_realname_dialog_warning).text =
            if (selectedChannel == "alipay")
                "为确保支付宝提现准确到账，请填写本人真实的姓名、身份证号和手机号。信息仅用于收款认证。"
            else
                "本次提现需要完善微信收款信息。提交后仅需完成一次，后续提现无需重复填写。"

        dialogView.findViewById<TextView>(R.id.btn_realname_dialog_cancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<TextView>(R.id.btn_realname_dialog_submit).setOnClickListener {
            val name = dialogView.findViewById<EditText>(R.id.et_realname_dialog_name).text.toString().trim()
            val idCard = dialogView.findViewById<EditText>(R.id.et_realname_dialog_id_card).text.toString().trim()
            val phone = dialogView.findViewById<EditText>(R.id.et_realname_dialog_phone).text.toString().trim()
            // Checks run in order and only the first failure is shown; the ID card check tests
            // length only, 15 to 18 characters inclusive.
            when {
                name.isBlank() -> getString(R.string.real_name_name_required).toast(this)
                idCard.length !in 15..18 -> getString(R.string.real_name_id_card_invalid).toast(this)
                phone.isBlank() -> "请输入手机号".toast(this)
                else -> {
                    dialog.dismiss()
                    lifecycleScope.launch {
                        submitRealNameInfo(name, idCard, phone)
                    }
                }
            }
        }
        dialog.show()
        dialog.window?.setLayout(DialogFeedAdHelper.dialogWindowWidth(this, false), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Sends the payee's real-name details, then re-checks the provider requirements. */
    private suspend fun submitRealNameInfo(name: String, idCard: String, phone: String) {
        // On success it re-runs the provider check, which shows this dialog again if the
        // requirements are still not met, or else the confirm dialog.
        withdrawRepository.prepareProvider(name, idCard, phone)
            .onSuccess { ensureProviderReadyThenConfirm() }
            .onFailure { error ->
                ProviderUserMessage.from(error, "实名信息提交失败").toast(this)
            }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the authorization state whenever the screen comes back, for example after the
        // auth URL opened by the avoidConfirmAuth observer.
        if (avoidConfirmEnabled) {
            withdrawViewModel.refreshAvoidConfirmAuth()
        }
    }

    override fun onDestroy() {
        // Clears the shared bridge callback so a late mini program result does not reach this
        // destroyed activity.
        WeChatMiniProgramBridge.setCallback(null)
        super.onDestroy()
    }

    private fun withdrawTierFen(config: Map<String, Any?>?): List<Double> {
        // Keeps positive integers, removes duplicates, sorts ascending and converts fen to yuan:
        // [100, 30, 100, -5] becomes [0.3, 1.0].
        val raw = config?.get("tiers_fen") as? List<*> ?: return emptyList()
        return raw.mapNotNull { (it as? Number)?.toInt() }
            .filter { it > 0 }
            .distinct()
            .sorted()
            .map { it / 100.0 }
    }

    private fun parseTodayUsedTiers(config: Map<String, Any?>?): Set<Double> {
        val raw = config?.get("today_used_tiers_fen") as? List<*> ?: return emptySet()
        // Unlike the tier list, values are not filtered or deduplicated beyond what the set does.
        return raw.mapNotNull { (it as? Number)?.toInt() }.map { it / 100.0 }.toSet()
    }

    private fun parseTierMap(raw: Any?): Map<Double, Int> {
        // Keys are read through toString, and values may be numbers or numeric strings; anything
        // else counts as 0. Example: {"30": 2} becomes {0.3: 2}, matching the tile key because
        // both divide by 100.0.
        val map = raw as? Map<*, *> ?: return emptyMap()
        return map.entries.mapNotNull { (key, value) ->
            val fen = key.toString().toDoubleOrNull() ?: return@mapNotNull null
            val count = (value as? Number)?.toInt() ?: value.toString().toIntOrNull() ?: 0
            (fen / 100.0) to count
        }.toMap()
    }

    /**
     * Rounds to the nearest pixel: 23 dp at density 2.75 gives 63.25, plus 0.5 is 63.75, truncated
     * to 63.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

}
