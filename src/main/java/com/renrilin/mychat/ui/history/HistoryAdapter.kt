/*
 * Binds watch-history entries to list rows and reports a tap on a row through the constructor
 * callback. ListAdapter diffs each submitted list with DiffCallback: rows are matched by id and
 * are redrawn only when the two items are not equal. For each row, bind sets the title, builds an
 * info line from formatProgress and the watch time, and loads the cover image.
 */
package com.renrilin.mychat.ui.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ItemHistoryBinding
import com.renrilin.mychat.model.HistoryItem
import com.renrilin.mychat.util.ImageUtil

class HistoryAdapter(
    private val onItemClick: (HistoryItem) -> Unit
) : ListAdapter<HistoryItem, HistoryAdapter.ViewHolder>(DiffCallback) {

    companion object DiffCallback : DiffUtil.ItemCallback<HistoryItem>() {
        override fun areItemsTheSame(oldItem: HistoryItem, newItem: HistoryItem): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: HistoryItem, newItem: HistoryItem): Boolean =
            oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HistoryItem) {
            binding.tvTitle.text = item.title.ifBlank { binding.root.context.getString(R.string.untitled) }
            val progressText = formatProgress(item)
            val parts = buildList {
                // When formatProgress returns blank, which happens when episodeNum is 0 or less,
                // the raw progress string is used instead. Blank pieces are dropped, so the " · "
                // separator never has an empty side.
                progressText.ifBlank { item.progress }.takeIf(String::isNotBlank)?.let(::add)
                item.watchedAt.takeIf(String::isNotBlank)?.let(::add)
            }
            binding.tvInfo.text = parts.joinToString(" · ")

            ImageUtil.load(
                binding.ivCover,
                item.coverUrl,
                8f,
                R.drawable.bg_image_placeholder,
                R.drawable.bg_image_placeholder
            )

            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows.
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }

        private fun formatProgress(item: HistoryItem): String {
            if (item.episodeNum <= 0) return ""
            // If there is an episode but no playback position, only the episode number is shown.
            if (item.positionMs <= 0) {
                return binding.root.context.getString(R.string.history_progress_format, item.episodeNum)
            }
            // Integer division, for example positionMs 125000 gives 125 seconds, which is shown as
            // 2 minutes and 5 seconds.
            val totalSeconds = item.positionMs / 1000
            return binding.root.context.getString(
                R.string.history_progress_time_format,
                item.episodeNum,
                totalSeconds / 60,
                totalSeconds % 60
            )
        }
    }
}
