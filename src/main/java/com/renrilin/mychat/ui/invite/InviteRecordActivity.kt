/*
 * Shows the invite team list and, for one invitee, their commission records, both through a single
 * RecyclerView whose adapter switches between the two data sets. Tabs and a search box set the
 * filter type and query sent to InviteViewModel.loadTeam, and scrolling near the end asks for more
 * of whichever list is showing. The fields showingUserDetail, selectedInviteeId,
 * selectedInviteeName and searchQuery are shared state: they decide which list the adapter
 * renders, which loader loadMore calls and which empty-state text is shown. Tapping a team row
 * opens a summary dialog built in code that fills some figures from
 * InviteRepository.getCommissions. onCreate must check the invite feature before touching the view
 * model, then wire observers before the first load.
 */
package com.renrilin.mychat.ui.invite

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityInviteRecordBinding
import com.renrilin.mychat.databinding.ItemInviteRecordBinding
import com.renrilin.mychat.repository.InviteRepository
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.ApiMapUtil
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.DateUtil
import com.renrilin.mychat.util.ImageUtil
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.InviteViewModel
import kotlinx.coroutines.launch

/**
 * Page state (loading, empty, error, content) is derived from the view model's loading and error
 * values plus the adapter's item count, not stored separately.
 */
class InviteRecordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInviteRecordBinding
    private lateinit var viewModel: InviteViewModel
    private lateinit var adapter: RecordAdapter
    /**
     * Used directly by the summary dialogs, so their commission fetches go around the view model
     * and never touch commissionList.
     */
    private val inviteRepository = InviteRepository()
    /**
     * Internal rather than private so code elsewhere in the module can read it; the adapter keeps
     * its own copy, updated through setInviteFilter.
     */
    internal var inviteFilter = InviteFilter.ALL
    /**
     * True while the list shows one invitee's commissions; it is read by applySearch, loadMore,
     * the commissionList observer, updateEmpty and handleBack.
     */
    private var showingUserDetail = false
    /**
     * Id of the invitee whose commissions are shown; null outside detail mode, and passed both to
     * the adapter's filter and to loadCommissions.
     */
    private var selectedInviteeId: Long? = null
    /**
     * Printed at the start of every commission row's subtitle, so it must be set before
     * commissions are submitted.
     */
    private var selectedInviteeName: String = ""
    /**
     * Already trimmed; written by applySearch and again by RecordAdapter.setQuery, which has no
     * field of its own and assigns this one.
     */
    private var searchQuery: String = ""
    /**
     * Replaced from the stats rate, falling back to 10000.0 when the server rate is not positive.
     */
    private var coinsPerYuan = 10000.0

    enum class InviteFilter {
        ALL,
        DIRECT,
        INDIRECT
    }

    /**
     * The steps run in a fixed order: the layout and back handling are installed first so the page
     * can still close; then, if the feature is disabled, the activity finishes before the view
     * model or adapter exist. Otherwise the adapter is created before observers fire, and the page
     * is forced into LOADING before the first team request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.miao_orange_gradient_start)
        binding = ActivityInviteRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SecondaryBottomBannerHelper.install(this)
        // Back presses go through handleBack, so in detail mode they return to the team list
        // instead of closing the page.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })

        val featureName = getString(R.string.invite_feature_label)
        // Returning right after finish() leaves viewModel and adapter uninitialised, which is fine
        // only because nothing below runs.
        if (!AppConfigHolder.ensureFeatureEnabled(this, "is_invite", featureName)) {
            finish()
            return
        }

        viewModel = ViewModelProvider(this)[InviteViewModel::class.java]
        binding.toolbar.setNavigationOnClickListener { handleBack() }
        setupEmptyState()
        // The search listeners call into the adapter, which setupRecyclerView creates below; this
        // is fine only because they first fire on later user input.
        setupSearch()
        binding.tabTeam.setOnClickListener { switchTab(InviteFilter.ALL) }
        binding.tabCommission.setOnClickListener { switchTab(InviteFilter.DIRECT) }
        binding.tabIndirect.setOnClickListener { switchTab(InviteFilter.INDIRECT) }
        setupRecyclerView()
        observeData()
        observeStats()
        // Stats load separately from the team list, so the header may fill in before or after the
        // rows.
        viewModel.loadStats()
        // Forced LOADING keeps the empty view hidden while the first request is in flight, since
        // the adapter is still empty at this point.
        updatePageState(MiaoPageState.LOADING)
        // Also triggers the first team load, through refreshTeam.
        switchTab(InviteFilter.ALL)
    }

    private fun observeStats() {
        viewModel.stats.observe(this) { stats ->
            if (stats != null) {
                binding.tvTeamCount.text = "${stats.totalCount}"
                binding.tvCommissionTotal.text = CoinUtil.formatCoins(stats.totalCommission)
                binding.tvCommissionPending.text = "0"
                // A zero or negative rate from the server is ignored, e.g. 0.0 gives 10000.0 and
                // 5000.0 is kept.
                coinsPerYuan = stats.coinExchangeRate.takeIf { it > 0.0 } ?: 10000.0
            }
        }
    }

    private fun setupEmptyState() {
        MiaoPageStateHelper.configureEmpty(
            binding.miaoEmpty.root,
            getString(R.string.invite_team_empty_title),
            getString(R.string.invite_team_empty_subtitle)
        )
        // The retry action receives this activity; the same action is set again whenever a new
        // error message arrives.
        MiaoPageStateHelper.configureError(binding.miaoError.root, getString(R.string.load_failed_retry), InviteRecordSwitchTabAction(this))
    }

    private fun setupRecyclerView() {
        adapter = RecordAdapter()
        binding.rvRecords.layoutManager = LinearLayoutManager(this)
        binding.rvRecords.adapter = adapter
        binding.rvRecords.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward scrolls and zero-distance calls are ignored, so paging triggers only
                // while moving down the list.
                if (dy <= 0) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Triggers when the last visible row is within three of the end, e.g. 20 items and
                // last visible position 17 or more; it can fire on several scroll events in a row.
                if (lastVisible >= adapter.itemCount - 3) loadMore()
            }
        })
    }

    private fun setupSearch() {
        binding.btnSearch.setOnClickListener { applySearch(binding.etSearch.text?.toString().orEmpty()) }
        // Only the keyboard's search action is consumed; returning false for other actions lets
        // the default handling run.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                applySearch(binding.etSearch.text?.toString().orEmpty())
                true
            } else {
                false
            }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Searching runs on every keystroke, so each character typed can start a fresh team
            // request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                applySearch(s?.toString().orEmpty())
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    /**
     * The query is trimmed once here, so "  ab " searches for "ab". The adapter and empty state
     * are updated before the server request, and in detail mode no team request is made, because
     * the header holding the search box is hidden there.
     */
    private fun applySearch(query: String) {
        searchQuery = query.trim()
        adapter.setQuery(searchQuery)
        updateEmpty()
        if (!showingUserDetail) refreshTeam()
    }

    /**
     * The filter is sent as 0 for ALL, 1 for DIRECT and 2 for INDIRECT; the first argument true
     * asks for a fresh first load instead of the next page.
     */
    private fun refreshTeam() {
        val type = when (inviteFilter) {
            InviteFilter.ALL -> 0
            InviteFilter.DIRECT -> 1
            InviteFilter.INDIRECT -> 2
        }
        viewModel.loadTeam(true, type, searchQuery)
    }

    /**
     * Selects a tab by colour and bold text on all three labels, moves the indicator and reloads
     * the team list; tabTeam maps to ALL, tabCommission to DIRECT and tabIndirect to INDIRECT.
     */
    fun switchTab(filter: InviteFilter) {
        inviteFilter = filter
        adapter.setInviteFilter(filter)
        val activeColor = ContextCompat.getColor(this, R.color.miao_orange)
        val normalColor = ContextCompat.getColor(this, R.color.miao_text_hint)
        val isAll = filter == InviteFilter.ALL
        val isDirect = filter == InviteFilter.DIRECT
        val isIndirect = filter == InviteFilter.INDIRECT

        binding.tabTeam.setTextColor(if (isAll) activeColor else normalColor)
        binding.tabTeam.paint.isFakeBoldText = isAll
        binding.tabCommission.setTextColor(if (isDirect) activeColor else normalColor)
        binding.tabCommission.paint.isFakeBoldText = isDirect
        binding.tabIndirect.setTextColor(if (isIndirect) activeColor else normalColor)
        binding.tabIndirect.paint.isFakeBoldText = isIndirect
        updateTabIndicator(filter)
        refreshTeam()
    }

    private fun updateTabIndicator(filter: InviteFilter) {
        // Posted so the tab has been laid out; before layout its left and width would be zero and
        // the indicator would slide to the wrong place.
        binding.indicatorTeam.post {
            val targetTab = when (filter) {
                InviteFilter.ALL -> binding.tabTeam
                InviteFilter.DIRECT -> binding.tabCommission
                InviteFilter.INDIRECT -> binding.tabIndirect
            }
            // Width is the label's measured text plus 20dp, e.g. 56px of text at density 2 gives
            // 56 + 40 = 96px.
            val indicatorWidth = (targetTab.paint.measureText(targetTab.text.toString()) + dp(20)).toInt()
            val layoutParams = binding.indicatorTeam.layoutParams
            // Layout params are reassigned only on a width change, which avoids a layout pass when
            // switching between labels of equal width.
            if (layoutParams.width != indicatorWidth) {
                layoutParams.width = indicatorWidth
                binding.indicatorTeam.layoutParams = layoutParams
            }
            // Centres the indicator under the tab, e.g. tab left 200 and width 180 with a 96px
            // indicator gives 200 + 42 = 242, and the translation is that minus the indicator's
            // own left.
            val targetLeft = targetTab.left + (targetTab.width - indicatorWidth) / 2f
            binding.indicatorTeam.animate().translationX(targetLeft - binding.indicatorTeam.left).setDuration(200).start()
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 18dp at density 2.75 is 49.5 + 0.5, which truncates to 50.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun loadMore() {
        // In detail mode the next commissions page is requested for the selected invitee;
        // otherwise loadTeam gets only false, without the filter type or query that refreshTeam
        // passes.
        if (showingUserDetail) viewModel.loadCommissions(false, selectedInviteeId)
        else viewModel.loadTeam(false)
    }

    private fun observeData() {
        // Team updates are always handed to the adapter, whatever mode the page is in.
        viewModel.teamList.observe(this) { list ->
            adapter.submitTeam(list)
            updateEmpty()
        }
        viewModel.commissionList.observe(this) { list ->
            if (showingUserDetail) {
                adapter.submitCommissions(list, selectedInviteeId)
                updateEmpty()
            }
        }
        // Any change in loading only recomputes the page state; no data is touched.
        viewModel.loading.observe(this, InviteRecordObserverAdapter { updatePageState() })
        viewModel.error.observe(this) { message ->
            if (!message.isNullOrBlank()) {
                MiaoPageStateHelper.configureError(binding.miaoError.root, message, InviteRecordSwitchTabAction(this))
                updatePageState()
                if (adapter.itemCount > 0) message.toast(this)
                viewModel.clearError()
            }
        }
    }

    /**
     * Detail mode uses literal texts and list mode uses string resources; in both cases the page
     * state is recomputed, since the item count may have changed.
     */
    private fun updateEmpty() {
        val emptyTitle = if (showingUserDetail) "\u6682\u65e0\u6536\u76ca\u660e\u7ec6" else getString(R.string.invite_team_empty_title)
        val emptySubtitle = if (showingUserDetail) "\u8be5\u597d\u53cb\u6682\u65f6\u6ca1\u6709\u5e26\u6765\u53ef\u5c55\u793a\u7684\u4f63\u91d1\u8bb0\u5f55" else getString(R.string.invite_team_empty_subtitle)
        MiaoPageStateHelper.configureEmpty(binding.miaoEmpty.root, emptyTitle, emptySubtitle)
        updatePageState()
    }

    /**
     * Unless a state is forced, the checks run in order of precedence: loading with no rows gives
     * LOADING, an error with no rows gives ERROR, no rows gives EMPTY, and anything else gives
     * CONTENT. For example, loading with 5 rows still gives CONTENT, so a page fetch never hides
     * the existing list.
     */
    private fun updatePageState(forcedState: MiaoPageState? = null) {
        val isLoading = viewModel.loading.value == true
        val error = viewModel.error.value
        val isEmpty = adapter.itemCount == 0
        val state = forcedState ?: when {
            isLoading && isEmpty -> MiaoPageState.LOADING
            !error.isNullOrBlank() && isEmpty -> MiaoPageState.ERROR
            isEmpty -> MiaoPageState.EMPTY
            else -> MiaoPageState.CONTENT
        }
        MiaoPageStateHelper.apply(
            state,
            binding.rvRecords,
            binding.miaoLoading.root,
            binding.miaoEmpty.root,
            binding.miaoError.root
        )
    }

    /**
     * Row taps reach the summary dialog through this chain of single calls.
     */
    private fun showUserDetail(team: Map<String, Any?>) {
        showUserDetailDialog(team)
    }

    private fun showUserDetailDialog(team: Map<String, Any?>) {
        showUserSummaryDialog(team)
    }

    /**
     * Builds the summary dialog in code and shows it at once with the values from the team row,
     * then refreshes one figure from the first commissions fetch. metricViews gets the six value
     * views in row order (0 balance, 1 the zero placeholder, 2 contribution, 3 direct count, 4
     * contribution again, 5 indirect count), and the fetch writes by those indices.
     */
    private fun showUserSummaryDialog(team: Map<String, Any?>) {
        // lateinit because the close view's click handler needs the dialog, which is created only
        // after the whole view tree is built; a click can only happen after show(), when it is
        // set.
        lateinit var dialog: AlertDialog
        // Each value is looked up under several alternative keys; a missing number becomes 0, but
        // a missing id stays null and is shown as "--".
        val inviteeId = ApiMapUtil.long(team, "invitee_id", "user_id", "id")
        val balance = ApiMapUtil.long(team, "coin_balance", "balance") ?: 0L
        val contribution = ApiMapUtil.long(team, "contribution", "commission", "coins") ?: 0L
        val directCount = ApiMapUtil.long(team, "direct_count", "direct_invites", "direct_user_count") ?: 0L
        val indirectCount = ApiMapUtil.long(team, "indirect_count", "indirect_invites", "indirect_user_count") ?: 0L
        val metricViews = mutableListOf<TextView>()

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_invite_detail_dialog)
            setPadding(dp(18), dp(14), dp(18), dp(18))
        }

        root.addView(
            LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(
                    TextView(this@InviteRecordActivity).apply {
                        text = "ID\uff1a${inviteeId ?: "--"}"
                        setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_white))
                        textSize = 22f
                        typeface = Typeface.DEFAULT_BOLD
                    },
                    LinearLayout.LayoutParams(0, dp(48), 1f)
                )
                addView(
                    TextView(this@InviteRecordActivity).apply {
                        text = "\u00d7"
                        gravity = Gravity.CENTER
                        setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_white))
                        textSize = 32f
                        setOnClickListener { dialog.dismiss() }
                    },
                    LinearLayout.LayoutParams(dp(44), dp(48))
                )
            }
        )

        val panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_invite_detail_inner)
            setPadding(dp(8), dp(8), dp(8), dp(8))
        }
        addSummaryMetricRow(
            panel,
            metricViews,
            listOf(
                "\u91d1\u5e01\u4f59\u989d" to CoinUtil.formatExactCoins(balance),
                "\u4f59\u989d\u63d0\u73b0" to CoinUtil.formatCoins(0L),
                "\u8d21\u732e\u4f63\u91d1" to CoinUtil.formatCoins(contribution)
            )
        )
        addSummaryMetricRow(
            panel,
            metricViews,
            listOf(
                "\u76f4\u9080\u4eba\u6570" to "$directCount",
                "\u9080\u8bf7\u6536\u76ca" to CoinUtil.formatCoins(contribution),
                "\u95f4\u9080\u4eba\u6570" to "$indirectCount"
            )
        )
        root.addView(panel, LinearLayout.LayoutParams(-1, dp(220)).apply { topMargin = dp(8) })

        dialog = AlertDialog.Builder(this).setView(root).create()
        // Outside taps do nothing, so only the close mark dismisses this dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Window background and size are set after show(), so they apply to the window that is
        // already showing; the transparent background lets the root's drawable give the dialog's
        // shape.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Width is 86% of the screen, e.g. 1080px gives 928px after truncation, and the height is
        // fixed at 360dp.
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.86f).toInt(), dp(360))

        // Runs in the activity's lifecycle scope, so it is cancelled if the activity is destroyed;
        // on failure nothing happens and the placeholder stays.
        lifecycleScope.launch {
            inviteRepository.getCommissions(1, inviteeId).onSuccess { result ->
                val accumulated = result.items.sumOf { ApiMapUtil.long(it, "base_amount") ?: 0L }
                // getOrNull keeps this a no-op if the list holds fewer views than expected.
                metricViews.getOrNull(1)?.text = CoinUtil.formatCoins(accumulated)
            }
        }
    }

    /**
     * Adds one fixed-height (92dp) row of equal-width cells, each a label over a bold value. Every
     * value view is appended to values in order, which is what lets callers update cells later by
     * index.
     */
    private fun addSummaryMetricRow(parent: LinearLayout, values: MutableList<TextView>, pairs: List<Pair<String, String>>) {
        val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        pairs.forEach { (label, value) ->
            val cell = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(dp(2), dp(7), dp(2), dp(7))
            }
            cell.addView(
                TextView(this).apply {
                    text = label
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_hint))
                    textSize = 12f
                }
            )
            // Colouring depends on an exact match with these literal labels, so a caller's label
            // must be spelled the same to be shown in orange.
            val orangeValue = label in setOf("\u91d1\u5e01\u4f59\u989d", "\u4f59\u989d\u63d0\u73b0", "\u8d21\u732e\u4f63\u91d1", "\u9080\u8bf7\u6536\u76ca")
            cell.addView(
                TextView(this).apply {
                    text = value
                    gravity = Gravity.CENTER
                    setTextColor(
                        ContextCompat.getColor(
                            this@InviteRecordActivity,
                            if (orangeValue) R.color.miao_orange else R.color.miao_text_primary
                        )
                    )
                    textSize = 16f
                    // Single-line text is needed for uniform auto-size to shrink long numbers
                    // between 11dp and 16dp in 1dp steps instead of wrapping.
                    maxLines = 1
                    includeFontPadding = false
                    // The sizes go through dp() and are passed as COMPLEX_UNIT_PX, so the
                    // auto-size range is given in pixels already scaled for the screen.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this,
                        dp(11),
                        dp(16),
                        dp(1),
                        TypedValue.COMPLEX_UNIT_PX
                    )
                    typeface = Typeface.DEFAULT_BOLD
                    setLineSpacing(1f, 1f)
                    values.add(this)
                },
                LinearLayout.LayoutParams(-1, -2).apply {
                    topMargin = dp(5)
                }
            )
            row.addView(cell, LinearLayout.LayoutParams(0, -1, 1f))
        }
        parent.addView(row, LinearLayout.LayoutParams(-1, dp(92)))
    }

    /**
     * A taller summary dialog (620dp) that adds the nickname, bind time and up to three recent
     * commission rows below the metrics. The value views are indexed 0 to 5 in row order; after
     * the fetch, index 1 gets the base_amount sum, 4 the item count and 5 the
     * commissionable_amount sum.
     */
    private fun showUserSummaryDialogOld(team: Map<String, Any?>) {
        lateinit var dialog: AlertDialog
        val inviteeId = ApiMapUtil.long(team, "invitee_id", "user_id", "id")
        val nickname = ApiMapUtil.string(team, "nickname", "name") ?: getString(R.string.invite_default_user)
        val contribution = ApiMapUtil.long(team, "contribution", "commission", "coins") ?: 0L
        val createdAt = ApiMapUtil.string(team, "joined_at", "created_at", "register_time")
        // Uses the formatted date unless formatting gives a blank string, then the raw value; with
        // no date at all it shows "--".
        val formattedCreatedAt = createdAt?.let { DateUtil.formatDateTime(it).takeIf { text -> text.isNotBlank() } ?: it } ?: "--"
        val metricViews = mutableListOf<TextView>()

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card_white_r12)
            setPadding(dp(22), dp(18), dp(22), dp(18))
        }

        root.addView(
            LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                addView(
                    TextView(this@InviteRecordActivity).apply {
                        text = "ID\uff1a${inviteeId ?: "--"}"
                        setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_primary))
                        textSize = 22f
                        typeface = Typeface.DEFAULT_BOLD
                    },
                    LinearLayout.LayoutParams(0, dp(42), 1f)
                )
                addView(
                    TextView(this@InviteRecordActivity).apply {
                        text = "\u00d7"
                        gravity = Gravity.CENTER
                        setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_secondary))
                        textSize = 30f
                        setOnClickListener { dialog.dismiss() }
                    },
                    LinearLayout.LayoutParams(dp(42), dp(42))
                )
            }
        )

        root.addView(
            TextView(this).apply {
                text = "$nickname\n\u7ed1\u5b9a\u65f6\u95f4\uff1a$formattedCreatedAt"
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_secondary))
                textSize = 14f
                setLineSpacing(dp(3).toFloat(), 1f)
            },
            LinearLayout.LayoutParams(-1, dp(58))
        )

        val panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_invite_detail_inner)
            setPadding(dp(8), dp(8), dp(8), dp(8))
        }
        addOldMetricRow(
            panel,
            metricViews,
            listOf(
                "\u597d\u53cbID" to (inviteeId?.toString() ?: "--"),
                "\u7d2f\u8ba1\u63d0\u73b0" to CoinUtil.formatCoins(0L),
                "\u8d21\u732e\u4f63\u91d1" to CoinUtil.formatCoins(contribution)
            )
        )
        addOldMetricRow(
            panel,
            metricViews,
            listOf(
                "\u7ed1\u5b9a\u65f6\u95f4" to formattedCreatedAt,
                "\u63d0\u73b0\u7b14\u6570" to "0",
                "\u53ef\u53c2\u4e0e\u91d1\u989d" to "0\u91d1\u5e01"
            )
        )
        root.addView(panel, LinearLayout.LayoutParams(-1, dp(210)).apply { topMargin = dp(8) })

        root.addView(
            TextView(this).apply {
                text = "\u6536\u76ca\u660e\u7ec6"
                setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_primary))
                textSize = 17f
                typeface = Typeface.DEFAULT_BOLD
                setPadding(0, dp(16), 0, dp(8))
            }
        )
        val detailList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Zero height with weight 1 lets the list take whatever height the fixed 620dp window
        // leaves after the other views.
        root.addView(detailList, LinearLayout.LayoutParams(-1, 0, 1f))

        root.addView(
            TextView(this).apply {
                text = "\u77e5\u9053\u4e86"
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_white))
                textSize = 17f
                typeface = Typeface.DEFAULT_BOLD
                setBackgroundResource(R.drawable.bg_button_primary)
                setOnClickListener { dialog.dismiss() }
            },
            LinearLayout.LayoutParams(-1, dp(48)).apply { topMargin = dp(10) }
        )

        dialog = AlertDialog.Builder(this).setView(root).create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.86f).toInt(), dp(620))

        lifecycleScope.launch {
            inviteRepository.getCommissions(1, inviteeId).onSuccess { result ->
                val items = result.items
                val accumulated = items.sumOf { ApiMapUtil.long(it, "base_amount") ?: 0L }
                val commissionable = items.sumOf { ApiMapUtil.long(it, "commissionable_amount") ?: 0L }
                metricViews.getOrNull(1)?.text = CoinUtil.formatCoins(accumulated)
                metricViews.getOrNull(4)?.text = "${items.size}"
                metricViews.getOrNull(5)?.text = CoinUtil.formatCoins(commissionable)
                // Clears the list before adding rows, and only the first three items are shown
                // even when more are returned.
                detailList.removeAllViews()
                items.take(3).forEach { item ->
                    val time = ApiMapUtil.string(item, "created_at", "settled_at", "time") ?: "--"
                    val amount = ApiMapUtil.long(item, "commission_amount", "amount", "coins") ?: 0L
                    detailList.addView(
                        LinearLayout(this@InviteRecordActivity).apply {
                            orientation = LinearLayout.HORIZONTAL
                            gravity = Gravity.CENTER_VERTICAL
                            setPadding(dp(8), dp(6), dp(8), dp(6))
                            addView(
                                TextView(this@InviteRecordActivity).apply {
                                    text = "\u4e0a\u7ea7\u5206\u6210\n$time"
                                    setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_secondary))
                                    textSize = 13f
                                    setLineSpacing(dp(2).toFloat(), 1f)
                                },
                                LinearLayout.LayoutParams(0, dp(52), 1f)
                            )
                            addView(
                                TextView(this@InviteRecordActivity).apply {
                                    text = "+${CoinUtil.formatCoins(amount)}"
                                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                    setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_orange))
                                    textSize = 15f
                                    typeface = Typeface.DEFAULT_BOLD
                                },
                                LinearLayout.LayoutParams(dp(130), dp(52))
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Like addSummaryMetricRow but without orange values or auto-size; each row takes an equal
     * share of the parent's height through weight 1.
     */
    private fun addOldMetricRow(parent: LinearLayout, values: MutableList<TextView>, pairs: List<Pair<String, String>>) {
        val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        pairs.forEach { (label, value) ->
            val cell = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(dp(2), dp(8), dp(2), dp(8))
            }
            cell.addView(
                TextView(this).apply {
                    text = label
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_hint))
                    textSize = 12f
                }
            )
            cell.addView(
                TextView(this).apply {
                    text = value
                    gravity = Gravity.CENTER
                    setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_primary))
                    textSize = 17f
                    typeface = Typeface.DEFAULT_BOLD
                    setLineSpacing(1f, 1f)
                    values.add(this)
                },
                LinearLayout.LayoutParams(-1, -2).apply {
                    topMargin = dp(5)
                }
            )
            row.addView(cell, LinearLayout.LayoutParams(0, -2, 1f))
        }
        parent.addView(row, LinearLayout.LayoutParams(-1, 0, 1f))
    }

    /**
     * Another detail dialog layout that places six metrics in a three-column GridLayout and lists
     * all returned commission rows in a 260dp scroll area. It shows a loading hint at once, then
     * either fills the rows and updates value indices 1, 2, 4 and 5, or shows the failure message
     * as a single hint row.
     */
    private fun showUserDetailDialogLegacy(team: Map<String, Any?>) {
        val inviteeId = ApiMapUtil.long(team, "invitee_id", "user_id", "id")
        val nickname = ApiMapUtil.string(team, "nickname", "name") ?: getString(R.string.invite_default_user)
        val createdAt = ApiMapUtil.string(team, "joined_at", "created_at", "register_time")
        val formattedCreatedAt = createdAt?.let { DateUtil.formatDateTime(it).takeIf { value -> value.isNotBlank() } ?: it } ?: "--"
        val contribution = ApiMapUtil.long(team, "contribution", "commission", "coins") ?: 0L
        val density = resources.displayMetrics.density

        val panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(18), dp(18), dp(18), dp(18))
            setBackgroundResource(R.drawable.bg_dialog_card_operable)
        }
        val idText = TextView(this).apply {
            text = "ID\uff1a${inviteeId ?: "--"}"
            setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_primary))
            textSize = 18f
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            gravity = Gravity.CENTER
        }
        val basicInfo = TextView(this).apply {
            text = "$nickname\n\u7ed1\u5b9a\u65f6\u95f4\uff1a$formattedCreatedAt"
            setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_secondary))
            textSize = 13f
            gravity = Gravity.CENTER
            setLineSpacing(density * 2f, 1f)
        }
        val detailTitle = TextView(this).apply {
            text = "\u6536\u76ca\u660e\u7ec6"
            setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_primary))
            textSize = 16f
            typeface = Typeface.DEFAULT_BOLD
        }
        val metricViews = mutableListOf<TextView>()
        val recordGrid = GridLayout(this).apply {
            columnCount = 3
            rowCount = 2
            setPadding(0, dp(10), 0, dp(4))
        }
        listOf(
            "\u597d\u53cbID" to (inviteeId?.toString() ?: "--"),
            "\u7d2f\u8ba1\u63d0\u73b0" to CoinUtil.formatCoins(0L),
            "\u8d21\u732e\u4f63\u91d1" to CoinUtil.formatCoins(contribution),
            "\u7ed1\u5b9a\u65f6\u95f4" to formattedCreatedAt,
            "\u63d0\u73b0\u7b14\u6570" to "0",
            "\u53ef\u53c2\u4e0e\u91d1\u989d" to CoinUtil.formatCoins(0L)
        ).forEach { (label, value) ->
            val cell = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(dp(4), dp(8), dp(4), dp(8))
            }
            cell.addView(
                TextView(this).apply {
                    text = label
                    setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_hint))
                    textSize = 12f
                    gravity = Gravity.CENTER
                }
            )
            cell.addView(
                TextView(this).apply {
                    text = value
                    setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_primary))
                    textSize = 15f
                    gravity = Gravity.CENTER
                    typeface = Typeface.DEFAULT_BOLD
                    setLineSpacing(1f, 1f)
                    metricViews.add(this)
                },
                LinearLayout.LayoutParams(-1, -2).apply {
                    topMargin = dp(4)
                }
            )
            // Zero width with a column weight of 1 splits each grid row into three equal columns.
            recordGrid.addView(cell, GridLayout.LayoutParams().apply {
                width = 0
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            })
        }
        val recordList = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        val recordScroll = ScrollView(this).apply {
            isFillViewport = false
            addView(recordList)
        }
        val closeButton = TextView(this).apply {
            text = "\u77e5\u9053\u4e86"
            gravity = Gravity.CENTER
            textSize = 16f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_white))
            setBackgroundResource(R.drawable.bg_ds_button_primary)
        }
        panel.addView(idText, LinearLayout.LayoutParams(-1, dp(28)))
        panel.addView(basicInfo, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(8) })
        panel.addView(recordGrid, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(8) })
        panel.addView(detailTitle, LinearLayout.LayoutParams(-1, dp(32)).apply { topMargin = dp(16) })
        panel.addView(recordScroll, LinearLayout.LayoutParams(-1, dp(260)))
        panel.addView(closeButton, LinearLayout.LayoutParams(-1, dp(44)).apply { topMargin = dp(14) })

        val dialog = AlertDialog.Builder(this)
            .setView(panel)
            .create()
        // The dialog already exists here, so the close button can capture it directly without
        // lateinit.
        closeButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Unlike the other dialogs, an outside tap closes this one.
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.86f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        renderCommissionRows(recordList, null, loading = true)

        lifecycleScope.launch {
            inviteRepository.getCommissions(1, inviteeId).onSuccess { result ->
                val items = result.items
                val accumulated = items.sumOf { ApiMapUtil.long(it, "base_amount") ?: 0L }
                // Index 2 starts as the row's contribution and is replaced by the sum of each
                // item's amount.
                val paidTimes = items.sumOf { ApiMapUtil.long(it, "amount") ?: 0L }
                val commissionable = items.sumOf { ApiMapUtil.long(it, "commissionable_amount") ?: 0L }
                metricViews.getOrNull(1)?.text = CoinUtil.formatCoins(accumulated)
                metricViews.getOrNull(2)?.text = CoinUtil.formatCoins(paidTimes)
                metricViews.getOrNull(4)?.text = "${items.size}"
                metricViews.getOrNull(5)?.text = CoinUtil.formatCoins(commissionable)
                renderCommissionRows(recordList, items, loading = false)
            }.onFailure { error ->
                renderCommissionRows(
                    recordList,
                    listOf(mapOf("title" to (error.message ?: "\u660e\u7ec6\u52a0\u8f7d\u5931\u8d25"))),
                    loading = false,
                    error = true
                )
            }
        }
    }

    /**
     * Rebuilds the container from scratch on each call. Loading wins over everything, then a null
     * or empty list shows the no-records hint, then each row is drawn; with error set, each item's
     * title is shown as a plain hint instead of a record row.
     */
    private fun renderCommissionRows(
        container: LinearLayout,
        rows: List<Map<String, Any?>>?,
        loading: Boolean,
        error: Boolean = false
    ) {
        container.removeAllViews()
        when {
            loading -> container.addView(detailHintView("\u660e\u7ec6\u52a0\u8f7d\u4e2d..."))
            rows.isNullOrEmpty() -> container.addView(detailHintView("\u6682\u65e0\u9010\u7b14\u6536\u76ca\u660e\u7ec6"))
            else -> rows.forEach { item ->
                if (error) {
                    container.addView(detailHintView(ApiMapUtil.string(item, "title") ?: "\u660e\u7ec6\u52a0\u8f7d\u5931\u8d25"))
                    // Skips only this item's record layout; the loop goes on to the next item.
                    return@forEach
                }
                val title = ApiMapUtil.string(item, "title") ?: "\u9080\u8bf7\u6536\u76ca"
                val amount = ApiMapUtil.long(item, "amount", "commission", "coins") ?: 0L
                val timeText = ApiMapUtil.string(item, "created_at", "time")?.let {
                    DateUtil.formatDateTime(it).takeIf { value -> value.isNotBlank() } ?: it
                } ?: "--"
                // commissionable_amount is read first, with base_amount as the fallback.
                val commissionable = ApiMapUtil.long(item, "commissionable_amount", "base_amount") ?: 0L
                container.addView(
                    LinearLayout(this@InviteRecordActivity).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(dp(14), dp(12), dp(14), dp(12))
                        setBackgroundResource(R.drawable.bg_card_white_r12)
                        addView(
                            LinearLayout(this@InviteRecordActivity).apply {
                                orientation = LinearLayout.VERTICAL
                                addView(
                                    TextView(this@InviteRecordActivity).apply {
                                        text = title
                                        setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_primary))
                                        textSize = 15f
                                        typeface = Typeface.DEFAULT_BOLD
                                    }
                                )
                                addView(
                                    TextView(this@InviteRecordActivity).apply {
                                        text = "$timeText  \u53ef\u5206\u6210${CoinUtil.formatCoins(commissionable)}"
                                        setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_hint))
                                        textSize = 12f
                                    }
                                )
                            },
                            LinearLayout.LayoutParams(0, -2, 1f)
                        )
                        addView(
                            TextView(this@InviteRecordActivity).apply {
                                text = "+${CoinUtil.formatCoins(amount)}"
                                gravity = Gravity.END
                                setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_orange))
                                textSize = 13f
                                typeface = Typeface.DEFAULT_BOLD
                                setLineSpacing(resources.displayMetrics.density * 2f, 1f)
                            },
                            LinearLayout.LayoutParams(dp(112), -2)
                        )
                    },
                    LinearLayout.LayoutParams(-1, -2).apply {
                        bottomMargin = dp(8)
                    }
                )
            }
        }
    }

    /**
     * Each hint is a fixed 160dp tall, so a loading, empty or error message fills a visible block
     * of the list.
     */
    private fun detailHintView(text: String): TextView = TextView(this).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(this@InviteRecordActivity, R.color.miao_text_hint))
        textSize = 14f
        layoutParams = LinearLayout.LayoutParams(-1, dp(160))
    }

    /**
     * Switches the page to one invitee's commissions in the same list. The id and flag are set
     * before anything else, so updateEmpty picks the detail texts and the commissionList observer
     * accepts the coming results. Cached commissions filtered to this invitee are shown at once,
     * then a fresh first load is requested.
     */
    private fun showUserDetailPage(team: Map<String, Any?>) {
        selectedInviteeId = ApiMapUtil.long(team, "invitee_id", "user_id", "id")
        selectedInviteeName = ApiMapUtil.string(team, "nickname", "name") ?: getString(R.string.invite_default_user)
        showingUserDetail = true
        binding.toolbar.title = "\u6536\u76ca\u660e\u7ec6"
        // Search, tabs and indicator are hidden because they only affect team requests.
        binding.layoutSearchHeader.visibility = View.GONE
        binding.layoutInviteTabs.visibility = View.GONE
        binding.indicatorTeam.visibility = View.GONE
        val current = viewModel.commissionList.value.orEmpty()
        adapter.submitCommissions(current, selectedInviteeId)
        updateEmpty()
        viewModel.loadCommissions(true, selectedInviteeId)
    }

    /**
     * Returns to the team list using the cached team data without a new request; the search text
     * and tab stay as they were.
     */
    private fun showInviteList() {
        showingUserDetail = false
        selectedInviteeId = null
        selectedInviteeName = ""
        binding.toolbar.title = "\u9080\u8bf7\u5217\u8868"
        binding.layoutSearchHeader.visibility = View.VISIBLE
        binding.layoutInviteTabs.visibility = View.VISIBLE
        binding.indicatorTeam.visibility = View.VISIBLE
        val teamItems = viewModel.teamList.value.orEmpty()
        adapter.submitTeam(teamItems)
        updateEmpty()
    }

    private fun handleBack() {
        if (showingUserDetail) showInviteList() else finish()
    }

    /**
     * Holds both the team list and the commission list, with detailMode choosing which one is
     * counted and bound. The team list is kept while commissions are shown, since commission rows
     * use it to find an avatar.
     */
    private inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {
        private var detailMode = false
        private var teamItems = listOf<Map<String, Any?>>()
        private var commissionItems = listOf<Map<String, Any?>>()
        private var visibleTeamItems = listOf<Map<String, Any?>>()
        private var visibleCommissionItems = listOf<Map<String, Any?>>()
        /**
         * Separate from the activity's inviteFilter; switchTab keeps the two in step through
         * setInviteFilter.
         */
        private var inviteFilter = InviteFilter.ALL

        fun submitTeam(items: List<Map<String, Any?>>) {
            detailMode = false
            teamItems = items
            applyFilter()
        }

        /**
         * With no source id every item is kept; otherwise only items whose source_user_id,
         * invitee_id or user_id equals it, e.g. id 42 keeps an item with source_user_id 42.
         */
        fun submitCommissions(items: List<Map<String, Any?>>, sourceUserId: Long?) {
            detailMode = true
            commissionItems = items.filter { sourceUserId == null || ApiMapUtil.long(it, "source_user_id", "invitee_id", "user_id") == sourceUserId }
            applyFilter()
        }

        fun setInviteFilter(filter: InviteFilter) {
            inviteFilter = filter
            applyFilter()
        }

        /**
         * The activity's searchQuery is assigned here, as this class has no field of that name.
         */
        fun setQuery(query: String) {
            searchQuery = query
            applyFilter()
        }

        /**
         * Only the list for the current mode is recomputed, then every row is rebound.
         */
        private fun applyFilter() {
            if (detailMode) {
                visibleCommissionItems = filterItems(commissionItems)
            } else {
                visibleTeamItems = filterItems(teamItems)
            }
            notifyDataSetChanged()
        }

        // Team items are shown as loaded; only commission items are filtered here.
        private fun filterItems(items: List<Map<String, Any?>>): List<Map<String, Any?>> {
            if (!detailMode) return items
            val keyword = searchQuery.trim()
            return items.filter { item ->
                val level = inviteLevel(item)
                val levelMatches = detailMode || when (inviteFilter) {
                    InviteFilter.ALL -> true
                    InviteFilter.DIRECT -> level <= 1
                    InviteFilter.INDIRECT -> level > 1
                }
                // A blank keyword keeps every item; otherwise any of nickname, id or invite code
                // must contain it ignoring case, e.g. "ab" matches the nickname "Abby".
                val keywordMatches = keyword.isBlank() || listOf(
                    ApiMapUtil.string(item, "nickname", "source_nickname", "name"),
                    ApiMapUtil.string(item, "id", "user_id", "invitee_id", "source_user_id"),
                    ApiMapUtil.string(item, "invite_code", "code")
                ).any { it != null && it.contains(keyword, ignoreCase = true) }
                levelMatches && keywordMatches
            }
        }

        /**
         * Missing level fields count as 1 and values below 1 are raised to 1, e.g. 0 gives 1 and 3
         * stays 3.
         */
        private fun inviteLevel(item: Map<String, Any?>): Int {
            return (ApiMapUtil.long(item, "level", "invite_level", "relation_level", "depth", "tier") ?: 1L).toInt().coerceAtLeast(1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemInviteRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Positions index the visible list of the current mode, which getItemCount also reads,
            // so the two must agree after each notifyDataSetChanged.
            if (detailMode) holder.bindCommission(visibleCommissionItems[position])
            else holder.bindTeam(visibleTeamItems[position])
        }

        override fun getItemCount(): Int = if (detailMode) visibleCommissionItems.size else visibleTeamItems.size

        inner class ViewHolder(private val itemBinding: ItemInviteRecordBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            /**
             * Binds a team row and makes it open the summary dialog on tap.
             */
            fun bindTeam(item: Map<String, Any?>) {
                val context = itemBinding.root.context
                val nickname = ApiMapUtil.string(item, "nickname", "name") ?: context.getString(R.string.invite_default_user)
                val avatarUrl = ApiMapUtil.string(item, "avatar", "avatar_url")
                val createdAt = ApiMapUtil.string(item, "joined_at", "created_at", "register_time")
                val inviteeId = ApiMapUtil.long(item, "invitee_id", "user_id", "id")
                val account = inviteeId?.toString()
                val contribution = ApiMapUtil.long(item, "contribution", "commission", "coins") ?: 0L
                val formattedCreatedAt = createdAt?.let { DateUtil.formatDateTime(it).takeIf { value -> value.isNotBlank() } ?: it }
                itemBinding.ivAvatar.visibility = View.VISIBLE
                ImageUtil.loadAvatar(itemBinding.ivAvatar, avatarUrl)
                itemBinding.tvTitle.text = nickname
                // Without a join date the whole subtitle is "--", even when the id is known; with
                // one it is the id and the date on two lines.
                itemBinding.tvSubtitle.text = formattedCreatedAt?.let { "ID\uff1a${account ?: "--"}\n$it" } ?: "--"
                itemBinding.tvAmount.text = "+${CoinUtil.formatCoins(contribution)}"
                itemBinding.root.setOnClickListener { showUserDetail(item) }
            }

            /**
             * Binds a commission row. The avatar comes from the item first and otherwise from the
             * matched team profile, and the subtitle joins the selected invitee's name, the time,
             * and the commissionable and exempt amounts.
             */
            fun bindCommission(item: Map<String, Any?>) {
                val matchedTeam = findTeamProfileForCommission(item)
                val avatarUrl = ApiMapUtil.string(item, "avatar", "source_avatar", "avatar_url")
                    ?: ApiMapUtil.string(matchedTeam, "avatar", "avatar_url")
                val createdAt = ApiMapUtil.string(item, "created_at", "time")
                val amount = ApiMapUtil.long(item, "amount", "commission", "coins") ?: 0L
                val commissionable = ApiMapUtil.long(item, "commissionable_amount") ?: 0L
                val excluded = ApiMapUtil.long(item, "exempt_amount") ?: 0L
                val formattedCreatedAt = createdAt?.let { DateUtil.formatDateTime(it).takeIf { value -> value.isNotBlank() } ?: it }
                itemBinding.ivAvatar.visibility = View.VISIBLE
                ImageUtil.loadAvatar(itemBinding.ivAvatar, avatarUrl)
                itemBinding.tvTitle.text = ApiMapUtil.string(item, "title") ?: "\u9080\u8bf7\u6536\u76ca"
                itemBinding.tvSubtitle.text = "$selectedInviteeName  ${formattedCreatedAt ?: "--"}\n\u63d0\u73b0\u53ef\u5206\u6210 ${CoinUtil.formatCoins(commissionable)} \u00b7 \u4e0d\u53c2\u4e0e ${CoinUtil.formatCoins(excluded)}"
                itemBinding.tvAmount.text = "+${CoinUtil.formatCoins(amount)}"
                // View holders are reused across modes, so the tap handler from a team row must be
                // cleared here or a commission row would open the summary dialog.
                itemBinding.root.setOnClickListener(null)
            }

            /**
             * Finds the team entry for a commission. Without a source id on the item, it returns
             * the only team member when the list has exactly one entry, and null otherwise. With
             * an id, it looks for a matching team member and falls back to that sole member, so a
             * one-person team always matches.
             */
            private fun findTeamProfileForCommission(item: Map<String, Any?>): Map<String, Any?>? {
                val sourceId = ApiMapUtil.long(item, "source_user_id", "invitee_id", "user_id")
                    ?: return teamItems.singleOrNull()
                return teamItems.firstOrNull { team -> ApiMapUtil.long(team, "invitee_id", "user_id", "id") == sourceId }
                    ?: teamItems.singleOrNull()
            }
        }
    }
}
