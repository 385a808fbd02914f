/*
 * Runs the welfare tab: a check-in card, a spin-wheel task, a redpacket welfare card, ad-watch
 * rows, an app download entry and a withdrawal leaderboard with daily, weekly and monthly tabs
 * plus a daily-reward row. onViewCreated builds the view models, binds static views and click
 * handlers, registers LiveData observers, then starts the loads. Results come back through those
 * observers or through view-scoped coroutines, and each path re-binds its own views. A few fields
 * carry state between taps and callbacks: the pending sign reward, the check-in screen flag, the
 * spin ad guard, the selected leaderboard tab and the welfare statuses. onResume and
 * onHiddenChanged repeat the refreshes when the tab returns.
 */
package com.renrilin.mychat.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.renrilin.mychat.ApiConfig
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdLoadConfig
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.databinding.FragmentTaskTabBinding
import com.renrilin.mychat.model.SignInStatus
import com.renrilin.mychat.model.TaskItem
import com.renrilin.mychat.model.WelfareRewardStatus
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.repository.LeaderboardRepository
import com.renrilin.mychat.repository.SpinRepository
import com.renrilin.mychat.ui.sign.SignInActivity
import com.renrilin.mychat.ui.spin.SpinWheelDialogFragment
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import com.renrilin.mychat.util.ActivityRewardClient
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.MiaoTopActionBarHelper
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.SignInUiHelper
import com.renrilin.mychat.util.TaskNavigator
import com.renrilin.mychat.util.TaskUiHelper
import com.renrilin.mychat.util.sharedCoinViewModel
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.LeaderboardViewModel
import com.renrilin.mychat.viewmodel.SignInViewModel
import com.renrilin.mychat.viewmodel.TaskViewModel
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Fields other than _binding survive when the view is destroyed and recreated. initialLoadDone and
 * leaderboardType therefore carry over to the next view, while lastWeekStatusHash is reset in
 * onDestroyView.
 */
class TaskTabFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView. Methods that can run from late
     * callbacks check it for null before they touch any views.
     */
    private var _binding: FragmentTaskTabBinding? = null
    /**
     * Throws outside the view's lifetime, so callers that are not tied to the view lifecycle must
     * check _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated. onResume and onHiddenChanged test isInitialized because either
     * can run before any view exists.
     */
    internal lateinit var taskViewModel: TaskViewModel
    private lateinit var leaderboardViewModel: LeaderboardViewModel
    private val adRepository = AdRepository()
    /**
     * Null until the first fetch finishes, when a fetch fails, or when sensitive features are
     * hidden. bindAdUsageEntrance then treats the limit and the used count as 0.
     */
    private var dramaAdConfig: AdLoadConfig? = null
    private var videoRewardAdConfig: AdLoadConfig? = null
    /**
     * Becomes true when the first task load finishes. It is not reset with the view, so a
     * recreated view does not show the full-screen loader again.
     */
    private var initialLoadDone = false
    /**
     * Set only by the sign button just before signIn and cleared on success or error. The status
     * observer uses it to show the reward once, and not for every status that happens to report
     * today as signed.
     */
    private var waitingSignReward = false
    /** Set when the sign card opens the check-in screen; the status is reloaded on the way back. */
    private var signInScreenOpened = false
    internal var spinAdShowing = false
    internal val spinRepository = SpinRepository(RetrofitClient.apiService)
    /**
     * Keyed by taskKey. It stays empty when the welfare request throws, and bindWelfareRewardTasks
     * then hides the welfare cards.
     */
    private var welfareRewardStatuses: Map<String, WelfareRewardStatus> = emptyMap()
    /** 当前选中的 Tab: daily / weekly / monthly */
    private var leaderboardType = "daily"
    internal val leaderboardRepository = LeaderboardRepository()
    private val leaderboardTabs = ArrayList<TextView>()
    /**
     * -1 makes the first status after a view is created rebuild the week row. onDestroyView
     * restores it so the next view's empty row gets filled.
     */
    private var lastWeekStatusHash = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTaskTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDiscoverAppEntry()
        // The view models must be assigned before setupStaticClickListeners, because it calls
        // updateSpinTaskHint, which reads taskViewModel.
        taskViewModel = ViewModelProvider(this)[TaskViewModel::class.java]
        leaderboardViewModel = ViewModelProvider(this)[LeaderboardViewModel::class.java]
        // Kept local: it is used only by the sign click handler and the observers, and both
        // receive it as a parameter.
        val signVm = ViewModelProvider(this)[SignInViewModel::class.java]
        MiaoTopActionBarHelper.bind(this, binding.topActionBar)
        setupStaticClickListeners(signVm)
        bindHotContentCopy()
        setupLeaderboardTabs()
        hideFixedCoinTaskRows()
        // Observers are registered before loadAll and the other loads, so the first results update
        // the views.
        observeData(signVm)
        // A view recreated after the first load finished starts with the loader hidden. Otherwise
        // the loader stays up until the loading observer sees false.
        binding.miaoLoading.root.visibility = if (initialLoadDone) View.GONE else View.VISIBLE
        taskViewModel.loadAll()
        refreshAdUsageEntrances()
        loadWelfareRewardTasks()
        loadLeaderboard(leaderboardType)
    }

    /** Hides the fixed coin task rows; the redpacket row stays visible only when enabled by config. */
    private fun hideFixedCoinTaskRows() {
        // Also called from bindTaskRows on every task list. The redpacket row is reset to its
        // config value first, and bindWelfareRewardTasks then decides its final visibility from
        // the welfare status.
        binding.tvAllTasks.visibility = View.GONE
        binding.itemTaskRedpacket.visibility =
            if (!AppConfigHolder.startConfig.sensitiveFeaturesHidden &&
                AppConfigHolder.startConfig.isFeatureEnabled("is_redpacket")
            ) View.VISIBLE else View.GONE
        binding.itemTaskDrama.visibility = View.GONE
        binding.itemTaskVideo.visibility = View.GONE
    }

    private fun bindHotContentCopy() {
        // Picks short-video or drama wording and icon for the drama row. bindAdUsageEntrances
        // later sets the reward text and, in short-video mode, the title again.
        val kwai = AppConfigHolder.startConfig.hotContentConfig.isKwaiVideo
        binding.ivTaskDramaType.setImageResource(
            if (kwai) R.drawable.ic_welfare_task_video else R.drawable.ic_welfare_task_drama_design
        )
        binding.tvTaskDramaTitle.text = getString(
            if (kwai) R.string.task_short_video_earn_title else R.string.task_drama_earn_title
        )
        binding.tvTaskDramaReward.text = getString(
            if (kwai) R.string.task_video_watch_reward_hint else R.string.task_drama_earn_hint
        )
    }

    private fun setupLeaderboardTabs() {
        val lb = binding.viewLeaderboard
        leaderboardTabs.clear()
        leaderboardTabs.add(lb.tvLeaderboardDaily)
        leaderboardTabs.add(lb.tvLeaderboardWeekly)
        leaderboardTabs.add(lb.tvLeaderboardMonthly)
        lb.tvLeaderboardDaily.setOnClickListener { switchLeaderboardTab("daily") }
        lb.tvLeaderboardWeekly.setOnClickListener { switchLeaderboardTab("weekly") }
        lb.tvLeaderboardMonthly.setOnClickListener { switchLeaderboardTab("monthly") }
        // The claim runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed mid-request.
        binding.itemTaskLeaderboardReward.tvTaskLeaderboardRewardAction.setOnClickListener {
            // A positive reward shows the reward dialog, which also refreshes the coin balance;
            // the reward row reloads after every successful claim.
            viewLifecycleOwner.lifecycleScope.launch { claimDailyLeaderboardReward() }
        }
        // Loaded once during setup. onHiddenChanged reloads it each time the tab is shown again.
        loadDailyLeaderboardReward()
    }

    internal fun loadDailyLeaderboardReward() {
        // Failures are ignored because only onSuccess is handled, so the row keeps whatever it
        // showed before. The view-lifecycle scope keeps binding access inside the view's lifetime.
        viewLifecycleOwner.lifecycleScope.launch {
            leaderboardRepository.getDailyRewardStatus()
                .onSuccess { status ->
                    val enabled = status["enabled"] as? Boolean ?: false
                    val canClaim = status["can_claim"] as? Boolean ?: false
                    val claimed = status["claimed"] as? Boolean ?: false
                    val state = status["state"] as? String ?: "not_open"
                    val rank = (status["rank"] as? Number)?.toInt() ?: 0
                    val rewardCoins = (status["reward_coins"] as? Number)?.toLong() ?: 0L
                    val row = binding.itemTaskLeaderboardReward
                    val actionView = row.tvTaskLeaderboardRewardAction
                    row.root.visibility = if (enabled) View.VISIBLE else View.GONE
                    // A disabled row is only hidden; its texts and button are left as they were.
                    if (!enabled) return@onSuccess
                    // The drawing-time hint wins whenever the state is not_open. Otherwise a
                    // positive reward shows the amount; for example, 500 coins shows the amount
                    // formatted by CoinUtil.
                    row.tvTaskLeaderboardRewardHint.text = when {
                        state == "not_open" -> "每日22:00开奖"
                        rewardCoins > 0L -> "本次奖励 ${CoinUtil.formatCoins(rewardCoins)}"
                        else -> "今日榜单已开奖"
                    }
                    row.tvTaskLeaderboardRewardProgress.text = when (state) {
                        "claimable" -> "第${rank}名，可领取"
                        "claimed" -> "第${rank.coerceAtLeast(1)}名奖励已领取"
                        "not_open" -> "未开奖"
                        else -> "未上榜，明日继续加油"
                    }
                    // Whether the button is enabled follows can_claim alone, while its text below
                    // follows state. A claimable state with can_claim false therefore shows the
                    // not-drawn text on a disabled button.
                    actionView.isEnabled = canClaim
                    actionView.alpha = if (canClaim) 1f else 0.72f
                    actionView.setBackgroundResource(
                        if (canClaim) R.drawable.bg_task_action_btn else R.drawable.bg_task_action_btn_disabled
                    )
                    actionView.text = when {
                        // A true claimed flag shows the claimed text even when state says
                        // something else.
                        state == "claimed" || claimed -> "已领取"
                        state == "claimable" && canClaim -> "领取"
                        state == "not_ranked" -> "未完成"
                        else -> "未开奖"
                    }
                }
        }
    }

    private fun switchLeaderboardTab(type: String) {
        // Tapping the tab that is already selected does nothing, so no reload is made.
        if (type == leaderboardType) return
        leaderboardType = type
        updateLeaderboardTabUI()
        loadLeaderboard(type)
    }

    private fun updateLeaderboardTabUI() {
        val lb = binding.viewLeaderboard
        // tabs and types are matched by index, so both lists must keep the same order.
        val tabs = listOf(lb.tvLeaderboardDaily, lb.tvLeaderboardWeekly, lb.tvLeaderboardMonthly)
        val types = listOf("daily", "weekly", "monthly")
        val ctx = requireContext()

        tabs.forEachIndexed { index, textView ->
            val isSelected = types[index] == leaderboardType
            if (isSelected) {
                textView.setBackgroundResource(R.drawable.bg_leaderboard_tab_selected)
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.miao_orange))
                textView.setTypeface(null, android.graphics.Typeface.BOLD)
            } else {
                textView.setBackgroundResource(R.drawable.bg_leaderboard_tab_unselected)
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.miao_text_hint))
                textView.setTypeface(null, android.graphics.Typeface.NORMAL)
            }
        }
    }

    private fun loadLeaderboard(type: String) {
        // Results come back through the leaderboardData, isLoading and error observers registered
        // in observeData.
        leaderboardViewModel.loadLeaderboard(type)
    }

    /**
     * Rebuilds the whole list on every emission. The top-three area stays hidden, and the first
     * three entries get medals inside the list instead.
     */
    private fun bindLeaderboard(data: List<Map<String, Any?>>) {
        val lb = binding.viewLeaderboard

        if (data.isEmpty()) {
            showLeaderboardEmpty(getString(R.string.leaderboard_empty))
            return
        }

        lb.tvLeaderboardEmpty.visibility = View.GONE
        lb.ivLeaderboardEmpty.visibility = View.GONE
        lb.llTop3Area.visibility = View.GONE
        lb.llRankList.visibility = View.VISIBLE
        // Clears earlier rows so a tab switch does not append to the previous tab's list.
        lb.llRankList.removeAllViews()

        data.forEachIndexed { index, item ->
            val row = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_leaderboard, lb.llRankList, false)
            val rankNumText = row.findViewById<TextView>(R.id.tv_rank_num)
            val rankMedalView = row.findViewById<android.widget.ImageView>(R.id.iv_rank_medal)
            val rankAvatarView = row.findViewById<android.widget.ImageView>(R.id.iv_rank_avatar)
            val rankNameView = row.findViewById<TextView>(R.id.tv_rank_name)
            val rankScoreView = row.findViewById<TextView>(R.id.tv_rank_score)
            val rankTypeIcon = row.findViewById<android.widget.ImageView>(R.id.iv_rank_type)
            val rankTypeView = row.findViewById<TextView>(R.id.tv_rank_type)
            val rankTypeChip = row.findViewById<View>(R.id.layout_rank_type_chip)

            // The rank comes from the position in the list and not from any field of the item, so
            // the server's order decides the ranks.
            val rank = index + 1
            bindLeaderboardRankBadge(rankNumText, rankMedalView, rank)
            val nickname = item["nickname"]?.toString()
            rankNameView.text = nickname?.takeIf { it.isNotBlank() }
                ?: getString(R.string.leaderboard_default_user_format, rank)
            rankScoreView.text = formatRankScore(item)
            rankTypeChip.visibility = View.GONE
            rankTypeIcon.visibility = View.GONE
            rankTypeView.visibility = View.GONE
            // The default avatar is set first, so an item without an avatar URL still shows an
            // image.
            rankAvatarView.setImageResource(R.drawable.ic_default_avatar)
            val avatarUrl = item["avatar"]?.toString()
            if (!avatarUrl.isNullOrBlank()) {
                loadAvatar(avatarUrl, rankAvatarView)
            }
            lb.llRankList.addView(row)
        }
    }

    /** 排行榜名次：前三用奖牌图标，其余用数字 */
    private fun bindLeaderboardRankBadge(
        tvRank: TextView,
        ivMedal: android.widget.ImageView,
        rank: Int
    ) {
        // The number text is set even for ranks 1 to 3, where it is hidden behind the medal.
        tvRank.text = "$rank"
        tvRank.setTypeface(null, android.graphics.Typeface.BOLD)
        when (rank) {
            1 -> {
                tvRank.visibility = View.GONE
                ivMedal.visibility = View.VISIBLE
                ivMedal.setImageResource(R.drawable.ic_medal_gold)
            }
            2 -> {
                tvRank.visibility = View.GONE
                ivMedal.visibility = View.VISIBLE
                ivMedal.setImageResource(R.drawable.ic_medal_silver)
            }
            3 -> {
                tvRank.visibility = View.GONE
                ivMedal.visibility = View.VISIBLE
                ivMedal.setImageResource(R.drawable.ic_medal_bronze)
            }
            else -> {
                ivMedal.visibility = View.GONE
                tvRank.visibility = View.VISIBLE
                // Ranks from 4 onward clear the background and use the hint colour for the number.
                tvRank.background = null
                tvRank.setTextColor(ContextCompat.getColor(requireContext(), R.color.miao_text_hint))
            }
        }
    }

    private fun bindLeaderboardType(item: Map<String, Any?>, ivType: android.widget.ImageView, tvType: TextView) {
        val type = longValue(item["withdrawal_type"])?.toInt()
        if (type == 1) {
            // 红包提现
            ivType.setImageResource(R.drawable.ic_tab_redpacket_bright)
            tvType.text = getString(R.string.tab_hongbao)
        } else {
            // 金币提现 (type==0 或 null)
            ivType.setImageResource(R.drawable.ic_tab_welfare_bright)
            tvType.text = getString(R.string.tab_task)
        }
    }

    private fun bindRank1Item(item: Map<String, Any?>, ivAvatar: android.widget.ImageView, tvName: TextView, tvScore: TextView) {
        val nickname = item["nickname"]?.toString()
        tvName.text = if (!nickname.isNullOrBlank()) nickname else "--"
        tvScore.text = formatRankScore(item)
        ivAvatar.setImageResource(R.drawable.ic_default_avatar)
        val avatarUrl = item["avatar"]?.toString()
        if (!avatarUrl.isNullOrBlank()) {
            loadAvatar(avatarUrl, ivAvatar)
        }
    }

    private fun loadAvatar(url: String, imageView: android.widget.ImageView) {
        // A URL that does not start with "http", which covers https too, is treated as
        // server-relative. For example "/a.png" becomes ApiConfig.SERVER_ROOT followed by
        // "/a.png".
        val fullUrl = if (url.startsWith("http")) url else ApiConfig.SERVER_ROOT + url
        // Glide is bound to the image view, and a failed load falls back to the default avatar,
        // cropped to a circle.
        Glide.with(imageView)
            .load(fullUrl)
            .placeholder(R.drawable.ic_default_avatar)
            .error(R.drawable.ic_default_avatar)
            .circleCrop()
            .into(imageView)
    }

    /**
     * Serves three cases: an empty list, loading, and an error message. The caller supplies the
     * text.
     */
    private fun showLeaderboardEmpty(message: String) {
        val lb = binding.viewLeaderboard
        lb.llTop3Area.visibility = View.GONE
        lb.llRankList.visibility = View.GONE
        lb.ivLeaderboardEmpty.visibility = View.VISIBLE
        lb.tvLeaderboardEmpty.visibility = View.VISIBLE
        lb.tvLeaderboardEmpty.text = message
    }

    private fun setupDiscoverAppEntry() {
        val app = AppConfigHolder.startConfig.discoverApp
        // A blank configured name falls back to the not-configured text.
        binding.tvDiscoverAppName.text = app.name.ifBlank { getString(R.string.discover_app_not_configured) }
        binding.tvDiscoverAppVersion.text = if (app.versionName.isNotBlank()) {
            getString(R.string.discover_app_version_format, app.versionName)
        } else {
            getString(R.string.discover_app_version_unavailable)
        }
        val downloadUrl = app.downloadUrl.trim()
        val uri = runCatching { Uri.parse(downloadUrl) }.getOrNull()
        val canDownload = app.enabled &&
            app.name.isNotBlank() &&
            uri?.host?.isNotBlank() == true &&
            (uri?.scheme == "http" || uri?.scheme == "https")
        binding.btnDiscoverAppDownload.isEnabled = canDownload
        binding.btnDiscoverAppDownload.alpha = if (canDownload) 1f else 0.72f
        // The listener is set even when downloads are unavailable, and in that case it only shows
        // the unavailable toast.
        binding.btnDiscoverAppDownload.setOnClickListener {
            if (!canDownload) {
                requireContext().toast(getString(R.string.discover_app_download_unavailable))
                return@setOnClickListener
            }
            // startActivity can throw when no app handles the URL, and that failure shows the same
            // unavailable toast.
            runCatching {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            }.onFailure {
                requireContext().toast(getString(R.string.discover_app_download_unavailable))
            }
        }
    }

    private fun signWithdrawRequirementText(status: SignInStatus): String {
        // Converts fen to yuan and drops trailing zeros. For example 1000 gives "10.00", then
        // "10.", then "10", and 150 gives "1.5". Locale.US keeps the separator a dot so the
        // trimming works.
        val amount = status.requiredWithdrawFen / 100.0
        return String.format(Locale.US, "%.2f", amount).trimEnd('0').trimEnd('.')
    }

    private fun hideTaskMetaUntilLoaded() {
        listOf(
            binding.tvTaskDramaReward,
            binding.tvTaskDramaProgress,
            binding.tvTaskVideoReward,
            binding.tvTaskVideoProgress,
            binding.tvTaskRedpacketReward,
            binding.tvTaskRedpacketProgress,
            binding.tvTaskSpinReward,
            binding.tvTaskSpinProgress
        ).forEach { it.visibility = View.GONE }
        binding.tvAllTasks.visibility = View.GONE
    }

    /** 绑定页面固定入口与静态点击 */
    private fun setupStaticClickListeners(signVm: SignInViewModel) {
        fun performSignIn() {
            // The checks run in order: already signed, feature switch, withdrawal eligibility,
            // then a sign-in already in progress. Each failed check shows its own toast and stops.
            if (taskViewModel.signInStatus.value?.todaySigned == true) {
                requireContext().toast(getString(R.string.sign_today_done)); return
            }
            if (!AppConfigHolder.ensureFeatureEnabled(requireContext(), "is_signin", getString(R.string.sign_feature_label))) {
                return
            }
            val signStatus = taskViewModel.signInStatus.value
            if (signStatus?.todayEligible != true) {
                requireContext().toast(getString(R.string.sign_withdraw_progress_format)); return
            }
            if (signVm.signingIn.value == true) { requireContext().toast(getString(R.string.sign_processing)); return }
            // Set before signIn so the status observer can recognise the result of this tap.
            waitingSignReward = true
            signVm.signIn()
        }
        binding.btnGoSign.setOnClickListener { performSignIn() }
        // The card opens the check-in screen with its calendar and rules; the button signs in here.
        binding.layoutSignCard.setOnClickListener {
            // The flag makes onResume reload the task status and coins when the user comes back.
            signInScreenOpened = true
            startActivity(Intent(requireContext(), SignInActivity::class.java))
        }
        // 红包任务入口
        binding.itemTaskRedpacket.setOnClickListener { openRedpacketTab() }
        binding.tvTaskRedpacketAction.setOnClickListener { openRedpacketTab() }
        // Runs before any spin status has arrived, so the hint shows the loading text until the
        // status observer refreshes it.
        updateSpinTaskHint()
    }

    private fun refreshAdUsageEntrances() {
        // When sensitive features are hidden, no ad configs are fetched, and the rows are bound
        // with the configs already held, which may be null.
        if (AppConfigHolder.startConfig.sensitiveFeaturesHidden) {
            bindAdUsageEntrances()
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The two configs are fetched one after the other, and a failed fetch leaves that
            // config null.
            dramaAdConfig = adRepository.getAdLoadConfig("reward", "drama_unlock").getOrNull()
            videoRewardAdConfig = adRepository.getAdLoadConfig("reward", "video_reward").getOrNull()
            bindAdUsageEntrances()
        }
    }

    /**
     * Both ad rows end up hidden: the drama row is set to GONE first and the video row afterwards.
     * bindAdUsageEntrance changes only their texts, alpha and clicks.
     */
    private fun bindAdUsageEntrances() {
        val shortVideoMode = AppConfigHolder.startConfig.hotContentConfig.isKwaiVideo
        binding.itemTaskDrama.visibility = View.GONE
        if (shortVideoMode) {
            binding.tvTaskDramaTitle.text = getString(R.string.task_short_video_earn_title)
        }
        bindAdUsageEntrance(
            binding.itemTaskDrama,
            binding.tvTaskDramaReward,
            binding.tvTaskDramaProgress,
            binding.tvTaskDramaAction,
            if (shortVideoMode) null else dramaAdConfig,
            "drama",
            if (shortVideoMode) getString(R.string.task_video_watch_reward_hint)
            else getString(R.string.task_drama_earn_hint),
            actionText = if (shortVideoMode) getString(R.string.task_short_video_go) else null,
            actionBg = if (shortVideoMode) R.drawable.bg_task_video_jump_btn else R.drawable.bg_task_action_btn
        )
        if (shortVideoMode) {
            binding.tvTaskDramaProgress.text = getString(R.string.task_video_watch_progress_hint)
            binding.tvTaskDramaProgress.setTextColor(ContextCompat.getColor(requireContext(), R.color.miao_text_hint))
        }
        bindAdUsageEntrance(
            binding.itemTaskVideo,
            binding.tvTaskVideoReward,
            binding.tvTaskVideoProgress,
            binding.tvTaskVideoAction,
            videoRewardAdConfig,
            "video",
            getString(R.string.task_video_earn_hint)
        )
        binding.itemTaskVideo.visibility = View.GONE
        // Re-applies the welfare card state after the ad rows are bound.
        bindWelfareRewardTasks()
    }

    /**
     * Builds one ad row from an optional config. The progress bar uses progressLimit and
     * progressUsed when they are given, and the ad's own daily numbers otherwise.
     */
    private fun bindAdUsageEntrance(
        itemView: View,
        rewardView: TextView,
        progressView: TextView,
        actionView: TextView,
        config: AdLoadConfig?,
        navType: String,
        rewardText: String,
        progressLimit: Int? = null,
        progressUsed: Int? = null,
        actionText: String? = null,
        actionBg: Int = R.drawable.bg_task_action_btn
    ) {
        val sensitiveHidden = AppConfigHolder.startConfig.sensitiveFeaturesHidden
        val adLimit = config?.dailyLimit ?: 0
        val adUsed = config?.dailyUsed ?: 0
        val barLimit = progressLimit ?: adLimit
        val barUsed = progressUsed ?: adUsed
        // Only an explicit progressLimit can mark progress as reached. For example, a limit of 3
        // with 4 used shows "3/3" and the done text.
        val progressReached = progressLimit != null && barUsed >= barLimit
        // The row counts as limited if the server flag says so or if the used count reaches a
        // positive limit. For example, a limit of 5 with 5 used disables the row.
        val dailyLimited = config?.dailyLimited == true || (adLimit > 0 && adUsed >= adLimit)
        val disabled = sensitiveHidden || dailyLimited || progressReached
        rewardView.visibility = View.VISIBLE
        rewardView.text = rewardText
        progressView.visibility = View.VISIBLE
        // A limit of 0, which includes a missing config, switches to the unlimited format that
        // shows only the used count.
        progressView.text = if (barLimit > 0) {
            getString(R.string.task_ad_daily_progress_format, barUsed.coerceAtMost(barLimit), barLimit)
        } else {
            getString(R.string.task_ad_daily_progress_unlimited_format, barUsed)
        }
        actionView.text = when {
            progressReached -> getString(R.string.task_video_progress_done)
            disabled -> getString(R.string.task_ad_limit_reached)
            else -> actionText ?: getString(R.string.task_go_watch)
        }
        actionView.setBackgroundResource(
            if (disabled) R.drawable.bg_task_action_btn_disabled else actionBg
        )
        actionView.alpha = if (disabled) 0.78f else 1f
        actionView.isEnabled = !disabled
        itemView.alpha = if (disabled) 0.78f else 1f
        // The listener keeps the flags from bind time, so the row must be bound again for a click
        // to see new limits.
        val click = View.OnClickListener {
            if (progressReached) {
                requireContext().toast(getString(R.string.task_video_progress_done))
                return@OnClickListener
            }
            if (disabled) {
                requireContext().toast(getString(R.string.task_ad_limit_reached_toast))
            } else {
                TaskNavigator.goComplete(requireActivity(), navType)
            }
        }
        itemView.setOnClickListener(click)
        actionView.setOnClickListener(click)
    }

    internal fun updateSpinTaskHint() {
        // Can be called from observers and click paths after the view is gone, so it returns early
        // without a binding.
        if (_binding == null) return
        val status = taskViewModel.spinStatus.value
        // A missing status defaults to 3 required ad watches, and the value is at least 1 so
        // progress can be divided by it.
        val req = (status?.requiredAdWatches ?: 3).coerceAtLeast(1)
        val progress = (status?.adWatchProgress ?: 0).coerceIn(0, req)
        // Checked in priority order: loading, cooldown, ad chances, none left. For example,
        // required 3, progress 1 and 2 chances shows the "1/3" progress text, and with progress 3
        // it shows ready with 2 chances.
        val hint = when {
            status == null -> getString(R.string.spin_loading)
            status.cooldownLeft > 0 -> getString(R.string.spin_cooling_format, formatCooldown(status.cooldownLeft))
            status.remainingAd > 0 -> if (progress >= req) getString(R.string.spin_ready_count_format, status.remainingAd)
            else getString(R.string.spin_ad_draw_progress_format, progress, req)
            else -> getString(R.string.spin_no_chances)
        }
        binding.tvTaskSpinReward.visibility = View.VISIBLE
        // A missing or non-positive maximum falls back to 50000, which Locale.US formats as
        // "50,000".
        val maxReward = status?.config?.maxTotalAdCoins?.takeIf { it > 0 } ?: 50000L
        binding.tvTaskSpinReward.text = getString(
            R.string.task_max_reward_format,
            String.format(Locale.US, "%,d", maxReward)
        )
        binding.tvTaskSpinProgress.visibility = View.VISIBLE
        binding.tvTaskSpinProgress.text = hint
        updateSpinProgressBar(progress, req, status?.remainingAd ?: 0)
        applySpinTaskAvailability()
    }

    private fun bindRedpacketTask() {
        if (_binding == null) return
        bindWelfareRewardTasks()
    }

    /**
     * Any exception from the welfare request leaves an empty map, and bindWelfareRewardTasks then
     * hides the cards. If taskKey repeats, associateBy keeps the last entry.
     */
    private fun loadWelfareRewardTasks() {
        viewLifecycleOwner.lifecycleScope.launch {
            welfareRewardStatuses = runCatching {
                ActivityRewardClient.welfareStatus().associateBy { it.taskKey }
            }.getOrDefault(emptyMap())
            bindWelfareRewardTasks()
        }
    }

    private fun bindWelfareRewardTasks() {
        if (_binding == null) return
        val statuses = welfareRewardStatuses
        // With no statuses both welfare cards are hidden, including the redpacket row that
        // hideFixedCoinTaskRows may have shown from config.
        if (statuses.isEmpty()) {
            hideWelfareRewardTasks()
            return
        }
        val shortVideoMode = AppConfigHolder.startConfig.hotContentConfig.isKwaiVideo
        listOf(
            "redpacket" to Triple(binding.itemTaskRedpacket, binding.tvTaskRedpacketReward, binding.tvTaskRedpacketProgress)
        ).forEach { (taskKey, cardViews) ->
            val status = statuses[taskKey]
            // A card is shown only when its status exists, is enabled, and has a positive ad
            // target and a positive reward.
            if (status == null || !status.enabled || status.targetAdCount <= 0 || status.rewardCoins <= 0L) {
                cardViews.first.visibility = View.GONE
                return@forEach
            }
            cardViews.first.visibility = View.VISIBLE
            cardViews.second.visibility = View.VISIBLE
            cardViews.second.text = getString(R.string.task_max_reward_format, String.format(Locale.US, "%,d", status.rewardCoins))
            cardViews.third.visibility = View.VISIBLE
            // The count is capped at the target. For example, 7 ads watched against a target of 5
            // shows "5/5".
            cardViews.third.text = getString(
                R.string.task_welfare_ad_progress_format,
                status.adCount.coerceAtMost(status.targetAdCount.toLong()),
                status.targetAdCount
            )
        }
    }

    private fun hideWelfareRewardTasks() {
        binding.itemTaskDrama.visibility = View.GONE
        binding.itemTaskRedpacket.visibility = View.GONE
    }

    /** 打开红包 Tab */
    private fun openRedpacketTab() {
        // Ends early when the feature check fails. Otherwise it switches tabs only if the host is
        // a MainActivity.
        if (!AppConfigHolder.ensureFeatureEnabled(requireContext(), "is_redpacket", getString(R.string.tab_hongbao))) return
        (activity as? MainActivity)?.selectTab(2)
    }

    private fun updateSpinProgressBar(progress: Int, required: Int, remainingAd: Int) {
        val fill = binding.viewSpinProgressFill
        val track = fill.parent as? View ?: return
        // Posted so the track has been laid out and its width is known. A width of 0 skips the
        // update.
        track.post {
            val width = track.width
            if (width <= 0) return@post
            // No ad chances left fills the bar completely. Otherwise the width is progress over
            // required; for example, 1 of 3 on a 300 px track gives 100 px.
            val ratio = when {
                remainingAd <= 0 -> 1f
                required <= 0 -> 0f
                else -> progress.toFloat() / required.toFloat()
            }.coerceIn(0f, 1f)
            val lp = fill.layoutParams
            // Any fraction above zero is drawn at least 6 px wide so it stays visible.
            lp.width = (width * ratio).toInt().coerceAtLeast(if (ratio > 0f) 6 else 0)
            fill.layoutParams = lp
        }
    }

    private fun applySpinTaskAvailability() {
        if (_binding == null) return
        val status = taskViewModel.spinStatus.value
        // A null status counts as available, so the spin row stays enabled until a status says no
        // chances are left.
        val noChance = status != null && status.remainingAd <= 0
        binding.itemTaskSpin.isEnabled = !noChance
        binding.tvTaskSpinAction.isEnabled = !noChance
        binding.tvTaskSpinAction.setBackgroundResource(
            if (noChance) R.drawable.bg_task_action_btn_disabled else R.drawable.bg_task_action_btn
        )
        binding.tvTaskSpinAction.alpha = if (noChance) 0.72f else 1f
        binding.itemTaskSpin.alpha = if (noChance) 0.78f else 1f
    }

    private fun openSpinWheel() {
        // Cooldown and no-chance checks apply only to a known status. A null status passes them
        // and, with the defaults of 3 required and 0 watched, leads to an ad.
        val status = taskViewModel.spinStatus.value
        if (status != null && status.cooldownLeft > 0) {
            requireContext().toast(getString(R.string.spin_cooling_toast))
            updateSpinTaskHint()
            return
        }
        if (status != null && status.remainingAd <= 0) {
            requireContext().toast(getString(R.string.spin_no_chances_today))
            updateSpinTaskHint()
            return
        }
        val required = (status?.requiredAdWatches ?: 3).coerceAtLeast(1)
        val progress = (status?.adWatchProgress ?: 0).coerceIn(0, required)
        // The wheel opens only after enough ad watches. Until then each tap plays one more ad
        // toward the required count.
        if (progress < required) {
            showSpinProgressAd()
            return
        }
        // Once the dialog has finished, the callback refreshes the spin hint, the task list and
        // the shared coin balance.
        SpinWheelDialogFragment.show(parentFragmentManager, false) {
            updateSpinTaskHint()
            taskViewModel.loadAll()
            sharedCoinViewModel().loadAccount()
        }
    }

    private fun showSpinProgressAd() {
        // Needs a host activity to show the ad, and does nothing when detached.
        val act = activity ?: return
        // Blocks a second ad request from repeated taps. The flag is cleared only in onComplete.
        if (spinAdShowing) return
        spinAdShowing = true
        val loadingDialog = AdLoadingDialog.show(act)
        AdManager.showRewardAd(
            act,
            "reward",
            "spin",
            onStarted = dismissAdLoadingDialogAction(loadingDialog),
            onComplete = spinAdWatchResultHandler(loadingDialog)
        )
    }

    /**
     * Only the spin row is bound from the task list. The other fixed rows are hidden first and get
     * their state from the ad and welfare bindings.
     */
    private fun bindTaskRows(tasks: List<TaskItem>) {
        hideFixedCoinTaskRows()
        val spin = TaskUiHelper.findByNavType(tasks, "spin")
        bindTaskRow("spin", spin, binding.tvTaskSpinReward, binding.tvTaskSpinProgress, binding.tvTaskSpinAction, binding.itemTaskSpin)
        binding.tvAllTasks.visibility = View.GONE

        // 任务列表不含大转盘时，仍绑定入口点击
        if (TaskUiHelper.findByNavType(tasks, "spin") == null) {
            binding.itemTaskSpin.setOnClickListener { openSpinWheel() }
        }
        applySpinTaskAvailability()
    }

    /**
     * Status 1 means the reward can be claimed and 2 or more means done. The spin row opens the
     * wheel whatever its status is.
     */
    private fun bindTaskRow(
        navType: String,
        task: TaskItem?,
        rewardView: TextView,
        progressView: TextView,
        actionView: TextView,
        itemView: View
    ) {
        // With no task the row shows only the default action, and a tap opens the wheel, the watch
        // flow or the detail screen according to navType.
        if (task == null) {
            rewardView.visibility = View.GONE
            progressView.visibility = View.GONE
            bindTaskAction(actionView, navType, null)
            itemView.setOnClickListener {
                when (navType) {
                    "spin" -> openSpinWheel()
                    "drama", "video" -> TaskNavigator.goComplete(requireActivity(), navType)
                    else -> TaskNavigator.openDetail(requireContext(), navType)
                }
            }
            return
        }
        if (task.rewardText.isNotBlank()) {
            rewardView.visibility = View.VISIBLE
            // Strips the leading plus and the coin suffix before formatting, so "+100金币" becomes
            // "100".
            val reward = task.rewardText.removePrefix("+").removeSuffix("金币")
            rewardView.text = getString(R.string.task_max_reward_format, reward)
        } else {
            rewardView.visibility = View.GONE
        }
        if (task.hasProgress) {
            progressView.visibility = View.VISIBLE
            progressView.text = getString(R.string.task_progress_times_format, task.progressText)
        } else {
            progressView.visibility = View.GONE
        }
        bindTaskAction(actionView, navType, task)
        val goComplete = { TaskNavigator.goComplete(requireActivity(), navType) }
        itemView.setOnClickListener {
            when {
                navType == "spin" -> openSpinWheel()
                task.status == 1 -> claimTaskReward(task)
                navType == "drama" || navType == "video" -> {
                    if (task.status >= 2) {
                        requireContext().toast(getString(R.string.task_completed))
                    } else {
                        goComplete()
                    }
                }
                else -> TaskNavigator.openDetail(requireContext(), navType, task)
            }
        }
        // The action button does nothing on a completed non-spin task, because none of the
        // branches match.
        actionView.setOnClickListener {
            when {
                navType == "spin" -> openSpinWheel()
                task.status == 1 -> claimTaskReward(task)
                task.status < 2 -> goComplete()
            }
        }
    }

    private fun bindTaskAction(actionView: TextView, navType: String, task: TaskItem?) {
        val ctx = requireContext()
        // Branch order matters: a missing task first, then spin, which always shows the spin
        // action, then done, then claimable, then the default action.
        when {
            task == null -> {
                actionView.text = if (navType == "spin") getString(R.string.task_detail_spin_action) else getString(R.string.task_detail_action)
                actionView.setBackgroundResource(R.drawable.bg_task_action_btn)
                actionView.setTextColor(ContextCompat.getColor(ctx, android.R.color.white))
                actionView.alpha = 1f
            }
            navType == "spin" -> {
                actionView.text = getString(R.string.task_detail_spin_action)
                actionView.setBackgroundResource(R.drawable.bg_task_action_btn)
                actionView.setTextColor(ContextCompat.getColor(ctx, android.R.color.white))
                actionView.alpha = 1f
            }
            task.status >= 2 -> {
                actionView.text = getString(R.string.task_completed)
                actionView.setBackgroundResource(R.drawable.bg_task_action_btn_disabled)
                actionView.setTextColor(ContextCompat.getColor(ctx, android.R.color.white))
                actionView.alpha = 0.8f
            }
            task.status == 1 -> {
                actionView.text = getString(R.string.task_claim)
                actionView.setBackgroundResource(R.drawable.bg_task_action_btn)
                actionView.setTextColor(ContextCompat.getColor(ctx, android.R.color.white))
                actionView.alpha = 1f
            }
            else -> {
                actionView.text = getString(R.string.task_detail_action)
                actionView.setBackgroundResource(R.drawable.bg_task_action_btn)
                actionView.setTextColor(ContextCompat.getColor(ctx, android.R.color.white))
                actionView.alpha = 1f
            }
        }
    }

    private fun claimTaskReward(task: TaskItem) {
        // A positive amount shows the reward dialog, and zero or less shows only a short success
        // toast.
        taskViewModel.claimTask(task.id) { amount ->
            if (amount > 0) {
                RewardHelper.showCoinReward(this, amount, getString(R.string.task_reward_success))
            } else {
                requireContext().toast(getString(R.string.claim_success))
            }
        }
    }

    private fun observeData(signVm: SignInViewModel) {
        // After the first load finishes, later loads never bring the full-screen loader back.
        taskViewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (!loading && !initialLoadDone) {
                initialLoadDone = true
                binding.miaoLoading.root.visibility = View.GONE
            } else if (loading && !initialLoadDone) {
                binding.miaoLoading.root.visibility = View.VISIBLE
            }
        }
        taskViewModel.signInStatus.observe(viewLifecycleOwner) { status ->
            if (status == null) return@observe
            val newHash = status.weekStatus.hashCode()
            // The week row is rebuilt only when the week data's hash changes, which spares views
            // on repeated status updates.
            if (newHash != lastWeekStatusHash) {
                lastWeekStatusHash = newHash
                SignInUiHelper.bindWeekRow(binding.llSignWeekRow, status.weekStatus)
            }
            binding.tvSignDays.text = getString(R.string.sign_continuous_days_format, status.continuousDays)
            binding.tvSignWithdrawRequirement.text = if (status.todaySigned) {
                "今日已完成打卡 · 中断后本轮重置"
            } else {
                "当日累计提现满${signWithdrawRequirementText(status)}可打卡 · 中断后本轮重置"
            }
            binding.tvSignRewardHint.text = "当前第${status.cycleNumber}周期，完成可得"
            binding.tvSignRewardAmount.text = CoinUtil.formatCoins(status.finalReward)
            binding.btnGoSign.text = when {
                status.todaySigned -> getString(R.string.sign_today_done)
                status.todayEligible -> getString(R.string.sign_now)
                else -> getString(R.string.sign_withdraw_required_format, signWithdrawRequirementText(status))
            }
            // The button is enabled only on an unsigned day when the withdrawal requirement is
            // met. Its alpha mirrors that state.
            binding.btnGoSign.isEnabled = !status.todaySigned && status.todayEligible
            binding.btnGoSign.alpha = if (binding.btnGoSign.isEnabled) 1f else 0.6f
        }
        signVm.status.observe(viewLifecycleOwner) { st ->
            if (st == null) return@observe
            // Shows the reward only for a sign-in this fragment started, then reloads tasks and
            // coins so the card and the balance catch up.
            if (waitingSignReward && st.todaySigned) {
                waitingSignReward = false
                if (st.reward > 0) {
                    RewardHelper.showCoinReward(this, st.reward, getString(R.string.sign_success))
                } else {
                    requireContext().toast(getString(R.string.sign_success))
                }
                taskViewModel.loadAll()
                sharedCoinViewModel().loadAccount()
            }
        }
        signVm.signingIn.observe(viewLifecycleOwner) { signing ->
            val signStatus = taskViewModel.signInStatus.value
            val signed = signStatus?.todaySigned == true
            val eligible = signStatus?.todayEligible == true
            // While a sign-in is running the button is disabled. Once the day is signed the text
            // is left as the status observer set it.
            binding.btnGoSign.isEnabled = !signing && !signed && eligible
            binding.btnGoSign.alpha = if (binding.btnGoSign.isEnabled) 1f else 0.6f
            if (signing) {
                binding.btnGoSign.text = getString(R.string.sign_in_progress)
            } else if (!signed && eligible) {
                binding.btnGoSign.text = getString(R.string.sign_now)
            } else if (!signed) {
                binding.btnGoSign.text = signStatus?.let {
                    getString(R.string.sign_withdraw_required_format, signWithdrawRequirementText(it))
                } ?: getString(R.string.sign_withdraw_required_short)
            }
        }
        signVm.error.observe(viewLifecycleOwner) { err ->
            if (!err.isNullOrBlank()) {
                // Clearing the flag stops a later status from showing a reward for a sign-in that
                // failed.
                waitingSignReward = false
                requireContext().toast(err)
                // Clearing the error keeps LiveData from handing the same message to the next
                // observer and toasting it again.
                signVm.clearError()
            }
        }
        taskViewModel.tasks.observe(viewLifecycleOwner) { list ->
            bindTaskRows(list)
            bindRedpacketTask()
            updateSpinTaskHint()
        }
        taskViewModel.pendingRedpackets.observe(viewLifecycleOwner, TaskTabFragmentObserver { bindRedpacketTask() })
        taskViewModel.redpacketDailyStatus.observe(viewLifecycleOwner, TaskTabFragmentObserver { bindRedpacketTask() })
        taskViewModel.spinStatus.observe(viewLifecycleOwner, TaskTabFragmentObserver { updateSpinTaskHint() })
        taskViewModel.error.observe(viewLifecycleOwner) { err ->
            if (!err.isNullOrBlank()) {
                requireContext().toast(err)
                taskViewModel.clearError()
            }
        }

        leaderboardViewModel.leaderboardData.observe(viewLifecycleOwner) { data ->
            bindLeaderboard(data)
        }
        leaderboardViewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                showLeaderboardEmpty(getString(R.string.leaderboard_loading))
            }
        }
        leaderboardViewModel.error.observe(viewLifecycleOwner) { err ->
            if (!err.isNullOrBlank()) {
                showLeaderboardEmpty(err)
                requireContext().toast(err)
                leaderboardViewModel.clearError()
            }
        }
    }

    private fun formatNumber(value: Long): String {
        return if (value >= 10000) {
            val w = value / 10000
            val remainder = value % 10000
            "${w},${String.format("%03d", remainder)}"
        } else {
            String.format("%,d", value)
        }
    }

    /**
     * Picks the first field that is present: withdrawal_rmb_amount, then amount_yuan or amount,
     * then amount_fen divided by 100, then score. For example, amount_fen 1234 shows 12.34 yuan.
     */
    private fun formatRankScore(item: Map<String, Any?>): String {
        item["withdrawal_rmb_amount"]?.toString()?.takeIf { it.isNotBlank() }?.let {
            // A non-numeric withdrawal_rmb_amount still takes this branch and shows 0.0.
            return getString(R.string.leaderboard_withdraw_amount_format, numberValue(it) ?: 0.0)
        }
        // A present but non-numeric amount_yuan does not fall back to amount. It goes straight to
        // amount_fen.
        val yuan = numberValue(item["amount_yuan"] ?: item["amount"])
            ?: numberValue(item["amount_fen"])?.div(100.0)
        val count = longValue(item["withdraw_count"] ?: item["count"])
        if (yuan != null) {
            return if (count != null && count > 0L) {
                getString(R.string.leaderboard_withdraw_amount_count_format, yuan, count)
            } else {
                getString(R.string.leaderboard_withdraw_amount_format, yuan)
            }
        }
        val score = longValue(item["score"])
        return when {
            // Scores are shortened by integer division. For example, 250000 passes 25 to the 万
            // format and 300000000 passes 3 to the 亿 format, while 9999 shows the full grouped
            // number.
            score != null && score >= 100_000_000L -> getString(R.string.score_yi_plus_format, score / 100_000_000L)
            score != null && score >= 10_000L -> getString(R.string.score_wan_plus_format, score / 10_000L)
            score != null -> "%,d".format(score)
            else -> "--"
        }
    }

    /**
     * Accepts a Number or a numeric String. Any other value, including null and text that does not
     * parse, gives null.
     */
    private fun numberValue(value: Any?): Double? {
        return when (value) {
            is Number -> value.toDouble()
            is String -> value.toDoubleOrNull()
            else -> null
        }
    }

    /**
     * A Double such as 12.9 is truncated to 12, but the string "12.5" gives null because
     * toLongOrNull rejects decimals.
     */
    private fun longValue(value: Any?): Long? {
        return when (value) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull()
            else -> null
        }
    }

    /**
     * For example, 125 seconds uses the minutes format with 2 and 5, and 45 seconds uses only the
     * seconds format.
     */
    private fun formatCooldown(seconds: Int): String {
        val m = seconds / 60
        val s = seconds % 60
        return if (m > 0) getString(R.string.duration_min_sec_format, m, s) else getString(R.string.duration_sec_format, s)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        lastWeekStatusHash = -1
    }

    override fun onResume() {
        super.onResume()
        if (!::taskViewModel.isInitialized) return
        // Ad limits can change while the user is away, for example after watching an ad elsewhere,
        // so the rows are refreshed on every resume.
        refreshAdUsageEntrances()
        // Back from the check-in screen the sign card opened, the status and coins it may have changed are shown.
        if (signInScreenOpened) {
            signInScreenOpened = false
            taskViewModel.loadAll()
            sharedCoinViewModel().loadAccount()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Showing or hiding a fragment does not change its lifecycle state, so this hook performs the
     * refreshes for tab switches.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) return
        if (!::taskViewModel.isInitialized) return
        updateSpinTaskHint()
        loadDailyLeaderboardReward()
        taskViewModel.loadAll()
        refreshAdUsageEntrances()
        sharedCoinViewModel().loadAccount()
        // Reloads the tab that was last selected, not the daily default.
        loadLeaderboard(leaderboardType)
    }
}
