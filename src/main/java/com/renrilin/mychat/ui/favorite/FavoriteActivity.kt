/*
 * Shows the user's favorites in a two-column paged grid backed by FavoriteViewModel. onCreate
 * wires the toolbar, empty view, list and LiveData observers, shows the loading view, then
 * requests page 1. Scrolling near the end asks for the next page, guarded by isLoadingMore and
 * hasMore, which the hasMore and error observers reset. Every observer except hasMore's and
 * removeSuccess's ends in updatePageState, which picks one of the loading, error, empty or list
 * views from the view model's current values. Removal goes through a confirm dialog and the view
 * model, except for local-only videos, which are removed directly through VideoInteractionStore.
 */
package com.renrilin.mychat.ui.favorite

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityFavoriteBinding
import com.renrilin.mychat.model.FavoriteItem
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.ui.drama.DramaPlayerActivity
import com.renrilin.mychat.ui.video.VideoPlayerActivity
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.VideoInteractionStore
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.FavoriteViewModel

class FavoriteActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFavoriteBinding
    private lateinit var viewModel: FavoriteViewModel
    private lateinit var adapter: FavoritesAdapter

    // All types through the paged favorites list, so favourited videos show too.
    private var currentType: String? = null
    /**
     * Page number last requested; loadData resets it to 1, and the error observer steps it back
     * when a next-page request fails.
     */
    private var currentPage = 1
    /**
     * True while a next-page request is outstanding; only a hasMore or error emission clears it,
     * so paging stays blocked until one of them arrives.
     */
    private var isLoadingMore = false
    /**
     * Last value reported by the view model; false stops the scroll listener from requesting more
     * pages.
     */
    private var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoriteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SecondaryBottomBannerHelper.install(this)

        viewModel = ViewModelProvider(this)[FavoriteViewModel::class.java]

        setupToolbar()
        setupEmptyState()
        setupRecyclerView()
        observeData()

        // The view model's LiveData may not hold values yet, so the loading view is set directly
        // rather than derived in updatePageState.
        showInitialLoading()
        loadData()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupEmptyState() {
        MiaoPageStateHelper.configureEmpty(
            binding.miaoEmpty.root,
            getString(R.string.favorites_empty_title),
            getString(R.string.favorites_empty_subtitle)
        )
    }

    private fun setupRecyclerView() {
        adapter = FavoritesAdapter(
            onItemClick = ::openFavoriteItem,
            onRemoveClick = { item ->
                // Videos with a negative id are only stored locally and are removed without confirmation
                if (item.contentType == "video" && item.contentId < 0) {
                    VideoInteractionStore.removeLocalFavorite(this, item.contentId)
                    refreshDisplayedFavorites()
                    getString(R.string.favorites_removed).toast(this)
                } else {
                    // The view model performs the removal, and the success toast comes from the
                    // removeSuccess observer rather than from here.
                    MiaoConfirmDialog.newInstance(
                        title = getString(R.string.favorites_remove_confirm),
                        message = getString(R.string.favorites_remove_message_format, item.title),
                        confirmText = getString(R.string.confirm),
                        cancelText = getString(R.string.cancel),
                        iconRes = R.drawable.ic_empty_state,
                        onConfirm = { viewModel.removeFavorite(item.contentType, item.contentId) }
                    ).show(supportFragmentManager, "remove_favorite")
                }
            }
        )

        binding.rvFavorites.layoutManager = GridLayoutManager(this, 2)
        binding.rvFavorites.adapter = adapter
        binding.rvFavorites.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // GridLayoutManager extends LinearLayoutManager, so this cast succeeds with the
                // grid set above; a layout manager of another kind would return here and paging
                // would never trigger.
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = lm.findLastVisibleItemPosition()
                val total = lm.itemCount
                // Fires once the last visible position is within three of the end; with 20 items
                // loaded, reaching position 17 requests the next page.
                if (!isLoadingMore && hasMore && lastVisible >= total - 3) {
                    loadMore()
                }
            }
        })
    }

    private fun openFavoriteItem(item: FavoriteItem) {
        when (item.contentType) {
            "video" -> {
                startActivity(Intent(this, VideoPlayerActivity::class.java).apply {
                    putExtra("video_id", item.contentId)
                    putExtra("video_title", item.title)
                    putExtra("video_url", item.videoUrl)
                    putExtra("cover_url", item.coverUrl)
                })
            }
            else -> {
                // In review mode (sensitiveFeaturesHidden), taps on non-video items do nothing,
                // while videos still open.
                if (isReviewMode()) return
                startActivity(Intent(this, DramaPlayerActivity::class.java).apply {
                    putExtra("drama_id", item.contentId)
                    putExtra("drama_title", item.title)
                    // The drama player is always opened at episode 1.
                    putExtra("episode_num", 1)
                })
            }
        }
    }

    private fun isReviewMode(): Boolean = AppConfigHolder.startConfig.sensitiveFeaturesHidden

    private fun refreshDisplayedFavorites() {
        // Reloads from the first page and recomputes visibility after a local-only removal, which
        // does not go through the view model.
        loadData()
        updatePageState()
    }

    private fun loadData() {
        // Restarts paging from the first page; used for the initial load, the error view's retry
        // and local-only removals.
        currentPage = 1
        hasMore = true
        viewModel.loadFavorites(currentType, currentPage)
    }

    private fun loadMore() {
        if (isLoadingMore || !hasMore) return
        isLoadingMore = true
        // Incremented before the request; if the request fails, the error observer undoes the
        // increment.
        currentPage++
        viewModel.loadFavorites(currentType, currentPage)
    }

    private fun observeData() {
        viewModel.loading.observe(this) {
            updatePageState()
        }

        viewModel.favorites.observe(this) { items ->
            adapter.submitList(items)
            updatePageState()
        }

        viewModel.hasMore.observe(this) { more ->
            hasMore = more
            // A hasMore emission marks the end of a page load, letting the scroll listener fire
            // again.
            isLoadingMore = false
        }

        viewModel.removeSuccess.observe(this) { id ->
            if (id > 0) {
                getString(R.string.favorites_removed).toast(this)
                viewModel.clearRemoveState()
            }
        }

        // Only a failed next-page load rolls back currentPage: a failure loading page 3 returns it
        // to 2, so the next scroll retries page 3.
        viewModel.error.observe(this) { error ->
            if (isLoadingMore && !error.isNullOrBlank()) currentPage--
            isLoadingMore = false
            if (!error.isNullOrBlank()) {
                // Retry in the error view calls loadData, so it reloads from page 1 rather than
                // the failed page.
                MiaoPageStateHelper.configureError(binding.miaoError.root, error, ::loadData)
            }
            updatePageState()
        }
    }

    private fun updatePageState() {
        val loading = viewModel.loading.value ?: false
        val items = viewModel.favorites.value ?: emptyList()
        val error = viewModel.error.value

        // Cases are checked in order: loading with no items, then error with no items, then no
        // items, else the list; once items exist, the list stays visible through later loading or
        // errors.
        when {
            loading && items.isEmpty() -> {
                binding.miaoLoading.root.visibility = View.VISIBLE
                binding.miaoEmpty.root.visibility = View.GONE
                binding.miaoError.root.visibility = View.GONE
                binding.rvFavorites.visibility = View.GONE
            }
            !error.isNullOrBlank() && items.isEmpty() -> {
                binding.miaoLoading.root.visibility = View.GONE
                binding.miaoEmpty.root.visibility = View.GONE
                binding.miaoError.root.visibility = View.VISIBLE
                binding.rvFavorites.visibility = View.GONE
            }
            items.isEmpty() -> {
                binding.miaoLoading.root.visibility = View.GONE
                binding.miaoEmpty.root.visibility = View.VISIBLE
                binding.miaoError.root.visibility = View.GONE
                binding.rvFavorites.visibility = View.GONE
            }
            else -> {
                binding.miaoLoading.root.visibility = View.GONE
                binding.miaoEmpty.root.visibility = View.GONE
                binding.miaoError.root.visibility = View.GONE
                binding.rvFavorites.visibility = View.VISIBLE
            }
        }
    }

    private fun showInitialLoading() {
        binding.miaoLoading.root.visibility = View.VISIBLE
        binding.miaoEmpty.root.visibility = View.GONE
        binding.miaoError.root.visibility = View.GONE
        binding.rvFavorites.visibility = View.GONE
    }
}
