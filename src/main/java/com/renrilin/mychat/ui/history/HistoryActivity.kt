/*
 * Shows the user's watch history as a two-column grid of drama entries, loaded page by page
 * through HistoryViewModel, with a confirm-to-clear action. onCreate wires the views and LiveData
 * observers, then requests page 1 of "drama" content. A scroll listener asks for further pages
 * near the end of the grid. The loading, history, hasMore and error observers feed
 * updatePageState, which picks one of four views to show. The scroll listener, loadMore and the
 * observers share currentPage, hasMore and isLoadingMore to keep page requests in step.
 */
package com.renrilin.mychat.ui.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityHistoryBinding
import com.renrilin.mychat.model.HistoryItem
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.ui.drama.DramaPlayerActivity
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.DramaInteractionStore
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.HistoryViewModel

class HistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHistoryBinding
    private lateinit var viewModel: HistoryViewModel
    private lateinit var adapter: HistoryAdapter

    /**
     * The last page requested from the view model, not the last page received.
     */
    private var currentPage = 1
    private var hasMore = true
    /**
     * Guards against sending a second page request while one is pending; it is cleared when
     * hasMore or error emits.
     */
    private var isLoadingMore = false
    /**
     * Set by loadData, which onCreate calls, so it holds a value before any scroll-triggered
     * loadMore reads it.
     */
    private lateinit var currentType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SecondaryBottomBannerHelper.install(this)
        viewModel = ViewModelProvider(this)[HistoryViewModel::class.java]

        setupToolbar()
        setupEmptyState()
        setupTabs()
        setupRecyclerView()
        // Observers are registered before the first load so that its emissions reach
        // updatePageState.
        observeData()
        showInitialLoading()
        loadData(defaultContentType())
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvClearAll.setOnClickListener {
            MiaoConfirmDialog.newInstance(
                title = getString(R.string.history_clear_title),
                message = getString(R.string.history_clear_message),
                confirmText = getString(R.string.history_clear_confirm),
                cancelText = getString(R.string.cancel),
                iconRes = R.drawable.ic_empty_file_clean,
            ) {
                // Clears both the local store and the list already on screen, so the grid empties
                // without a reload.
                DramaInteractionStore.clearLocalHistory(this)
                viewModel.clearDisplayedHistory()
                getString(R.string.history_cleared).toast(this)
            }.show(supportFragmentManager, "clear_history")
        }
    }

    private fun setupEmptyState() {
        MiaoPageStateHelper.configureEmpty(
            binding.miaoEmpty.root,
            title = getString(R.string.history_empty_title),
            subtitle = getString(R.string.history_empty_subtitle),
        )
    }

    private fun setupTabs() {
        // The tabs stay hidden because only the "drama" type is ever loaded.
        binding.filterTabs.root.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        adapter = HistoryAdapter { item -> openHistoryItem(item) }
        binding.rvHistory.layoutManager = GridLayoutManager(this, 2)
        binding.rvHistory.adapter = adapter
        binding.rvHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // GridLayoutManager is a subclass of LinearLayoutManager, so this cast succeeds
                // for the grid set above.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                val total = layoutManager.itemCount
                // Prefetch threshold: with 20 items, reaching position 17 triggers the next page.
                if (!isLoadingMore && hasMore && lastVisible >= total - 3) {
                    loadMore()
                }
            }
        })
    }

    private fun openHistoryItem(item: HistoryItem) {
        startActivity(Intent(this, DramaPlayerActivity::class.java).apply {
            putExtra("drama_id", item.contentId)
            putExtra("drama_title", item.title)
            // Clamps bad stored values: episode 0 opens as 1, and a negative position starts at 0.
            putExtra("episode_num", item.episodeNum.coerceAtLeast(1))
            putExtra("position_ms", item.positionMs.coerceAtLeast(0L))
        })
    }

    /**
     * Keeps only drama entries and the first entry for each contentId. For [A ep3, B, A ep1], this
     * yields [A ep3, B].
     */
    private fun mergeDramaHistory(items: List<HistoryItem>): List<HistoryItem> {
        return items
            .filter { it.contentType == "drama" }
            .distinctBy { it.contentId }
    }

    /**
     * Restarts paging from page 1. The error view's retry also calls this.
     */
    private fun loadData(type: String) {
        currentType = type
        currentPage = 1
        hasMore = true
        viewModel.loadHistory(type, 1)
    }

    private fun loadMore() {
        if (isLoadingMore || !hasMore) return
        isLoadingMore = true
        // The page number is advanced before the request, and the error observer steps it back if
        // that request fails.
        currentPage++
        viewModel.loadHistory(currentType, currentPage)
    }

    private fun observeData() {
        viewModel.loading.observe(this) { updatePageState() }

        viewModel.history.observe(this) { items ->
            adapter.submitList(mergeDramaHistory(items))
            updatePageState()
        }

        viewModel.hasMore.observe(this) { more ->
            hasMore = more
            isLoadingMore = false
        }

        viewModel.error.observe(this) { message ->
            if (isLoadingMore && !message.isNullOrBlank()) currentPage--
            isLoadingMore = false
            if (!message.isNullOrBlank()) {
                // Retry reloads the whole list from page 1 rather than the failed page.
                MiaoPageStateHelper.configureError(
                    binding.miaoError.root,
                    message = message,
                    onRetry = { loadData(currentType) },
                )
            }
            updatePageState()
        }
    }

    /**
     * Reads the latest value of all three LiveData fields rather than the value that triggered the
     * call. A non-empty list therefore always stays visible, even while loading or after an error.
     */
    private fun updatePageState() {
        val isLoading = viewModel.loading.value ?: false
        // Applies the same filter as the adapter, so the empty check matches what the grid
        // actually shows.
        val currentList = mergeDramaHistory(viewModel.history.value ?: emptyList())
        val error = viewModel.error.value

        when {
            isLoading && currentList.isEmpty() -> {
                binding.miaoLoading.root.visibility = View.VISIBLE
                binding.miaoEmpty.root.visibility = View.GONE
                binding.miaoError.root.visibility = View.GONE
                binding.rvHistory.visibility = View.GONE
            }
            !error.isNullOrBlank() && currentList.isEmpty() -> {
                binding.miaoLoading.root.visibility = View.GONE
                binding.miaoEmpty.root.visibility = View.GONE
                binding.miaoError.root.visibility = View.VISIBLE
                binding.rvHistory.visibility = View.GONE
            }
            currentList.isEmpty() -> {
                binding.miaoLoading.root.visibility = View.GONE
                binding.miaoEmpty.root.visibility = View.VISIBLE
                binding.miaoError.root.visibility = View.GONE
                binding.rvHistory.visibility = View.GONE
            }
            else -> {
                binding.miaoLoading.root.visibility = View.GONE
                binding.miaoEmpty.root.visibility = View.GONE
                binding.miaoError.root.visibility = View.GONE
                binding.rvHistory.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Matches the loading branch of updatePageState. It covers the moment before the loading
     * LiveData has any value.
     */
    private fun showInitialLoading() {
        binding.miaoLoading.root.visibility = View.VISIBLE
        binding.miaoEmpty.root.visibility = View.GONE
        binding.miaoError.root.visibility = View.GONE
        binding.rvHistory.visibility = View.GONE
    }

    private fun defaultContentType(): String {
        return "drama"
    }
}
