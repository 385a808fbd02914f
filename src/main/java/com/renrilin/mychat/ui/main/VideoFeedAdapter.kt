/*
 * Drives a paged video feed: the adapter owns the list of feed items and the index of the page on
 * screen, and each VideoViewHolder binds one video, attaches a pooled ExoPlayer and runs
 * play/pause, loading, timeout and fallback-URL handling for it. The host reports page changes
 * through onPageChanged and its own visibility through setPlaybackActive, pauseCurrent or
 * resumeCurrent. These go through playPosition, whose notifyItemChanged makes RecyclerView rebind
 * the page so that bind and syncPlayback apply the current play state. Players live in an LRU pool
 * keyed by adapter position and outlive holders until evicted or released by releaseAll. Holders
 * read the adapter's currentPosition, autoPlayEnabled and userPausedPositions to decide whether to
 * play.
 */
package com.renrilin.mychat.ui.main

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.renrilin.mychat.ApiConfig
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ItemVideoFeedBinding
import com.renrilin.mychat.model.Video
import com.renrilin.mychat.repository.VideoRepository
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.VideoMediaSourceFactory
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

/**
 * Takes the hosting fragment for strings, colors, lifecycleScope and context, plus callbacks for
 * like and favorite taps and for playback failure on the visible page.
 */
class VideoFeedAdapter(
    private val fragment: Fragment,
    private val onLikeClick: (Video, VideoViewHolder) -> Unit,
    private val onFavoriteClick: (Video, VideoViewHolder) -> Unit,
    private val onLoadMore: () -> Unit,
    private val onPlaybackFailed: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by every RecyclerView callback; submitList, appendVideos and
     * updateVideoState change it.
     */
    private val items = mutableListOf<FeedItem>()
    /**
     * Adapter index of the page being shown; shouldAutoPlay only lets this position play, and the
     * timeout checks compare holders against it.
     */
    private var currentPosition = 0
    /**
     * Keys of the form "videoId:action" for like or favorite requests in flight.
     */
    private val busyActions = mutableSetOf<String>()

    // 播放器池：position → ExoPlayer（用 LinkedHashMap 实现简单 LRU）
    private val playerPool = object : LinkedHashMap<Int, ExoPlayer>(MAX_POOL_SIZE, 0.75f, true) {
        // Access-ordered map (third constructor argument true), so getOrPut and get move an entry
        // to the end and the eldest entry is the least recently used position; when a put takes
        // the size to 13, that player is released and dropped.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Int, ExoPlayer>): Boolean {
            val shouldRemove = size > MAX_POOL_SIZE
            if (shouldRemove) {
                eldest.value.release()
            }
            return shouldRemove
        }
    }

    /**
     * Stays false until the host calls setPlaybackActive(true), so nothing auto-plays before the
     * host says the feed is visible.
     */
    private var autoPlayEnabled = false
    /**
     * Positions the user paused by tapping; they are skipped by shouldAutoPlay until onPageChanged
     * lands on that position again or the user taps play.
     */
    private val userPausedPositions = mutableSetOf<Int>()
    /**
     * Video ids already reported as failed, shared by all holders so each id is reported at most
     * once for the adapter's lifetime.
     */
    private val reportedPlaybackFailures = mutableSetOf<Long>()

    companion object {
        // Past this many pooled players, the least recently used one is released.
        private const val MAX_POOL_SIZE = 12
        // Time a load or URL lookup gets to reach STATE_READY before the next candidate URL is
        // tried.
        private const val VIDEO_PLAYBACK_READY_TIMEOUT_MS = 8_000L
        // Delay after which a ready, playing video is checked for actual progress.
        private const val VIDEO_PLAYBACK_STALL_TIMEOUT_MS = 4_500L
        // Minimum advance of the playback position within the stall window for playback to count
        // as moving.
        private const val VIDEO_PLAYBACK_MIN_PROGRESS_MS = 600L
    }

    /**
     * Diffs against a snapshot of the old items taken before the list is cleared, then clamps the
     * current page into range; for example, currentPosition 5 with a new list of 3 items becomes
     * 2, and an empty list resets it to 0.
     */
    fun submitList(list: List<FeedItem>) {
        val diffCallback = FeedItemDiffCallback(items.toList(), list)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(list)
        if (items.isEmpty()) {
            currentPosition = 0
        } else {
            currentPosition = currentPosition.coerceIn(0, items.lastIndex)
        }
        diffResult.dispatchUpdatesTo(this)
        if (autoPlayEnabled && items.isNotEmpty()) {
            playPosition(currentPosition)
        }
    }

    /**
     * Returns 0 when there is no item at the current page.
     */
    fun currentVideoId(): Long {
        return (items.getOrNull(currentPosition) as? FeedItem.VideoItem)?.video?.id ?: 0L
    }

    /**
     * Adds items without a diff and without touching currentPosition, so the page on screen and
     * its player stay where they are.
     */
    fun appendVideos(list: List<FeedItem>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Returns false if the same action on the same video is already in flight, otherwise records
     * it and returns true; callers must clear it with clearActionBusy, or later taps stay blocked.
     */
    fun markActionBusy(videoId: Long, action: String): Boolean {
        val key = "$videoId:$action"
        if (busyActions.contains(key)) return false
        busyActions.add(key)
        return true
    }

    fun clearActionBusy(videoId: Long, action: String) {
        busyActions.remove("$videoId:$action")
    }

    /**
     * Replaces the stored item without notifying RecyclerView, so the view is not rebound; click
     * handlers pick up the new state through latest, and visible changes go through updateLike and
     * updateFavorite.
     */
    fun updateVideoState(videoId: Long, transform: (Video) -> Video) {
        val index = items.indexOfFirst { it is FeedItem.VideoItem && it.video.id == videoId }
        if (index < 0) return
        val item = items[index] as FeedItem.VideoItem
        items[index] = FeedItem.VideoItem(transform(item.video))
    }

    /** The item's current state: updateVideoState replaces it without rebinding the view. */
    private fun latest(video: Video): Video =
        items.firstNotNullOfOrNull { (it as? FeedItem.VideoItem)?.video?.takeIf { v -> v.id == video.id } } ?: video

    /**
     * Matches items by video id, so an item whose fields changed is reported as changed rather
     * than removed and inserted.
     */
    private class FeedItemDiffCallback(
        private val oldList: List<FeedItem>,
        private val newList: List<FeedItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem is FeedItem.VideoItem &&
                newItem is FeedItem.VideoItem &&
                oldItem.video.id == newItem.video.id
        }

        /**
         * Relies on FeedItem equality, so any field change in a video triggers a rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    /**
     * currentPosition is set first, so that playPosition and the rebinds it triggers see the new
     * page as current; removing the new position from userPausedPositions makes a page the user
     * paused earlier auto-play again when swiped back to, and the old page is paused and rebound
     * so its holder shows the play button.
     */
    fun onPageChanged(prevPosition: Int, newPosition: Int) {
        currentPosition = newPosition
        userPausedPositions.remove(newPosition)
        pausePlayer(prevPosition)
        notifyItemChanged(prevPosition)
        playPosition(newPosition)
    }

    fun pauseCurrent() {
        setPlaybackActive(false)
    }

    fun resumeCurrent() {
        setPlaybackActive(true)
    }

    /**
     * Records whether the feed may play at all and applies it to the current page only; other
     * pages are already paused by onPageChanged.
     */
    fun setPlaybackActive(active: Boolean) {
        autoPlayEnabled = active
        if (active) {
            playPosition(currentPosition)
        } else {
            pausePlayer(currentPosition)
        }
    }

    private fun pausePlayer(position: Int) {
        playerPool[position]?.playWhenReady = false
    }

    /**
     * A position plays only if the host allows playback, it is the page on screen and the user has
     * not paused it there.
     */
    private fun shouldAutoPlay(position: Int): Boolean {
        return autoPlayEnabled &&
            position == currentPosition &&
            position !in userPausedPositions
    }

    /**
     * Touches the player only once it has media, since a player still resolving its URL gets
     * playWhenReady from prepareAndMaybePlay; the notifyItemChanged rebind then runs bind and
     * syncPlayback for that page.
     */
    private fun playPosition(position: Int) {
        playerPool[position]?.let { player ->
            if (player.mediaItemCount > 0) {
                player.playWhenReady = shouldAutoPlay(position)
            }
        }
        notifyItemChanged(position)
    }

    /**
     * Releases every pooled player and empties the pool; positions bound later get new players
     * from setupPlayer.
     */
    fun releaseAll() {
        playerPool.values.forEach { it.release() }
        playerPool.clear()
    }

    /**
     * FeedItem has one subtype here, so every position reports view type 0.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is FeedItem.VideoItem -> 0
    }

    /**
     * Both branches inflate the same layout and holder, so any view type maps to a
     * VideoViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = ItemVideoFeedBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                VideoViewHolder(binding)
            }
            else -> {
                val binding = ItemVideoFeedBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                VideoViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is FeedItem.VideoItem -> (holder as VideoViewHolder).bind(item.video, position)
        }
    }

    /**
     * Cancels the holder's pending timers and detaches its listener so a recycled view does not
     * react to the player of its previous position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is VideoViewHolder) {
            holder.cleanup()
        }
    }

    override fun getItemCount(): Int = items.size

    // ==================== 视频 ViewHolder ====================

    inner class VideoViewHolder(
        internal val binding: ItemVideoFeedBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Latest known state of the bound video; loadVideoUrlAndPlay replaces it with the fetched
         * detail, and the player listener reads it when scheduling checks.
         */
        private var currentVideo: Video? = null
        /**
         * Guards applySystemInsets so the base margins are read only once per holder.
         */
        private var insetsApplied = false
        /**
         * Sentinel that no real id matches, so the first bind always runs resetBoundPlayback.
         */
        private var boundVideoId: Long = Long.MIN_VALUE
        private var boundPosition: Int = RecyclerView.NO_POSITION
        /**
         * True while this page should play; prepareAndMaybePlay only starts playback if it is set.
         */
        private var userRequestedPlay = false
        private var descriptionExpanded = false
        private var player: ExoPlayer? = null
        private var playerListener: Player.Listener? = null
        /**
         * Blocks a second detail request while one is pending for this holder.
         */
        private var resolvingVideoUrl = false
        /**
         * True once setupPlayer has run for the current binding; resetBoundPlayback and cleanup
         * clear it so the next bind sets the player up again.
         */
        private var videoLoaded = false
        private var playbackRetryCount = 0
        private var playbackCandidates: List<String> = emptyList()
        /**
         * Index into playbackCandidates of the URL now loaded; tryNextPlaybackCandidate moves it
         * forward.
         */
        private var playbackCandidateIndex = 0
        /**
         * Bumped on every schedule and cancel, so a ready-timeout runnable that fires late sees a
         * newer number and does nothing.
         */
        private var playbackLoadGeneration = 0
        /**
         * Same token scheme for stall checks, which cancelPlaybackStallCheck invalidates without
         * removing the posted runnable.
         */
        private var playbackStallGeneration = 0
        /**
         * Posts both the ready timeout and the stall check, so removeCallbacksAndMessages on it
         * drops both.
         */
        private val playbackTimeoutHandler = Handler(Looper.getMainLooper())
        private val hideCenterPlaybackRunnable = Runnable { hideCenterPlaybackButton() }

        /**
         * Playback state is reset only when the holder now shows another video or another
         * position; a rebind of the same item from notifyItemChanged keeps the player and only
         * refreshes views and play state. Click listeners capture this video, so they go through
         * latest or currentVideo to act on newer state.
         */
        fun bind(video: Video, position: Int) {
            if (boundVideoId != video.id || boundPosition != position) {
                resetBoundPlayback()
                boundVideoId = video.id
                boundPosition = position
            }
            currentVideo = video
            descriptionExpanded = false

            // Provisional; syncPlayback below sets the button again once a player is attached.
            binding.ivFeedPlay.visibility = if (player?.isPlaying == true) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.tvAuthor.text = displayAuthorName(video.authorName)
            binding.tvAuthor.visibility = View.VISIBLE
            updateDescription(video)
            hideRewardViews()
            binding.tvLikeCount.text = fragment.getString(R.string.video_like)
            // Favorite is hidden when the start config hides sensitive features or the
            // "is_favorite" feature is off.
            binding.btnFavorite.visibility = if (
                AppConfigHolder.startConfig.sensitiveFeaturesHidden ||
                !AppConfigHolder.startConfig.isFeatureEnabled("is_favorite")
            ) View.GONE else View.VISIBLE

            val likeColor = ContextCompat.getColor(
                fragment.requireContext(),
                if (video.isLiked) R.color.accent_red else R.color.miao_surface_white
            )
            binding.ivLike.setImageResource(R.drawable.ic_like)
            binding.ivLike.setColorFilter(likeColor)
            binding.tvLikeCount.setTextColor(likeColor)

            // 收藏按钮状态
            binding.ivFavorite.setImageResource(
                if (video.isFavorited) R.drawable.ic_star_filled else R.drawable.ic_star_outline
            )
            val favoriteColor = ContextCompat.getColor(
                fragment.requireContext(),
                if (video.isFavorited) R.color.miao_orange else R.color.miao_surface_white
            )
            binding.ivFavorite.setColorFilter(favoriteColor)
            binding.tvFavoriteLabel.setTextColor(favoriteColor)

            applySystemInsets()
            // Computed before setupPlayer, because prepareAndMaybePlay only starts playback when
            // this is true.
            userRequestedPlay = shouldAutoPlay(position)

            // 初始化或更新播放器
            if (!videoLoaded) {
                setupPlayer(position)
                videoLoaded = true
            }
            syncPlayback(position)

            // 交互
            binding.btnLike.setOnClickListener { onLikeClick(latest(video), this@VideoViewHolder) }
            binding.btnFavorite.setOnClickListener { onFavoriteClick(latest(video), this@VideoViewHolder) }
            binding.btnVideoReward.setOnClickListener(null)
            binding.playerContainer.setOnClickListener { togglePlayback() }
            binding.ivFeedPlay.setOnClickListener { togglePlayback() }
            // The title toggles only when the text is long enough to be cut, while the expand
            // label only shows when it is, so both paths act on the same state.
            binding.tvTitle.setOnClickListener {
                val target = currentVideo ?: video
                if (isLongDescription(target)) {
                    descriptionExpanded = !descriptionExpanded
                    updateDescription(currentVideo ?: video)
                }
            }
            binding.tvVideoTags.setOnClickListener {
                descriptionExpanded = !descriptionExpanded
                updateDescription(currentVideo ?: video)
            }
        }

        /**
         * Drops the description when blank or equal to the title, joins the rest with two spaces
         * and falls back to the default title string; for example, title "A" with description "A"
         * shows just "A". The text is cut at 2 lines, or 8 when expanded.
         */
        internal fun updateDescription(video: Video) {
            val description = video.description
                .takeUnless { it.isBlank() || it == video.title }
                .orEmpty()
            val text = listOf(video.title, description)
                .filter { it.isNotBlank() }
                .distinct()
                .joinToString("  ")
                .ifBlank { fragment.getString(R.string.video_default_title) }
            binding.tvTitle.text = text
            binding.tvTitle.maxLines = if (descriptionExpanded) 8 else 2
            binding.tvTitle.ellipsize = TextUtils.TruncateAt.END

            val expandable = isLongDescription(video)
            binding.tvVideoTags.text = if (descriptionExpanded) {
                fragment.getString(R.string.collapse)
            } else {
                fragment.getString(R.string.expand)
            }
            binding.tvVideoTags.visibility = if (expandable) View.VISIBLE else View.GONE
        }

        /**
         * Counts as long when title and description together exceed 44 characters or the
         * description has a line break; for example, a 30-character title plus a 20-character
         * description gives 50 and shows the expand label.
         */
        private fun isLongDescription(video: Video): Boolean {
            return video.title.length + video.description.length > 44 ||
                video.description.contains('\n')
        }

        private fun hideRewardViews() {
            binding.viewRewardProgress.visibility = View.GONE
            binding.btnVideoReward.visibility = View.GONE
            binding.viewRewardProgress.isClickable = false
        }

        /**
         * Blank names, and names containing "video" in any case or the listed substring, are shown
         * as the default author; the result is always prefixed with "@".
         */
        internal fun displayAuthorName(raw: String): String {
            val clean = raw.trim()
            val fallback = fragment.getString(R.string.video_default_author)
            val displayName = when {
                clean.isBlank() -> fallback
                clean.contains("video", ignoreCase = true) -> fallback
                clean.contains("一手") -> fallback
                else -> clean
            }
            return "@$displayName"
        }

        /**
         * The base margins are read once, outside the listener, so each insets pass sets base plus
         * bar height instead of adding again; for example, a 16 px margin with a 48 px navigation
         * bar stays 64 px however often insets arrive.
         */
        private fun applySystemInsets() {
            if (insetsApplied) return
            insetsApplied = true
            val rootView = binding.root
            val initialInfoMargin =
                (binding.layoutBottomInfo.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            val initialActionsMargin =
                (binding.layoutActions.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                (binding.layoutBottomInfo.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = initialInfoMargin + systemBars.bottom
                    binding.layoutBottomInfo.layoutParams = this
                }
                (binding.layoutActions.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = initialActionsMargin + systemBars.bottom
                    binding.layoutActions.layoutParams = this
                }
                windowInsets
            }
        }

        /**
         * While the host has playback off, a tap only keeps the player paused and shows the play
         * button. Otherwise a pause records this position in userPausedPositions, so later rebinds
         * through shouldAutoPlay keep it paused, and a play tap removes it again; playWhenReady is
         * set only once media is loaded.
         */
        private fun togglePlayback() {
            if (!autoPlayEnabled) {
                player?.playWhenReady = false
                showCenterPlaybackButton(isPlaying = false, persistent = true)
                return
            }
            val player = player ?: return
            if (player.isPlaying) {
                userRequestedPlay = false
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let(userPausedPositions::add)
                player.pause()
                showCenterPlaybackButton(isPlaying = false, persistent = true)
            } else {
                userRequestedPlay = true
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let(userPausedPositions::remove)
                if (player.mediaItemCount > 0) {
                    player.playWhenReady = true
                }
                showCenterPlaybackButton(isPlaying = true, persistent = false)
            }
        }

        /**
         * Pops the icon in from alpha 0 and scale 0.86 over 120 ms; a non-persistent icon is
         * hidden 360 ms later, and any earlier hide or animation is cancelled first so they do not
         * overlap.
         */
        internal fun showCenterPlaybackButton(isPlaying: Boolean, persistent: Boolean) {
            binding.ivFeedPlay.removeCallbacks(hideCenterPlaybackRunnable)
            binding.ivFeedPlay.animate().cancel()
            binding.ivFeedPlay.setImageResource(
                if (isPlaying) R.drawable.ic_player_pause_clean else R.drawable.ic_player_play_clean
            )
            binding.ivFeedPlay.visibility = View.VISIBLE
            binding.ivFeedPlay.alpha = 0f
            binding.ivFeedPlay.scaleX = 0.86f
            binding.ivFeedPlay.scaleY = 0.86f
            binding.ivFeedPlay.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(120L)
                .start()

            if (!persistent) {
                binding.ivFeedPlay.postDelayed(hideCenterPlaybackRunnable, 360L)
            }
        }

        internal fun hideCenterPlaybackButton() {
            binding.ivFeedPlay.removeCallbacks(hideCenterPlaybackRunnable)
            binding.ivFeedPlay.animate().cancel()
            binding.ivFeedPlay.visibility = View.GONE
            binding.ivFeedPlay.alpha = 1f
            binding.ivFeedPlay.scaleX = 1f
            binding.ivFeedPlay.scaleY = 1f
        }

        /**
         * The centre button is hidden so the spinner and the play icon never show together.
         */
        internal fun showPlaybackLoading() {
            binding.progressPlayback.visibility = View.VISIBLE
            hideCenterPlaybackButton()
        }

        internal fun hidePlaybackLoading() {
            binding.progressPlayback.visibility = View.GONE
        }

        /**
         * Reuses the pooled player for this position or builds one with shorter buffers, so
         * playback can start after 500 ms of data. The old listener is detached before player is
         * reassigned, because detachPlayerListener removes it from whatever player holds. A new
         * PlayerView replaces whatever the container held. The listener captures this position and
         * player, and loading starts at once: the detail is fetched when the video has no URL.
         */
        private fun setupPlayer(position: Int) {
            val context = itemView.context
            val exoPlayer = playerPool.getOrPut(position) {
                ExoPlayer.Builder(context)
                    .setLoadControl(
                        DefaultLoadControl.Builder()
                            .setBufferDurationsMs(
                                5000,   // minBufferMs: 5 秒（最低缓冲）
                                30000,  // maxBufferMs: 30 秒
                                500,    // bufferForPlaybackMs: 500ms 开始播放
                                1000    // bufferForPlaybackAfterRebufferMs: 1 秒复播缓冲
                            )
                            .build()
                    )
                    .build()
            }

            detachPlayerListener()
            player = exoPlayer

            val playerView = PlayerView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                useController = false
                player = exoPlayer
            }

            binding.playerContainer.removeAllViews()
            binding.playerContainer.addView(playerView)

            playerListener = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        // The spinner shows only while buffering toward playback, not while
                        // preloading a paused page.
                        Player.STATE_BUFFERING -> {
                            if (exoPlayer.playWhenReady) showPlaybackLoading() else hidePlaybackLoading()
                        }
                        // Reaching READY ends the ready timeout; when playing, a stall check is
                        // started to confirm the position really advances.
                        Player.STATE_READY -> {
                            hidePlaybackLoading()
                            playbackRetryCount = 0
                            cancelPlaybackTimeout()
                            if (exoPlayer.playWhenReady) {
                                hideCenterPlaybackButton()
                                currentVideo?.let { schedulePlaybackStallCheck(it, position, exoPlayer) }
                            } else {
                                cancelPlaybackStallCheck()
                            }
                        }
                        // Nothing loops: the video rewinds to the start and stays paused with the
                        // play button showing.
                        Player.STATE_ENDED -> {
                            hidePlaybackLoading()
                            cancelPlaybackTimeout()
                            cancelPlaybackStallCheck()
                            exoPlayer.seekTo(0)
                            exoPlayer.playWhenReady = false
                            showCenterPlaybackButton(isPlaying = false, persistent = true)
                        }
                        // IDLE shows the play button only when the player is not meant to play.
                        Player.STATE_IDLE -> {
                            hidePlaybackLoading()
                            cancelPlaybackTimeout()
                            cancelPlaybackStallCheck()
                            if (!exoPlayer.playWhenReady) {
                                showCenterPlaybackButton(isPlaying = false, persistent = true)
                            }
                        }
                    }
                }

                // Errors go on to the next candidate URL, and to failPlayback once none is left;
                // nothing happens if the holder has no video.
                override fun onPlayerError(error: PlaybackException) {
                    hidePlaybackLoading()
                    cancelPlaybackTimeout()
                    cancelPlaybackStallCheck()
                    val video = currentVideo ?: return
                    tryNextPlaybackCandidate(
                        video = video,
                        position = position,
                        exoPlayer = exoPlayer,
                        errorType = error.errorCodeName.ifBlank { "playback_error" },
                        message = error.message.orEmpty()
                    )
                }

                // The return for STATE_ENDED leaves the ENDED handler's button alone; other pauses
                // show the play button.
                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    if (playWhenReady) {
                        if (exoPlayer.playbackState == Player.STATE_BUFFERING) {
                            showPlaybackLoading()
                        }
                        currentVideo?.let { schedulePlaybackStallCheck(it, position, exoPlayer) }
                    } else {
                        hidePlaybackLoading()
                        cancelPlaybackStallCheck()
                        if (exoPlayer.playbackState == Player.STATE_ENDED) {
                            return
                        }
                        showCenterPlaybackButton(isPlaying = false, persistent = true)
                    }
                }
            }.also { exoPlayer.addListener(it) }

            // 加载视频
            currentVideo?.let { video ->
                if (video.videoUrl.isBlank()) {
                    loadVideoUrlAndPlay(video, position, exoPlayer)
                } else {
                    prepareAndMaybePlay(exoPlayer, video.videoUrl, position)
                }
            }
        }

        /**
         * The button state is applied even when no media is loaded yet, while the player is only
         * touched once it has media.
         */
        private fun syncPlayback(position: Int) {
            val shouldPlay = shouldAutoPlay(position)
            userRequestedPlay = shouldPlay
            player?.let { exoPlayer ->
                if (exoPlayer.mediaItemCount > 0) {
                    exoPlayer.playWhenReady = shouldPlay
                    if (shouldPlay) exoPlayer.play() else exoPlayer.pause()
                }
                if (shouldPlay) {
                    hideCenterPlaybackButton()
                } else {
                    showCenterPlaybackButton(isPlaying = false, persistent = true)
                }
            }
        }

        /**
         * Fetches the video detail to get a play URL, under a ready timeout of type
         * "resolve_timeout". A result for a holder that has since been bound to another video is
         * dropped; otherwise the detail replaces currentVideo and refreshes author and text, and a
         * still-blank URL fails playback. Both outcomes clear resolvingVideoUrl and the timeout.
         */
        private fun loadVideoUrlAndPlay(video: Video, position: Int, exoPlayer: ExoPlayer) {
            if (resolvingVideoUrl) return
            resolvingVideoUrl = true
            schedulePlaybackTimeout(video, position, "resolve_timeout")
            fragment.lifecycleScope.launch {
                VideoRepository().getVideoDetail(video.id).onSuccess { detail ->
                    resolvingVideoUrl = false
                    cancelPlaybackTimeout()
                    if (currentVideo?.id != video.id) return@onSuccess
                    currentVideo = detail
                    binding.tvAuthor.text = displayAuthorName(detail.authorName)
                    updateDescription(detail)
                    if (detail.videoUrl.isBlank()) {
                        failPlayback(detail, "empty_video_url", "video detail has empty play url")
                    } else {
                        prepareAndMaybePlay(exoPlayer, detail.videoUrl, position)
                    }
                }.onFailure { e ->
                    resolvingVideoUrl = false
                    cancelPlaybackTimeout()
                    failPlayback(video, "resolve_failed", e.message.orEmpty())
                }
            }
        }

        /**
         * Ids of 0 or below are never reported, and Set.add returning false skips ids already
         * reported.
         */
        private fun reportPlaybackFailure(video: Video, errorType: String, message: String) {
            if (video.id <= 0L || !reportedPlaybackFailures.add(video.id)) return
            fragment.lifecycleScope.launch {
                VideoRepository().reportPlaybackFailure(video.id, errorType, message)
            }
        }

        /**
         * With resetCandidates the candidate list is rebuilt and the index points at rawUrl in the
         * sorted list; for example, if the source URL ranks 0 and rawUrl ranks 1, the list is
         * [source, raw] with index 1, so only URLs after rawUrl remain to try. indexOf gives -1
         * when rawUrl has surrounding spaces or is not in the list, which becomes 0.
         */
        private fun prepareAndMaybePlay(
            exoPlayer: ExoPlayer,
            rawUrl: String,
            position: Int,
            resetCandidates: Boolean = true
        ) {
            if (resetCandidates) {
                playbackCandidates = playbackCandidateUrls(currentVideo, rawUrl)
                playbackCandidateIndex = playbackCandidates.indexOf(rawUrl).coerceAtLeast(0)
            }
            val playableUrl = ApiConfig.proxyVideoUrl(rawUrl)
            exoPlayer.setMediaSource(VideoMediaSourceFactory.create(playableUrl))
            exoPlayer.prepare()
            // Plays only if this page should play both for the holder and under the adapter's
            // current state.
            exoPlayer.playWhenReady = userRequestedPlay && shouldAutoPlay(position)
            if (exoPlayer.playWhenReady) {
                exoPlayer.play()
                hideCenterPlaybackButton()
                // The timeout is scheduled before the stall check, because schedulePlaybackTimeout
                // cancels through cancelPlaybackTimeout, which clears every callback on the shared
                // handler, including a stall check posted earlier.
                currentVideo?.let { schedulePlaybackTimeout(it, position, "playback_timeout") }
                currentVideo?.let { schedulePlaybackStallCheck(it, position, exoPlayer) }
            } else {
                cancelPlaybackTimeout()
                cancelPlaybackStallCheck()
                showCenterPlaybackButton(isPlaying = false, persistent = true)
            }
        }

        /**
         * After 8 s, if no newer schedule or cancel happened, this holder is still on the page on
         * screen and the player is not READY (readyOrIdle is true whenever the state differs from
         * READY, or when there is no player), the next candidate URL is tried; with no player,
         * playback fails.
         */
        private fun schedulePlaybackTimeout(video: Video, position: Int, errorType: String) {
            cancelPlaybackTimeout()
            val generation = ++playbackLoadGeneration
            playbackTimeoutHandler.postDelayed({
                val stillCurrent = bindingAdapterPosition == currentPosition &&
                    position == currentPosition
                val readyOrIdle = player?.playbackState != Player.STATE_READY
                if (generation == playbackLoadGeneration && stillCurrent && readyOrIdle) {
                    player?.let {
                        tryNextPlaybackCandidate(
                            video = video,
                            position = position,
                            exoPlayer = it,
                            errorType = errorType,
                            message = "video did not become ready in time"
                        )
                    } ?: failPlayback(video, errorType, "video did not become ready in time")
                }
            }, VIDEO_PLAYBACK_READY_TIMEOUT_MS)
        }

        /**
         * Records the position now and checks again after 4.5 s: if the player is READY and meant
         * to play but is not playing or moved less than 600 ms, for example from 1000 to 1400 ms,
         * the next candidate is tried.
         */
        internal fun schedulePlaybackStallCheck(video: Video, position: Int, exoPlayer: ExoPlayer) {
            cancelPlaybackStallCheck()
            val generation = ++playbackStallGeneration
            val startPosition = exoPlayer.currentPosition
            playbackTimeoutHandler.postDelayed({
                val stillCurrent = bindingAdapterPosition == currentPosition &&
                    position == currentPosition
                if (
                    generation == playbackStallGeneration &&
                    stillCurrent &&
                    exoPlayer.playWhenReady &&
                    exoPlayer.playbackState == Player.STATE_READY &&
                    !(exoPlayer.isPlaying && exoPlayer.currentPosition - startPosition >= VIDEO_PLAYBACK_MIN_PROGRESS_MS)
                ) {
                    tryNextPlaybackCandidate(
                        video = video,
                        position = position,
                        exoPlayer = exoPlayer,
                        errorType = "playback_stalled",
                        message = "video became ready but playback did not advance"
                    )
                }
            }, VIDEO_PLAYBACK_STALL_TIMEOUT_MS)
        }

        /**
         * Moves to the next candidate URL and reloads it without rebuilding the list; with [a, b]
         * and index 0 it loads b and returns true, with index 1 it fails playback and returns
         * false. An empty list is rebuilt from the video first.
         */
        internal fun tryNextPlaybackCandidate(
            video: Video,
            position: Int,
            exoPlayer: ExoPlayer,
            errorType: String,
            message: String
        ): Boolean {
            val candidates = playbackCandidates.ifEmpty { playbackCandidateUrls(video, video.videoUrl) }
            val nextIndex = playbackCandidateIndex + 1
            if (nextIndex < candidates.size) {
                playbackCandidateIndex = nextIndex
                playbackCandidates = candidates
                playbackRetryCount = 0
                prepareAndMaybePlay(exoPlayer, candidates[nextIndex], position, resetCandidates = false)
                return true
            }
            failPlayback(video, errorType, message)
            return false
        }

        /**
         * The play icon is shown and the failure reported, but the host is told only when this
         * holder is the page on screen.
         */
        internal fun failPlayback(video: Video, errorType: String, message: String) {
            binding.ivFeedPlay.visibility = View.VISIBLE
            reportPlaybackFailure(video, errorType, message)
            if (bindingAdapterPosition == currentPosition) {
                onPlaybackFailed()
            }
        }

        /**
         * Trims and drops blank URLs, removes duplicates and orders the rest by priority; sortedBy
         * is stable, so equal ranks keep the order preferred URL, video URL, source URL.
         */
        private fun playbackCandidateUrls(video: Video?, preferredUrl: String): List<String> {
            return listOf(
                preferredUrl,
                video?.videoUrl.orEmpty(),
                video?.sourceVideoUrl.orEmpty()
            )
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .distinct()
                .sortedBy { playbackCandidatePriority(it) }
        }

        /**
         * A lower number is tried first: URLs containing "videos-host.example/videos/" rank 0,
         * URLs containing both "/api/v1/videos/" and "/stream" rank 2, and all others rank 1.
         */
        internal fun playbackCandidatePriority(url: String): Int {
            return when {
                url.contains("videos-host.example/videos/", ignoreCase = true) -> 0
                url.contains("/api/v1/videos/", ignoreCase = true) &&
                    url.contains("/stream", ignoreCase = true) -> 2
                else -> 1
            }
        }

        /**
         * Invalidates any pending ready timeout by generation and removes every callback on the
         * shared handler, including stall checks, then invalidates stall checks by generation too.
         */
        internal fun cancelPlaybackTimeout() {
            playbackLoadGeneration++
            playbackTimeoutHandler.removeCallbacksAndMessages(null)
            cancelPlaybackStallCheck()
        }

        /**
         * Clears per-binding state when the holder gets another video or position; the player is
         * dropped only from this holder and stays in the pool for its position.
         */
        private fun resetBoundPlayback() {
            cancelPlaybackTimeout()
            resolvingVideoUrl = false
            videoLoaded = false
            playbackRetryCount = 0
            playbackCandidates = emptyList()
            playbackCandidateIndex = 0
            detachPlayerListener()
            player = null
            binding.playerContainer.removeAllViews()
            showCenterPlaybackButton(isPlaying = false, persistent = true)
        }

        /**
         * Keeps the player reference and candidates but clears videoLoaded, so the next bind runs
         * setupPlayer again and reattaches a listener.
         */
        fun cleanup() {
            cancelPlaybackTimeout()
            binding.ivFeedPlay.removeCallbacks(hideCenterPlaybackRunnable)
            binding.ivFeedPlay.animate().cancel()
            detachPlayerListener()
            videoLoaded = false
        }

        private fun detachPlayerListener() {
            playerListener?.let { player?.removeListener(it) }
            playerListener = null
        }

        /**
         * Updates only the icon and the count text; the colors set in bind stay as they were.
         */
        fun updateLike(liked: Boolean, count: Long) {
            if (liked) {
                binding.ivLike.setImageResource(R.drawable.ic_favorite_clean)
            } else {
                binding.ivLike.setImageResource(R.drawable.ic_like)
            }
            binding.tvLikeCount.text = formatCount(count)
        }

        fun updateFavorite(favorited: Boolean) {
            if (favorited) {
                binding.ivFavorite.setImageResource(R.drawable.ic_star_filled)
            } else {
                binding.ivFavorite.setImageResource(R.drawable.ic_star_outline)
            }
        }

        /**
         * At 10000 and above passes the count in units of ten thousand plus one decimal digit to
         * the format string; for example, 123456 gives arguments 12 and 3. Smaller counts are
         * shown as plain digits.
         */
        private fun formatCount(count: Long): String {
            return when {
                count >= 10000 -> fragment.getString(
                    R.string.video_count_wan_format,
                    count / 10000,
                    (count % 10000) / 1000
                )
                else -> count.toString()
            }
        }

        /**
         * Only bumps the generation, so a posted stall runnable still runs and then does nothing
         * because its generation no longer matches.
         */
        internal fun cancelPlaybackStallCheck() {
            playbackStallGeneration++
        }
    }
}
