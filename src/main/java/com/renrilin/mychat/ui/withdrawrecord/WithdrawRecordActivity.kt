/*
 * Shows the user's withdrawal history. onCreate checks the withdraw feature switch, sets up the
 * page-state views and the list, registers LiveData observers on WithdrawViewModel and then starts
 * loadData. The history observer fills the nested RecordAdapter and the total and pending summary.
 * The config observer supplies the coins-per-yuan rate used for approximate yuan figures. The
 * loading and error observers both re-run updatePageState, which picks loading, empty, error or
 * content from the view model's current values and the adapter's item count. The adapter and
 * holder are inner classes so they can use the activity's twoLineAmount and formatWithdrawTime
 * helpers.
 */
package com.renrilin.mychat.ui.withdrawrecord

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityWithdrawRecordBinding
import com.renrilin.mychat.databinding.ItemWithdrawRecordBinding
import com.renrilin.mychat.model.WithdrawRecord
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.DateUtil
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.WithdrawViewModel
import androidx.lifecycle.ViewModelProvider

class WithdrawRecordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWithdrawRecordBinding
    lateinit var viewModel: WithdrawViewModel
    private lateinit var adapter: RecordAdapter
    /**
     * Coins that make one yuan. It starts at 10000 and is replaced only when the config observer
     * fires, so a summary built from history before config arrives uses this default.
     */
    private var coinsPerYuan: Double = 10000.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.miao_card_bg)
        // Asks for dark status bar icons so they stay visible on the card-coloured bar set above.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        binding = ActivityWithdrawRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SecondaryBottomBannerHelper.install(this)

        // When the is_withdraw switch is off, the activity closes before viewModel is assigned or
        // any observer is registered; the return keeps the rest of onCreate from running.
        if (!AppConfigHolder.ensureFeatureEnabled(this, "is_withdraw", getString(R.string.withdraw_title))) {
            finish()
            return
        }

        viewModel = ViewModelProvider(this).get(WithdrawViewModel::class.java)

        binding.toolbar.setNavigationOnClickListener { finish() }

        setupEmptyState()
        setupRecyclerView()
        observeData()
        // LOADING is forced here because the adapter is empty and loading may not be true yet,
        // which would otherwise resolve to EMPTY before the first request.
        updatePageState(MiaoPageState.LOADING)
        viewModel.loadData()
    }

    private fun setupEmptyState() {
        MiaoPageStateHelper.configureEmpty(
            binding.miaoEmpty.root,
            title = getString(R.string.withdraw_record_empty_title),
            subtitle = getString(R.string.withdraw_record_empty_subtitle)
        )
        // This default message is replaced by the error observer with the message it receives;
        // retry reloads through the same view model.
        MiaoPageStateHelper.configureError(
            binding.miaoError.root,
            message = getString(R.string.load_failed_retry),
            onRetry = { viewModel.loadData() }
        )
    }

    private fun setupRecyclerView() {
        adapter = RecordAdapter()
        binding.rvRecords.layoutManager = LinearLayoutManager(this)
        binding.rvRecords.adapter = adapter
    }

    private fun observeData() {
        // The emitted value is ignored; updatePageState reads loading.value itself, together with
        // the error value and the item count.
        viewModel.loading.observe(this) {
            updatePageState()
        }

        viewModel.history.observe(this) { list ->
            adapter.submitList(list)
            updatePageState()
            // The total covers every record whatever its status, while pending counts only status
            // 0 and 1, the same statuses the holder styles as pending.
            val totalAmount = list.sumOf { it.amount }
            val count = list.size
            // 待处理：状态为 0 或 1 的记录
            val pendingItems = list.filter { it.status == 0 || it.status == 1 }
            val pendingCount = pendingItems.size
            val pendingAmount = pendingItems.sumOf { it.amount }
            binding.tvTotalAmount.text = twoLineAmount(
                CoinUtil.formatCoins(totalAmount),
                CoinUtil.formatApproxYuan(totalAmount, coinsPerYuan),
                ContextCompat.getColor(this, R.color.miao_orange)
            )
            binding.tvTotalCount.text = "$count"
            // The first line is the pending count and the second is coins with approximate yuan;
            // for "3笔" the smaller, coloured span starts at index 3.
            binding.tvPendingAmount.text = twoLineAmount(
                "${pendingCount}笔",
                "${CoinUtil.formatCoins(pendingAmount)} · ${CoinUtil.formatApproxYuan(pendingAmount, coinsPerYuan)}",
                ContextCompat.getColor(this, R.color.miao_orange)
            )
        }

        viewModel.config.observe(this) { configMap ->
            val fromResp = CoinUtil.numberFromMap(configMap, "exchange_rate", "coin_exchange_rate")
            // The rate comes first from the exchange_rate or coin_exchange_rate key, then from the
            // start config, then 10000. Each candidate must be positive, so a response value of 0
            // falls through to the start config.
            coinsPerYuan = fromResp?.takeIf { it > 0 }
                ?: AppConfigHolder.startConfig.coinExchangeRate.takeIf { it > 0 }
                ?: 10000.0
            // Every row is re-bound so that each item's yuan figure uses the new rate.
            adapter.updateCoinsPerYuan(coinsPerYuan)
        }

        viewModel.error.observe(this) { msg ->
            if (!msg.isNullOrBlank()) {
                MiaoPageStateHelper.configureError(
                    binding.miaoError.root,
                    message = msg,
                    onRetry = { viewModel.loadData() }
                )
                updatePageState()
                // When rows are already shown, updatePageState keeps the content view, so the
                // message is shown as a toast instead.
                if (adapter.itemCount > 0) {
                    msg.toast(this)
                }
                // This runs after updatePageState, which needs error.value to still hold this
                // message to choose ERROR for an empty list.
                viewModel.clearError()
            }
        }
    }

    private fun updatePageState(forceState: MiaoPageState? = null) {
        val state = forceState ?: when {
            // The order of the cases matters: loading and error only take over while the list is
            // empty, so a reload or a failure with existing rows keeps showing CONTENT.
            viewModel.loading.value == true && adapter.itemCount == 0 -> MiaoPageState.LOADING
            !viewModel.error.value.isNullOrBlank() && adapter.itemCount == 0 -> MiaoPageState.ERROR
            adapter.itemCount == 0 -> MiaoPageState.EMPTY
            else -> MiaoPageState.CONTENT
        }
        MiaoPageStateHelper.apply(
            state,
            content = binding.rvRecords,
            loading = binding.miaoLoading.root,
            empty = binding.miaoEmpty.root,
            error = binding.miaoError.root
        )
    }

    /** 将 createdAt 格式化到分钟，格式化结果为空时退化为原始字符串的前 16 位 */
    private fun formatWithdrawTime(raw: String?): String {
        val s = raw?.trim().orEmpty()
        // Null or whitespace-only input returns an empty string without reaching DateUtil.
        if (s.isBlank()) return ""
        val formatted = DateUtil.formatDateMinute(s)
        // In the fallback, the T separator in ISO-style text becomes a space.
        return if (!formatted.isNullOrBlank()) formatted else s.take(16).replace("T", " ")
    }

    private fun twoLineAmount(
        primary: String,
        secondary: String,
        secondaryColor: Int
    ): SpannableString {
        val full = "$primary\n$secondary"
        return SpannableString(full).apply {
            // start skips the primary text and the newline. With primary "3笔" (length 2), the
            // spans cover index 3 to the end, which shrinks the second line to 84% and recolours
            // it.
            val start = primary.length + 1
            setSpan(RelativeSizeSpan(0.84f), start, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(secondaryColor), start, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {

        private var items: List<WithdrawRecord> = emptyList()
        /**
         * This is kept separately from the activity's rate and clamped again to a positive value,
         * with 10000 as the default.
         */
        private var itemCoinsPerYuan: Double = 10000.0

        fun submitList(list: List<WithdrawRecord>) {
            items = list
            // A full refresh is needed because the whole list reference is swapped without any
            // diffing.
            notifyDataSetChanged()
        }

        fun updateCoinsPerYuan(rate: Double) {
            itemCoinsPerYuan = rate.takeIf { it > 0 } ?: 10000.0
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = ItemWithdrawRecordBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class ViewHolder(private val itemBinding: ItemWithdrawRecordBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(record: WithdrawRecord) {
                itemBinding.tvAmount.text = twoLineAmount(
                    CoinUtil.formatCoins(record.amount),
                    CoinUtil.formatApproxYuan(record.amount, itemCoinsPerYuan),
                    ContextCompat.getColor(this@WithdrawRecordActivity, R.color.miao_text_hint)
                )
                // Rows whose createdAt is null or blank show an empty info line.
                val timeText = formatWithdrawTime(record.createdAt)
                itemBinding.tvInfo.text = timeText

                val statusText = record.statusLabel
                itemBinding.tvStatus.text = statusText

                // Status 0 and 1 share the pending background, 2 uses the success background and 3
                // uses the rejected background with the error colour.
                when (record.status) {
                    0, 1 -> { // 待处理
                        itemBinding.tvStatus.setTextColor(ContextCompat.getColor(this@WithdrawRecordActivity, R.color.miao_orange))
                        itemBinding.tvStatus.setBackgroundResource(R.drawable.bg_withdraw_status_pending)
                    }
                    2 -> { // 已完成
                        itemBinding.tvStatus.setTextColor(ContextCompat.getColor(this@WithdrawRecordActivity, R.color.miao_orange))
                        itemBinding.tvStatus.setBackgroundResource(R.drawable.bg_withdraw_status_success)
                    }
                    3 -> { // 已拒绝
                        itemBinding.tvStatus.setTextColor(ContextCompat.getColor(this@WithdrawRecordActivity, R.color.miao_error))
                        itemBinding.tvStatus.setBackgroundResource(R.drawable.bg_withdraw_status_rejected)
                    }
                }
            }
        }
    }
}
