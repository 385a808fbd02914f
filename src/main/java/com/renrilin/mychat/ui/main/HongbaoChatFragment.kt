/*
 * Shows a group chat timeline that mixes server text messages, red packet bubbles and feed ad
 * bubbles with the user's own locally stored messages, and runs the reward widgets shown on top of
 * that chat. A poll every five seconds merges fresh server items into apiGroupItems, and
 * rebuildMessages turns them into a filtered, sorted and trimmed list. The first time, that list
 * is shown directly. After that, new messages go into a reveal queue and are appended one at a
 * time after randomized delays. Tapping a red packet opens a dialog whose claim runs behind a
 * rewarded ad, with id sets and locks guarding against double claims. The view model's claim, open
 * and error events then update those sets and the bubbles. A separate main-thread timer counts
 * on-screen time, reports it in whole-second chunks and auto-claims an activity reward once the
 * server marks one pending. Callbacks are posted on lifecycle hooks and removed on pause, hide or
 * view destruction.
 */
package com.renrilin.mychat.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.ad.AdWatchProgressCache
import com.renrilin.mychat.databinding.FragmentHongbaoChatBinding
import com.renrilin.mychat.model.ActivityRewardStatus
import com.renrilin.mychat.model.ChatGroupItem
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.repository.ChatRepository
import com.renrilin.mychat.ui.chat.RedpacketOpenDialog
import com.renrilin.mychat.ui.dialog.DailyChestDialog
import com.renrilin.mychat.ui.invite.InviteActivity
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import com.renrilin.mychat.ui.widget.CoinRewardFeedback
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.ActivityRewardClient
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.ChatContentEnricher
import com.renrilin.mychat.util.LocalHongbaoChatStore
import com.renrilin.mychat.util.MiaoTopActionBarHelper
import com.renrilin.mychat.util.UserProfileStore
import com.renrilin.mychat.util.sharedCoinViewModel
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.RedpacketViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.random.Random

class HongbaoChatFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the getter below throws outside that
     * window, so posted runnables and coroutine callbacks check _binding first.
     */
    private var _binding: FragmentHongbaoChatBinding? = null
    private val binding get() = _binding!!

    /**
     * The list the adapter is built from; every change to it in this class is followed by a notify
     * call or a DiffUtil dispatch to chatAdapter.
     */
    private val messages = mutableListOf<ChatMessage>()
    private lateinit var chatAdapter: ChatMessageAdapter

    private val chatRepository = ChatRepository()
    private val adRepository = AdRepository()
    /**
     * Server items gathered across polls, deduplicated and sorted newest first by mergeChatItems;
     * cleared when the session changes.
     */
    private var apiGroupItems: List<ChatGroupItem> = emptyList()
    /**
     * Feed ad items whose id is in this set are skipped when the API timeline is built.
     */
    private val unavailableFeedIds = mutableSetOf<Long>()
    /**
     * Internal so that helper classes given this fragment can reach the view model.
     */
    internal lateinit var redpacketViewModel: RedpacketViewModel

    /**
     * Joined signature of the last list that rebuildMessages applied; an equal signature makes a
     * rebuild skip the list update. Resetting it to empty makes the next non-empty rebuild count
     * as a change.
     */
    private var lastMessageSignature: String = ""
    /**
     * False until the first full timeline is shown; after that, rebuilds add new messages through
     * the reveal queue instead of replacing the list.
     */
    private var initialTimelinePresented: Boolean = false
    /**
     * Only messages strictly newer than this bound can be queued for reveal; Long.MIN_VALUE means
     * there is no bound.
     */
    private var oldestDisplayedMessageTimestampMs: Long = Long.MIN_VALUE
    /**
     * Starts true so the page shows the loading state and the pending and history observers ignore
     * updates until the first group load ends.
     */
    private var isLoadingMessages: Boolean = true
    private var lastError: String? = null

    private var chatVisible: Boolean = false
    /**
     * Wall-clock time in ms until which red packet taps are refused; it only moves later, see
     * setRedpacketCooldown.
     */
    private var redpacketCooldownUntilMs: Long = 0L
    /**
     * Allows only one red packet reward ad at a time, whichever packet started it.
     */
    internal var redpacketAdShowing: Boolean = false
    /**
     * Once set, the daily-limit toast in notifyIfRedpacketAdsDoneToday is not shown again by this
     * instance.
     */
    private var redpacketDailyDoneNotified: Boolean = false
    private lateinit var localChatStore: LocalHongbaoChatStore

    // 从聊天点开红包时暂存来源红包 id 与发送者信息。
    private var pendingOpenFromChat: Boolean = false
    private var pendingSourceRedpacketId: Long = 0L
    private var pendingOpenSenderName: String = ""
    private var pendingOpenSenderAvatar: String = ""
    /**
     * Ids known to be claimed, both opened record ids and the source ids of the chat bubbles; it
     * only grows until resetForSessionChangeIfNeeded clears it.
     */
    private val claimedRedpacketIds = mutableSetOf<Long>()
    /**
     * Ids whose claim flow is running; Set.add returns false for an id already present, so a
     * second tap on the same packet is refused.
     */
    internal val redpacketFlowLocks = mutableSetOf<Long>()
    /**
     * Maps the id of a record opened from chat to the id of the bubble it came from, so a claim
     * success can mark both as claimed.
     */
    private val sourceRedpacketByOpenedId = mutableMapOf<Long, Long>()
    /**
     * Values keyed by red packet id; an entry is removed and passed to the reward dialog when that
     * packet's claim succeeds.
     */
    internal val redpacketAdValues = mutableMapOf<Long, Double>()
    /**
     * Keeps to one group message request at a time; extra calls to loadGroupData return at once
     * while one is running.
     */
    private var groupLoadInFlight = false

    /**
     * Set after a failed claim so renderOnlineRewardOverlay does not retry forever; cleared when
     * loadOnlineRewardStatus gets a fresh status.
     */
    private var onlineRewardAutoClaimBlocked = false
    private var onlineRewardClaiming = false
    /**
     * Time counted on screen since the last claim; onlineRewardReportedMs is the part already
     * sent, and their difference is still unreported.
     */
    private var onlineRewardElapsedMs = 0L
    private var onlineRewardLastTickMs = 0L
    private var onlineRewardReportedMs = 0L
    /**
     * Bumped by every status load, progress report and claim; a response whose captured id no
     * longer matches is dropped, so only the latest request may write state.
     */
    internal var onlineRewardRequestSerial = 0L
    private var onlineRewardRunning = false
    internal var onlineRewardStatus: ActivityRewardStatus? = null
    private val onlineRewardHandler = Handler(Looper.getMainLooper())
    /**
     * Ticks every 500 ms and re-posts itself with no condition, so it runs until
     * stopOnlineRewardTimer or onDestroyView removes it.
     */
    private val onlineRewardTickRunnable = object : Runnable {
        override fun run() {
            reportOnlineRewardProgress()
            onlineRewardHandler.postDelayed(this, 500L)
        }
    }

    /**
     * Picks the activity task key from start config; every status lookup, enabled check and claim
     * uses this key.
     */
    internal val onlineRewardTaskKey: String
        get() = if (AppConfigHolder.startConfig.hotContentConfig.isKwaiVideo) "video" else "drama"

    private val pollingHandler = Handler(Looper.getMainLooper())
    /**
     * Returns without re-posting when the view is gone, hidden or below STARTED, so polling stops
     * on its own. onResume and onHiddenChanged post it again.
     */
    private val pollingRunnable = object : Runnable {
        override fun run() {
            if (_binding == null || isHidden || !chatVisible ||
                !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ) return
            refreshGroupContent()
            // Checked again after the refresh so that the next tick is queued only while the chat
            // is still on screen.
            if (chatVisible && !isHidden && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                pollingHandler.postDelayed(this, POLLING_INTERVAL_MS)
            }
        }
    }
    /**
     * Messages waiting to be appended one by one by revealNextMessage. They are in the order they
     * were queued, which rebuildMessages picks with orderByConfiguredMix.
     */
    private val pendingRevealMessages = mutableListOf<ChatMessage>()
    private val revealHandler = Handler(Looper.getMainLooper())
    /**
     * Chosen when messages are queued; when false, revealed messages are appended without moving
     * the list.
     */
    private var revealShouldScrollToBottom = true
    private val revealRunnable = Runnable { revealNextMessage() }

    /** 首页右侧挂件：每 4.2s 摇一次 */
    private val dailyChestSwayHandler = Handler(Looper.getMainLooper())
    /**
     * Stops for good when the entry is hidden or the chat is not visible; while the fragment is
     * only started, it checks again every second instead of animating.
     */
    private val dailyChestSwayRunnable = object : Runnable {
        override fun run() {
            val b = _binding ?: return
            val entry = b.dailyChestEntry
            if (entry.visibility != View.VISIBLE || !chatVisible || isHidden) return
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                dailyChestSwayHandler.postDelayed(this, 1000)
                return
            }
            entry.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.daily_chest_sway))
            dailyChestSwayHandler.postDelayed(this, 4200)
        }
    }
    /**
     * Pairs a message with the raw createdAt string that the fallback timeline sorts by.
     */
    internal data class TimelineEntry(
        val sortKey: String,
        val message: ChatMessage,
    )

    /**
     * Identifies the current login, from currentSessionKey; the static timeline cache is used only
     * when its key matches.
     */
    private var sessionKey: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHongbaoChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Setup order matters: the view model and local store must exist before the observers and
     * restores use them, and the adapter must exist before restoreCachedTimeline notifies it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Computed before restoreCachedTimeline, which compares it with the key stored beside the
        // static snapshot.
        sessionKey = currentSessionKey()
        chatVisible = true
        redpacketViewModel = ViewModelProvider(this)[RedpacketViewModel::class.java]
        localChatStore = LocalHongbaoChatStore(requireContext())

        MiaoTopActionBarHelper.bind(this, binding.topActionBar)
        binding.groupHeader.tvGroupName.isSelected = true

        setupInviteBanner()
        setupPageStates()
        initRecyclerView()
        observeViewModel()
        restoreCachedTimeline()
        restorePersistentPreview()
        setupDailyChest()
        setupOnlineRewardOverlay()
        refreshAdProgress()
        redpacketViewModel.loadHistory(refresh = true)
        refreshGroupContent()
    }

    /**
     * Hides the banner when sensitive features are hidden or invites are off in config. Otherwise
     * a tap checks the feature again at click time before opening the invite screen.
     */
    private fun setupInviteBanner() {
        val banner = binding.inviteBanner.root
        if (AppConfigHolder.startConfig.sensitiveFeaturesHidden ||
            !AppConfigHolder.startConfig.isFeatureEnabled("is_invite")
        ) {
            banner.visibility = View.GONE
            return
        }
        banner.setOnClickListener {
            if (!AppConfigHolder.ensureFeatureEnabled(
                    requireContext(),
                    "is_invite",
                    getString(R.string.invite_feature_label),
                )
            ) {
                return@setOnClickListener
            }
            startActivity(Intent(requireContext(), InviteActivity::class.java))
        }
    }

    /**
     * Internal so that it can be called again from outside this class to refresh the entry. Loads
     * the daily chest status. The entry is hidden and its sway stopped when the chest is disabled
     * or the request fails; otherwise it is shown, made draggable and clickable, and starts
     * swaying after one second.
     */
    internal fun setupDailyChest() {
        binding.dailyChestEntry.clearAnimation()
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { ActivityRewardClient.dailyChestStatus() }
                .onSuccess { st ->
                    if (!st.enabled) {
                        dailyChestSwayHandler.removeCallbacks(dailyChestSwayRunnable)
                        binding.dailyChestEntry.visibility = View.GONE
                        return@onSuccess
                    }
                    binding.dailyChestEntry.visibility = View.VISIBLE
                    binding.ivDailyChest.setImageResource(R.drawable.bd_ic_gift_box)
                    // A tier that is completed but not yet claimed shows the icon at full opacity;
                    // otherwise it is dimmed to 0.82.
                    val anyClaimable = st.tiers.any { it.completed && !it.claimed }
                    binding.ivDailyChest.alpha = if (anyClaimable) 1f else 0.82f
                    dailyChestSwayHandler.removeCallbacks(dailyChestSwayRunnable)
                    dailyChestSwayHandler.postDelayed(dailyChestSwayRunnable, 1000)
                    bindDailyChestDrag()
                    binding.dailyChestEntry.setOnClickListener {
                        DailyChestDialog.show(this@HongbaoChatFragment, SetupDailyChestAction(this@HongbaoChatFragment))
                    }
                }
                .onFailure {
                    dailyChestSwayHandler.removeCallbacks(dailyChestSwayRunnable)
                    binding.dailyChestEntry.visibility = View.GONE
                }
        }
    }

    private fun setupOnlineRewardOverlay() {
        bindRightRailDrag(binding.onlineRewardOverlay)
        loadOnlineRewardStatus()
    }

    /**
     * Takes a request id before the suspend calls, so a later load or claim started meanwhile
     * makes this result be ignored. A disabled task hides the overlay; a failed or missing status
     * leaves the current state as it is.
     */
    private fun loadOnlineRewardStatus() {
        val requestId = ++onlineRewardRequestSerial
        viewLifecycleOwner.lifecycleScope.launch {
            if (!ActivityRewardClient.enabled(onlineRewardTaskKey)) {
                binding.onlineRewardOverlay.visibility = View.GONE
                return@launch
            }
            val status = runCatching {
                ActivityRewardClient.status()
                    .firstOrNull { it.taskKey == onlineRewardTaskKey }
            }.getOrNull() ?: return@launch
            if (requestId != onlineRewardRequestSerial) return@launch
            onlineRewardStatus = status
            onlineRewardAutoClaimBlocked = false
            renderOnlineRewardOverlay()
        }
    }

    /**
     * Draws progress as progressSeconds / targetSeconds clamped to 0..1; the target is at least 1
     * so a zero target cannot divide by zero. For example, 45 s of 60 gives 0.75. A pending reward
     * starts an automatic claim unless one is running or auto-claim is blocked.
     */
    internal fun renderOnlineRewardOverlay() {
        val status = onlineRewardStatus ?: return
        binding.onlineRewardOverlay.visibility = View.VISIBLE
        val target = maxOf(status.targetSeconds, 1)
        binding.onlineRewardProgress.setProgress(
            (status.progressSeconds.toFloat() / target).coerceIn(0f, 1f),
            status.rewardCoins,
            status.pendingCount > 0,
        )
        if (status.pendingCount > 0 && !onlineRewardClaiming && !onlineRewardAutoClaimBlocked) {
            claimOnlineReward()
        }
    }

    /**
     * Bumps the serial so that progress reports and status loads already in flight are dropped. It
     * then reads a fresh status to confirm something is pending, claims, resets the local counters
     * and shows the coin animation. Any failure blocks further auto-claims, shows the error text
     * and refreshes the status if possible. The finally block clears the claiming flag and
     * redraws.
     */
    private fun claimOnlineReward() {
        if (onlineRewardClaiming) return
        val status = onlineRewardStatus ?: return
        if (status.pendingCount <= 0) return
        onlineRewardClaiming = true
        onlineRewardRequestSerial++
        renderOnlineRewardOverlay()
        lifecycleScope.launch {
            try {
                val freshStatus = ActivityRewardClient.status()
                    .firstOrNull { it.taskKey == onlineRewardTaskKey }
                    ?: error(getString(R.string.activity_reward_status_failed))
                // When the server reports nothing pending, the fresh status is kept and the error
                // sends the flow through the catch block, which blocks auto-claim and toasts the
                // message.
                if (freshStatus.pendingCount <= 0) {
                    onlineRewardStatus = freshStatus
                    error("暂无待领取活动奖励")
                }
                val coins = ActivityRewardClient.claim(onlineRewardTaskKey)
                if (coins <= 0L) error(getString(R.string.error_task_claim_failed))
                onlineRewardStatus = ActivityRewardClient.status()
                    .firstOrNull { it.taskKey == onlineRewardTaskKey }
                // Local counting restarts from zero after a claim so that time before the claim is
                // not reported again.
                onlineRewardElapsedMs = 0L
                onlineRewardReportedMs = 0L
                onlineRewardLastTickMs = SystemClock.elapsedRealtime()
                CoinRewardFeedback.show(
                    requireActivity(),
                    binding.onlineRewardProgress,
                    binding.topActionBar.tvCoinAmount,
                    coins,
                )
                // Reloads the shared account so that the coin balance in the top bar reflects the
                // claim.
                sharedCoinViewModel().loadAccount()
            } catch (e: Throwable) {
                onlineRewardAutoClaimBlocked = true
                e.message?.takeIf { it.isNotBlank() }?.let { it.toast(requireContext()) }
                runCatching {
                    onlineRewardStatus = ActivityRewardClient.status()
                        .firstOrNull { it.taskKey == onlineRewardTaskKey }
                        ?: onlineRewardStatus
                }
            } finally {
                onlineRewardClaiming = false
                renderOnlineRewardOverlay()
            }
        }
    }

    /**
     * Does nothing if already running. Setting the last tick to now means the first tick only
     * counts time since this start.
     */
    private fun startOnlineRewardTimer() {
        if (onlineRewardRunning) return
        onlineRewardRunning = true
        onlineRewardLastTickMs = SystemClock.elapsedRealtime()
        onlineRewardHandler.post(onlineRewardTickRunnable)
    }

    /**
     * Called every 500 ms. It adds the time since the last tick, capped at one second, so a
     * stalled main thread cannot add a large gap. While a reward is pending, time is not counted.
     * Unreported time is sent once it reaches 5 s.
     */
    private fun reportOnlineRewardProgress() {
        if (onlineRewardClaiming || !onlineRewardRunning || onlineRewardLastTickMs <= 0L) return
        val now = SystemClock.elapsedRealtime()
        val pendingCount = onlineRewardStatus?.pendingCount ?: 0
        // Moving the tick forward without counting means the time spent waiting for a claim is
        // never added later.
        if (pendingCount > 0) {
            onlineRewardLastTickMs = now
            return
        }
        val delta = minOf(now - onlineRewardLastTickMs, 1_000L)
        onlineRewardElapsedMs += delta
        onlineRewardLastTickMs = now
        if (onlineRewardElapsedMs - onlineRewardReportedMs < 5_000L) {
            renderOnlineRewardOverlay()
            return
        }
        // Only whole seconds are reported and the rest carries over. For example, elapsed 5700 ms
        // with 0 reported gives chunk 5, reported becomes 5000, and 700 ms waits for the next
        // report.
        val chunk = ((onlineRewardElapsedMs - onlineRewardReportedMs) / 1000L).toInt()
        onlineRewardReportedMs += chunk * 1000L
        val requestId = ++onlineRewardRequestSerial
        // The server's progress before this report; the reporter stores the progress after it.
        val before = onlineRewardStatus?.progressSeconds ?: 0
        lifecycleScope.launch {
            val result = runCatching {
                OnlineRewardProgressReporter(requestId, this@HongbaoChatFragment, chunk).report()
                // Compares the progress after the report with the progress before it. If the
                // server took fewer seconds than were sent, the status is read again and local
                // counters are matched to the server's figure.
                val accepted = (onlineRewardStatus?.progressSeconds ?: before) - before
                if (accepted < chunk) {
                    ActivityRewardClient.status()
                        .firstOrNull { it.taskKey == onlineRewardTaskKey }
                        ?.let { status -> RewardProgressReconcilePlan(progressSeconds = status.progressSeconds) }
                } else {
                    null
                }
            }
            // A newer load, report or claim has started, so this result is stale and is dropped
            // without changing state.
            if (requestId != onlineRewardRequestSerial) return@launch
            result.onSuccess { reconcile ->
                if (reconcile != null) {
                    val plan = OnlineRewardProgressReconciler.applyAuthoritativeProgress(
                        localElapsedMs = onlineRewardElapsedMs,
                        reportedMs = onlineRewardReportedMs,
                        acceptedOrProgressSeconds = reconcile.progressSeconds,
                    )
                    onlineRewardElapsedMs = plan.localElapsedMs
                    onlineRewardReportedMs = plan.reportedMs
                    onlineRewardStatus = runCatching {
                        ActivityRewardClient.status()
                            .firstOrNull { it.taskKey == onlineRewardTaskKey }
                    }.getOrDefault(onlineRewardStatus)
                }
            }
            renderOnlineRewardOverlay()
        }
    }

    /**
     * Runs one last tick first so time counted since the previous tick is added, and sent if it
     * reaches the 5 s threshold, before the timer stops.
     */
    private fun stopOnlineRewardTimer() {
        if (!onlineRewardRunning) return
        reportOnlineRewardProgress()
        onlineRewardRunning = false
        onlineRewardLastTickMs = 0L
        onlineRewardHandler.removeCallbacks(onlineRewardTickRunnable)
    }

    private fun bindDailyChestDrag() {
        bindRightRailDrag(binding.dailyChestEntry)
    }

    /**
     * Converts dp to px, rounding to the nearest pixel; for example, 8 dp at density 3 gives 24.5,
     * which becomes 24.
     */
    private fun Int.dp(): Int = (this * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Makes a right-edge widget draggable only vertically through translationY. The start point
     * lives in variables captured per view. A gesture that never passes the touch slop counts as a
     * tap and fires performClick.
     */
    private fun bindRightRailDrag(target: View) {
        var downRawX = 0f
        var downRawY = 0f
        var downTranslationY = 0f
        var moved = false
        val touchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop
        target.setOnTouchListener { view, event ->
            val parent = view.parent as? ViewGroup ?: return@setOnTouchListener false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    downTranslationY = view.translationY
                    moved = false
                    // Stops the parent from taking the gesture over, for example as a scroll,
                    // while the widget is being dragged.
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    moved = moved || kotlin.math.abs(dx) > touchSlop || kotlin.math.abs(dy) > touchSlop
                    // The top limit sits 8 dp below whichever is lower, the group header or the
                    // invite banner. For example, bottoms of 200 and 260 px at density 3 give 284
                    // px.
                    val minY = maxOf(binding.groupHeader.root.bottom, binding.inviteBanner.root.bottom) + 8.dp()
                    // maxY is at least minY, so coerceIn always gets a valid range even when the
                    // parent is too short for the widget.
                    val maxY = maxOf(parent.height - view.height - 8.dp(), minY)
                    // Works from the layout top plus the translation at touch-down plus the finger
                    // movement, then stores the clamped result as a translation relative to the
                    // top.
                    val targetY = view.top + downTranslationY + dy
                    view.translationX = 0f
                    view.translationY = targetY.coerceIn(minY.toFloat(), maxY.toFloat()) - view.top.toFloat()
                    true
                }

                MotionEvent.ACTION_UP -> {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                    if (!moved) view.performClick()
                    true
                }

                MotionEvent.ACTION_CANCEL -> {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Also called after a failed load so that the error view shows the latest lastError text.
     */
    private fun setupPageStates() {
        MiaoPageStateHelper.configureEmpty(
            root = binding.miaoEmpty.root,
            title = getString(R.string.hongbao_chat_empty_title),
            subtitle = getString(R.string.hongbao_chat_empty_subtitle),
            actionText = getString(R.string.refresh),
            onAction = { refreshGroupContent() },
        )
        MiaoPageStateHelper.configureError(
            root = binding.miaoError.root,
            message = lastError.orEmpty(),
            onRetry = { refreshGroupContent() },
        )
        updateListPageState()
    }

    /**
     * Loading wins over error, and error wins over empty. Any non-empty list shows content, even
     * if the last load failed.
     */
    private fun updateListPageState() {
        val state = when {
            isLoadingMessages && messages.isEmpty() -> MiaoPageState.LOADING
            !lastError.isNullOrBlank() && messages.isEmpty() -> MiaoPageState.ERROR
            messages.isEmpty() -> MiaoPageState.EMPTY
            else -> MiaoPageState.CONTENT
        }
        MiaoPageStateHelper.apply(
            state = state,
            content = binding.rvChatMessages,
            loading = binding.miaoLoading.root,
            empty = binding.miaoEmpty.root,
            error = binding.miaoError.root,
        )
    }

    /**
     * Unless forced, skips the refresh while the chat is not visible. Otherwise it reloads pending
     * red packets and the group messages.
     */
    private fun refreshGroupContent(force: Boolean = false) {
        if (!chatVisible && !force && _binding != null) return
        isLoadingMessages = messages.isEmpty()
        updateListPageState()
        redpacketViewModel.loadPending()
        loadGroupData()
    }

    /**
     * Merges the page into apiGroupItems and stores the newest non-system item as the offline
     * preview. On failure it records the error and re-binds the page states. The timeline is
     * rebuilt in both cases, and the in-flight flag is cleared in finally, even on error or
     * cancellation.
     */
    private fun loadGroupData() {
        if (groupLoadInFlight) return
        groupLoadInFlight = true
        lifecycleScope.launch {
            try {
                isLoadingMessages = messages.isEmpty()
                updateListPageState()
                lastError = null
                chatRepository.getGroupMessagesPage()
                    .onSuccess { page ->
                        apiGroupItems = mergeChatItems(page.items, apiGroupItems)
                        // 保存服务器返回的最新一条消息，作为本地预览。
                        val newestVisible = page.items
                            .filter { it.type != "system" }
                            .maxByOrNull { parseChatTimeMillis(it.createdAt, 0L) }
                        newestVisible?.let { latest ->
                            localChatStore.saveServerPreview(
                                latest.senderName.ifBlank { getString(R.string.system_message_sender) },
                                latest.content,
                                parseChatTimeMillis(latest.createdAt),
                            )
                        }
                    }
                    .onFailure {
                        lastError = it.message
                        setupPageStates()
                    }
                // Cleared before the rebuild so that later pending and history updates are no
                // longer ignored by the observers.
                isLoadingMessages = false
                rebuildMessages()
            } finally {
                groupLoadInFlight = false
            }
        }
    }

    /**
     * The static snapshot outlives view recreation. It is used only for the same session key,
     * without timestamp rows, and capped to the last 12 messages. Marking the timeline as
     * presented and setting the oldest bound means later rebuilds only reveal messages newer than
     * what was restored.
     */
    private fun restoreCachedTimeline() {
        if (cachedTimelineSnapshot.isEmpty() || cachedTimelineSessionKey != sessionKey) return
        val restored = cachedTimelineSnapshot
            .filterNot { it is ChatMessage.TimeStamp }
            .let { trimToLatestMessages(it) }
            .takeLast(12)
        if (restored.isEmpty()) return
        messages.clear()
        messages.addAll(restored)
        pendingRevealMessages.clear()
        lastMessageSignature = ""
        initialTimelinePresented = true
        oldestDisplayedMessageTimestampMs = restored.minOf { it.timestampMs }
        isLoadingMessages = false
        chatAdapter.notifyDataSetChanged()
        updateListPageState()
        scrollToLatestMessage()
        scheduleNextReveal()
    }

    /**
     * Runs only when nothing was restored from the cache; it shows the last server message saved
     * by loadGroupData as a single text bubble until the first load finishes.
     */
    private fun restorePersistentPreview() {
        if (messages.isNotEmpty()) return
        val lastPreview = localChatStore.loadServerPreview() ?: return
        messages.add(
            ChatMessage.TextMessage(
                content = lastPreview.content,
                senderName = lastPreview.senderName.ifBlank { getString(R.string.system_message_sender) },
                timestampMs = lastPreview.timestampMs,
            )
        )
        lastMessageSignature = ""
        isLoadingMessages = false
        chatAdapter.notifyDataSetChanged()
        updateListPageState()
        scrollToLatestMessage()
    }

    /**
     * Pending and history updates are ignored while the first load runs, because loadGroupData
     * rebuilds afterwards anyway.
     */
    private fun observeViewModel() {
        redpacketViewModel.pendingList.observe(viewLifecycleOwner, ObserverAdapter {
            if (isLoadingMessages) return@ObserverAdapter
            syncClaimedRedpackets()
            rebuildMessages()
        })
        redpacketViewModel.historyList.observe(viewLifecycleOwner, ObserverAdapter {
            if (isLoadingMessages) return@ObserverAdapter
            syncClaimedRedpackets()
            rebuildMessages()
        })
        redpacketViewModel.error.observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrBlank()) {
                Log.w("AD-FLOW", "redpacket claimError | error=$msg")
                // An error containing the already-claimed keyword drops the pending open and
                // reloads both lists so the bubble picks up its claimed status. Every error then
                // releases all claim locks, shows the text and clears the error in the view model.
                val openedAgain = msg.contains(getString(R.string.hongbao_claimed_keyword))
                if (openedAgain) {
                    pendingOpenFromChat = false
                    pendingSourceRedpacketId = 0L
                    redpacketViewModel.loadPending()
                    redpacketViewModel.loadHistory(refresh = true)
                    rebuildMessages(forceScrollToBottom = false)
                }
                redpacketFlowLocks.clear()
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                redpacketViewModel.clearError()
            }
        }
        // On success the cooldown is applied, and the record id, its source id and any mapped
        // bubble id are marked claimed and unlocked. Visible bubbles are updated at once, then the
        // timeline is rebuilt and scrolled without the reveal animation.
        redpacketViewModel.claimSuccess.observe(viewLifecycleOwner) { record ->
            if (record == null || record.id <= 0L) return@observe
            setRedpacketCooldown(record.cooldownSeconds)
            Log.i("AD-FLOW", "redpacket claimSuccess | redpacketId=${record.id} | amount=${record.amount}")
            claimedRedpacketIds.add(record.id)
            redpacketFlowLocks.remove(record.id)
            if (record.sourceRedpacketId > 0L) {
                claimedRedpacketIds.add(record.sourceRedpacketId)
                redpacketFlowLocks.remove(record.sourceRedpacketId)
            }
            sourceRedpacketByOpenedId.remove(record.id)?.takeIf { it > 0L }?.let {
                claimedRedpacketIds.add(it)
                redpacketFlowLocks.remove(it)
            }
            markVisibleRedpacketClaimed(record.id)
            if (record.sourceRedpacketId > 0L) markVisibleRedpacketClaimed(record.sourceRedpacketId)
            rebuildMessages(forceScrollToBottom = true, animateNewMessages = false)
            if (record.amount > 0) {
                // The ad value is looked up by record id, then by source id, then taken from the
                // only remaining entry if there is exactly one; otherwise it is null.
                val adValue = redpacketAdValues.remove(record.id)
                    ?: record.sourceRedpacketId.takeIf { it > 0L }?.let { redpacketAdValues.remove(it) }
                    ?: redpacketAdValues.entries.singleOrNull()?.let {
                        redpacketAdValues.remove(it.key)
                        it.value
                    }
                AdWatchProgressCache.update(record.watchProgress)
                lifecycleScope.launch {
                    SignInStatusRewardDialog(this@HongbaoChatFragment, record, adValue).showRewardDialog()
                }
            } else {
                getString(R.string.claim_success).toast(requireContext())
            }
            sharedCoinViewModel().loadAccount()
            notifyIfRedpacketAdsDoneToday()
            redpacketViewModel.clearClaimSuccess()
        }
        // Only handled when the open began from a chat tap. The pending fields are cleared before
        // the dialog opens, so a repeated emission of the same record is ignored.
        redpacketViewModel.openedRecord.observe(viewLifecycleOwner) { record ->
            if (!pendingOpenFromChat || record == null || record.id <= 0L) return@observe
            if (pendingSourceRedpacketId > 0L) {
                sourceRedpacketByOpenedId[record.id] = pendingSourceRedpacketId
            }
            pendingOpenFromChat = false
            pendingSourceRedpacketId = 0L
            val activity = activity ?: return@observe
            val senderName = pendingOpenSenderName
            val senderAvatar = pendingOpenSenderAvatar
            pendingOpenSenderName = ""
            pendingOpenSenderAvatar = ""
            showRedpacketOpenDialog(activity, record, senderName, senderAvatar)
        }
    }

    /**
     * Builds the full timeline from server items, or from pending records when there are none,
     * plus local messages. It keeps only the last five hours, sorts and trims to 500, and stops
     * early when the signature has not changed. After the first presentation, new messages go into
     * the reveal queue; otherwise the list is replaced outright.
     */
    private fun rebuildMessages(
        forceScrollToBottom: Boolean = false,
        animateNewMessages: Boolean = true,
    ) {
        val now = System.currentTimeMillis()
        val itemCount = chatAdapter.itemCount
        val lastVisible = (binding.rvChatMessages.layoutManager as? LinearLayoutManager)
            ?.findLastVisibleItemPosition() ?: -1
        // Counts as at the bottom when the last visible row is within the last two items; for
        // example, with 20 items a last visible position of 18 qualifies.
        val wasAtLatest = itemCount == 0 || lastVisible >= itemCount - 2
        val pendingList =
            redpacketViewModel.pendingList.value.orEmpty()
        val historyList =
            redpacketViewModel.historyList.value.orEmpty()
        syncClaimedRedpackets(pendingList, historyList)
        // Each pending record is stored under its own id and under its source id, so a server
        // bubble can find it by either one.
        val pendingMap = buildMap {
            pendingList.forEach { rec ->
                put(rec.id, rec)
                if (rec.sourceRedpacketId > 0L) put(rec.sourceRedpacketId, rec)
            }
        }
        val claimedSourceIds = historyList
            .filter { it.isClaimed && it.sourceRedpacketId > 0L }
            .map { it.sourceRedpacketId }
            .toSet()
        val merged = mutableListOf<ChatMessage>()

        if (apiGroupItems.isNotEmpty()) {
            appendApiTimeline(merged, apiGroupItems, pendingMap, claimedSourceIds)
        } else {
            appendFallbackTimeline(merged, pendingList)
        }
        appendLocalTimeline(merged, now)
        ChatContentEnricher.enrich(
            messages = merged,
            pending = pendingList,
            feedAds = emptyList(),
        )

        val visibleMessages = visibleSortedMessages(merged, now).toMutableList()
        val trimmedMessages = trimToLatestMessages(visibleMessages)
        val signature = trimmedMessages.joinToString(separator = "|") { messageSignature(it) }
        if (signature == lastMessageSignature) {
            updateListPageState()
            if (forceScrollToBottom || shouldStickToBottom()) {
                scrollToLatestMessage()
            }
            return
        }
        lastMessageSignature = signature
        // Incremental path: existing rows that are still valid stay as they are, and at most one
        // new message is queued per rebuild.
        if (initialTimelinePresented && !forceScrollToBottom && animateNewMessages) {
            val visibleIds = trimmedMessages.map { messageIdentity(it) }.toSet()
            val displayed = messages.filter { messageIdentity(it) in visibleIds }
            val knownIds = buildSet {
                addAll(displayed.map { messageIdentity(it) })
                addAll(pendingRevealMessages.map { messageIdentity(it) })
            }

            // Candidates are non-timestamp messages newer than the oldest displayed bound that are
            // neither shown nor already queued.
            val displayable = trimmedMessages
                .asSequence()
                .filterNot { it is ChatMessage.TimeStamp }
                .filter { it.timestampMs > oldestDisplayedMessageTimestampMs }
                .filter { messageIdentity(it) !in knownIds }
                .toList()

            val newMessages = orderByConfiguredMix(displayable).take(1)

            // When more new messages remain, the signature is set to only what is shown plus the
            // queued message. The next poll then sees a difference and releases one more.
            val hasMoreNewMessages = displayable.size > newMessages.size
            if (hasMoreNewMessages) {
                val throttledSignatureBase = (displayed + newMessages)
                    .toMutableList()
                lastMessageSignature = throttledSignatureBase.joinToString(separator = "|") { messageSignature(it) }
            }

            // Removes rows that fell out of the window or left the server list, keeping the order
            // of those still shown.
            replaceMessagesSmoothly(displayed)
            if ((itemCount == 0 || wasAtLatest || shouldStickToBottom()) && messages.isNotEmpty()) {
                scrollToLatestMessage()
            }

            pendingRevealMessages.addAll(newMessages)
            cacheTimelineSnapshot()
            val shouldAutoScroll = itemCount == 0 || wasAtLatest || shouldStickToBottom()
            revealShouldScrollToBottom = shouldAutoScroll
            scheduleNextReveal()
            updateListPageState()
            return
        }

        // Full replace: any queued reveals are dropped because the new list already contains them.
        revealHandler.removeCallbacks(revealRunnable)
        pendingRevealMessages.clear()

        val visibleForDisplay = trimmedMessages
        // On the first animated presentation only the latest 12 messages are shown; later messages
        // are revealed through the queue.
        val resolvedVisibleForDisplay = if (initialTimelinePresented || !animateNewMessages) {
            visibleForDisplay
        } else {
            visibleForDisplay.takeLast(12)
        }
        oldestDisplayedMessageTimestampMs = resolvedVisibleForDisplay
            .filterNot { it is ChatMessage.TimeStamp }
            .minOfOrNull { it.timestampMs }
            ?: Long.MIN_VALUE

        replaceMessagesSmoothly(trimToLatestMessages(resolvedVisibleForDisplay))
        if (!initialTimelinePresented && animateNewMessages) {
            revealShouldScrollToBottom = true
        }
        initialTimelinePresented = true
        cacheTimelineSnapshot()
        if (forceScrollToBottom || itemCount == 0 || shouldStickToBottom()) {
            scrollToLatestMessage()
        }
        updateListPageState()
    }

    /**
     * Appends the head of the queue, notifies one insertion, refreshes the static cache and
     * schedules the next message. Nothing happens without a view or below STARTED.
     */
    private fun revealNextMessage() {
        if (_binding == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (pendingRevealMessages.isEmpty()) return

        val nextMessage = pendingRevealMessages.removeAt(0)
        messages.add(nextMessage)
        chatAdapter.notifyItemInserted(messages.lastIndex)
        cacheTimelineSnapshot()
        updateListPageState()
        if (chatVisible && revealShouldScrollToBottom) {
            scrollToLatestMessage()
        }
        scheduleNextReveal()
    }

    /**
     * Removing the callback first means at most one reveal is ever scheduled; the delay depends on
     * the next queued message.
     */
    private fun scheduleNextReveal() {
        revealHandler.removeCallbacks(revealRunnable)
        if (_binding == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) || pendingRevealMessages.isEmpty()) return
        val nextDelaySeconds = revealDelayFor(pendingRevealMessages.first())
        revealHandler.postDelayed(revealRunnable, nextDelaySeconds)
    }

    /**
     * The diff is computed against a copy of the old list before the shared list is changed, then
     * dispatched once the list holds the new content.
     */
    private fun replaceMessagesSmoothly(nextMessages: List<ChatMessage>) {
        val oldMessages = messages.toList()
        val diffResult = DiffUtil.calculateDiff(ChatMessageDiffCallback(oldMessages, nextMessages))
        messages.clear()
        messages.addAll(nextMessages)
        diffResult.dispatchUpdatesTo(chatAdapter)
    }

    /**
     * Only bubbles that can still be opened change to claimed. If any changed, the whole range is
     * refreshed and the cache is updated.
     */
    private fun markVisibleRedpacketClaimed(redpacketId: Long) {
        if (redpacketId <= 0L) return
        var changed = false
        for (i in messages.indices) {
            val msg = messages[i]
            if (msg is ChatMessage.RedPacketMessage &&
                msg.redpacketId == redpacketId &&
                msg.canOpen
            ) {
                messages[i] = msg.copy(status = "claimed")
                changed = true
            }
        }
        if (changed) {
            chatAdapter.notifyItemRangeChanged(0, messages.size)
            cacheTimelineSnapshot()
        }
    }

    /**
     * Deduplicates by server id, else by red packet id and time, else by type, sender, content and
     * time. With the same key, the secondary item is written last and is the one kept. The result
     * is sorted newest first, and unparseable times sort last.
     */
    private fun mergeChatItems(
        primary: List<ChatGroupItem>,
        secondary: List<ChatGroupItem>,
    ): List<ChatGroupItem> {
        val merged = linkedMapOf<String, ChatGroupItem>()
        (primary + secondary).forEach { item ->
            val key = when {
                item.id > 0L -> "id:${item.id}"
                item.redpacketId > 0L -> "rp:${item.redpacketId}:${item.createdAt.orEmpty()}"
                else -> "${item.type}:${item.senderName}:${item.content}:${item.createdAt.orEmpty()}"
            }
            merged[key] = item
        }
        return merged.values.sortedByDescending { parseChatTimeMillis(it.createdAt, 0L) }
    }

    /** 按 message_interval_min/max 随机取整秒。 */
    private fun revealDelayFor(message: ChatMessage): Long {
        val cfg = AppConfigHolder.startConfig.chatSchedulerConfig
        if (!cfg.enabled) return 1_500L
        if (message is ChatMessage.TimeStamp) return 1_500L
        val min = maxOf(cfg.messageIntervalMin, 1)
        val max = maxOf(cfg.messageIntervalMax, min)
        val seconds = Random.nextInt(min, max + 1)
        return seconds * 1_000L
    }

    /**
     * Interleaves texts, red packets and feed ads by weighted random choice, avoiding the same
     * kind twice in a row when another kind has messages left. A kind turned off by its feature
     * flag gets weight 0 and is left out of the result, as are timestamp rows. If every weight is
     * 0, the input is returned unchanged.
     */
    private fun orderByConfiguredMix(source: List<ChatMessage>): List<ChatMessage> {
        if (source.size < 2) return source
        val cfg = AppConfigHolder.startConfig.chatSchedulerConfig
        val textWeight = maxOf(cfg.textWeight, 0)
        val redpacketWeight = if (AppConfigHolder.startConfig.isFeatureEnabled("is_redpacket")) {
            maxOf(cfg.redpacketWeight, 0)
        } else {
            0
        }
        val feedWeight = if (AppConfigHolder.startConfig.isAdEnabled("feed")) {
            maxOf(cfg.feedWeight, 0)
        } else {
            0
        }
        val total = textWeight + redpacketWeight + feedWeight
        if (total <= 0) return source

        val texts = ArrayDeque(source.filterIsInstance<ChatMessage.TextMessage>())
        val redpackets = ArrayDeque(source.filterIsInstance<ChatMessage.RedPacketMessage>())
        val ads = ArrayDeque(source.filterIsInstance<ChatMessage.FeedAdMessage>())
        val ordered = mutableListOf<ChatMessage>()
        var lastKind: Int? = null

        while (texts.isNotEmpty() || redpackets.isNotEmpty() || ads.isNotEmpty()) {
            val kinds = listOf(
                0 to (texts to textWeight),
                1 to (redpackets to redpacketWeight),
                2 to (ads to feedWeight),
            ).filter { (_, pair) -> pair.first.isNotEmpty() && pair.second > 0 }
            if (kinds.isEmpty()) break
            val candidates = kinds.filter { (kind, _) -> kind != lastKind }.ifEmpty { kinds }
            val totalWeight = candidates.sumOf { (_, pair) -> pair.second }
            // With candidate weights 3 and 1, a cursor of 0 to 2 picks the first kind and 3 picks
            // the second: each weight is subtracted until the cursor goes below zero.
            var cursor = Random.nextInt(totalWeight)
            for ((kind, pair) in candidates) {
                cursor -= pair.second
                if (cursor < 0) {
                    lastKind = kind
                    ordered.add(pair.first.removeFirst())
                    break
                }
            }
        }
        return ordered
    }

    private fun prepareInitialRevealOrder(source: List<ChatMessage>): List<ChatMessage> {
        if (source.size < 2) return source
        val first = source.first()
        val rest = orderByConfiguredMix(source.drop(1)).toMutableList()
        if (first is ChatMessage.RedPacketMessage) return listOf(first) + rest
        val redpacketIndex = rest.indexOfFirst { it is ChatMessage.RedPacketMessage }
        if (redpacketIndex > 1) {
            val redpacket = rest.removeAt(redpacketIndex)
            rest.add(minOf(1, rest.size), redpacket)
        }
        return listOf(first) + rest
    }

    /**
     * Identity used for diffs, reveal bookkeeping and signatures. Red packet identity leaves out
     * status, so a claim shows up as a change to an existing row rather than a new one.
     */
    private fun messageIdentity(msg: ChatMessage): String {
        return when (msg) {
            is ChatMessage.TimeStamp -> "t:${msg.time}"
            is ChatMessage.TextMessage -> "m:${msg.senderName}:${msg.content}:${msg.timestampMs}:${msg.isMine}"
            is ChatMessage.RedPacketMessage -> "r:${msg.redpacketId}:${msg.timestampMs}"
            is ChatMessage.FeedAdMessage -> "a:${msg.adId}:${msg.timestampMs}"
        }
    }

    /**
     * Walks server items from oldest to newest. Text gets the system sender label when the sender
     * is blank; feed ads are skipped if marked unavailable; unknown types are ignored.
     */
    private fun appendApiTimeline(
        target: MutableList<ChatMessage>,
        items: List<ChatGroupItem>,
        pendingMap: Map<Long, RedpacketRecord>,
        claimedSourceIds: Set<Long>,
    ) {
        items.sortedBy { parseChatTimeMillis(it.createdAt, 0L) }.forEach { item ->
            when (item.type) {
                "text" -> target.add(
                    ChatMessage.TextMessage(
                        content = item.content,
                        senderName = item.senderName.ifBlank { getString(R.string.system_message_sender) },
                        timestampMs = parseChatTimeMillis(item.createdAt),
                    )
                )
                "redpacket" -> {
                    // A pending record takes precedence. Without one, the item becomes a system
                    // red packet bubble. Either way the bubble keeps the item's packet id and
                    // time, so opening or claiming it does not change its identity.
                    val record = pendingMap[item.redpacketId]
                    // Counts as claimed if this id was seen claimed locally, or if a claimed
                    // history record names it as its source.
                    val isClaimed = claimedRedpacketIds.contains(item.redpacketId) ||
                        item.redpacketId in claimedSourceIds
                    if (record != null) {
                        target.add(
                            record.toRedPacketMessage(
                                requireContext(),
                                isClaimed = isClaimed || record.id in claimedRedpacketIds,
                                senderName = item.senderName,
                                senderAvatar = item.senderAvatar,
                            ).copy(redpacketId = item.redpacketId, timestampMs = parseChatTimeMillis(item.createdAt))
                        )
                    } else {
                        // 没有红包 id 且内容为空的条目不展示。
                        if (item.redpacketId <= 0L && item.content.isBlank()) return@forEach
                        target.add(item.toSystemRedPacketMessage(requireContext(), isClaimed = isClaimed))
                    }
                }
                "feed_ad" -> {
                    if (item.id in unavailableFeedIds) return@forEach
                    target.add(item.toFeedAdMessage(requireContext()))
                }
                else -> Unit
            }
        }
    }

    /**
     * Only adds ids, so a packet once seen as claimed stays claimed in this session.
     */
    private fun syncClaimedRedpackets(
        pending: List<RedpacketRecord> = redpacketViewModel.pendingList.value.orEmpty(),
        history: List<RedpacketRecord> = redpacketViewModel.historyList.value.orEmpty(),
    ) {
        history.filter { it.isClaimed }.forEach { record ->
            claimedRedpacketIds.add(record.id)
            if (record.sourceRedpacketId > 0L) claimedRedpacketIds.add(record.sourceRedpacketId)
        }
        pending.filter { it.isClaimed }.forEach { record ->
            claimedRedpacketIds.add(record.id)
            if (record.sourceRedpacketId > 0L) claimedRedpacketIds.add(record.sourceRedpacketId)
        }
    }

    /**
     * Used when no server items have arrived yet: only pending red packets, ordered by their raw
     * createdAt strings, keeping the last 500.
     */
    private fun appendFallbackTimeline(
        target: MutableList<ChatMessage>,
        pending: List<RedpacketRecord>,
    ) {
        val timeline = mutableListOf<TimelineEntry>()
        pending.forEach { record ->
            timeline.add(
                TimelineEntry(
                    sortKey = record.createdAt.orEmpty(),
                    message = record.toRedPacketMessage(
                        requireContext(),
                        isClaimed = record.id in claimedRedpacketIds,
                    ),
                )
            )
        }
        if (timeline.size > 1) timeline.sortWith(TimelineEntrySortKeyComparator())
        val recent = timeline.takeLast(MAX_VISIBLE_MESSAGES)
        recent.forEach { target.add(it.message) }
    }

    /**
     * Stores the last 500 rows in the companion together with the session key, so a new view for
     * the same session can restore them.
     */
    private fun cacheTimelineSnapshot() {
        cachedTimelineSnapshot = messages.takeLast(MAX_VISIBLE_MESSAGES)
        cachedTimelineSessionKey = sessionKey
    }

    /**
     * Every locally stored message becomes a text bubble marked as mine with the "me" label; the
     * store's load receives the current time.
     */
    private fun appendLocalTimeline(target: MutableList<ChatMessage>, now: Long) {
        localChatStore.load(now).forEach { message ->
            target.add(
                ChatMessage.TextMessage(
                    content = message.content,
                    senderName = getString(R.string.chat_me),
                    timestampMs = message.timestampMs,
                    isMine = true,
                )
            )
        }
    }

    /**
     * Drops timestamp rows and anything older than five hours; for example, at 18:00 messages from
     * before 13:00 are removed, and the rest are sorted by time.
     */
    private fun visibleSortedMessages(source: List<ChatMessage>, now: Long): List<ChatMessage> {
        val cutoff = now - FRONTEND_CHAT_VISIBLE_WINDOW_MS
        return source
            .filterNot { it is ChatMessage.TimeStamp }
            .filterNot { it.timestampMs < cutoff }
            .sortedWith(ChatMessageTimestampComparator())
    }

    /**
     * Keeps the newest 500 messages, as the input is sorted oldest first; the result is always a
     * new list.
     */
    private fun trimToLatestMessages(source: List<ChatMessage>): List<ChatMessage> {
        return if (source.size <= MAX_VISIBLE_MESSAGES) source.toList()
        else source.takeLast(MAX_VISIBLE_MESSAGES)
    }

    /**
     * Posted so that it runs after pending layout. A second post repeats the scroll on a later
     * pass of the message loop, each time checking again that the view and messages still exist.
     */
    private fun scrollToLatestMessage() {
        binding.rvChatMessages.post {
            if (_binding == null || messages.isEmpty()) return@post
            val last = messages.size - 1
            (binding.rvChatMessages.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(last, Int.MIN_VALUE)
                ?: binding.rvChatMessages.scrollToPosition(last)
            binding.rvChatMessages.post {
                if (_binding != null && messages.isNotEmpty()) {
                    binding.rvChatMessages.scrollToPosition(messages.size - 1)
                }
            }
        }
    }

    /**
     * True whenever the fragment is added, has a view and is not hidden, so callers that check it
     * scroll to the bottom whenever the chat is on screen.
     */
    private fun shouldStickToBottom(): Boolean {
        if (!isAdded || _binding == null || isHidden) return false
        return true
    }

    /**
     * Feed ad show events go to a no-op handler, and unavailability is only logged.
     */
    private fun initRecyclerView() {
        chatAdapter = ChatMessageAdapter(
            messages = messages,
            onRedPacketClick = { msg -> onRedPacketClick(msg) },
            onFeedAdShow = FeedAdMessageNoopHandler,
            onFeedAdUnavailable = { msg -> handleFeedAdUnavailable(msg) },
        )
        binding.rvChatMessages.apply {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                stackFromEnd = false
            }
            adapter = chatAdapter
        }
    }

    /**
     * Checks run in order: a packet that cannot be opened shows its status, then the cooldown is
     * checked. Next comes a pending record matching by id or source id. Then a non-system packet
     * with no source that is not pending triggers a reload. Anything else is opened through the
     * view model, and the openedRecord observer continues the flow.
     */
    private fun onRedPacketClick(msg: ChatMessage.RedPacketMessage) {
        val activity = activity ?: return
        scrollToLatestMessage()

        if (!msg.canOpen) {
            msg.statusLabel(requireContext()).toast(requireContext())
            return
        }

        // Rounds the remaining cooldown up to whole seconds; for example, 2400 ms left gives (2400
        // + 999) / 1000 = 3.
        val remaining = ((redpacketCooldownUntilMs - System.currentTimeMillis() + 999L) / 1000L).toInt()
        if (remaining > 0) {
            getString(R.string.hongbao_cooldown_format, remaining).toast(requireContext())
            setRedpacketCooldown(remaining)
            return
        }

        val record = redpacketViewModel.pendingList.value?.firstOrNull {
            it.id == msg.redpacketId ||
                (msg.redpacketId > 0L && it.sourceRedpacketId == msg.redpacketId) ||
                (msg.sourceRedpacketId > 0L && it.sourceRedpacketId == msg.sourceRedpacketId)
        }

        if (record != null) {
            showRedpacketOpenDialog(activity, record, msg.senderName, msg.senderAvatar)
            return
        }

        if (msg.sourceRedpacketId <= 0L && msg.redpacketId > 0L && !msg.isSystemRedpacket) {
            val open = redpacketViewModel.pendingList.value?.firstOrNull { it.id == msg.redpacketId }
            if (open == null) {
                redpacketViewModel.loadPending()
                refreshGroupContent(force = true)
                return
            }
            showRedpacketOpenDialog(activity, open, msg.senderName, msg.senderAvatar)
            return
        }

        pendingOpenFromChat = true
        pendingOpenSenderName = msg.senderName
        pendingOpenSenderAvatar = msg.senderAvatar
        // The source id is preferred, then the packet's own id, then 0 when neither is positive.
        pendingSourceRedpacketId = msg.sourceRedpacketId.takeIf { it > 0L }
            ?: msg.redpacketId.takeIf { it > 0L }
            ?: 0L
        redpacketViewModel.openRedpacket(pendingSourceRedpacketId)
    }

    /**
     * The name from the chat bubble wins when it is set and not the system sender label. Next
     * comes the record's real name, then the bubble's name even if it is the label, then the label
     * itself. The avatar follows the same preference: the bubble's avatar when the bubble has a
     * real name, or when the record lacks a real name or avatar.
     */
    private fun showRedpacketOpenDialog(
        activity: Activity,
        record: RedpacketRecord,
        senderName: String = "",
        senderAvatar: String = "",
    ) {
        val streamerName = senderName.trim()
        val streamerAvatar = senderAvatar.trim()
        val recordSenderName = record.senderName.trim()
        val recordSenderAvatar = record.senderAvatar.trim()
        val fallbackSenderName = getString(R.string.system_message_sender)

        val hasStreamerName = streamerName.isNotBlank() && streamerName != fallbackSenderName
        val hasRecordName = recordSenderName.isNotBlank() && recordSenderName != fallbackSenderName
        val resolvedName = when {
            hasStreamerName -> streamerName
            hasRecordName -> recordSenderName
            streamerName.isNotBlank() -> streamerName
            else -> fallbackSenderName
        }
        val resolvedAvatar = if (
            (hasStreamerName && streamerAvatar.isNotBlank()) ||
            ((!hasRecordName || recordSenderAvatar.isBlank()) && streamerAvatar.isNotBlank())
        ) {
            streamerAvatar
        } else {
            recordSenderAvatar
        }
        val displayRecord = record.copy(senderName = resolvedName, senderAvatar = resolvedAvatar)

        // The claim uses the original record's id; the display copy only changes the sender
        // fields.
        val popup = RedpacketOpenDialog(activity, displayRecord) { dialog ->
            claimWithRewardAd(activity, record.id, dialog)
        }
        popup.show()
    }

    /**
     * Refuses an already claimed packet or one whose flow is locked. If another ad is showing, the
     * lock just taken is released without a message. Otherwise it marks the ad as showing, shows
     * the loading dialog, starts the timeout job and hands the job to the ad completion handler.
     */
    private fun claimWithRewardAd(
        activity: Activity,
        redpacketId: Long,
        popup: RedpacketOpenDialog,
    ) {
        if (redpacketId in claimedRedpacketIds) {
            getString(R.string.hongbao_already_claimed).toast(requireContext())
            return
        }
        if (!redpacketFlowLocks.add(redpacketId)) {
            getString(R.string.hongbao_claiming_wait).toast(requireContext())
            return
        }
        if (redpacketAdShowing) {
            redpacketFlowLocks.remove(redpacketId)
            return
        }
        redpacketAdShowing = true
        val loadingDialog = AdLoadingDialog.show(activity)
        Log.i("AD-FLOW", "redpacket ad start | redpacketId=$redpacketId")
        // If the ad flow reports nothing within 195 s, the loading dialog and both locks are
        // released so the user can try again.
        val timeoutJob = lifecycleScope.launch {
            FlowTimeoutJob(loadingDialog, this@HongbaoChatFragment, redpacketId).run()
        }
        AdManager.showRewardAd(
            activity = activity,
            adType = "redpacket",
            scene = "redpacket",
            onStarted = ClaimWithRewardAdDismiss(popup, loadingDialog),
            onComplete = AdWatchResultHandler(popup, loadingDialog, timeoutJob, this, redpacketId),
        )
    }

    /**
     * Internal for the ad result helpers. Messages matching the daily-limit keyword pairs become
     * the fixed daily-done text. Next-day messages keep their own text, and both cases set the
     * done flag. A blank message becomes the text asking the user to finish the video.
     */
    internal fun redpacketAdFailureMessage(message: String): String {
        val raw = message.trim()
        if (raw.contains("今日") && (raw.contains("次数") || raw.contains("机会") || raw.contains("看完"))) {
            redpacketDailyDoneNotified = true
            return getString(R.string.hongbao_ad_daily_done)
        }
        if (raw.contains("明日") || raw.contains("明天")) {
            redpacketDailyDoneNotified = true
            return raw.takeIf { it.isNotBlank() } ?: getString(R.string.hongbao_ad_daily_done)
        }
        return raw.takeIf { it.isNotBlank() } ?: getString(R.string.reward_video_complete_required)
    }

    /**
     * Never shortens a running cooldown; with 10 s left, a new 5 s cooldown leaves the end time
     * unchanged. Zero or negative seconds are ignored.
     */
    internal fun setRedpacketCooldown(seconds: Int) {
        if (seconds <= 0) return
        redpacketCooldownUntilMs = maxOf(
            redpacketCooldownUntilMs,
            System.currentTimeMillis() + seconds * 1000L,
        )
        chatAdapter.setRedpacketCooldown(seconds)
    }

    /**
     * Asks the ad load config whether red packet ads hit their daily limit and toasts once per
     * fragment instance if so.
     */
    private fun notifyIfRedpacketAdsDoneToday() {
        if (redpacketDailyDoneNotified || _binding == null) return
        lifecycleScope.launch {
            val config = adRepository.getAdLoadConfig("redpacket", "redpacket").getOrNull()
            if (config?.dailyLimited == true || config?.reason == "daily_limit") {
                redpacketDailyDoneNotified = true
                getString(R.string.hongbao_ad_daily_done).toast(requireContext())
            }
        }
    }

    private fun handleFeedAdUnavailable(msg: ChatMessage.FeedAdMessage) {
        // 广告不可用时保留信息流气泡，仅记录日志。
        Log.w("HongbaoChatFeedAd", "keep feed message after ad unavailable: adId=${msg.adId}")
    }

    /**
     * The session is checked before the timers and polling restart, so a changed login starts from
     * a clean timeline. The first poll runs after five seconds, and the chest sway restarts only
     * if the entry is visible.
     */
    override fun onResume() {
        super.onResume()
        refreshAdProgress()
        resetForSessionChangeIfNeeded()
        chatVisible = !isHidden
        if (chatVisible) startOnlineRewardTimer()
        loadOnlineRewardStatus()
        pollingHandler.removeCallbacks(pollingRunnable)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            pollingHandler.postDelayed(pollingRunnable, POLLING_INTERVAL_MS)
        }
        scheduleNextReveal()
        scrollToLatestMessage()
        _binding?.dailyChestEntry?.takeIf { it.visibility == View.VISIBLE }?.let {
            dailyChestSwayHandler.removeCallbacks(dailyChestSwayRunnable)
            dailyChestSwayHandler.postDelayed(dailyChestSwayRunnable, 1000)
        }
    }

    /**
     * Visibility also requires RESUMED, so un-hiding a paused fragment does not start polling.
     * Showing the chat refreshes its content at once instead of waiting for the first poll.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        chatVisible = !hidden && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (hidden) {
            stopOnlineRewardTimer()
            pollingHandler.removeCallbacks(pollingRunnable)
        } else {
            refreshAdProgress()
            startOnlineRewardTimer()
            loadOnlineRewardStatus()
            pollingHandler.removeCallbacks(pollingRunnable)
            if (chatVisible) {
                pollingHandler.postDelayed(pollingRunnable, POLLING_INTERVAL_MS)
            }
            scheduleNextReveal()
            scrollToLatestMessage()
            if (chatVisible) refreshGroupContent()
        }
    }

    /**
     * Stopping the timer flushes counted time first. Polling stops on its own because the runnable
     * sees chatVisible as false, and onStop removes it as well.
     */
    override fun onPause() {
        super.onPause()
        chatVisible = false
        stopOnlineRewardTimer()
        revealHandler.removeCallbacks(revealRunnable)
        dailyChestSwayHandler.removeCallbacks(dailyChestSwayRunnable)
        _binding?.dailyChestEntry?.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        pollingHandler.removeCallbacks(pollingRunnable)
    }

    /**
     * Every handler callback is removed before the binding is cleared so that no posted work
     * touches a destroyed view. The reveal queue is dropped, while messages and the static cache
     * are kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pollingHandler.removeCallbacks(pollingRunnable)
        revealHandler.removeCallbacks(revealRunnable)
        dailyChestSwayHandler.removeCallbacks(dailyChestSwayRunnable)
        onlineRewardHandler.removeCallbacksAndMessages(null)
        pendingRevealMessages.clear()
        _binding = null
    }

    /**
     * Uses "guest" without an access token, then the stored profile user id. Otherwise it reads
     * the JWT payload, the second dot-separated part, base64url-decoded as JSON, and takes the
     * first non-blank of sub, user_id or uid. Failing that, it uses a hash of the refresh token,
     * or of the access token when there is none. Any decode or parse failure ends in the hash
     * case.
     */
    private fun currentSessionKey(): String {
        val accessToken = TokenManager.getToken() ?: return "guest"
        val profileUserId = UserProfileStore.getUserId(requireContext()).takeIf { it > 0L }
        if (profileUserId != null) return "user:$profileUserId"
        val jwtUserId = runCatching {
            val parts = accessToken.split(".")
            if (parts.size < 2) return@runCatching ""
            val payload = String(
                Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP),
                Charsets.UTF_8,
            )
            val obj = JSONObject(payload)
            listOf("sub", "user_id", "uid").firstNotNullOfOrNull { key ->
                obj.optString(key).takeIf { it.isNotBlank() }
            }.orEmpty()
        }.getOrDefault("")
        return if (jwtUserId.isNotBlank()) "user:$jwtUserId" else "token:${(TokenManager.getRefreshToken() ?: accessToken).hashCode()}"
    }

    /**
     * On a login change, clears every piece of per-session timeline and claim state, including the
     * static cache, then shows loading and reloads if the chat is visible.
     */
    private fun resetForSessionChangeIfNeeded() {
        val newSessionKey = currentSessionKey()
        if (sessionKey == newSessionKey) return
        sessionKey = newSessionKey
        messages.clear()
        pendingRevealMessages.clear()
        apiGroupItems = emptyList()
        lastMessageSignature = ""
        initialTimelinePresented = false
        oldestDisplayedMessageTimestampMs = Long.MIN_VALUE
        claimedRedpacketIds.clear()
        redpacketFlowLocks.clear()
        cachedTimelineSnapshot = emptyList()
        cachedTimelineSessionKey = newSessionKey
        chatAdapter.notifyDataSetChanged()
        isLoadingMessages = true
        updateListPageState()
        if (chatVisible) refreshGroupContent()
    }

    /**
     * Shows the banner only when the response has non-blank banner text and a positive target,
     * read from progress_target or else target; any failure leaves the banner untouched.
     */
    private fun refreshAdProgress() {
        viewLifecycleOwner.lifecycleScope.launch {
            val progress = runCatching {
                RetrofitClient.apiService.getAdWatchProgress().getDataOrThrow()
            }.getOrNull() ?: return@launch
            val target = numberValue(progress["progress_target"] ?: progress["target"])
            val text = progress["banner_text"]?.toString()?.trim().orEmpty()
            if (text.isNotEmpty() && target > 0L) {
                binding.tvAdProgressBanner.text = text
                binding.tvAdProgressBanner.visibility = View.VISIBLE
            } else {
                binding.tvAdProgressBanner.visibility = View.GONE
            }
        }
    }

    /**
     * Accepts numbers and integer strings; for example, "12" gives 12, while "12.5", null or other
     * types give 0.
     */
    private fun numberValue(value: Any?): Long {
        return when (value) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull() ?: 0L
            else -> 0L
        }
    }

    /**
     * Adds the fields that can change on screen, such as red packet status and amount or ad title,
     * content and image, so such changes make rebuildMessages apply the new list.
     */
    private fun messageSignature(message: ChatMessage): String {
        return when (message) {
            is ChatMessage.TimeStamp -> messageIdentity(message)
            is ChatMessage.TextMessage -> messageIdentity(message)
            is ChatMessage.RedPacketMessage -> "${messageIdentity(message)}:${message.status}:${message.amount}"
            is ChatMessage.FeedAdMessage -> "${messageIdentity(message)}:${message.title}:${message.content}:${message.imageUrl}"
        }
    }

    /**
     * Static fields in the companion outlive this fragment's views and instances for as long as
     * the process runs.
     */
    companion object {
        /**
         * Five hours, 18,000,000 ms; older messages are dropped by visibleSortedMessages.
         */
        private const val FRONTEND_CHAT_VISIBLE_WINDOW_MS = 5L * 60L * 60L * 1000L
        private const val MAX_VISIBLE_MESSAGES = 500
        private const val POLLING_INTERVAL_MS = 5_000L
        private var cachedTimelineSnapshot: List<ChatMessage> = emptyList()
        private var cachedTimelineSessionKey: String = ""

        fun newInstance(): HongbaoChatFragment = HongbaoChatFragment()
    }

}
