/*
 * Shows the drama tab. Depending on start config, it either lists dramas or switches to the Kwai
 * content page. In list mode, a row of category tabs drives the view model's filter, and a
 * three-column grid pages in more items as the user scrolls down. The view model's dramas,
 * refreshing and error LiveData feed updateListState, which chooses one of the loading, error,
 * empty or content views. lastError, isLoadingMore and initialLoadDone carry state between the
 * observers, scroll listener and refresh callbacks. In Kwai mode the page shell is hidden and
 * KwaiContentActivity is started instead, both on first view and when returning to the tab.
 */
package com.renrilin.mychat.ui.main

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.FragmentDramaTabBinding
import com.renrilin.mychat.databinding.ItemDramaCardBinding
import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.ui.drama.DramaPlayerActivity
import com.renrilin.mychat.ui.kwai.KwaiContentActivity
import com.renrilin.mychat.ui.search.SearchActivity
import com.renrilin.mychat.ui.widget.GridSpacingItemDecoration
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.ui.widget.SkeletonView
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.DramaInteractionStore
import com.renrilin.mychat.util.MiaoTopActionBarHelper
import com.renrilin.mychat.util.applyMiaoStyle
import com.renrilin.mychat.util.dp2px
import com.renrilin.mychat.viewmodel.DramaListViewModel

/**
 * "短剧" Tab。
 */
class DramaTabFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentDramaTabBinding? = null
    private val binding get() = _binding!!
    /**
     * viewModel, adapter and categories are assigned only on the non-Kwai path of onViewCreated,
     * so code that runs in Kwai mode must not touch them.
     */
    private lateinit var viewModel: DramaListViewModel
    private lateinit var adapter: DramaAdapter
    private lateinit var categories: List<String>
    private var currentCategoryIndex = 0
    /**
     * Latest non-blank error from the view model. It is cleared when a refresh starts or the user
     * pulls to refresh, and decides whether an empty list shows the error page or the empty page.
     */
    private var lastError: String? = null
    /**
     * Blocks repeated loadMore calls while the user keeps scrolling; reset when a new list or an
     * error arrives.
     */
    private var isLoadingMore = false
    /**
     * Latched true on the first update whose loading flag is false. After that, the
     * pull-to-refresh spinner may show even over an empty list.
     */
    private var initialLoadDone = false
    private var showingSkeleton = false
    private var skeletonView: SkeletonView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentDramaTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MiaoTopActionBarHelper.bind(this, binding.topActionBar)

        val hotCfg = AppConfigHolder.startConfig.hotContentConfig
        // Returns early, so the view model, categories, listeners and observers are never set up
        // in Kwai mode.
        if (hotCfg.isKwaiVideo) {
            prepareKwaiPageShell()
            startKwaiContentActivity()
            return
        }

        // Scoped to this fragment, so the same view model and its loaded list survive
        // configuration changes and view recreation.
        viewModel = ViewModelProvider(this).get(DramaListViewModel::class.java)
        // List order is tab order, and index 0 is the "all" entry.
        categories = listOf(
            getString(R.string.filter_all),
            getString(R.string.drama_category_chuanyue),
            getString(R.string.drama_category_zongcai),
            getString(R.string.drama_category_chongsheng),
            getString(R.string.drama_category_tianchong),
            getString(R.string.drama_category_guzhuang),
            getString(R.string.drama_category_dushi),
            getString(R.string.drama_category_nixi)
        )

        binding.layoutDramaSearch.setOnClickListener {
            SearchActivity.open(requireContext())
        }

        // Order matters: page states first (showing LOADING), then categories (whose
        // selectCategory(0) starts the first load), then the adapter, then observers. LiveData
        // delivers its latest value on observe, so data produced before observeData still reaches
        // the adapter.
        setupPageStates()
        setupCategories()
        setupRecyclerView()
        setupSwipeRefresh()
        observeData()
    }

    /**
     * Reads the config again at call time and passes its app id and pos id as extras.
     */
    private fun startKwaiContentActivity() {
        val hotCfg = AppConfigHolder.startConfig.hotContentConfig
        val intent = Intent(requireContext(), KwaiContentActivity::class.java).apply {
            putExtra("kwai_content_app_id", hotCfg.ksAppId)
            putExtra("kwai_content_pos_id", hotCfg.ksPosId)
        }
        requireActivity().startActivity(intent)
        // Zero animations make the hand-off to the Kwai activity look like part of this tab.
        requireActivity().overridePendingTransition(0, 0)
    }

    private fun prepareKwaiPageShell() {
        // Everything except kwaiContentContainer is hidden, leaving a dark placeholder behind the
        // launched activity.
        binding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.miao_page_bg_dark))
        binding.topActionBar.root.visibility = View.GONE
        binding.layoutDramaSearch.visibility = View.GONE
        binding.scrollCategories.visibility = View.GONE
        binding.swipeRefresh.visibility = View.GONE
        binding.miaoLoading.root.visibility = View.GONE
        binding.miaoEmpty.root.visibility = View.GONE
        binding.miaoError.root.visibility = View.GONE
        binding.kwaiContentContainer.visibility = View.VISIBLE
    }

    private fun setupPageStates() {
        // The action lambda calls selectedCategory() when clicked, so it retries whichever
        // category is selected at that moment.
        MiaoPageStateHelper.configureEmpty(
            root = binding.miaoEmpty.root,
            title = getString(R.string.drama_tab_empty_title),
            subtitle = getString(R.string.drama_tab_empty_subtitle),
            actionText = getString(R.string.refresh_try),
            onAction = { viewModel.refresh(selectedCategory()) }
        )
        // lastError is still null here, so the message starts empty; the error observer
        // reconfigures this view with the real text.
        MiaoPageStateHelper.configureError(
            root = binding.miaoError.root,
            message = lastError.orEmpty(),
            onRetry = { viewModel.refresh(selectedCategory()) }
        )
        applyPageState(MiaoPageState.LOADING)
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.applyMiaoStyle()
        binding.swipeRefresh.setOnRefreshListener {
            // Clearing the error first keeps updateListState from showing the error page while the
            // retry runs.
            lastError = null
            viewModel.refresh(selectedCategory())
        }
    }

    private fun syncSwipeRefresh(loading: Boolean) {
        val empty = viewModel.dramas.value.orEmpty().isEmpty()
        // The spinner shows only while loading, and only if the list has items or a load has
        // already finished. Example: on the first load with an empty list and initialLoadDone
        // false, it stays off and the full-page LOADING view is used instead.
        binding.swipeRefresh.isRefreshing = loading && (empty.not() || initialLoadDone)
    }

    private fun showListSkeleton() {
        // The guard makes repeated calls harmless. The SkeletonView is created once and reused,
        // and the three state views are hidden so only the list area shows.
        if (showingSkeleton) return
        showingSkeleton = true
        if (skeletonView == null) {
            skeletonView = SkeletonView(requireContext())
        }
        skeletonView?.attachTo(binding.rvDrama, 6)
        binding.rvDrama.visibility = View.VISIBLE
        binding.miaoLoading.root.visibility = View.GONE
        binding.miaoEmpty.root.visibility = View.GONE
        binding.miaoError.root.visibility = View.GONE
    }

    private fun hideListSkeleton() {
        if (!showingSkeleton) return
        showingSkeleton = false
        skeletonView?.detachFrom(binding.rvDrama)
    }

    private fun updateListState(dramas: List<Drama>?, loading: Boolean) {
        // initialLoadDone is set before syncSwipeRefresh, because that call reads it.
        if (!loading && !initialLoadDone) {
            initialLoadDone = true
        }
        // Must run before the when, since the first branch reads swipeRefresh.isRefreshing.
        // Example: pulling to refresh an empty list after the first load sets isRefreshing true,
        // so LOADING is skipped and EMPTY is chosen.
        syncSwipeRefresh(loading)
        val list = dramas.orEmpty()
        when {
            // Branch order sets precedence: full-page loading, then error, then empty. A non-empty
            // list always shows content, even when lastError is set. Every branch removes the
            // skeleton.
            loading && list.isEmpty() && lastError.isNullOrBlank() && !binding.swipeRefresh.isRefreshing -> {
                hideListSkeleton()
                applyPageState(MiaoPageState.LOADING)
            }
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
            content = binding.rvDrama,
            loading = binding.miaoLoading.root,
            empty = binding.miaoEmpty.root,
            error = binding.miaoError.root
        )
    }

    private fun setupCategories() {
        val ctx = requireContext()
        // One TextView per category, each capturing its own index for the click handler.
        categories.forEachIndexed { index, cat ->
            val tv = TextView(ctx).apply {
                text = cat
                textSize = 16f
                setPadding(dp2px(ctx, 8), dp2px(ctx, 10), dp2px(ctx, 8), dp2px(ctx, 12))
                setOnClickListener { selectCategory(index) }
            }
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dp2px(ctx, 20) }
            binding.llCategories.addView(tv, params)
        }
        // Selecting index 0 styles the "all" tab and starts the first load.
        selectCategory(0)
    }

    private fun selectCategory(index: Int) {
        currentCategoryIndex = index
        val ctx = requireContext()
        for (i in 0 until binding.llCategories.childCount) {
            // The cast assumes llCategories holds only the TextViews added in setupCategories.
            val tv = binding.llCategories.getChildAt(i) as TextView
            if (i == index) {
                tv.background = ContextCompat.getDrawable(ctx, R.drawable.bg_category_tab_selected)
                tv.setTextColor(ContextCompat.getColor(ctx, R.color.miao_text_primary))
                tv.setTypeface(null, Typeface.BOLD)
            } else {
                tv.background = null
                tv.setTextColor(ContextCompat.getColor(ctx, R.color.miao_text_hint))
                tv.setTypeface(null, Typeface.NORMAL)
            }
        }
        // Runs from setupCategories, so viewModel must already be assigned when that is called.
        // This is also the first load.
        viewModel.filterByCategory(selectedCategory())
    }

    /** Index 0 is the "all" entry and maps to no category filter; retries keep the chosen one. */
    private fun selectedCategory(): String? = if (currentCategoryIndex == 0) null else categories[currentCategoryIndex]

    private fun setupRecyclerView() {
        // Opens the player at episode 1, passing the drama's id and title.
        adapter = DramaAdapter { drama ->
            val intent = Intent(requireContext(), DramaPlayerActivity::class.java).apply {
                putExtra("drama_id", drama.id)
                putExtra("drama_title", drama.title)
                putExtra("episode_num", 1)
            }
            startActivity(intent)
        }
        // The span count of 3 is also passed to GridSpacingItemDecoration, with 10 dp spacing.
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvDrama.apply {
            layoutManager = gridLayoutManager
            adapter = this@DramaTabFragment.adapter
            addItemDecoration(GridSpacingItemDecoration(3, dp2px(requireContext(), 10)))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Ignores upward or horizontal-only scrolls and scrolls made while a page is
                    // already requested.
                    if (dy <= 0 || isLoadingMore) return
                    // A null hasMore counts as no more pages.
                    if (viewModel.hasMore.value != true) return
                    val lastVisible = gridLayoutManager.findLastVisibleItemPosition()
                    // Prefetches six items before the end. With 30 items, it fires once the last
                    // visible position reaches 24. isLoadingMore is set before the call so later
                    // scroll events do not fire again.
                    if (lastVisible >= this@DramaTabFragment.adapter.itemCount - 6) {
                        isLoadingMore = true
                        viewModel.loadMore()
                    }
                }
            })
        }
    }

    private fun observeData() {
        viewModel.dramas.observe(viewLifecycleOwner) { dramas ->
            adapter.submitList(dramas)
            // Any new list ends a pending load-more. The loading flag comes from the refreshing
            // LiveData, read as false when null.
            isLoadingMore = false
            updateListState(dramas, viewModel.refreshing.value == true)
        }
        viewModel.refreshing.observe(viewLifecycleOwner) { loading ->
            if (loading == true) lastError = null
            updateListState(viewModel.dramas.value, loading == true)
        }
        viewModel.error.observe(viewLifecycleOwner) { err ->
            if (!err.isNullOrBlank()) {
                lastError = err
                MiaoPageStateHelper.configureError(binding.miaoError.root, err) {
                    viewModel.refresh(selectedCategory())
                }
                // When items are already shown, the error page is not applied and the list stays
                // visible.
                if (viewModel.dramas.value.orEmpty().isEmpty()) {
                    applyPageState(MiaoPageState.ERROR)
                }
                isLoadingMore = false
                // Called after the message is handled, so the view model can drop the consumed
                // error.
                viewModel.clearError()
            }
        }
    }

    override fun onDestroyView() {
        // The skeleton is detached while binding is still valid, and the reference is dropped
        // because it holds a Context.
        if (showingSkeleton) {
            skeletonView?.detachFrom(binding.rvDrama)
        }
        showingSkeleton = false
        skeletonView = null
        super.onDestroyView()
        // Nulled after super so the views can still be reached during super.onDestroyView.
        _binding = null
    }

    /** 返回剧卡 Tab 时，自动重新进入快手内容聚合页。 */
    override fun onResume() {
        super.onResume()
        maybeReopenKwaiContent()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged covers the case where the tab is shown again with show/hide, which does
        // not resume the fragment.
        if (!hidden) maybeReopenKwaiContent()
    }

    /**
     * Relaunches only when the fragment is attached, Kwai mode is on, MainActivity reports tab
     * index 0 as current, and KwaiContentActivity.reopenDramaContentOnReturn is set. The flag is
     * cleared before the launch, so each setting of it triggers one reopen.
     */
    private fun maybeReopenKwaiContent() {
        if (!isAdded) return
        val hotCfg = AppConfigHolder.startConfig.hotContentConfig
        if (!hotCfg.isKwaiVideo) return
        // 仅在「已在短剧 Tab」且设置了回流标记时直开
        val main = activity as? MainActivity ?: return
        if (!main.isCurrentTab(0)) return
        if (!KwaiContentActivity.reopenDramaContentOnReturn) return
        KwaiContentActivity.reopenDramaContentOnReturn = false
        prepareKwaiPageShell()
        startKwaiContentActivity()
    }

    inner class DramaAdapter(
        private val onItemClick: (Drama) -> Unit
    ) : RecyclerView.Adapter<DramaAdapter.DramaViewHolder>() {

        private var items: List<Drama> = emptyList()

        /**
         * Replaces the whole list and redraws every row; there is no diffing.
         */
        fun submitList(list: List<Drama>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DramaViewHolder {
            val vb = ItemDramaCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return DramaViewHolder(vb)
        }

        override fun onBindViewHolder(holder: DramaViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class DramaViewHolder(
            private val cardBinding: ItemDramaCardBinding
        ) : RecyclerView.ViewHolder(cardBinding.root) {

            /**
             * Both badges and the finish badge's visibility are reset on every bind because
             * holders are recycled across dramas.
             */
            fun bind(drama: Drama) {
                cardBinding.root.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.miao_card_bg)
                )
                // Cover is center-cropped first and then rounded at 10 dp, with a placeholder
                // shown until it loads.
                Glide.with(itemView.context)
                    .load(drama.cover)
                    .placeholder(R.drawable.bg_image_placeholder)
                    .transform(CenterCrop(), RoundedCorners(dp2px(itemView.context, 10)))
                    .into(cardBinding.ivCover)

                cardBinding.tvTitle.text = drama.title
                cardBinding.tvHotBadge.visibility = View.GONE
                cardBinding.tvAdBadge.visibility = View.GONE

                val finishCfg = AppConfigHolder.startConfig.dramaFinishRewardConfig
                // The finish badge needs the reward enabled, review mode off, a non-blank title,
                // and the reward unpaid both on the model and in DramaInteractionStore. Either
                // source reporting it paid hides the badge.
                val showFinishBadge = finishCfg.enabled &&
                    !AppConfigHolder.startConfig.reviewMode &&
                    !drama.finishRewardPaid &&
                    !DramaInteractionStore.isFinishRewardPaid(itemView.context, drama.id) &&
                    finishCfg.displayTitle.isNotBlank()
                cardBinding.tvFinishRewardBadge.visibility =
                    if (showFinishBadge) View.VISIBLE else View.GONE
                // Text is set even when the badge is hidden.
                cardBinding.tvFinishRewardBadge.text = finishCfg.displayTitle

                itemView.setOnClickListener { onItemClick(drama) }
            }

            /**
             * Substring match on the drama's category. tianchong is checked before guzhuang, so a
             * category containing both gets the free tag.
             */
            private fun dramaTagFor(drama: Drama): Pair<String, Int>? {
                return when {
                    drama.category.contains(itemView.context.getString(R.string.drama_category_tianchong)) ->
                        itemView.context.getString(R.string.drama_tag_free) to R.drawable.bg_drama_tag_free
                    drama.category.contains(itemView.context.getString(R.string.drama_category_guzhuang)) ->
                        itemView.context.getString(R.string.drama_tag_new) to R.drawable.bg_drama_tag_new
                    else -> null
                }
            }
        }
    }
}
