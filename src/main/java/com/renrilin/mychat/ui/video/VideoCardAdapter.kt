/*
 * Renders a list of video cards and turns taps on them into playback, share, like and favorite
 * actions. ListAdapter holds the list, and bind fills each card from a Video plus the app start
 * config. Like and favorite taps run on a coroutine scope shared by the whole adapter. After a
 * successful change, the tapped item is swapped for an updated copy and the list is resubmitted,
 * so DiffUtil redraws that card with new counts and tint. The scope is cancelled when the
 * RecyclerView detaches, which drops requests still in flight.
 */
package com.renrilin.mychat.ui.video

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ItemVideoCardBinding
import com.renrilin.mychat.model.Video
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.ImageUtil
import com.renrilin.mychat.util.UserFacingError
import com.renrilin.mychat.util.VideoInteractionStore
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class VideoCardAdapter(
    private val onVideoClick: (Video) -> Unit
) : ListAdapter<Video, VideoCardAdapter.ViewHolder>(DiffCallback) {

    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so one failed click coroutine
     * does not cancel the others. Once cancelled in onDetachedFromRecyclerView, it starts no new
     * launches.
     */
    private val scope = MainScope()

    /**
     * Cards are matched by id, and their contents are compared with equality. A copy that differs
     * only in likeCount, isLiked or isFavorited counts as the same item with changed contents, so
     * its card is rebound.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<Video>() {
        override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean = oldItem == newItem
    }

    inner class ViewHolder(private val binding: ItemVideoCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(video: Video) {
            val context = binding.root.context
            val config = AppConfigHolder.startConfig

            ImageUtil.load(
                binding.ivVideoThumb,
                video.coverUrl,
                cornerRadiusDp = 12f,
                placeholderResId = R.drawable.bg_card
            )

            binding.tvDuration.text = video.durationFormatted
            binding.tvVideoTitle.text = video.title
            binding.tvPlayCount.text = context.getString(R.string.video_play_count_format, video.viewCountText)
            binding.tvVideoCoin.text = ""
            binding.tvVideoCoin.visibility = if (binding.tvVideoCoin.text.isNotBlank()) View.VISIBLE else View.GONE
            binding.tvCoinBadge.text = ""
            binding.tvCoinBadge.visibility = if (binding.tvCoinBadge.text.isNotBlank()) View.VISIBLE else View.GONE
            binding.tvLikeCount.text = video.likeCountText
            // Falls back from author to category to the app name. For example, a blank author with
            // category "Music" shows "Music".
            binding.tvVideoAuthor.text = video.authorName.ifBlank { video.category.ifBlank { context.getString(R.string.app_name) } }
            // The favorite button shows only when sensitive features are not hidden and the
            // "is_favorite" feature flag is on.
            binding.llFavorite.visibility = if (!config.sensitiveFeaturesHidden && config.isFeatureEnabled("is_favorite")) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The heart icon is the first child of llLike and is tinted only if that child is an
            // ImageView.
            val likeColor = if (video.isLiked) R.color.accent_red else R.color.text_count
            (binding.llLike.getChildAt(0) as? android.widget.ImageView)
                ?.setColorFilter(ContextCompat.getColor(context, likeColor))

            // Listeners are set again on every bind, so a recycled holder always acts on the video
            // it currently shows.
            val playClick = { onVideoClick(video) }
            binding.ivPlay.setOnClickListener { playClick() }
            binding.ivVideoThumb.setOnClickListener { playClick() }
            binding.tvVideoTitle.setOnClickListener { playClick() }

            binding.llLike.setOnClickListener {
                scope.launch {
                    try {
                        val response = RetrofitClient.apiService.toggleLike(video.id)
                        if (response.isSuccess) {
                            val data = response.data as? Map<*, *>
                            // A missing or mistyped field becomes false or 0. For example, a
                            // response without "like_count" shows 0 likes.
                            val liked = data?.get("liked") as? Boolean ?: false
                            val likeCount = (data?.get("like_count") as? Number)?.toLong() ?: 0L
                            // The item is found by id, not by holder position, because the list
                            // may have changed while the request ran. If the item is gone, the
                            // result is dropped.
                            val index = currentList.indexOfFirst { it.id == video.id }
                            if (index >= 0) {
                                val mutableList = currentList.toMutableList()
                                mutableList[index] = video.copy(likeCount = likeCount, isLiked = liked)
                                // Submitting a fresh list, instead of changing the current one,
                                // lets DiffUtil spot the changed item and rebind only that card.
                                submitList(mutableList)
                            }
                        } else {
                            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        UserFacingError.from(context, e, R.string.operation_failed).toast(context)
                    }
                }
            }

            binding.llShare.setOnClickListener {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, context.getString(R.string.video_share_text_format, video.title))
                    putExtra(Intent.EXTRA_SUBJECT, video.title)
                }
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)))
            }

            binding.llFavorite.setOnClickListener {
                scope.launch {
                    try {
                        // Negative ids are kept in the local interaction store instead of the server
                        if (video.id < 0) {
                            // The local toggle then falls through to the same list update and
                            // toast as a server-side change.
                            VideoInteractionStore.toggleFavorite(context, video)
                        } else {
                            // The add or remove call is chosen from the favorite state captured at
                            // bind time.
                            val response = if (video.isFavorited) {
                                RetrofitClient.apiService.removeFavorite("video", video.id)
                            } else {
                                RetrofitClient.apiService.addFavorite("video", video.id)
                            }
                            if (!response.isSuccess) {
                                Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
                                // On failure, the list and the favorite toast are both skipped.
                                return@launch
                            }
                        }
                        val index = currentList.indexOfFirst { it.id == video.id }
                        if (index >= 0) {
                            val mutableList = currentList.toMutableList()
                            mutableList[index] = video.copy(isFavorited = !video.isFavorited)
                            submitList(mutableList)
                        }
                        // video still holds the state from before the toggle, so a card that was
                        // favorited shows the "unfavorited" message.
                        Toast.makeText(
                            context,
                            context.getString(if (video.isFavorited) R.string.drama_unfavorited else R.string.drama_favorited),
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                        // Any thrown error, network errors included, becomes a user-facing
                        // message, with operation_failed as the fallback text.
                        UserFacingError.from(context, e, R.string.operation_failed).toast(context)
                    }
                }
            }

            // The tint follows isFavorited and is refreshed when the resubmitted copy is bound.
            val favoriteColor = if (video.isFavorited) R.color.miao_orange else R.color.text_count
            (binding.llFavorite.getChildAt(0) as? android.widget.ImageView)
                ?.setColorFilter(ContextCompat.getColor(context, favoriteColor))

            // Tapping the ad notice plays the video, just like the thumbnail, title and play icon.
            binding.llAdNotice.setOnClickListener { playClick() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemVideoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels every pending like and favorite request.
        scope.cancel()
    }
}
