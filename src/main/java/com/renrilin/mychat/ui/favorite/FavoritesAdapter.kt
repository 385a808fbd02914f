/*
 * Shows favorite items in a RecyclerView list, binding each item's title, tag and cover image into
 * an `ItemFavoriteBinding` row. `ListAdapter` diffs every submitted list against the previous one
 * with `DiffCallback`, so only changed rows rebind. Each bound row forwards a tap to `onItemClick`
 * and a long press to `onRemoveClick`; what those do is left to the caller.
 */
package com.renrilin.mychat.ui.favorite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ItemFavoriteBinding
import com.renrilin.mychat.model.FavoriteItem
import com.renrilin.mychat.util.ImageUtil

/**
 * 收藏列表适配器
 *
 * 复用 `ItemFavoriteBinding`，具体业务跳转由调用方传入 `onItemClick` 决定。
 *
 * 交互：
 *  - 单击条目：触发 [onItemClick]
 *  - 长按条目：触发取消收藏（[onRemoveClick]）
 */
class FavoritesAdapter(
    private val onItemClick: (FavoriteItem) -> Unit,
    private val onRemoveClick: (FavoriteItem) -> Unit
) : ListAdapter<FavoriteItem, FavoritesAdapter.ViewHolder>(DiffCallback) {

    /**
     * Rows are matched by `id` and then compared with `==`. For example, an item with the same id
     * but a new title counts as the same row with changed contents, so it rebinds in place instead
     * of being removed and re-inserted.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<FavoriteItem>() {
        override fun areItemsTheSame(oldItem: FavoriteItem, newItem: FavoriteItem): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: FavoriteItem, newItem: FavoriteItem): Boolean =
            oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // `attachToParent` is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemFavoriteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * `inner` lets the holder reach the adapter's `onItemClick` and `onRemoveClick` callbacks.
     */
    inner class ViewHolder(private val binding: ItemFavoriteBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FavoriteItem) {
            binding.tvTitle.text = item.title
            // 用 tag 显示类型标签；为空时回退到 contentType
            binding.tvInfo.text = item.tag.ifBlank { item.contentType }
            // 用 ImageUtil 统一图片加载（圆角 8dp）
            ImageUtil.load(binding.ivCover, item.coverUrl, cornerRadiusDp = 8f,
                placeholderResId = R.drawable.bg_card, errorResId = R.drawable.bg_card)

            // Listeners are set again on every bind, so a recycled row captures the item it
            // currently shows rather than the item it showed before.
            binding.root.setOnClickListener { onItemClick(item) }
            // Returning true consumes the long press, so the click listener does not also fire.
            binding.root.setOnLongClickListener { onRemoveClick(item); true }
        }
    }
}
