/*
 * Shows a vertical, swipe-through video feed that VideoFeedAdapter renders inside a ViewPager2,
 * fed by VideoListViewModel. onViewCreated builds the pager, sets up the loading, empty and error
 * views and attaches the LiveData observers, then starts the first refresh; each posted list
 * passes through renderVideoFeed, which drops repeated ids. Paging starts from the page-change
 * callback, the adapter's callback and skipBrokenVideo, and the shared isLoadingMore flag, which
 * the video, loading and error observers reset, blocks overlapping requests. Likes and favorites
 * run in lifecycleScope, stored locally for negative ids and sent over the network otherwise, with
 * each video and action pair locked through the adapter's busy marks. Playback is active only
 * while the fragment is resumed, not hidden and its tab is the current one.
 */
package com.renrilin.mychat.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.FragmentVideoTabBinding
import com.renrilin.mychat.model.Video
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.FavoriteRepository
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.VideoInteractionStore
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.VideoListViewModel
import kotlinx.coroutines.launch

class VideoTabFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * span, so code that can run late checks _binding first.
     */
    private var _binding: FragmentVideoTabBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel: VideoListViewModel
    private lateinit var feedAdapter: VideoFeedAdapter

    /**
     * Set by loadMore and cleared when a list, an end of loading or an error arrives, so at most
     * one page request is in flight.
     */
    private var isLoadingMore = false
    /**
     * The last selected pager position, which skipBrokenVideo steps forward from.
     */
    private var currentPage = 0
    /**
     * Kept so updateVideoPageState can pick ERROR for an empty feed; cleared when a refresh starts
     * or videos arrive.
     */
    private var lastError: String? = null

    companion object {
        fun newInstance(): VideoTabFragment = VideoTabFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this)[VideoListViewModel::class.java]

        // setupViewPager must run first because it creates feedAdapter, which the page-state code
        // and the observers read.
        setupViewPager()
        setupPageStates()
        observeData()

        // 加载视频列表
        viewModel.refresh()
    }

    /**
     * 在宿主容器 post 后重新计算视口与 RecyclerView 高度。
     */
    fun refreshHostViewport() {
        if (_binding == null) return
        // The callback runs later, so the view may already be destroyed; hence the second null
        // check inside.
        binding.viewPager.post {
            if (_binding == null) return@post
            binding.viewPager.requestLayout()
            // The first child of a ViewPager2 is its internal RecyclerView.
            val inner = binding.viewPager.getChildAt(0) as? RecyclerView
            if (inner != null) {
                inner.setHasFixedSize(false)
                inner.requestLayout()
                // 强制子 RecyclerView 填满 ViewPager 可用高度
                val lp = inner.layoutParams
                lp.height = binding.viewPager.height
                inner.layoutParams = lp
                inner.requestLayout()
            }
            binding.viewPager.requestLayout()
        }
    }

    private fun setupPageStates() {
        MiaoPageStateHelper.configureEmpty(
            root = binding.miaoEmpty.root,
            title = getString(R.string.hot_empty_title),
            subtitle = getString(R.string.hot_empty_subtitle),
            actionText = getString(R.string.refresh_try),
            illustration = R.drawable.empty_state_video_dark,
            onAction = { viewModel.refresh() },
        )
        MiaoPageStateHelper.configureError(
            root = binding.miaoError.root,
            message = getString(R.string.video_load_failed_retry),
            onRetry = { viewModel.refresh() },
        )
        // The feed starts as LOADING until the observers choose a state.
        applyVideoPageState(MiaoPageState.LOADING)
    }

    private fun setupViewPager() {
        feedAdapter = VideoFeedAdapter(
            fragment = this,
            onLikeClick = { video, holder -> toggleLike(video, holder) },
            onFavoriteClick = { video, holder -> toggleFavorite(video, holder) },
            onLoadMore = { loadMore() },
            onPlaybackFailed = { skipBrokenVideo() },
        )

        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            offscreenPageLimit = 1 // 预加载相邻页面
            adapter = feedAdapter
            (getChildAt(0) as? RecyclerView)?.apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                itemAnimator = null
                setHasFixedSize(true)
            }

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The previous position is read before it is overwritten so the adapter gets
                    // both the page being left and the page being entered.
                    val prev = currentPage
                    currentPage = position
                    feedAdapter.onPageChanged(prev, position)

                    // 即将到达底部 3 页时，预拉下一页
                    val total = feedAdapter.itemCount
                    // With 10 items, positions 7, 8 and 9 trigger a load; loadMore also checks
                    // hasMore.
                    if (total > 0 && position >= total - 3 && !isLoadingMore) {
                        loadMore()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Playback is resynced only once the scroll has settled, not during a swipe.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        updatePlaybackActiveState()
                    }
                }
            })
        }
    }

    private fun observeData() {
        viewModel.refreshing.observe(viewLifecycleOwner) { refreshing ->
            if (refreshing) lastError = null
            // A refresh over a feed that already has items changes nothing, so the old videos stay
            // visible.
            when {
                refreshing && feedAdapter.itemCount == 0 -> {
                    applyVideoPageState(MiaoPageState.LOADING)
                }
                !refreshing -> {
                    updateVideoPageState()
                }
            }
        }

        viewModel.videos.observe(viewLifecycleOwner) { videos ->
            if (!videos.isNullOrEmpty()) {
                lastError = null
                binding.progressLoading.visibility = View.GONE
                renderVideoFeed(videos)
                applyVideoPageState(MiaoPageState.CONTENT)
                isLoadingMore = false
            } else {
                updateVideoPageState()
            }
        }

        // A page that adds nothing posts no list; the end of the load still stops the spinner.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading == false) {
                // Comparing with false lets a null value pass without ending the load.
                isLoadingMore = false
                binding.progressLoading.visibility = View.GONE
            }
        }

        viewModel.error.observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrBlank()) {
                lastError = msg
                // Replaces the default error text from setupPageStates with this message.
                MiaoPageStateHelper.configureError(
                    root = binding.miaoError.root,
                    message = msg,
                    onRetry = { viewModel.refresh() },
                )
                // When videos are already shown, the error only toasts and the feed stays.
                if (feedAdapter.itemCount == 0) {
                    applyVideoPageState(MiaoPageState.ERROR)
                } else {
                    msg.toast(requireContext())
                }
                viewModel.clearError()
                isLoadingMore = false
                binding.progressLoading.visibility = View.GONE
            }
        }
    }

    private fun updateVideoPageState() {
        applyVideoPageState(
            when {
                feedAdapter.itemCount > 0 -> MiaoPageState.CONTENT
                viewModel.refreshing.value == true -> MiaoPageState.LOADING
                !lastError.isNullOrBlank() -> MiaoPageState.ERROR
                else -> MiaoPageState.EMPTY
            },
        )
    }

    private fun applyVideoPageState(state: MiaoPageState) {
        MiaoPageStateHelper.apply(
            state = state,
            content = binding.viewPager,
            loading = binding.miaoLoading.root,
            empty = binding.miaoEmpty.root,
            error = binding.miaoError.root,
        )
    }

    // ==================== 分页加载 ====================

    private fun loadMore() {
        // A null hasMore counts as no more pages, so nothing is requested before the first answer.
        if (isLoadingMore || viewModel.hasMore.value != true) return
        isLoadingMore = true
        binding.progressLoading.visibility = View.VISIBLE
        viewModel.loadMore()
    }

    /** 单个视频无法播放时，跳过当前项继续浏览 */
    private fun skipBrokenVideo() {
        getString(R.string.video_play_unavailable_skip).toast(requireContext())
        // On the last item there is no next page to show, so it asks for more instead.
        val next = currentPage + 1
        if (next < feedAdapter.itemCount) {
            binding.viewPager.setCurrentItem(next, true)
        } else {
            loadMore()
        }
    }

    private fun renderVideoFeed(videos: List<Video>) {
        // distinctBy keeps the first occurrence, so ids 5, 7, 5 render as 5, 7.
        val items = videos.distinctBy { it.id }.map { FeedItem.VideoItem(it) }
        feedAdapter.submitList(items)
        // 列表替换后重新同步播放状态
        binding.viewPager.post {
            updatePlaybackActiveState()
        }
    }

    // ==================== 点赞 ====================

    private fun toggleLike(video: Video, holder: VideoFeedAdapter.VideoViewHolder) {
        // Returns early when the adapter refuses the busy mark, so repeated taps on one video do
        // nothing.
        if (!feedAdapter.markActionBusy(video.id, "like")) return

        lifecycleScope.launch {
            val result = runCatching {
                // Negative ids are stored through VideoInteractionStore with no network call.
                if (video.id < 0) {
                    val liked = VideoInteractionStore.toggleLike(requireContext(), video.id)
                    // The count never drops below zero, so unliking at 0 stays 0.
                    val count = if (liked) {
                        video.likeCount + 1L
                    } else {
                        (video.likeCount - 1L).coerceAtLeast(0L)
                    }
                    liked to count
                } else {
                    val response = RetrofitClient.apiService.toggleLike(video.id)
                    // A failed response becomes an exception, so onFailure shows the server
                    // message or the default text.
                    if (!response.isSuccess) {
                        throw IllegalStateException(
                            response.message.ifBlank { getString(R.string.video_like_failed) },
                        )
                    }
                    val data = response.data as? Map<*, *>
                    // Missing fields fall back to local values: with isLiked false, likeCount 12
                    // and no data, this gives liked true and count 13.
                    val liked = data?.get("liked") as? Boolean ?: !video.isLiked
                    val count = (data?.get("like_count") as? Number)?.toLong()
                        ?: if (liked) video.likeCount + 1L else (video.likeCount - 1L).coerceAtLeast(0L)
                    liked to count
                }
            }

            result.onSuccess { (liked, count) ->
                feedAdapter.updateVideoState(video.id) {
                    it.copy(likeCount = count, isLiked = liked)
                }
                // Updates both the adapter's stored item and the visible holder, so the change
                // survives rebinding.
                holder.updateLike(liked, count)
            }.onFailure { e ->
                (e.message?.takeIf { it.isNotBlank() } ?: getString(R.string.video_like_failed_retry))
                    .toast(requireContext())
            }
            // Runs after success or failure, because runCatching has already caught any error.
            feedAdapter.clearActionBusy(video.id, "like")
        }
    }

    // ==================== 收藏 ====================

    private fun toggleFavorite(video: Video, holder: VideoFeedAdapter.VideoViewHolder) {
        // When the feature is hidden or disabled, the tap is ignored without a message.
        if (AppConfigHolder.startConfig.sensitiveFeaturesHidden ||
            !AppConfigHolder.startConfig.isFeatureEnabled("is_favorite")
        ) return
        if (!feedAdapter.markActionBusy(video.id, "favorite")) return

        lifecycleScope.launch {
            try {
                // Every branch yields a Result; only the local branch needs runCatching to build
                // one.
                val result = if (video.id < 0) {
                    runCatching {
                        VideoInteractionStore.toggleFavorite(requireContext(), video)
                    }
                } else if (video.isFavorited) {
                    FavoriteRepository(RetrofitClient.apiService).removeFavorite("video", video.id)
                } else {
                    FavoriteRepository(RetrofitClient.apiService).addFavorite("video", video.id)
                }

                if (result.isSuccess) {
                    // The new state is flipped from the video as it was at tap time, not read from
                    // the response.
                    val newFavorited = !video.isFavorited
                    feedAdapter.updateVideoState(video.id) {
                        it.copy(isFavorited = newFavorited)
                    }
                    holder.updateFavorite(newFavorited)
                    if (newFavorited) {
                        getString(R.string.favorited).toast(requireContext())
                    } else {
                        getString(R.string.unfavorited).toast(requireContext())
                    }
                } else {
                    // A failure without a message shows nothing.
                    result.exceptionOrNull()?.message?.takeIf { it.isNotBlank() }?.let { msg ->
                        msg.toast(requireContext())
                    }
                }
            } catch (e: Exception) {
                // Covers exceptions thrown outside a Result.
                getString(R.string.favorite_failed_retry).toast(requireContext())
            } finally {
                // The busy mark is cleared on every path, including the catch.
                feedAdapter.clearActionBusy(video.id, "favorite")
            }
        }
    }

    override fun onDestroyView() {
        // Players are released before super while the binding is still alive; the binding is
        // cleared last.
        feedAdapter.releaseAll()
        super.onDestroyView()
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding, resuming and pausing each recompute whether playback may run.
        updatePlaybackActiveState()
    }

    override fun onResume() {
        super.onResume()
        updatePlaybackActiveState()
    }

    override fun onPause() {
        super.onPause()
        updatePlaybackActiveState()
    }

    private fun updatePlaybackActiveState() {
        feedAdapter.setPlaybackActive(isVideoPlaybackActive())
    }

    private fun isVideoPlaybackActive(): Boolean {
        val activity = activity as? MainActivity ?: return false
        // Playback also needs the host MainActivity to report tab 1 as current; any other host
        // yields false.
        return isResumed && !isHidden && activity.isCurrentTab(1)
    }
}
