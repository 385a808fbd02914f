/*
 * Plays one video at a time with ExoPlayer and falls back through a ranked list of candidate URLs
 * when playback errors, never reaches the ready state, or stalls after becoming ready. Video
 * fields come from the launching intent first. They are then refreshed by a detail lookup by id,
 * with a title search as the last resort, and every result goes through applyVideoDetail, which
 * restarts playback only when the URL changed or the player is idle. Two main-thread handlers run
 * beside the player: one refreshes the seek bar every 500 ms while playing, the other runs
 * watchdogs that are cancelled by bumping generation counters. Tapping a recommendation swaps the
 * current video in place, and views are reported to the repository once per video.
 */
package com.renrilin.mychat.ui.video

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.renrilin.mychat.ApiConfig
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityVideoPlayerBinding
import com.renrilin.mychat.model.Video
import com.renrilin.mychat.repository.VideoRepository
import com.renrilin.mychat.util.PlayerTimeUtil
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.VideoMediaSourceFactory
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.launch

/**
 * The player is built in onCreate and released in onDestroy; the coroutines and handler callbacks
 * in between all run on the main thread.
 */
class VideoPlayerActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVideoPlayerBinding
    /**
     * Stays null after onDestroy, so late callbacks that begin with `player ?: return` do nothing.
     */
    private var player: ExoPlayer? = null
    private val videoRepository = VideoRepository()
    private var videoId: Long = 0
    private var videoTitle: String = ""
    private var videoDescription: String = ""
    private var videoUrl: String = ""
    /**
     * Secondary URL for the candidate list; applyVideoDetail overwrites it only with non-blank
     * values, so it keeps the last known one.
     */
    private var sourceVideoUrl: String = ""
    private var coverUrl: String = ""
    private var coinReward: Int = 0
    private var viewReported: Boolean = false
    private var rewardClaimed: Boolean = false
    /**
     * True while playback was asked for but no media has been set; detail results OR it into
     * autoPlay, and playVideo clears it once media is set.
     */
    private var pendingPlayWhenReady: Boolean = false
    /**
     * Ordered raw URLs for the current video, with playbackCandidateIndex pointing at the one
     * loaded; a fresh playVideo rebuilds both, and tryNextPlaybackCandidate advances the index.
     */
    private var playbackCandidates: List<String> = emptyList()
    private var playbackCandidateIndex: Int = 0
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from progressHandler so cancelPlaybackWatchdogs can drop all of its messages
     * without stopping the progress ticks.
     */
    private val playbackWatchdogHandler = Handler(Looper.getMainLooper())
    // Bumped to invalidate pending watchdog callbacks
    private var playbackReadyGeneration: Int = 0
    private var playbackStallGeneration: Int = 0
    private var playbackRetryCount: Int = 0
    /**
     * Blocks overlapping loadVideoDetail coroutines; cleared only after the whole lookup,
     * including any title search, has finished.
     */
    private var resolvingVideoDetail: Boolean = false
    /**
     * While the thumb is held, updateProgressUi leaves the bar alone so periodic ticks don't pull
     * it back under the finger.
     */
    private var userSeeking: Boolean = false
    private val hideCenterPlaybackRunnable = Runnable { hideCenterPlaybackButton() }

    /**
     * Reposts itself every 500 ms; it is started when isPlaying turns true and removed on pause,
     * onStop and onDestroy.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgressUi()
            progressHandler.postDelayed(this, 500)
        }
    }

    private lateinit var recommendAdapter: VideoCardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing id gives 0, which the `videoId <= 0L` guards treat as no id, so the detail
        // lookup and all reports are skipped.
        videoId = intent.getLongExtra("video_id", 0)
        videoTitle = intent.getStringExtra("video_title") ?: ""
        videoDescription = intent.getStringExtra("video_description") ?: ""
        videoUrl = intent.getStringExtra("video_url") ?: ""
        sourceVideoUrl = intent.getStringExtra("source_video_url") ?: ""
        coverUrl = intent.getStringExtra("cover_url") ?: ""

        setupPlayer()
        setupSystemInsets()
        setupProgressBar()
        setupRecommendList()
        setupClickListeners()
        bindInitialInfo()
        // If the intent carries a URL, playVideo clears this again right away; otherwise it stays
        // true until a detail result supplies a URL.
        pendingPlayWhenReady = true

        if (videoUrl.isNotBlank()) {
            playVideo(videoUrl, autoPlay = true)
        }
        // Runs even when the intent URL is already playing; applyVideoDetail restarts playback
        // only if the URL differs or the player is idle.
        loadVideoDetail(autoPlay = true)
        loadRecommendVideos()
    }

    private fun bindInitialInfo() {
        binding.tvVideoTitle.text = videoTitle
        binding.tvTitle.text = videoTitle
        binding.tvVideoDesc.text = videoDescription
        binding.tvVideoDesc.visibility = if (videoDescription.isNotBlank()) View.VISIBLE else View.GONE
        updateCoinHint()
    }

    private fun setupPlayer() {
        // ExoPlayer keeps at least 5 s and at most 30 s buffered, and starts after 0.5 s is
        // buffered, or after 1 s following a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(5000, 30000, 500, 1000)
            .build()
        val exoPlayer = ExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .build()
        val playerView = PlayerView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The built-in controller is off because ivPlay and the seek bar replace it.
            useController = false
        }
        // Index 0 puts the video surface beneath the overlays already in layoutVideo.
        binding.layoutVideo.addView(playerView, 0)
        playerView.player = exoPlayer
        exoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    progressHandler.post(progressRunnable)
                } else {
                    progressHandler.removeCallbacks(progressRunnable)
                    updateProgressUi()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // The stall check starts only when playWhenReady is set, so a paused player
                // sitting in the ready state is never judged stalled.
                if (playbackState == Player.STATE_READY) {
                    playbackRetryCount = 0
                    cancelPlaybackReadyTimeout()
                    updateProgressUi()
                    if (exoPlayer.playWhenReady) {
                        schedulePlaybackStallCheck(exoPlayer)
                    }
                }
                // Playing to the end counts as a view and leaves the play button on screen.
                if (playbackState == Player.STATE_ENDED) {
                    cancelPlaybackWatchdogs()
                    reportViewIfNeeded()
                    showCenterPlaybackButton(showPauseIcon = false, persistent = true)
                }
            }

            // Errors, ready timeouts and stalls all go through tryNextPlaybackCandidate, so every
            // failure path advances the same candidate index.
            override fun onPlayerError(error: PlaybackException) {
                cancelPlaybackWatchdogs()
                val errorType = error.errorCodeName
                val message = error.message.orEmpty()
                tryNextPlaybackCandidate(errorType, message)
            }

            // Covers resuming after the player is already ready, when onPlaybackStateChanged won't
            // fire again to start the stall check.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (playWhenReady && exoPlayer.playbackState == Player.STATE_READY) {
                    schedulePlaybackStallCheck(exoPlayer)
                } else if (!playWhenReady) {
                    cancelPlaybackStallCheck()
                }
            }
        })
        player = exoPlayer

        binding.ivPlay.setOnClickListener {
            val currentPlayer = player ?: return@setOnClickListener
            if (currentPlayer.isPlaying) {
                currentPlayer.pause()
                showCenterPlaybackButton(showPauseIcon = false, persistent = true)
            } else {
                // With no media set yet, a tap starts loading rather than playing, and the play
                // icon stays until playback hides it.
                if (currentPlayer.mediaItemCount == 0) {
                    pendingPlayWhenReady = true
                    if (videoUrl.isNotBlank()) {
                        playVideo(videoUrl, autoPlay = true)
                    } else {
                        loadVideoDetail(autoPlay = true)
                    }
                    showCenterPlaybackButton(showPauseIcon = false, persistent = true)
                    return@setOnClickListener
                }
                // ENDED restarts from zero, and IDLE (for example after an error) prepares the
                // same source again before playing.
                if (currentPlayer.playbackState == Player.STATE_ENDED) currentPlayer.seekTo(0)
                if (currentPlayer.playbackState == Player.STATE_IDLE) currentPlayer.prepare()
                currentPlayer.playWhenReady = true
                showCenterPlaybackButton(showPauseIcon = true, persistent = false)
            }
        }
    }

    private fun reportPlaybackFailure(error: PlaybackException) {
        val errorType = error.errorCodeName
        val message = error.message.orEmpty()
        reportPlaybackFailure(errorType, message)
    }

    /**
     * Fire-and-forget in lifecycleScope, so the report is cancelled if the activity is destroyed
     * first.
     */
    private fun reportPlaybackFailure(errorType: String, message: String) {
        if (videoId <= 0L) return
        lifecycleScope.launch {
            videoRepository.reportPlaybackFailure(videoId, errorType, message)
        }
    }

    /**
     * Cancels both watchdogs first so only one is pending; for example, if the player is still
     * buffering 8 s after playVideo, the next candidate is loaded.
     */
    private fun schedulePlaybackReadyTimeout() {
        cancelPlaybackWatchdogs()
        val generation = ++playbackReadyGeneration
        playbackWatchdogHandler.postDelayed({
            val currentPlayer = player ?: return@postDelayed
            if (generation != playbackReadyGeneration) return@postDelayed
            if (currentPlayer.playbackState != Player.STATE_READY) {
                tryNextPlaybackCandidate("playback_timeout", "video did not become ready in time")
            }
        }, VIDEO_PLAYBACK_READY_TIMEOUT_MS)
    }

    /**
     * Captures the ExoPlayer instance that scheduled it. Example: starting at 10000 ms, the
     * position must reach 10600 ms by 4.5 s later; at 10400 ms it has advanced 400 < 600, so the
     * next candidate is tried.
     */
    private fun schedulePlaybackStallCheck(exoPlayer: ExoPlayer) {
        cancelPlaybackStallCheck()
        val generation = ++playbackStallGeneration
        val startPosition = exoPlayer.currentPosition
        playbackWatchdogHandler.postDelayed({
            if (generation != playbackStallGeneration) return@postDelayed
            // A pause or rebuffer during the window gives no verdict; reaching ready again
            // schedules a new check.
            if (!exoPlayer.playWhenReady || exoPlayer.playbackState != Player.STATE_READY) return@postDelayed
            val advanced = exoPlayer.currentPosition - startPosition
            if (!exoPlayer.isPlaying || advanced < VIDEO_PLAYBACK_MIN_PROGRESS_MS) {
                tryNextPlaybackCandidate("playback_stalled", "video became ready but playback did not advance")
            }
        }, VIDEO_PLAYBACK_STALL_TIMEOUT_MS)
    }

    private fun tryNextPlaybackCandidate(errorType: String, message: String) {
        // Rebuilds from videoUrl if the list is empty. Example: with [a, b] at index 0, b loads
        // with resetCandidates false so the index survives; on the next failure 1 + 1 is not < 2,
        // so the failure is reported.
        val candidates = playbackCandidates.ifEmpty { playbackCandidateUrls(videoUrl) }
        if (playbackCandidateIndex + 1 < candidates.size) {
            playbackCandidateIndex += 1
            playbackCandidates = candidates
            playVideo(candidates[playbackCandidateIndex], autoPlay = true, resetCandidates = false)
            return
        }
        reportPlaybackFailure(errorType, message)
        // With the candidates used up, the visible button lets the user retry; a tap then prepares
        // the last candidate again.
        binding.ivPlay.visibility = View.VISIBLE
        getString(R.string.video_load_failed_retry).toast(this)
    }

    private fun cancelPlaybackWatchdogs() {
        cancelPlaybackReadyTimeout()
        cancelPlaybackStallCheck()
        // The generation bumps make callbacks already running no-ops, while this drops the queued
        // ones outright.
        playbackWatchdogHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Fades in and scales from 86% to full size over 120 ms; a non-persistent button hides itself
     * 360 ms after it appears. Earlier hide callbacks and animations are cancelled so quick taps
     * leave no stale hide pending.
     */
    private fun showCenterPlaybackButton(showPauseIcon: Boolean, persistent: Boolean) {
        binding.ivPlay.removeCallbacks(hideCenterPlaybackRunnable)
        binding.ivPlay.animate().cancel()
        binding.ivPlay.setImageResource(
            if (showPauseIcon) R.drawable.ic_player_pause_clean else R.drawable.ic_player_play_clean
        )
        binding.ivPlay.visibility = View.VISIBLE
        binding.ivPlay.alpha = 0f
        binding.ivPlay.scaleX = 0.86f
        binding.ivPlay.scaleY = 0.86f
        binding.ivPlay.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(120)
            .start()
        if (!persistent) {
            binding.ivPlay.postDelayed(hideCenterPlaybackRunnable, 360)
        }
    }

    private fun hideCenterPlaybackButton() {
        binding.ivPlay.removeCallbacks(hideCenterPlaybackRunnable)
        binding.ivPlay.animate().cancel()
        binding.ivPlay.visibility = View.GONE
        // Full alpha and scale are restored so code that only sets the button VISIBLE, such as
        // onStart, shows it at full size and opacity.
        binding.ivPlay.alpha = 1f
        binding.ivPlay.scaleX = 1f
        binding.ivPlay.scaleY = 1f
    }

    private fun setupSystemInsets() {
        // Read once before the listener is set, so each inset pass adds to the original values
        // instead of stacking; a 48 px bar with a 24 px status bar becomes 72 px on every pass.
        val topBasePadding = binding.layoutTopBar.paddingTop
        val topFixedHeight = binding.layoutTopBar.layoutParams.height
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutTopBar) { view, insets ->
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Only a fixed positive height grows; wrap_content and match_parent are negative
            // constants and skip this.
            if (topFixedHeight > 0) {
                val targetHeight = topFixedHeight + statusInsets.top
                if (view.layoutParams.height != targetHeight) {
                    val params = view.layoutParams
                    params.height = targetHeight
                    view.layoutParams = params
                }
            }
            view.setPadding(
                view.paddingLeft,
                topBasePadding + statusInsets.top,
                view.paddingRight,
                view.paddingBottom
            )
            // Returned unconsumed so child views still receive the insets.
            insets
        }
    }

    private fun setupProgressBar() {
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Drags only update the time label; the player itself moves once, on release.
                if (fromUser) {
                    binding.tvCurrentTime.text = PlayerTimeUtil.formatMs(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                userSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                userSeeking = false
                player?.seekTo(seekBar?.progress?.toLong() ?: 0L)
            }
        })
    }

    private fun updateProgressUi() {
        val currentPlayer = player ?: return
        val duration = currentPlayer.duration
        // An unknown duration is reported as a negative value; returning here keeps the bar from
        // getting a bogus max.
        if (duration <= 0) return
        if (!userSeeking) {
            // Bar values are milliseconds narrowed to Int.
            binding.seekbar.max = duration.toInt()
            binding.seekbar.progress = currentPlayer.currentPosition.toInt()
            binding.tvCurrentTime.text = PlayerTimeUtil.formatMs(currentPlayer.currentPosition)
            binding.tvDuration.text = PlayerTimeUtil.formatMs(duration)
        }
    }

    /**
     * A fresh start (resetCandidates true) rebuilds the candidate list and points the index at
     * url, falling back to 0 if url only appears there after trimming.
     */
    private fun playVideo(url: String, autoPlay: Boolean = false, resetCandidates: Boolean = true) {
        if (url.isBlank()) return
        if (resetCandidates) {
            playbackCandidates = playbackCandidateUrls(url)
            playbackCandidateIndex = playbackCandidates.indexOf(url).takeIf { it >= 0 } ?: 0
        }
        // The player loads the proxied form, while the candidate list keeps raw URLs.
        val proxyUrl = ApiConfig.proxyVideoUrl(url)
        player?.apply {
            setMediaSource(VideoMediaSourceFactory.create(proxyUrl))
            prepare()
            playWhenReady = autoPlay
        }
        pendingPlayWhenReady = false
        // Without autoPlay the media loads paused, showing the play icon, and no watchdog runs
        // because a paused player can't time out.
        if (autoPlay) {
            hideCenterPlaybackButton()
            schedulePlaybackReadyTimeout()
        } else {
            cancelPlaybackWatchdogs()
            showCenterPlaybackButton(showPauseIcon = false, persistent = true)
        }
    }

    private fun setupRecommendList() {
        // Resets the per-video flags so the new video can be reported; playVideo runs without
        // autoPlay, so the new video loads paused.
        recommendAdapter = VideoCardAdapter { video ->
            videoId = video.id
            videoTitle = video.title
            videoDescription = video.description
            videoUrl = video.videoUrl
            sourceVideoUrl = video.sourceVideoUrl
            coverUrl = video.coverUrl
            coinReward = video.coinReward
            viewReported = false
            rewardClaimed = false
            bindInitialInfo()
            if (videoUrl.isNotBlank()) {
                playVideo(videoUrl)
            } else {
                loadVideoDetail()
            }
        }
        binding.rvRecommend.layoutManager = LinearLayoutManager(this)
        binding.rvRecommend.adapter = recommendAdapter
    }

    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvClaim.setOnClickListener {
            // The checks run in order: no reward, then already claimed, then a report that may
            // show the reward.
            if (coinReward <= 0) {
                getString(R.string.video_no_reward).toast(this)
                return@setOnClickListener
            }
            if (rewardClaimed) {
                getString(R.string.video_reward_claimed).toast(this)
                return@setOnClickListener
            }
            reportViewIfNeeded(showRewardToast = true)
        }
    }

    private fun loadVideoDetail(autoPlay: Boolean = false) {
        // Returns silently without a valid id or while another lookup is running.
        if (videoId <= 0L) return
        if (resolvingVideoDetail) return
        resolvingVideoDetail = true
        lifecycleScope.launch {
            videoRepository.getVideoDetail(videoId)
                .onSuccess { video ->
                    applyVideoDetail(video, autoPlay || pendingPlayWhenReady)
                    if (videoUrl.isBlank()) {
                        loadVideoDetailByTitle(autoPlay || pendingPlayWhenReady)
                    }
                }
                .onFailure {
                    // If the lookup fails, this falls back to the URL already known, unless the
                    // player already holds it, or to a title search.
                    if (videoUrl.isNotBlank()) {
                        if (player?.playbackState == Player.STATE_IDLE) {
                            playVideo(videoUrl, autoPlay = autoPlay || pendingPlayWhenReady)
                        }
                    } else {
                        loadVideoDetailByTitle(autoPlay || pendingPlayWhenReady)
                    }
                }
            resolvingVideoDetail = false
        }
    }

    // Falls back to searching by title when the detail has no playable URL
    private suspend fun loadVideoDetailByTitle(autoPlay: Boolean) {
        // The search uses the trimmed title, but the matching below compares against the untrimmed
        // videoTitle.
        val title = videoTitle.trim()
        if (title.isBlank()) {
            getString(R.string.video_url_failed_back).toast(this)
            pendingPlayWhenReady = false
            return
        }
        videoRepository.searchVideos(title)
            .onSuccess { data ->
                val matched = data.items.firstOrNull { it.title == videoTitle || it.title.contains(videoTitle) || videoTitle.contains(it.title) }
                    ?: data.items.firstOrNull()
                if (matched != null) {
                    // Adopts the matched id, so later reports and recommendation filtering use it.
                    videoId = matched.id
                    applyVideoDetail(matched, autoPlay)
                    // A search hit without a URL gets one more detail lookup by its own id.
                    if (matched.videoUrl.isBlank()) {
                        videoRepository.getVideoDetail(matched.id)
                            .onSuccess { video -> applyVideoDetail(video, autoPlay) }
                            .onFailure { getString(R.string.video_url_failed_retry).toast(this) }
                    }
                } else {
                    getString(R.string.video_url_failed_back).toast(this)
                    pendingPlayWhenReady = false
                }
            }
            .onFailure {
                (it.message ?: getString(R.string.video_url_failed_retry)).toast(this)
                pendingPlayWhenReady = false
            }
    }

    private fun loadRecommendVideos() {
        lifecycleScope.launch {
            videoRepository.getVideos(page = 1)
                .onSuccess { data ->
                    recommendAdapter.submitList(data.items.filter { it.id != videoId })
                }
        }
    }

    private fun applyVideoDetail(video: Video, autoPlay: Boolean = false) {
        videoTitle = video.title
        videoDescription = video.description
        // Saved before the fields change, so a URL that is already playing is not restarted.
        val previousUrl = videoUrl
        // Blank fields in a response never erase values already known.
        if (video.coverUrl.isNotBlank()) {
            coverUrl = video.coverUrl
        }
        if (video.videoUrl.isNotBlank()) {
            videoUrl = video.videoUrl
        }
        if (video.sourceVideoUrl.isNotBlank()) {
            sourceVideoUrl = video.sourceVideoUrl
        }
        coinReward = 0
        bindInitialInfo()
        if (videoUrl.isNotBlank() && (videoUrl != previousUrl || player?.playbackState == Player.STATE_IDLE)) {
            playVideo(videoUrl, autoPlay || pendingPlayWhenReady)
        }
    }

    private fun updateCoinHint() {
        binding.tvCoinHint.visibility = View.GONE
        binding.tvClaim.visibility = View.GONE
    }

    private fun reportViewIfNeeded(showRewardToast: Boolean = false) {
        if (videoId <= 0L) return
        // Plain calls, such as the one on playback end, stop once a view is reported; claim taps
        // always reach the repository.
        if (viewReported && !showRewardToast) return
        lifecycleScope.launch {
            videoRepository.reportView(videoId)
                .onSuccess {
                    if (!viewReported) {
                        // Set only after success, so a failed report is retried at the next end of
                        // playback.
                        viewReported = true
                    }
                    if (showRewardToast && coinReward > 0 && !rewardClaimed) {
                        // Marked before the reward dialog so a second claim tap gets the
                        // already-claimed toast.
                        rewardClaimed = true
                        RewardHelper.showCoinReward(
                            this@VideoPlayerActivity,
                            coinReward,
                            getString(R.string.video_watch_reward_title),
                            false
                        )
                    }
                }
                .onFailure {
                    if (showRewardToast) {
                        it.message?.toast(this@VideoPlayerActivity)
                    }
                }
        }
    }

    override fun onStart() {
        super.onStart()
        // After onStop paused the player, returning shows the play button.
        binding.ivPlay.visibility = if (player?.isPlaying == true) View.GONE else View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        // Pausing cancels the stall check through the listener, but the ready timeout would still
        // fire in the background without this.
        cancelPlaybackWatchdogs()
        player?.playWhenReady = false
        progressHandler.removeCallbacks(progressRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelPlaybackWatchdogs()
        progressHandler.removeCallbacks(progressRunnable)
        player?.release()
        // Cleared after release so pending callbacks find no player.
        player = null
    }

    /**
     * Example: videoUrl ".../cdn.example/videos/a.mp4" passed as preferredUrl and a source
     * ".../api/v1/videos/7/stream" dedupe to two URLs sorted by priority 0 and 2; sortedBy is
     * stable, so equal priorities keep preferredUrl first.
     */
    private fun playbackCandidateUrls(preferredUrl: String): List<String> {
        return listOf(preferredUrl, videoUrl, sourceVideoUrl)
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .sortedBy { playbackCandidatePriority(it) }
    }

    // Lower value is tried first; API stream URLs come last
    private fun playbackCandidatePriority(url: String): Int {
        return when {
            // URLs containing "cdn.example/videos/" get 0; anything that is neither form gets 1.
            url.contains("cdn.example/videos/", ignoreCase = true) -> 0
            url.contains("/api/v1/videos/", ignoreCase = true) && url.contains("/stream", ignoreCase = true) -> 2
            else -> 1
        }
    }

    companion object {
        /**
         * The ready deadline runs from playVideo; the stall window and the minimum progress are
         * measured from the ready state.
         */
        private const val VIDEO_PLAYBACK_READY_TIMEOUT_MS = 8_000L
        private const val VIDEO_PLAYBACK_STALL_TIMEOUT_MS = 4_500L
        private const val VIDEO_PLAYBACK_MIN_PROGRESS_MS = 600L
    }

    private fun cancelPlaybackReadyTimeout() {
        // A pending callback compares its captured generation with this one, and a mismatch makes
        // it return without acting.
        playbackReadyGeneration += 1
    }

    private fun cancelPlaybackStallCheck() {
        playbackStallGeneration += 1
    }

}
