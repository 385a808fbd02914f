/*
 * Shows the user's earnings screen in two modes: a stats mode with summary amounts and a per-day
 * breakdown, and a detail mode with a paged transaction list. EarningsViewModel does the loading;
 * this activity watches its LiveData and turns it into views. loadData starts again at page 1, the
 * scroll listener asks for later pages, and the hasMore and error observers clear the
 * isLoadingMore flag. updatePageState picks which of the loading, empty, error and content views
 * to show from the view model's current values. The summary also sets the coin-to-yuan rate that
 * the transaction adapter uses.
 */
package com.renrilin.mychat.ui.income

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityIncomeBinding
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.ListFilterTabHelper
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.EarningsViewModel

class IncomeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIncomeBinding
    private lateinit var viewModel: EarningsViewModel
    private lateinit var adapter: EarningsAdapter
    /**
     * Filter sent as the transaction type; the error view's retry uses it to reload the same
     * filter.
     */
    private var currentFilter = "all"

    /**
     * Paging state for the detail list. isLoadingMore stops a second page request while one is
     * still pending.
     */
    private var currentPage = 1
    private var hasMore = true
    private var isLoadingMore = false
    private lateinit var dailyAdapter: DailyIncomeAdapter
    /**
     * Starts as true, so any updatePageState call made before selectMode runs takes the stats
     * branch.
     */
    private var showingStats = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.miao_card_bg)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // 敏感功能隐藏时不展示收益页
        if (AppConfigHolder.startConfig.sensitiveFeaturesHidden) {
            toast(getString(R.string.earnings_unavailable), this)
            finish()
            return
        }

        binding = ActivityIncomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 收益页底部 Banner
        SecondaryBottomBannerHelper.install(this)

        viewModel = ViewModelProvider(this)[EarningsViewModel::class.java]

        setupToolbar()
        setupEmptyState()
        setupTabs()
        setupModeTabs()
        setupRecyclerView()
        setupDailyRecyclerView()
        observeData()

        // showingStats is still true here, so this call takes the stats branch. The detail list's
        // real state is worked out when selectMode(false) below calls updatePageState again.
        updatePageState(MiaoPageState.LOADING)
        loadData("all")
        selectMode(showStats = false)
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupTabs() {
        // 标签位置对应筛选类型 all/income/expense
        ListFilterTabHelper.bindThreeTabs(
            binding.filterTabs.root,
            Triple(
                getString(R.string.earnings_all),
                getString(R.string.earnings_income),
                getString(R.string.earnings_expense)
            )
        ) { position ->
            val filter = when (position) {
                1 -> "income"
                2 -> "expense"
                else -> "all"
            }
            loadData(filter)
        }
    }

    private fun setupModeTabs() {
        binding.tabIncomeStats.setOnClickListener { selectMode(showStats = true) }
        binding.tabIncomeDetail.setOnClickListener { selectMode(showStats = false) }
    }

    /**
     * Restyles both tabs, swaps which list is visible, and then redoes the page state for the new
     * mode. The filter tabs are hidden in both modes.
     */
    private fun selectMode(showStats: Boolean) {
        this.showingStats = showStats
        val orange = ContextCompat.getColor(this, R.color.miao_orange)
        val unselected = ContextCompat.getColor(this, R.color.miao_text_hint)
        styleModeTab(binding.tabIncomeStats, showStats, orange, unselected)
        styleModeTab(binding.tabIncomeDetail, !showStats, orange, unselected)
        binding.layoutIncomeModeTabs.visibility = View.VISIBLE
        binding.indicatorIncomeMode.visibility = View.VISIBLE
        binding.filterTabs.root.visibility = View.GONE

        binding.tvStatsEmpty.visibility = if (showStats) View.VISIBLE else View.GONE
        binding.rvEarnings.visibility = if (showStats) View.GONE else View.VISIBLE
        binding.rvIncomeStats.visibility = if (showStats) View.VISIBLE else View.GONE
        updateModeIndicator(showStats)
        updatePageState()
    }

    private fun styleModeTab(tab: TextView, selected: Boolean, selectedColor: Int, unselectedColor: Int) {
        tab.setTextColor(if (selected) selectedColor else unselectedColor)
        tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    private fun updateModeIndicator(showStats: Boolean) {
        // Posted so the tab already has its laid-out left and width when the indicator is sized
        // and moved.
        binding.indicatorIncomeMode.post {
            val tab = if (showStats) binding.tabIncomeStats else binding.tabIncomeDetail
            // The indicator is the width of the tab's text plus 20dp. It is centred under the tab
            // by shifting it relative to its own left edge. For example, tab.left 100, tab.width
            // 200 and width 120 give 100 + 40 = 140.
            val width = (tab.paint.measureText(tab.text.toString()) + dp(20)).toInt()
            val params = binding.indicatorIncomeMode.layoutParams
            if (params.width != width) {
                params.width = width
                binding.indicatorIncomeMode.layoutParams = params
            }
            val targetX = tab.left + (tab.width - width).toFloat() / 2f - binding.indicatorIncomeMode.left
            binding.indicatorIncomeMode.animate()
                .translationX(targetX)
                .setDuration(180)
                .start()
        }
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel. At density 2.625, 20dp gives 52.5 + 0.5
     * = 53.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun setupEmptyState() {
        MiaoPageStateHelper.configureEmpty(
            binding.miaoEmpty.root,
            title = getString(R.string.earnings_empty),
            subtitle = getString(R.string.earnings_empty_subtitle)
        )
        MiaoPageStateHelper.configureError(
            binding.miaoError.root,
            message = getString(R.string.load_failed_retry)
        ) { loadData(currentFilter) }
    }

    private fun setupRecyclerView() {
        adapter = EarningsAdapter()
        binding.rvEarnings.apply {
            layoutManager = LinearLayoutManager(this@IncomeActivity)
            adapter = this@IncomeActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    val totalItems = layoutManager.itemCount
                    // Asks for the next page once the last visible row is within three of the end.
                    // With 20 items, row 17 or later triggers it. The flags stop repeat requests
                    // while scrolling.
                    if (!isLoadingMore && hasMore && lastVisible >= totalItems - 3) {
                        loadMore()
                    }
                }
            })
        }
    }

    private fun setupDailyRecyclerView() {
        dailyAdapter = DailyIncomeAdapter()
        binding.rvIncomeStats.apply {
            layoutManager = LinearLayoutManager(this@IncomeActivity)
            adapter = dailyAdapter
        }
    }

    private fun loadData(filter: String) {
        currentFilter = filter
        // A new filter or a retry always restarts at page 1 and assumes there are more pages until
        // the view model says otherwise.
        currentPage = 1
        hasMore = true
        viewModel.loadTransactions(source = null, type = filter, page = 1)
    }

    private fun loadMore() {
        // Same guard as in the scroll listener, so a call from anywhere else cannot stack
        // requests.
        if (isLoadingMore || !hasMore) return
        // Set before the request. It is cleared only when hasMore or error emits.
        isLoadingMore = true
        currentPage++
        viewModel.loadTransactions(source = null, type = currentFilter, page = currentPage)
    }

    private fun observeData() {
        viewModel.loading.observe(this) { updatePageState() }

        viewModel.records.observe(this) { records ->
            adapter.submitList(records)
            // The page state is recomputed here because the empty or content choice depends on the
            // new list.
            updatePageState()
        }

        viewModel.summary.observe(this) { summary ->
            bindSummaryStats(summary)
        }

        viewModel.hasMore.observe(this) { more ->
            hasMore = more
            // A hasMore emission marks the end of the pending page request.
            isLoadingMore = false
        }

        viewModel.error.observe(this) { error ->
            // A failed next-page load steps back so the same page is requested again.
            if (isLoadingMore && !error.isNullOrBlank() && currentPage > 1) currentPage--
            isLoadingMore = false
            // Blank or null errors, including the null left by clearError, only reset the paging
            // flags.
            if (!error.isNullOrBlank()) {
                MiaoPageStateHelper.configureError(binding.miaoError.root, error) {
                    loadData(currentFilter)
                }
                // This runs before clearError, because updatePageState reads viewModel.error.value
                // to choose ERROR.
                updatePageState()
                // With rows already shown, the error view is not used (ERROR needs an empty list),
                // so the message appears as a toast.
                if (adapter.currentList.isNotEmpty()) toast(error, this)
                viewModel.clearError()
            }
        }
    }

    private fun updatePageState(forceState: MiaoPageState? = null) {
        // Stats mode hides every state view and the transaction list, whatever the loading or
        // error status is.
        if (showingStats) {
            binding.miaoLoading.root.visibility = View.GONE
            binding.miaoEmpty.root.visibility = View.GONE
            binding.miaoError.root.visibility = View.GONE
            binding.tvStatsEmpty.visibility = View.GONE
            binding.rvIncomeStats.visibility = View.VISIBLE
            binding.rvEarnings.visibility = View.GONE
            return
        }

        val isLoading = viewModel.loading.value == true
        val errorMessage = viewModel.error.value
        val isEmpty = viewModel.records.value.isNullOrEmpty()
        // A forced state wins. Otherwise, loading and error only take over when there are no
        // records. Records with loading true give CONTENT, so the list stays visible while the
        // next page loads.
        val state = forceState ?: when {
            isLoading && isEmpty -> MiaoPageState.LOADING
            !errorMessage.isNullOrBlank() && isEmpty -> MiaoPageState.ERROR
            isEmpty -> MiaoPageState.EMPTY
            else -> MiaoPageState.CONTENT
        }
        MiaoPageStateHelper.apply(
            state = state,
            content = binding.rvEarnings,
            loading = binding.miaoLoading.root,
            empty = binding.miaoEmpty.root,
            error = binding.miaoError.root
        )
    }

    private fun bindSummaryStats(summary: Map<String, Any>) {
        // Rate lookup order: the summary's value under either key, then the start config's rate,
        // then 10_000.0. A missing or non-positive value moves on to the next source.
        val coinsPerYuan = CoinUtil.numberFromMap(summary, "coin_exchange_rate", "exchange_rate")
            ?.takeIf { it > 0 }
            ?: AppConfigHolder.startConfig.coinExchangeRate.takeIf { it > 0 }
            ?: 10_000.0
        adapter.updateCoinsPerYuan(coinsPerYuan)

        // Amounts are cut to whole Long values, and a missing key counts as 0.
        val totalIncome = CoinUtil.numberFromMap(summary, "total_income", "totalIncome", "month_income", "monthIncome")?.toLong() ?: 0L
        val inviteIncome = CoinUtil.numberFromMap(summary, "invite_income", "inviteIncome")?.toLong() ?: 0L
        val teamIncome = CoinUtil.numberFromMap(summary, "team_income", "teamIncome")?.toLong() ?: 0L
        val adIncome = CoinUtil.numberFromMap(summary, "ad_income", "adIncome")?.toLong() ?: 0L
        val activityIncome = CoinUtil.numberFromMap(summary, "activity_income", "activityIncome")?.toLong() ?: 0L
        // Rows that are not maps, or that have no date, are dropped. The other numeric fields in a
        // row default to 0, so a partial row still shows.
        val daily = (summary["daily"] as? List<*>)?.mapNotNull { row ->
            val map = row as? Map<*, *> ?: return@mapNotNull null
            @Suppress("UNCHECKED_CAST")
            DailyIncomeItem(
                date = map["date"]?.toString() ?: return@mapNotNull null,
                total = CoinUtil.numberFromMap(map as Map<String, Any>, "total_income")?.toLong() ?: 0L,
                invite = CoinUtil.numberFromMap(map, "invite_income")?.toLong() ?: 0L,
                team = CoinUtil.numberFromMap(map, "team_income")?.toLong() ?: 0L,
                ad = CoinUtil.numberFromMap(map, "ad_income")?.toLong() ?: 0L,
                activity = CoinUtil.numberFromMap(map, "activity_income")?.toLong() ?: 0L
            )
        }.orEmpty()
        dailyAdapter.submitList(daily)

        // The "today", "week" and "month" views show the invite, team and total amounts in that
        // order.
        binding.tvTodayAmount.text = "+${CoinUtil.formatCompact(inviteIncome)}"
        binding.tvWeekAmount.text = "+${CoinUtil.formatCompact(teamIncome)}"
        binding.tvMonthAmount.text = "+${CoinUtil.formatCompact(totalIncome)}"

        // Each yuan line is worked out from the same coin amount using the rate resolved above.
        binding.tvTodayAmountYuan.text = CoinUtil.formatApproxYuan(inviteIncome, coinsPerYuan)
        binding.tvWeekAmountYuan.text = CoinUtil.formatApproxYuan(teamIncome, coinsPerYuan)
        binding.tvMonthAmountYuan.text = CoinUtil.formatApproxYuan(totalIncome, coinsPerYuan)
        binding.tvAdAmount.text = "+${CoinUtil.formatCompact(adIncome)}"
        binding.tvAdAmountYuan.text = CoinUtil.formatApproxYuan(adIncome, coinsPerYuan)
        binding.tvActivityAmount.text = "+${CoinUtil.formatCompact(activityIncome)}"
        binding.tvActivityAmountYuan.text = CoinUtil.formatApproxYuan(activityIncome, coinsPerYuan)
    }

    companion object {
        const val EXTRA_SHOW_DETAIL = "show_detail"
    }
}
