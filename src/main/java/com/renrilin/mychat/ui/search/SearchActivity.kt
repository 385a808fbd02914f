/*
 * Runs a drama search screen. A keyword comes from the search button, the keyboard's search
 * action, a history chip or the error-state retry, and each path ends in performSearch. That
 * method trims the keyword, records it in a SharedPreferences history and cancels any earlier
 * search. It then starts a repository call in lifecycleScope whose Result decides whether the
 * result list, the empty view or the error view is shown. When the field is blank, the idle state
 * shows the saved history chips, or the empty placeholder if there are none. Tapping a result
 * opens the player at episode 1; the favorite button calls the API directly.
 */
package com.renrilin.mychat.ui.search

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivitySearchBinding
import com.renrilin.mychat.databinding.ItemSearchResultBinding
import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.DramaRepository
import com.renrilin.mychat.ui.drama.DramaPlayerActivity
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchActivity : AppCompatActivity() {

    private val dramaRepository = DramaRepository()

    private lateinit var binding: ActivitySearchBinding
    private lateinit var adapter: SearchResultAdapter
    /**
     * Holds the search in progress so a newer search can cancel it; otherwise a slow earlier
     * response could overwrite the views of a later one.
     */
    private var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.statusBarColor = ContextCompat.getColor(this, R.color.miao_orange_gradient_start)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnSearch.setOnClickListener {
            performSearch(binding.etSearch.text?.toString().orEmpty())
        }
        binding.btnClear.setOnClickListener {
            binding.etSearch.text?.clear()
        }
        binding.btnClearHistory.setOnClickListener {
            clearSearchHistory()
        }

        // The adapter must exist before anything can call performSearch, such as the retry action
        // set up in configureEmptyState, because that method submits to it.
        setupRecyclerView()
        setupSearchInput()
        configureEmptyState()
        binding.etSearch.hint = getString(R.string.search_drama_hint)
        // Typing never searches by itself; a non-blank edit only hides the history, and clearing
        // the field back to blank returns to the idle state.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.btnClear.visibility = if (s.isNullOrBlank()) View.GONE else View.VISIBLE
                if (s.isNullOrBlank()) showIdleState() else hideSearchHistory()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // showIdleState already drew the chips when history exists; with no history this call
        // leaves the history layout hidden.
        renderSearchHistory()

        binding.etSearch.requestFocus()
        // post delays the keyboard request until the view has been attached and laid out, after
        // the focus request above.
        binding.etSearch.post {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun setupRecyclerView() {
        adapter = SearchResultAdapter { drama ->
            val intent = Intent(this, DramaPlayerActivity::class.java).apply {
                putExtra("drama_id", drama.id)
                putExtra("drama_title", drama.title)
                putExtra("episode_num", 1)
            }
            startActivity(intent)
        }
        binding.rvResults.layoutManager = LinearLayoutManager(this)
        binding.rvResults.adapter = adapter
    }

    private fun setupSearchInput() {
        // Returning true only for the search action consumes it, and every other action keeps its
        // default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(binding.etSearch.text?.toString().orEmpty())
                true
            } else {
                false
            }
        }
    }

    private fun configureEmptyState() {
        MiaoPageStateHelper.configureEmpty(
            binding.miaoEmpty.root,
            title = getString(R.string.search_empty_title),
            subtitle = getString(R.string.search_empty_subtitle),
            null
        )
        // The retry reads the field's current text when tapped rather than a captured keyword, so
        // it repeats whatever is typed at that moment.
        MiaoPageStateHelper.configureError(
            binding.miaoError.root,
            message = getString(R.string.load_failed_retry)
        ) {
            performSearch(binding.etSearch.text?.toString().orEmpty())
        }
        showIdleState()
    }

    private fun performSearch(keyword: String) {
        val trimmed = keyword.trim()
        // A keyword such as "   " clears the results and returns to the idle state without saving
        // or requesting anything.
        if (trimmed.isBlank()) {
            adapter.submit(emptyList())
            showIdleState()
            return
        }

        // The keyword is saved before the request, so it enters the history even if the search
        // later fails.
        saveSearchKeyword(trimmed)
        hideSearchHistory()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)

        // Visibility is set to loading only after cancelling, and the new job is stored in the
        // same field so the next search can cancel it in turn.
        searchJob?.cancel()
        binding.miaoLoading.root.visibility = View.VISIBLE
        binding.miaoEmpty.root.visibility = View.GONE
        binding.miaoError.root.visibility = View.GONE
        binding.rvResults.visibility = View.GONE

        searchJob = lifecycleScope.launch {
            // map changes only a successful page into its item list; a failure passes through
            // unchanged to onFailure below.
            val result = dramaRepository.searchDramas(trimmed).map { page -> page.items }
            // Loading is hidden before branching so that both outcomes leave it off.
            binding.miaoLoading.root.visibility = View.GONE

            result
                .onSuccess { items ->
                    adapter.submit(items)
                    if (items.isEmpty()) {
                        MiaoPageStateHelper.configureEmpty(
                            binding.miaoEmpty.root,
                            title = getString(R.string.search_no_result_title),
                            subtitle = getString(R.string.search_no_result_subtitle),
                            null
                        )
                        binding.miaoEmpty.root.visibility = View.VISIBLE
                        binding.rvResults.visibility = View.GONE
                    } else {
                        binding.miaoEmpty.root.visibility = View.GONE
                        binding.miaoError.root.visibility = View.GONE
                        binding.rvResults.visibility = View.VISIBLE
                    }
                }
                .onFailure { error ->
                    MiaoPageStateHelper.configureError(
                        binding.miaoError.root,
                        message = error.message ?: getString(R.string.load_failed_retry)
                    ) {
                        performSearch(binding.etSearch.text?.toString().orEmpty())
                    }
                    binding.miaoEmpty.root.visibility = View.GONE
                    binding.miaoError.root.visibility = View.VISIBLE
                    binding.rvResults.visibility = View.GONE
                }
        }
    }

    /**
     * Hides results, error and loading, then shows the history chips, or the empty placeholder
     * when the history is empty.
     */
    private fun showIdleState() {
        binding.miaoLoading.root.visibility = View.GONE
        binding.rvResults.visibility = View.GONE
        binding.miaoError.root.visibility = View.GONE
        val history = readSearchHistory()
        if (history.isEmpty()) {
            binding.layoutSearchHistory.visibility = View.GONE
            binding.miaoEmpty.root.visibility = View.VISIBLE
        } else {
            binding.miaoEmpty.root.visibility = View.GONE
            renderSearchHistory(history)
        }
    }

    private fun hideSearchHistory() {
        binding.layoutSearchHistory.visibility = View.GONE
    }

    /**
     * Chips are rebuilt from scratch on each call, and the default argument reads the stored
     * history.
     */
    private fun renderSearchHistory(history: List<String> = readSearchHistory()) {
        binding.llSearchHistoryItems.removeAllViews()
        for (keyword in history) {
            val chip = TextView(this).apply {
                text = keyword
                textSize = 15f
                setTextColor(ContextCompat.getColor(this@SearchActivity, R.color.miao_text_primary))
                setPadding(dp(14), dp(7), dp(14), dp(7))
                background = GradientDrawable().apply {
                    setColor(ContextCompat.getColor(this@SearchActivity, R.color.miao_video_search_bg))
                    cornerRadius = dp(18).toFloat()
                }
                setOnClickListener {
                    // setText fires onTextChanged with non-blank text, which hides the history.
                    // The cursor then moves to the end, and the search moves this keyword to the
                    // front of the history.
                    binding.etSearch.setText(keyword)
                    binding.etSearch.setSelection(binding.etSearch.length())
                    performSearch(keyword)
                }
            }
            val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dp(36)
            ).apply {
                marginEnd = dp(8)
            }
            binding.llSearchHistoryItems.addView(chip, params)
        }
        // An empty list, as passed by clearSearchHistory, hides the whole history section.
        binding.layoutSearchHistory.visibility = if (history.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun clearSearchHistory() {
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // at once, so later reads already see the key removed.
        getSharedPreferences(SEARCH_PREFS, MODE_PRIVATE)
            .edit()
            .remove(SEARCH_HISTORY_KEY)
            .apply()
        renderSearchHistory(emptyList())
        // With text in the field, the current results or state stay on screen and only the chips
        // disappear.
        if (binding.etSearch.text.isNullOrBlank()) {
            showIdleState()
        }
    }

    private fun readSearchHistory(): List<String> {
        val raw = getSharedPreferences(SEARCH_PREFS, MODE_PRIVATE)
            .getString(SEARCH_HISTORY_KEY, "")
            .orEmpty()
        // History is stored as one string joined with '|'. Reading splits it, trims, drops blanks,
        // removes duplicates and keeps at most MAX_SEARCH_HISTORY. For example, "a| b||a" gives
        // [a, b].
        return raw.split('|')
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .take(MAX_SEARCH_HISTORY)
    }

    private fun saveSearchKeyword(keyword: String) {
        // The new keyword goes to the front and any earlier copy is removed. For example, [x, y,
        // z] plus y gives [y, x, z]; at ten entries the oldest falls off when writing.
        val history = listOf(keyword) + readSearchHistory().filterNot { it == keyword }
        getSharedPreferences(SEARCH_PREFS, MODE_PRIVATE)
            .edit()
            .putString(SEARCH_HISTORY_KEY, history.take(MAX_SEARCH_HISTORY).joinToString("|"))
            .apply()
    }

    /**
     * Converts dp to pixels and truncates. At density 2.75, 14 dp gives 38.5, which becomes 38 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private inner class SearchResultAdapter(
        private val onDramaClick: (Drama) -> Unit
    ) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

        private val items = mutableListOf<Drama>()

        // Replaces the whole list and redraws every row, since no item-level diff is computed.
        fun submit(list: List<Drama>) {
            items.clear()
            items.addAll(list)
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemSearchResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class ViewHolder(
            private val itemBinding: ItemSearchResultBinding
        ) : RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(item: Drama) {
                bindDrama(item)
            }

            private fun bindDrama(drama: Drama) {
                itemBinding.tvTitle.text = drama.title
                // The subtitle uses the episode-count format when totalEpisodes is positive.
                // Otherwise it shows the category, and if that is blank, the generic drama title
                // string.
                itemBinding.tvSubtitle.text = if (drama.totalEpisodes > 0) {
                    itemView.context.getString(R.string.search_drama_finished_format, drama.totalEpisodes)
                } else {
                    drama.category.ifBlank { itemView.context.getString(R.string.drama_title) }
                }
                itemBinding.tvDescription.text = drama.description.ifBlank {
                    itemView.context.getString(R.string.drama_no_description)
                }
                Glide.with(itemView.context)
                    .load(drama.cover)
                    .placeholder(R.drawable.bg_image_placeholder)
                    .centerCrop()
                    .into(itemBinding.ivCover)
                // Tapping the row and tapping the play button both trigger the same callback,
                // which opens the player.
                itemView.setOnClickListener { onDramaClick(drama) }
                itemBinding.btnPlay.setOnClickListener { onDramaClick(drama) }
                itemBinding.btnFavorite.setOnClickListener {
                    lifecycleScope.launch {
                        // runCatching turns any thrown network error into null, so exceptions and
                        // unsuccessful responses both reach the failure toast. The coroutine runs
                        // in the activity's lifecycleScope and stops with the activity.
                        val response = runCatching { RetrofitClient.apiService.toggleDramaFavorite(drama.id) }.getOrNull()
                        if (response != null && response.isSuccess) {
                            // Data that is not a map gives null here, and the fallback below then
                            // applies.
                            val data = response.data as? Map<*, *>
                            // Treated as favorited when the response carries no flag
                            val favorited = data?.get("is_favorited") as? Boolean ?: true
                            getString(if (favorited) R.string.drama_favorited else R.string.drama_unfavorited)
                                .toast(this@SearchActivity)
                        } else {
                            getString(R.string.drama_action_failed).toast(this@SearchActivity)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val SEARCH_PREFS = "drama_search_history"
        private const val SEARCH_HISTORY_KEY = "keywords"
        /**
         * The limit is applied both when reading and when writing the history.
         */
        private const val MAX_SEARCH_HISTORY = 10

        /**
         * Starts the screen from any context with a plain intent carrying no extras.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
