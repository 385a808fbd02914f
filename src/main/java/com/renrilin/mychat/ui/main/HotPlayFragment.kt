/*
 * Shows a two-column grid of videos from VideoListViewModel, with pull-to-refresh, a skeleton
 * placeholder during the first load, and empty, error and content page states. onViewCreated sets
 * up the page states, list and refresh control in order, then starts a refresh. Three LiveData
 * observers (videos, refreshing, error) all funnel into updateListState, which picks what to show
 * from the current list, the loading flag and lastError. lastError is cleared whenever a refresh
 * starts and set by the error observer, which then consumes the error from the view model. Tapping
 * a card opens VideoPlayerActivity with the video's fields passed as intent extras.
 */
package com.renrilin.mychat.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.FragmentHotPlayBinding
import com.renrilin.mychat.model.Video
import com.renrilin.mychat.ui.video.VideoGridAdapter
import com.renrilin.mychat.ui.video.VideoPlayerActivity
import com.renrilin.mychat.ui.widget.GridSpacingItemDecoration
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.ui.widget.SkeletonView
import com.renrilin.mychat.util.applyMiaoStyle
import com.renrilin.mychat.util.dp2px
import com.renrilin.mychat.util.MiaoTopActionBarHelper
import com.renrilin.mychat.viewmodel.VideoListViewModel

class HotPlayFragment : Fragment() {

    private var _binding: FragmentHotPlayBinding? = null
    /**
     * Throws if used outside the window between onCreateView and onDestroyView, because _binding
     * is null there.
     */
    private val binding get() = _binding!!

    private lateinit var videoViewModel: VideoListViewModel
    private lateinit var adapter: VideoGridAdapter
    private var lastError: String? = null
    private var skeletonView: SkeletonView? = null
    private var showingSkeleton = false
    /**
     * Becomes true the first time updateListState sees a non-loading update, and is never reset
     * afterwards.
     */
    private var initialLoadDone = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHotPlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        MiaoTopActionBarHelper.bind(this, binding.topActionBar)

        // setupRecyclerView must run before observeViewModel, because an observer that fires
        // immediately calls adapter.submitList on the lateinit adapter.
        videoViewModel = ViewModelProvider(this)[VideoListViewModel::class.java]

        setupPageStates()
        setupRecyclerView()
        setupSwipeRefresh()
        observeViewModel()

        videoViewModel.refresh()
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.applyMiaoStyle()
        binding.swipeRefresh.setOnRefreshListener {
            lastError = null
            videoViewModel.refresh()
        }
    }

    private fun syncSwipeRefresh(isLoading: Boolean) {
        val videos = videoViewModel.videos.value ?: emptyList()
        // During the first load with no videos, the spinner stays off so the skeleton shows
        // instead. Once a load has finished, pulling to refresh on an empty list shows the
        // spinner.
        binding.swipeRefresh.isRefreshing = isLoading && (videos.isNotEmpty() || initialLoadDone)
    }

    private fun setupPageStates() {
        MiaoPageStateHelper.configureEmpty(
            root = binding.miaoEmpty.root,
            title = getString(R.string.hot_empty_title),
            subtitle = getString(R.string.hot_empty_subtitle),
            actionText = getString(R.string.refresh_try),
            onAction = { videoViewModel.refresh() }
        )

        // lastError may still hold a message from an earlier view of this fragment. The error
        // observer reconfigures this view with each new message.
        MiaoPageStateHelper.configureError(
            root = binding.miaoError.root,
            message = lastError ?: "",
            onRetry = { videoViewModel.refresh() }
        )

        // The page stays in LOADING until the first observer update calls updateListState.
        applyPageState(MiaoPageState.LOADING)
    }

    private fun showListSkeleton() {
        // This guard keeps the skeleton from being attached twice while loading updates repeat.
        if (showingSkeleton) return
        showingSkeleton = true
        if (skeletonView == null) {
            skeletonView = SkeletonView(requireContext())
        }
        skeletonView?.attachTo(binding.rvVideo, itemCount = 5)
        binding.rvVideo.visibility = View.VISIBLE
        binding.miaoLoading.root.visibility = View.GONE
        binding.miaoEmpty.root.visibility = View.GONE
        binding.miaoError.root.visibility = View.GONE
    }

    private fun hideListSkeleton() {
        if (!showingSkeleton) return
        showingSkeleton = false
        skeletonView?.detachFrom(binding.rvVideo)
    }

    private fun updateListState(videos: List<Video>?, isLoading: Boolean) {
        if (!isLoading && !initialLoadDone) {
            initialLoadDone = true
        }
        // This runs before the when below, because the skeleton branch reads
        // swipeRefresh.isRefreshing. If the spinner is already showing, no skeleton is added on
        // top of it.
        syncSwipeRefresh(isLoading)

        val list = videos ?: emptyList()
        when {
            // Branch order matters. The skeleton needs loading, an empty list, no error and no
            // spinner. An error outranks the empty state. Any non-empty list shows content, even
            // when an error is set.
            isLoading && list.isEmpty() && lastError.isNullOrBlank() && !binding.swipeRefresh.isRefreshing -> showListSkeleton()
            !lastError.isNullOrBlank() && list.isEmpty() -> {
                hideListSkeleton()
                applyPageState(MiaoPageState.ERROR)
            }
            list.isEmpty() -> {
                hideListSkeleton()
                applyPageState(MiaoPageState.EMPTY)
            }
            else -> {
                hideListSkeleton()
                applyPageState(MiaoPageState.CONTENT)
            }
        }
    }

    private fun applyPageState(state: MiaoPageState) {
        MiaoPageStateHelper.apply(
            state = state,
            content = binding.rvVideo,
            loading = binding.miaoLoading.root,
            empty = binding.miaoEmpty.root,
            error = binding.miaoError.root
        )
    }

    private fun setupRecyclerView() {
        adapter = VideoGridAdapter { video ->
            val intent = Intent(requireContext(), VideoPlayerActivity::class.java).apply {
                putExtra("video_id", video.id)
                putExtra("video_title", video.title)
                putExtra("video_url", video.videoUrl)
                putExtra("source_video_url", video.sourceVideoUrl)
                putExtra("cover_url", video.coverUrl)
                putExtra("view_count", video.viewCount)
                putExtra("like_count", video.likeCount)
            }
            startActivity(intent)
        }
        // The span count of 2 must match the count given to GridSpacingItemDecoration below.
        binding.rvVideo.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvVideo.adapter = adapter
        val spacing = requireContext().dp2px(8)
        binding.rvVideo.addItemDecoration(GridSpacingItemDecoration(2, spacing))
    }

    private fun observeViewModel() {
        videoViewModel.videos.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
            // A null refreshing value is treated as not loading.
            updateListState(list, videoViewModel.refreshing.value == true)
        }
        videoViewModel.refreshing.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading == true) lastError = null
            updateListState(videoViewModel.videos.value, isLoading == true)
        }
        videoViewModel.error.observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrBlank()) {
                lastError = msg
                // Updates the error page with this message and a retry action that refreshes.
                MiaoPageStateHelper.configureError(binding.miaoError.root, msg) {
                    videoViewModel.refresh()
                }
                // When videos are already shown, the error is recorded but the content stays
                // visible.
                if (videoViewModel.videos.value.isNullOrEmpty()) {
                    applyPageState(MiaoPageState.ERROR)
                }
                // Null or blank messages are skipped by the check above.
                videoViewModel.clearError()
            }
        }
    }

    override fun onDestroyView() {
        // The skeleton is detached while the binding still exists, since _binding is cleared
        // below.
        if (showingSkeleton) skeletonView?.detachFrom(binding.rvVideo)
        showingSkeleton = false
        skeletonView = null
        super.onDestroyView()
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Hidden state can change before the view model is created
            if (this::videoViewModel.isInitialized) {
                // The list is refetched each time the fragment becomes visible again.
                videoViewModel.refresh()
            }
        }
    }
}
