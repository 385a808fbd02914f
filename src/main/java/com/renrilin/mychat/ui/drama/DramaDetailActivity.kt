/*
 * Shows one drama's detail page (cover, title, info line and a four-column episode grid) and sends
 * each episode tap either to the player or to an unlock flow. DramaDetailViewModel supplies
 * LiveData. The observers update the header and the grid, and derive the page state from the
 * loading flag, the error, the drama and the locally cached episode list. A locked episode goes
 * through showUnlockDialog, which picks a coin unlock or a reward-ad unlock and ends in
 * viewModel.unlock. When the refreshed episode list shows the pending episode as playable, the
 * player opens. pendingEpisode, pendingUnlockAdValue and adPromptAfterFailure carry state across
 * these asynchronous steps.
 */
package com.renrilin.mychat.ui.drama

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdLoadConfig
import com.renrilin.mychat.databinding.ActivityDramaDetailBinding
import com.renrilin.mychat.databinding.ItemDramaEpisodeChipBinding
import com.renrilin.mychat.model.DramaEpisode
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.AdUnlockHelper
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.DramaInteractionStore
import com.renrilin.mychat.util.ImageUtil
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.DramaDetailViewModel
import kotlinx.coroutines.launch

class DramaDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Countdown in seconds passed to the ad prompt as autoConfirmSeconds; showAdUnlockDialog
         * uses 0 instead after a failed ad.
         */
        private const val AUTO_UNLOCK_AD_SECONDS = 3
    }

    private lateinit var binding: ActivityDramaDetailBinding
    private lateinit var viewModel: DramaDetailViewModel
    private lateinit var episodeAdapter: EpisodeAdapter

    /**
     * Zero means no id arrived in the intent; onCreate then requests nothing and the page stays in
     * LOADING.
     */
    private var dramaId: Long = 0
    /**
     * Last list received from the view model. updatePageState, the error observer and the total
     * count sent to the player all read it.
     */
    private var episodes: List<DramaEpisode> = emptyList()
    /**
     * Episode whose unlock is in progress; the episodes observer opens the player once this id
     * comes back unlocked or free, then clears it.
     */
    private var pendingEpisode: DramaEpisode? = null
    /**
     * Ad value from the last successful reward ad, held until the unlock reward arrives; it is
     * reset to null for coin unlocks and after each reward is shown.
     */
    private var pendingUnlockAdValue: Double? = null
    /**
     * Set after a reward ad fails so the next ad prompt waits for the user; showAdUnlockDialog
     * reads it and then resets it.
     */
    private var adPromptAfterFailure = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDramaDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dramaId = intent.getLongExtra("drama_id", 0)
        viewModel = ViewModelProvider(this)[DramaDetailViewModel::class.java]

        binding.toolbar.setNavigationOnClickListener { finish() }
        setupPageStates()
        setupEpisodeGrid()
        observeData()

        // Without a drama id neither the detail request nor the banner refresh runs.
        if (dramaId != 0L) {
            viewModel.loadDramaDetail(dramaId)
            refreshFinishRewardBanner()
        }
    }

    private fun setupPageStates() {
        // The retry actions of both the empty and the error views reload the same drama id.
        MiaoPageStateHelper.configureEmpty(
            binding.miaoEmpty.root,
            getString(R.string.drama_tab_empty_title),
            getString(R.string.drama_tab_empty_subtitle),
            getString(R.string.refresh_try)
        ) { viewModel.loadDramaDetail(dramaId) }
        MiaoPageStateHelper.configureError(
            binding.miaoError.root,
            getString(R.string.load_failed_retry)
        ) { viewModel.loadDramaDetail(dramaId) }
        // The page stays in LOADING until an observer first calls updatePageState.
        applyPageState(MiaoPageState.LOADING)
    }

    private fun setupEpisodeGrid() {
        // Taps on episodes that are neither unlocked nor free are stored as pending and open the
        // unlock dialog; every other episode opens the player directly.
        episodeAdapter = EpisodeAdapter { episode ->
            if (!episode.isUnlocked && !episode.isFree) {
                pendingEpisode = episode
                showUnlockDialog(episode)
            } else {
                startPlayer(episode)
            }
        }
        binding.rvEpisodes.apply {
            layoutManager = GridLayoutManager(this@DramaDetailActivity, 4)
            adapter = episodeAdapter
        }
    }

    private fun showUnlockDialog(episode: DramaEpisode) {
        // Runs in lifecycleScope because the ad config fetch suspends; the coroutine is cancelled
        // with the activity.
        lifecycleScope.launch {
            val unlockConfig = AppConfigHolder.startConfig.dramaUnlockConfig
            val adConfigResult = AdRepository().getAdLoadConfig(
                adType = "reward",
                scene = "drama_unlock"
            )
            // A failed config request yields null, which isDramaUnlockAdDailyLimited treats as not
            // limited, so the ad path stays open.
            val adLimited = isDramaUnlockAdDailyLimited(adConfigResult.getOrNull())
            // The coin unlock is offered when ads are disabled in config or the daily ad quota is
            // used up; otherwise the ad prompt is shown.
            if (!unlockConfig.adEnabled || adLimited) {
                // Clamps the config values for display, e.g. coinRequiredCount 0 and
                // coinsPerUnlock -5 show as a count of 1 and 0 coins.
                val requiredCount = unlockConfig.coinRequiredCount.coerceAtLeast(1)
                val coins = unlockConfig.coinsPerUnlock.coerceAtLeast(0)
                // The message names the reason: one text when ads hit the daily cap, a fallback
                // text when ads are switched off.
                val messageRes = if (adLimited) {
                    R.string.drama_coin_unlock_dialog_message
                } else {
                    R.string.drama_coin_unlock_fallback_message
                }
                MiaoConfirmDialog.newInstance(
                    title = getString(R.string.drama_unlock_locked_title),
                    message = getString(messageRes, coins, requiredCount),
                    confirmText = getString(R.string.drama_coin_unlock_confirm_format, coins, requiredCount),
                    cancelText = getString(R.string.drama_watch_later),
                    iconRes = R.drawable.ic_lock_clean
                ) {
                    // A coin unlock has no ad value, so any value left over from an earlier ad is
                    // cleared before the reward popup can read it.
                    pendingUnlockAdValue = null
                    viewModel.unlock(dramaId, episode.episodeNum, "coin")
                }.show(supportFragmentManager, "drama_unlock")
            } else {
                showAdUnlockDialog(episode)
            }
        }
    }

    private fun showAdUnlockDialog(episode: DramaEpisode) {
        pendingEpisode = episode
        // After a failed ad the prompt waits for the user instead of starting the ad on its own.
        val autoSeconds = if (adPromptAfterFailure) 0 else AUTO_UNLOCK_AD_SECONDS
        adPromptAfterFailure = false
        MiaoConfirmDialog.newInstance(
            title = getString(R.string.reward_ad_prompt_drama_title),
            message = getString(
                R.string.reward_ad_prompt_drama_message,
                getString(R.string.drama_episode_number_format, episode.episodeNum)
            ),
            confirmText = getString(R.string.reward_ad_prompt_drama_confirm),
            cancelText = getString(R.string.drama_watch_later),
            iconRes = R.drawable.ic_dialog_ad,
            preloadRewardScene = "drama_unlock",
            autoConfirmSeconds = autoSeconds
        ) {
            // Runs when the user confirms or when the countdown ends.
            requestAdUnlock(episode)
        }.show(supportFragmentManager, "drama_unlock")
    }

    private fun requestAdUnlock(episode: DramaEpisode) {
        pendingEpisode = episode
        // The helper's own reward popup is off because the unlockRewardCoins observer shows the
        // coin reward once the server confirms the unlock.
        AdUnlockHelper.showRewardAd(
            activity = this,
            unlockLabel = getString(R.string.drama_episode_number_format, episode.episodeNum),
            scene = "drama_unlock",
            showRewardPopup = false
        ) { unlock ->
            if (unlock.success) {
                // Kept until unlockRewardCoins fires, where it is passed to the coin popup.
                pendingUnlockAdValue = unlock.adValueCoins
                // The ad token and trace id from the ad result are sent with the unlock request.
                viewModel.unlock(
                    dramaId = dramaId,
                    episode = episode.episodeNum,
                    unlockType = "ad",
                    adToken = unlock.adToken,
                    traceId = unlock.traceId
                )
            } else {
                // Silent failures show no toast; a blank message falls back to the generic reward
                // failure text.
                if (!unlock.silent) {
                    unlock.message.ifBlank { getString(R.string.ad_reward_issue_failed) }.toast(this)
                }
                adPromptAfterFailure = true
                // Re-running showUnlockDialog re-checks the daily limit. A user who has reached
                // the cap gets the coin dialog; otherwise the ad prompt returns without a
                // countdown.
                showUnlockDialog(episode)
            }
        }
    }

    /**
     * Any one signal means limited: the dailyLimited flag, reason "daily_limit", or usage reaching
     * a positive limit. Limit 5 with 5 used is limited; limit 0 with 9 used is not; a null config
     * gives false.
     */
    private fun isDramaUnlockAdDailyLimited(config: AdLoadConfig?): Boolean {
        val limit = config?.dailyLimit ?: 0
        val used = config?.dailyUsed ?: 0
        return config?.dailyLimited == true ||
            config?.reason == "daily_limit" ||
            (limit > 0 && used >= limit)
    }

    private fun observeData() {
        viewModel.loading.observe(this) { updatePageState() }

        // Null values are skipped, so the last header stays on screen.
        viewModel.drama.observe(this) { drama ->
            if (drama != null) {
                binding.toolbar.title = drama.title
                binding.tvDramaTitle.text = drama.title
                // A blank description is replaced by a placeholder string.
                binding.tvEpisodeInfo.text = getString(
                    R.string.drama_detail_info_format,
                    drama.totalEpisodes,
                    drama.description.ifBlank { getString(R.string.drama_no_description) }
                )
                ImageUtil.load(binding.ivCover, drama.cover, 12f)
                refreshFinishRewardBanner() // 剧集加载后判断是否展示顶部完结奖励
            }
        }

        viewModel.episodes.observe(this) { episodes ->
            this.episodes = episodes
            episodeAdapter.submitList(episodes)
            updatePageState()
            // The rest runs only while an unlock is pending.
            val selectedId = pendingEpisode?.id ?: return@observe
            // If the refreshed list still shows the episode as locked, it stays pending and no
            // player opens.
            val unlockedEp = episodes.firstOrNull { it.id == selectedId && (it.isUnlocked || it.isFree) }
            if (unlockedEp != null) {
                pendingEpisode = null
                startPlayer(unlockedEp)
            }
        }

        viewModel.error.observe(this) { msg ->
            if (!msg.isNullOrBlank()) {
                MiaoPageStateHelper.configureError(binding.miaoError.root, msg) {
                    viewModel.loadDramaDetail(dramaId)
                }
                // The full-page error is used only when nothing has loaded yet; the error is kept so
                // the page stays on it until a retry. Otherwise the content stays visible and the
                // message is shown as a toast. Clearing that error makes it appear only once.
                if (episodes.isEmpty() && viewModel.drama.value == null) {
                    applyPageState(MiaoPageState.ERROR)
                } else {
                    msg.toast(this)
                    viewModel.clearError()
                }
            }
        }

        // Null means no reward is waiting or it was already handled.
        viewModel.unlockRewardCoins.observe(this) { reward ->
            if (reward == null) return@observe
            // Cleared first so the popup or toast appears once per unlock, even if the LiveData is
            // delivered again.
            viewModel.clearUnlockReward()
            val adValue = pendingUnlockAdValue
            pendingUnlockAdValue = null
            // A positive reward shows the coin popup with the stored ad value; zero or less shows
            // only a success toast.
            if (reward > 0) {
                RewardHelper.showCoinReward(
                    activity = this,
                    amount = reward,
                    title = getString(R.string.ad_unlock_success_format, getString(R.string.drama_episode_unlock_label)),
                    adValueCoins = adValue
                )
            } else {
                getString(R.string.ad_unlock_success_toast_format, getString(R.string.drama_episode_unlock_label))
                    .toast(this)
            }
        }
    }

    // ── 看完本剧顶部横条奖励 ──────────────────────────────────────────
    private fun refreshFinishRewardBanner() {
        // The banner is hidden when the feature is off, in review mode, or when this drama's
        // payout is already recorded locally.
        val config = AppConfigHolder.startConfig.dramaFinishRewardConfig
        val enabled = config.enabled && !AppConfigHolder.startConfig.reviewMode &&
            !DramaInteractionStore.isFinishRewardPaid(this, dramaId)
        if (!enabled) {
            binding.cardFinishReward.visibility = View.GONE
            return
        }
        binding.cardFinishReward.visibility = View.VISIBLE
        binding.tvFinishRewardTitle.text = "看完本剧可领金币"
        // The default text caps the displayed maximum at 50000 coins.
        binding.tvFinishRewardText.text = config.displayText.ifBlank {
            "完成全部剧集后，按本剧有效广告价值计算，最高${config.maxCoins.coerceAtMost(50000)}金币"
        }
        // The server status then refines the banner. Request failures are swallowed by
        // runCatching, leaving the local text in place.
        lifecycleScope.launch {
            kotlin.runCatching { RetrofitClient.apiService.getDramaFinishRewardStatus(dramaId) }
                .onSuccess { res ->
                    if (res.isSuccess) {
                        val data = res.data ?: emptyMap()
                        // Only a boolean true counts as paid; it is stored locally so later visits
                        // hide the banner before any request.
                        val paid = data["paid"] == true
                        if (paid) {
                            DramaInteractionStore.markFinishRewardPaid(this@DramaDetailActivity, dramaId)
                            binding.cardFinishReward.visibility = View.GONE
                        } else if (data["status"] == "pending") {
                            binding.tvFinishRewardTitle.text = "本剧已看完，奖励核算中"
                            binding.tvFinishRewardText.text = "广告价值确认后将自动发放，请稍后查看金币余额"
                        }
                    }
                }
        }
    }

    /**
     * Cases are checked in order. Loading with no data gives LOADING; an error with no data gives
     * ERROR; a drama with zero episodes once loading ends gives EMPTY; any loaded data gives
     * CONTENT, even while loading or after an error.
     */
    private fun updatePageState() {
        val loading = viewModel.loading.value == true
        val error = viewModel.error.value
        val hasDrama = viewModel.drama.value != null
        val hasEpisodes = episodes.isNotEmpty()
        val state = when {
            loading && !hasDrama && !hasEpisodes -> MiaoPageState.LOADING
            error.isNullOrBlank().not() && !hasDrama && !hasEpisodes -> MiaoPageState.ERROR
            hasDrama && !hasEpisodes && !loading -> MiaoPageState.EMPTY
            hasDrama || hasEpisodes -> MiaoPageState.CONTENT
            else -> MiaoPageState.LOADING
        }
        applyPageState(state)
    }

    private fun applyPageState(state: MiaoPageState) {
        MiaoPageStateHelper.apply(
            state = state,
            content = binding.detailContent,
            loading = binding.miaoLoading.root,
            empty = binding.miaoEmpty.root,
            error = binding.miaoError.root
        )
        // 复用 state_container 作为全屏状态层；内容展示时不能占用点击区域。
        binding.stateContainer.visibility =
            if (state == MiaoPageState.CONTENT) View.GONE else View.VISIBLE
    }

    private fun startPlayer(episode: DramaEpisode) {
        // The drama may still be null here, in which case an empty title is sent.
        val drama = viewModel.drama.value
        startActivity(
            Intent(this, DramaPlayerActivity::class.java).apply {
                putExtra("drama_id", dramaId)
                putExtra("episode_id", episode.id)
                putExtra("episode_num", episode.episodeNum)
                putExtra("play_url", episode.playUrl)
                putExtra("is_unlocked", episode.isUnlocked)
                // The total is the size of the loaded list, not drama.totalEpisodes.
                putExtra("total_episodes", episodes.size)
                putExtra("drama_title", drama?.title ?: "")
            }
        )
    }

    /**
     * An inner class, so the holders can call the activity's getDrawable and getColor.
     */
    inner class EpisodeAdapter(
        private val onEpisodeClick: (DramaEpisode) -> Unit
    ) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

        private var items: List<DramaEpisode> = emptyList()

        /**
         * Replaces the whole list and redraws every item without diffing.
         */
        fun submitList(list: List<DramaEpisode>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val b = ItemDramaEpisodeChipBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(b.root, b.tvEpisodeLabel, b.ivEpisodeLock)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(
            itemView: View,
            private val textView: TextView,
            private val lockView: ImageView
        ) : RecyclerView.ViewHolder(itemView) {
            fun bind(episode: DramaEpisode) {
                textView.text = episode.episodeLabel
                // Uses the same locked rule as the grid's click handler: the dim style and the
                // lock icon appear only when the episode is neither unlocked nor free.
                if (!episode.isUnlocked && !episode.isFree) {
                    itemView.background = getDrawable(R.drawable.bg_episode_unselected)
                    textView.setTextColor(getColor(R.color.text_secondary))
                    lockView.visibility = View.VISIBLE
                } else {
                    itemView.background = getDrawable(R.drawable.bg_episode_selected)
                    textView.setTextColor(getColor(R.color.white))
                    lockView.visibility = View.GONE
                }
                // Set again on every bind, so a recycled holder reports the episode it currently
                // shows.
                itemView.setOnClickListener { onEpisodeClick(episode) }
            }
        }
    }
}
