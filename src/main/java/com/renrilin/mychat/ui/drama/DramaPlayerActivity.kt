/*
 * Plays a drama's episodes in one ExoPlayer, choosing the start episode from intent extras and the
 * list loaded by DramaDetailViewModel, and gating locked episodes behind an ad or coin unlock
 * dialog. Episode changes go through openEpisode. It either plays through selectAndPlay, or raises
 * the locked cover and keeps pendingEpisode until a reloaded list shows it unlocked. A main-thread
 * ticker runs while the player plays, refreshing the seek bar, counting watch time for the
 * activity reward ring and saving progress periodically. Progress saves form a chain of jobs so
 * they reach the server in order, and the finish-reward claim waits for the last one.
 */
package com.renrilin.mychat.ui.drama

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renrilin.mychat.ApiConfig
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdLoadConfig
import com.renrilin.mychat.databinding.ActivityDramaPlayerBinding
import com.renrilin.mychat.databinding.DialogDramaEpisodePickerBinding
import com.renrilin.mychat.databinding.DialogDramaUnlockBinding
import com.renrilin.mychat.databinding.ItemDramaEpisodeChipBinding
import com.renrilin.mychat.model.ActivityRewardStatus
import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.model.DramaEpisode
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.AdRepository
import com.renrilin.mychat.util.ActivityRewardClient
import com.renrilin.mychat.util.AdUnlockHelper
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.DramaInteractionStore
import com.renrilin.mychat.util.PlayerTimeUtil
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.VideoMediaSourceFactory
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.DramaDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Plays a drama episode by episode. Started with drama_id, drama_title and episode_num; History
 * adds position_ms, the detail page adds episode_id, play_url, is_unlocked and total_episodes.
 */
class DramaPlayerActivity : AppCompatActivity() {

    companion object {
        /**
         * Cycled by the speed button; speedIndex starts at 1, so playback begins at 1.0x and the
         * first tap moves to 1.25x.
         */
        private val SPEEDS = floatArrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
        private const val TICK_MS = 1_000L
        /**
         * With a 1 s tick, this saves progress about every 15 s of playback.
         */
        private const val SAVE_EVERY_TICKS = 15
    }

    private lateinit var binding: ActivityDramaPlayerBinding
    private lateinit var viewModel: DramaDetailViewModel
    private var player: ExoPlayer? = null

    /**
     * 0 means no drama id was passed; the detail load and all progress saves are skipped for it.
     */
    internal var dramaId: Long = 0
        private set
    private var dramaTitle = ""
    private var totalEpisodes = 0
    private var startEpisodeNum = 1
    private var startPositionMs = 0L
    private var episodes: List<DramaEpisode> = emptyList()
    private var currentEpisode: DramaEpisode? = null
    /**
     * The locked episode waiting for an unlock; onEpisodes plays it once a reloaded list shows it
     * unlocked or free.
     */
    internal var pendingEpisode: DramaEpisode? = null
    /**
     * Ad value from a successful reward ad, kept until the unlock reward arrives and then passed
     * to the coin popup; coin unlocks clear it.
     */
    private var pendingUnlockAdValue: Double? = null
    internal var favorited = false
    private var liked = false
    /**
     * True while the locked cover is up; it blocks the resume in onResume, the centre play icon
     * and a play URL that arrives late.
     */
    internal var lockedEpisodeShowing = false
        private set
    private var dramaShown = false
    /**
     * Guards claimFinishReward, so one screen session sends at most one claim.
     */
    private var finishClaimed = false
    private var speedIndex = 1
    private var userSeeking = false
    /**
     * Records in onPause whether playback was on, so onResume restarts only what was playing.
     */
    private var resumePlayback = false
    /**
     * Tail of the progress-save chain; each new save joins it first, and the finish claim waits on
     * it.
     */
    private var lastProgressSave: Job? = null

    /**
     * Bumped before each status request and when a claim starts, so a reply tagged with an older
     * serial is stale.
     */
    internal var activityRewardRequestSerial = 0L
    internal var activityRewardStatus: ActivityRewardStatus? = null
    /**
     * Set after a failed claim to stop renderActivityReward from retrying on every render.
     */
    internal var activityRewardAutoClaimBlocked = false
    private var activityRewardClaiming = false
    /**
     * watchElapsedMs is the counted time and watchReportedMs the part already sent in whole
     * seconds; both reset after a paid claim.
     */
    private var watchElapsedMs = 0L
    private var watchReportedMs = 0L
    /**
     * elapsedRealtime of the previous tick, or 0 while stopped, so time between a stop and the
     * next start is never counted.
     */
    private var lastTickAt = 0L
    private var tickCount = 0

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            updateProgressViews()
            countWatchTime()
            // Progress is also saved on pause, episode change and stop; this covers a crash.
            if (++tickCount % SAVE_EVERY_TICKS == 0) saveProgress()
            // Reposts itself, so the loop runs until stopTicker or onDestroy removes it.
            handler.postDelayed(this, TICK_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDramaPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dramaId = intent.getLongExtra("drama_id", 0)
        dramaTitle = intent.getStringExtra("drama_title").orEmpty()
        // Values below 1 become 1.
        startEpisodeNum = intent.getIntExtra("episode_num", 1).coerceAtLeast(1)
        startPositionMs = intent.getLongExtra("position_ms", 0L).coerceAtLeast(0L)
        // 0 when unknown; onDrama and the list size can only raise it.
        totalEpisodes = intent.getIntExtra("total_episodes", 0)
        viewModel = ViewModelProvider(this)[DramaDetailViewModel::class.java]

        binding.tvPlayerTitle.text = dramaTitle
        liked = DramaInteractionStore.isLiked(this, dramaId)
        setupPlayer()
        setupControls()
        observeData()
        refreshFinishRewardBanner()

        // The detail page already knows the episode and its URL, so playback starts before the
        // list arrives.
        val episodeId = intent.getLongExtra("episode_id", 0L)
        val playUrl = intent.getStringExtra("play_url").orEmpty()
        if (episodeId > 0 && playUrl.isNotBlank()) {
            // The detail page opens only playable episodes: one not unlocked is a free one.
            val unlocked = intent.getBooleanExtra("is_unlocked", false)
            selectAndPlay(
                DramaEpisode(id = episodeId, dramaId = dramaId, episodeNum = startEpisodeNum,
                    playUrl = playUrl, isUnlocked = unlocked, isFree = !unlocked),
                false
            )
        }
        // Without an id nothing loads, so only an episode passed by the detail page can play.
        if (dramaId != 0L) viewModel.loadDramaDetail(dramaId)
        lifecycleScope.launch { refreshEpisodeIndicator(++activityRewardRequestSerial) }
    }

    private fun setupPlayer() {
        val exo = ExoPlayer.Builder(this).build()
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                binding.progressBuffering.visibility =
                    if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                // Clearing the items on an episode switch also reports ENDED; only a real end counts.
                if (playbackState == Player.STATE_ENDED && exo.mediaItemCount > 0) onEpisodeEnded()
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // Hidden while the locked cover shows, so a paused lock screen offers only the
                // unlock path.
                binding.ivCenterPlay.visibility =
                    if (playWhenReady || lockedEpisodeShowing) View.GONE else View.VISIBLE
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // The ticker, and with it watch-time counting and periodic saves, runs only while
                // the player is actually playing, not while buffering or paused.
                if (isPlaying) startTicker() else stopTicker()
            }

            override fun onPlayerError(error: PlaybackException) {
                getString(R.string.video_load_failed_retry).toast(this@DramaPlayerActivity)
            }
        })
        player = exo
        binding.playerView.useController = false
        binding.playerView.player = exo
        binding.playerView.keepScreenOn = true
        val detector = GestureDetector(this, DramaGestureListener(this))
        // The detector sees every touch on the player view; the built-in controller is off, so
        // playback is driven by these gestures and the custom controls.
        binding.playerView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    private fun setupControls() {
        binding.ivBack.setOnClickListener { finish() }
        binding.btnEpisodePicker.setOnClickListener { showEpisodePicker() }
        binding.btnFavorite.setOnClickListener { lifecycleScope.launch { toggleFavorite() } }
        binding.btnLike.setOnClickListener {
            // toggleLike returns the new state, which is kept here and drawn at once.
            liked = DramaInteractionStore.toggleLike(this, dramaId)
            updateActionButtons()
        }
        binding.btnPlaySpeed.setOnClickListener {
            // Wraps from 2.0x back to 0.75x.
            speedIndex = (speedIndex + 1) % SPEEDS.size
            player?.setPlaybackSpeed(SPEEDS[speedIndex])
            binding.tvPlaySpeed.text = "${SPEEDS[speedIndex]}x"
        }
        binding.btnCloseFinishReward.setOnClickListener { binding.layoutFinishRewardTop.visibility = View.GONE }
        // Tapping the ring retries a claim that failed (refreshing the status clears the block).
        binding.activityRewardOverlay.setOnClickListener {
            lifecycleScope.launch { refreshEpisodeIndicator(++activityRewardRequestSerial) }
        }
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the time label follows the drag; the seek itself waits for
                // onStopTrackingTouch.
                if (fromUser) binding.tvCurrentTime.text = PlayerTimeUtil.formatMs(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Stops updateProgressViews from moving the thumb under the user's finger.
                userSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                userSeeking = false
                player?.seekTo(seekBar?.progress?.toLong() ?: 0L)
            }
        })
        updateActionButtons()
    }

    private fun observeData() {
        // The value is cast with as?, so null or another type does nothing.
        viewModel.drama.observe(this, DramaPlayerObserver { value ->
            val drama = value as? Drama
            if (drama != null) onDrama(drama)
        })
        // A null value becomes an empty list, and elements that are not episodes are dropped.
        viewModel.episodes.observe(this, DramaPlayerObserver { value ->
            onEpisodes((value as? List<*>).orEmpty().filterIsInstance<DramaEpisode>())
        })
        viewModel.error.observe(this, DramaPlayerObserver { value ->
            val msg = value as? String
            if (!msg.isNullOrBlank()) {
                msg.toast(this)
                // Cleared after showing, so the same message is not toasted again on a later
                // delivery.
                viewModel.clearError()
            }
        })
        viewModel.unlockRewardCoins.observe(this, DramaPlayerObserver { value ->
            val reward = value as? Int
            if (reward != null) {
                // Cleared first so the LiveData does not deliver the same reward twice.
                viewModel.clearUnlockReward()
                val adValue = pendingUnlockAdValue
                pendingUnlockAdValue = null
                val label = getString(R.string.drama_episode_unlock_label)
                // A positive reward shows the coin popup with the ad value; zero or less only
                // toasts the success.
                if (reward > 0) {
                    RewardHelper.showCoinReward(this, reward, getString(R.string.ad_unlock_success_format, label), adValueCoins = adValue)
                } else {
                    getString(R.string.ad_unlock_success_toast_format, label).toast(this)
                }
            }
        })
    }

    private fun onDrama(drama: Drama) {
        // A blank server title keeps the one from the intent.
        dramaTitle = drama.title.ifBlank { dramaTitle }
        binding.tvPlayerTitle.text = dramaTitle
        totalEpisodes = maxOf(totalEpisodes, drama.totalEpisodes)
        updateEpisodeIndicator()
        // An unlock reloads the drama; history and favourite state are taken once.
        if (dramaShown) return
        dramaShown = true
        DramaInteractionStore.recordHistory(this, drama)
        lifecycleScope.launch { loadFavoriteState(drama) }
    }

    private fun onEpisodes(list: List<DramaEpisode>) {
        // playNextEpisode and playPreviousEpisode scan this list with firstOrNull and lastOrNull,
        // so they pick the adjacent episode only when it is ordered by ascending episodeNum.
        episodes = list.sortedWith(EpisodeNumComparator())
        // Swaps in the reloaded copy of the playing episode so its unlock flags stay current; if
        // it is gone, the old object is kept.
        currentEpisode = episodes.firstOrNull { it.id == currentEpisode?.id } ?: currentEpisode
        updateEpisodeIndicator()
        val pending = pendingEpisode
        if (pending != null) {
            // After an unlock the reloaded list shows the pending episode unlocked; play it then.
            val unlocked = episodes.firstOrNull { it.id == pending.id && (it.isUnlocked || it.isFree) }
            if (unlocked != null) {
                pendingEpisode = null
                selectAndPlay(unlocked, false)
            }
            // While a locked episode waits, no other episode is opened, even if it is still
            // locked.
            return
        }
        if (currentEpisode != null || episodes.isEmpty()) return
        // First load only: the intent's episode_num, or else the first in the list; e.g.
        // episode_num 30 on a 20-episode list opens the first one.
        openEpisode(episodes.firstOrNull { it.episodeNum == startEpisodeNum } ?: episodes.first())
    }

    private fun openEpisode(episode: DramaEpisode) {
        if (episode.isUnlocked || episode.isFree) {
            selectAndPlay(episode, false)
        } else {
            // The episode being left has its progress saved and is paused before the cover goes
            // up.
            saveEpisodeBeforeUnlock()
            pendingEpisode = episode
            blockLockedEpisode(episode)
            showUnlockDialog(episode)
        }
    }

    /**
     * [fromPicker] is true when the user chose the episode in the sheet: it starts from the
     * beginning. Otherwise the history position or the episode's saved position is resumed.
     */
    internal fun selectAndPlay(episode: DramaEpisode, fromPicker: Boolean) {
        // Saved before currentEpisode changes, so the position is stored under the episode being
        // left; selecting the same episode again skips the save.
        if (currentEpisode?.id != episode.id) saveProgress()
        currentEpisode = episode
        pendingEpisode = null
        lockedEpisodeShowing = false
        binding.ivLockedCover.visibility = View.GONE
        updateEpisodeIndicator()
        val resumeMs = when {
            fromPicker -> 0L
            // The history position applies once, to the start episode; it is then zeroed, so a
            // later return to that episode uses stored progress.
            episode.episodeNum == startEpisodeNum && startPositionMs > 0 -> startPositionMs.also { startPositionMs = 0L }
            else -> DramaInteractionStore.getEpisodeProgress(this, dramaId, episode.episodeNum)
        }
        // Clearing first stops the old episode while the URL loads; any ENDED this reports is
        // ignored because the item count is then 0.
        player?.clearMediaItems()
        viewModel.loadEpisodePlayUrl(episode) { ready ->
            val exo = player
            // The reply is dropped if another episode was chosen, or a locked cover went up, while
            // the URL was loading.
            if (exo != null && currentEpisode?.id == ready.id && !lockedEpisodeShowing) {
                currentEpisode = ready
                exo.setMediaSource(VideoMediaSourceFactory.create(ApiConfig.proxyVideoUrl(ready.playUrl)))
                exo.prepare()
                // 0 means start from the beginning without a seek.
                if (resumeMs > 0) exo.seekTo(resumeMs)
                exo.playWhenReady = true
            }
        }
    }

    internal fun playNextEpisode() {
        val num = currentEpisode?.episodeNum ?: return
        episodes.firstOrNull { it.episodeNum > num }?.let { openEpisode(it) }
    }

    internal fun playPreviousEpisode() {
        val num = currentEpisode?.episodeNum ?: return
        episodes.lastOrNull { it.episodeNum < num }?.let { openEpisode(it) }
    }

    internal fun togglePlayback() {
        // On the locked cover a tap brings the unlock dialog back.
        if (lockedEpisodeShowing) {
            pendingEpisode?.let { showUnlockDialog(it) }
            return
        }
        val exo = player ?: return
        if (exo.playWhenReady) {
            exo.pause()
        } else {
            // From ENDED, play alone stays at the end, so the episode restarts from 0.
            if (exo.playbackState == Player.STATE_ENDED) exo.seekTo(0)
            exo.play()
        }
    }

    internal fun saveEpisodeBeforeUnlock() {
        saveProgress()
        player?.pause()
    }

    internal fun blockLockedEpisode(episode: DramaEpisode) {
        player?.pause()
        lockedEpisodeShowing = true
        binding.ivLockedCover.visibility = View.VISIBLE
        binding.ivCenterPlay.visibility = View.GONE
        // Shows the locked episode's number while currentEpisode may still point at the previous
        // one.
        binding.tvEpisodeIndicator.text = getString(R.string.drama_episode_number_format, episode.episodeNum)
    }

    /** Ad unlock, or coins when ad unlock is off or today's ad limit is used up. */
    internal fun showUnlockDialog(episode: DramaEpisode) {
        lifecycleScope.launch {
            val config = AppConfigHolder.startConfig.dramaUnlockConfig
            // A failed config request gives null, which counts as not limited.
            val adConfig = AdRepository().getAdLoadConfig(adType = "reward", scene = "drama_unlock").getOrNull()
            val adLimited = isAdDailyLimited(adConfig)
            val byAd = config.adEnabled && !adLimited
            // At least one unit is required and the coin price is never negative, whatever the
            // config says.
            val count = config.coinRequiredCount.coerceAtLeast(1)
            val coins = config.coinsPerUnlock.coerceAtLeast(0)
            val label = getString(R.string.drama_episode_number_format, episode.episodeNum)
            val view = DialogDramaUnlockBinding.inflate(layoutInflater)
            val dialog = Dialog(this@DramaPlayerActivity)
            dialog.setContentView(view.root)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            view.tvUnlockTitle.text = getString(if (byAd) R.string.reward_ad_prompt_drama_title else R.string.drama_unlock_locked_title)
            // The limited and disabled cases use different coin messages with the same price and
            // count arguments.
            view.tvUnlockMessage.text = when {
                byAd -> getString(R.string.reward_ad_prompt_drama_message, label)
                adLimited -> getString(R.string.drama_coin_unlock_dialog_message, coins, count)
                else -> getString(R.string.drama_coin_unlock_fallback_message, coins, count)
            }
            view.btnUnlockWatch.text = if (byAd) getString(R.string.reward_ad_prompt_drama_confirm)
                else getString(R.string.drama_coin_unlock_confirm_format, coins, count)
            view.btnUnlockCancel.text = getString(R.string.drama_watch_later)
            view.btnUnlockCancel.setOnClickListener { dialog.dismiss() }
            view.btnUnlockWatch.setOnClickListener {
                dialog.dismiss()
                if (!byAd) {
                    pendingUnlockAdValue = null
                    // Success arrives through unlockRewardCoins and a reloaded list; onEpisodes
                    // then plays the pending episode.
                    viewModel.unlock(dramaId, episode.episodeNum, "coin")
                } else {
                    // The unlock reward popup comes from unlockRewardCoins, so the helper's own is off.
                    // A failed ad leaves the locked cover up; a tap on it brings this dialog back.
                    AdUnlockHelper.showRewardAd(this@DramaPlayerActivity, label, "drama_unlock", showRewardPopup = false) { result ->
                        if (result.success) {
                            pendingUnlockAdValue = result.adValueCoins
                            viewModel.unlock(dramaId, episode.episodeNum, "ad", result.adToken, result.traceId)
                        } else if (!result.silent) {
                            // Silent failures show nothing; the others show the result message or
                            // a generic one.
                            result.message.ifBlank { getString(R.string.ad_reward_issue_failed) }.toast(this@DramaPlayerActivity)
                        }
                    }
                }
            }
            // The dialog is built after a suspending config request, so the activity may be
            // finishing by then.
            if (!isFinishing) dialog.show()
        }
    }

    private fun isAdDailyLimited(config: AdLoadConfig?): Boolean {
        val limit = config?.dailyLimit ?: 0
        val used = config?.dailyUsed ?: 0
        // Limited if the config says so, gives the reason daily_limit, or shows usage at or above
        // a positive limit; e.g. limit 5 with 5 used is limited, while limit 0 is never limited by
        // count.
        return config?.dailyLimited == true || config?.reason == "daily_limit" || (limit > 0 && used >= limit)
    }

    internal fun updateActionButtons() {
        binding.ivLike.setImageResource(if (liked) R.drawable.ic_favorite_clean else R.drawable.ic_like)
        binding.ivFavorite.setImageResource(if (favorited) R.drawable.ic_star_filled else R.drawable.ic_star_outline)
    }

    private fun updateEpisodeIndicator() {
        val num = currentEpisode?.episodeNum ?: return
        // The larger of the known total and the list size; a total of 0 leaves only the episode
        // label, and a total of 20 appends " / 共20集".
        val total = maxOf(totalEpisodes, episodes.size)
        binding.tvEpisodeIndicator.text = getString(R.string.drama_episode_number_format, num) +
            if (total > 0) " / 共${total}集" else ""
    }

    private fun showEpisodePicker() {
        // Nothing to pick before the list loads.
        if (episodes.isEmpty()) return
        val sheet = DialogDramaEpisodePickerBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(sheet.root)
        sheet.rvEpisodes.layoutManager = GridLayoutManager(this, 5)
        // The adapter keeps the list as it is now; a later reload does not update a sheet that is
        // already open.
        sheet.rvEpisodes.adapter = EpisodeChipAdapter(episodes, EpisodePickerSelection(dialog, this))
        dialog.show()
    }

    private fun onEpisodeEnded() {
        val ep = currentEpisode ?: return
        // completed stores position 0, so a return to this episode starts over.
        saveProgress(completed = true)
        if (episodes.any { it.episodeNum > ep.episodeNum }) {
            playNextEpisode()
        } else if (episodes.isNotEmpty()) {
            DramaInteractionStore.clearProgress(this, dramaId)
            claimFinishReward()
        }
    }

    private fun refreshFinishRewardBanner() {
        val config = AppConfigHolder.startConfig.dramaFinishRewardConfig
        // Hidden in review mode, when disabled, or once this device has recorded the reward as
        // paid.
        val show = config.enabled && !AppConfigHolder.startConfig.reviewMode &&
            !DramaInteractionStore.isFinishRewardPaid(this, dramaId)
        binding.layoutFinishRewardTop.visibility = if (show) View.VISIBLE else View.GONE
        if (show) binding.tvFinishRewardTip.text = config.displayText.ifBlank { config.displayTitle }
    }

    /**
     * After the last episode, once its completion is saved: the server pays the finish reward
     * once, or reports it pending.
     */
    private fun claimFinishReward() {
        val config = AppConfigHolder.startConfig.dramaFinishRewardConfig
        if (finishClaimed || !config.enabled || AppConfigHolder.startConfig.reviewMode ||
            DramaInteractionStore.isFinishRewardPaid(this, dramaId)
        ) return
        // Set before the request, so a failed or unpaid claim is not retried in this session.
        finishClaimed = true
        val saved = lastProgressSave
        lifecycleScope.launch {
            // Waits for the completed-progress save, so the server sees the finish before the
            // claim.
            saved?.join()
            // Any error or missing data ends quietly, with no message.
            val data = runCatching { RetrofitClient.apiService.claimDramaFinishReward(dramaId).getDataOrThrow() }
                .getOrNull() ?: return@launch
            if (data["paid"] == true) {
                DramaInteractionStore.markFinishRewardPaid(this@DramaPlayerActivity, dramaId)
                binding.layoutFinishRewardTop.visibility = View.GONE
                // A missing or non-numeric reward_coins shows as 0.
                val coins = (data["reward_coins"] as? Number)?.toInt() ?: 0
                RewardHelper.showCoinReward(this@DramaPlayerActivity, coins, config.displayTitle, false)
            } else if (data["status"] == "pending") {
                binding.tvFinishRewardTip.text = "本剧已看完，奖励核算中"
                binding.layoutFinishRewardTop.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Local store plus drama/progress and drama/episode/progress; a completed episode restarts at 0.
     * Saves reach the server in the order they are made, also after the screen is closed.
     */
    private fun saveProgress(completed: Boolean = false) {
        val ep = currentEpisode ?: return
        val exo = player ?: return
        // No save until a media item is set, so an empty player's 0 never overwrites stored
        // progress.
        if (dramaId == 0L || exo.mediaItemCount == 0) return
        val position = if (completed) 0L else exo.currentPosition.coerceAtLeast(0L)
        DramaInteractionStore.saveProgress(this, dramaId, ep.episodeNum, position)
        val body = mapOf<String, Any>("drama_id" to dramaId, "episode_num" to ep.episodeNum, "position_ms" to position)
        // duration is clamped because ExoPlayer reports C.TIME_UNSET, a negative value, while the
        // duration is unknown.
        val episodeBody = body + mapOf("episode_id" to ep.id, "duration_ms" to exo.duration.coerceAtLeast(0L), "completed" to completed)
        val previous = lastProgressSave
        // Uses its own scope rather than lifecycleScope; joining previous keeps the requests in
        // order.
        lastProgressSave = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            previous?.join()
            // Network errors are swallowed; the local copy is already written.
            runCatching {
                RetrofitClient.apiService.saveDramaProgress(body)
                RetrofitClient.apiService.saveDramaEpisodeProgress(episodeBody)
            }
        }
    }

    private fun updateProgressViews() {
        val exo = player ?: return
        val duration = exo.duration
        // Duration is unknown (negative) until the media is prepared, so the bar is left alone
        // then and while the user drags.
        if (duration <= 0 || userSeeking) return
        // Milliseconds as Int, which holds about 24 days.
        binding.seekbar.max = duration.toInt()
        binding.seekbar.progress = exo.currentPosition.toInt()
        binding.tvCurrentTime.text = PlayerTimeUtil.formatMs(exo.currentPosition)
        binding.tvDuration.text = PlayerTimeUtil.formatMs(duration)
    }

    private fun startTicker() {
        handler.removeCallbacks(tick)
        // The immediate first tick therefore adds about 0 ms of watch time.
        lastTickAt = SystemClock.elapsedRealtime()
        handler.post(tick)
    }

    private fun stopTicker() {
        handler.removeCallbacks(tick)
        lastTickAt = 0L
        // One last refresh, so the bar shows where playback stopped.
        updateProgressViews()
    }

    /**
     * Counts watched time for the "drama" activity reward and reports it in whole seconds once 5 s
     * are unreported; the remainder carries over. Time is not counted while a reward is pending.
     */
    private fun countWatchTime() {
        val now = SystemClock.elapsedRealtime()
        val pending = (activityRewardStatus?.pendingCount ?: 0) > 0
        if (lastTickAt > 0L && !pending && !activityRewardClaiming && ActivityRewardClient.enabled("drama")) {
            // Each tick adds at most 1 s, so a long gap after a stall counts as 1 s, and a
            // negative gap adds 0.
            watchElapsedMs += (now - lastTickAt).coerceIn(0L, TICK_MS)
        }
        lastTickAt = now
        // E.g. 7.4 s unreported sends 7 s, moves the reported mark by 7000 ms and carries 0.4 s
        // forward.
        if (watchElapsedMs - watchReportedMs < 5_000L) return
        val seconds = ((watchElapsedMs - watchReportedMs) / 1000L).toInt()
        watchReportedMs += seconds * 1000L
        val requestId = ++activityRewardRequestSerial
        lifecycleScope.launch { fetchActivityRewardProgress(requestId, seconds) }
    }

    /** Draws the watch-time ring and claims on its own once a reward is pending. */
    internal fun renderActivityReward() {
        val status = activityRewardStatus
        if (status == null || !ActivityRewardClient.enabled("drama")) {
            binding.activityRewardOverlay.visibility = View.GONE
            return
        }
        binding.activityRewardOverlay.visibility = View.VISIBLE
        val ready = status.pendingCount > 0
        // The fraction of the target, clamped to 0..1, with a target of 0 treated as 1 s; e.g. 90
        // of 300 s draws 0.3.
        binding.activityRewardProgress.setProgress(
            (status.progressSeconds.toFloat() / status.targetSeconds.coerceAtLeast(1)).coerceIn(0f, 1f),
            status.rewardCoins,
            ready
        )
        if (ready && !activityRewardClaiming && !activityRewardAutoClaimBlocked) claimActivityReward()
    }

    private fun claimActivityReward() {
        activityRewardClaiming = true
        // Drops any progress reply still in flight.
        activityRewardRequestSerial++
        lifecycleScope.launch {
            // Any failure counts as 0 coins and lands in the blocked branch.
            val coins = runCatching { ActivityRewardClient.claim("drama") }.getOrDefault(0L)
            activityRewardClaiming = false
            if (coins > 0L) {
                // Counting restarts for the next reward after a paid claim.
                watchElapsedMs = 0L
                watchReportedMs = 0L
                // Coins are clamped to the Int range for the popup.
                RewardHelper.showCoinReward(this@DramaPlayerActivity, coins.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), "活动奖励", false)
                refreshEpisodeIndicator(++activityRewardRequestSerial)
            } else {
                // A failed claim is not retried on every render; a tap on the ring or a status
                // refresh clears the block.
                activityRewardAutoClaimBlocked = true
                renderActivityReward()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if playback was on at pause and no locked cover is up.
        if (resumePlayback && !lockedEpisodeShowing) player?.play()
        resumePlayback = false
    }

    override fun onPause() {
        // Saved first, so leaving the screen always records the position.
        saveProgress()
        resumePlayback = player?.playWhenReady == true
        player?.pause()
        stopTicker()
        super.onPause()
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        // The tick is removed before release, so no tick touches a released player.
        player?.release()
        player = null
        super.onDestroy()
    }

    private inner class EpisodeChipAdapter(
        private val items: List<DramaEpisode>,
        private val onClick: (DramaEpisode) -> Unit
    ) : RecyclerView.Adapter<EpisodeChipAdapter.Holder>() {

        inner class Holder(val chip: ItemDramaEpisodeChipBinding) : RecyclerView.ViewHolder(chip.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemDramaEpisodeChipBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val episode = items[position]
            holder.chip.tvEpisodeLabel.text = episode.episodeLabel
            holder.chip.ivEpisodeLock.visibility =
                if (episode.isUnlocked || episode.isFree) View.GONE else View.VISIBLE
            // The highlight follows the episode playing when the chip was bound, matched by id.
            holder.chip.root.background = getDrawable(
                if (episode.id == currentEpisode?.id) R.drawable.bg_episode_selected else R.drawable.bg_episode_unselected
            )
            // The click goes to the handler passed in, which was built with the sheet dialog and
            // this activity.
            holder.chip.root.setOnClickListener { onClick(episode) }
        }
    }
}
