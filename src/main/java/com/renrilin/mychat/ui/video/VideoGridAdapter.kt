/*
 * Shows Video items in a RecyclerView grid: ListAdapter diffs each submitted list with
 * DiffCallback, onCreateViewHolder inflates one item binding per holder, and onBindViewHolder
 * passes the item at that position to ViewHolder.bind. bind fills the title, duration, meta line
 * and cover, and sends taps to onVideoClick.
 */
package com.renrilin.mychat.ui.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ItemVideoGridBinding
import com.renrilin.mychat.util.ImageUtil

/**
 * onVideoClick receives the exact Video bound to the tapped cell; the adapter keeps no other
 * state.
 */
class VideoGridAdapter(
    private val onVideoClick: (com.renrilin.mychat.model.Video) -> Unit
) : ListAdapter<com.renrilin.mychat.model.Video, VideoGridAdapter.ViewHolder>(DiffCallback) {

    inner class ViewHolder(private val binding: ItemVideoGridBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(video: com.renrilin.mychat.model.Video) {
            val ctx = binding.root.context
            binding.tvTitle.text = video.title
            binding.tvDuration.text = video.durationFormatted
            // Falls back from author to category to the app name when blank
            binding.tvMeta.text = ctx.getString(
                R.string.video_grid_meta_format,
                video.viewCountText,
                video.authorName.ifBlank { video.category.ifBlank { ctx.getString(R.string.app_name) } }
            )
            ImageUtil.load(binding.ivCover, video.coverUrl, 10f, R.drawable.bg_card_white_radius14)
            // The listener is replaced on every bind, so a recycled view reports the Video it
            // shows now, not one it showed earlier.
            binding.root.setOnClickListener { onVideoClick(video) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVideoGridBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        private val DiffCallback = object : DiffUtil.ItemCallback<com.renrilin.mychat.model.Video>() {
            // Matching by id lets DiffUtil rebind an item whose fields changed instead of removing
            // and reinserting it; content equality relies on Video's equals.
            override fun areItemsTheSame(oldItem: com.renrilin.mychat.model.Video, newItem: com.renrilin.mychat.model.Video): Boolean = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: com.renrilin.mychat.model.Video, newItem: com.renrilin.mychat.model.Video): Boolean = oldItem == newItem
        }
    }
}
