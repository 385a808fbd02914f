/*
 * Data model for a video that Gson fills from JSON. Alternate key names let several payload
 * spellings map to the same property, and every property has a default. The computed getters turn
 * the raw seconds and counts into display text. The count getters read their unit formats from
 * string resources through ResText.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.R
import com.renrilin.mychat.util.ResText

/**
 * 视频数据模型
 */
data class Video(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName(value = "description", alternate = ["summary"]) val description: String = "",
    @SerializedName(value = "cover_url", alternate = ["cover"]) val coverUrl: String = "",
    @SerializedName(value = "video_url", alternate = ["play_url"]) val videoUrl: String = "",
    @SerializedName("source_video_url") val sourceVideoUrl: String = "",
    @SerializedName("duration") val duration: Int = 0,          // 时长（秒）
    @SerializedName("view_count") val viewCount: Long = 0,      // 播放量
    @SerializedName("like_count") val likeCount: Long = 0,      // 点赞数
    @SerializedName("category") val category: String = "",      // 分类
    @SerializedName("is_liked") val isLiked: Boolean = false,   // 当前用户是否已点赞
    @SerializedName("is_favorited") val isFavorited: Boolean = false,
    @SerializedName(value = "coin_reward", alternate = ["reward_coins"]) val coinReward: Int = 0,
    @SerializedName("author_name") val authorName: String = "",
    @SerializedName("author_avatar") val authorAvatar: String = "",
) {
    /**
     * 格式化时长显示，如 "03:24"
     */
    val durationFormatted: String get() {
        // Minutes are not capped at 59: 204 seconds gives 3 and 24, so "03:24", while 3725 gives
        // "62:05".
        val minutes = duration / 60
        val seconds = duration % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * 格式化播放量，带单位
     */
    val viewCountText: String
        get() = when {
            // Both numbers are truncated, not rounded: 12,345,678 passes 12 and 3 to the format.
            // This branch must come first, because the 10,000 test below also matches these
            // values.
            viewCount >= 10_000_000 -> ResText.get(R.string.count_qianwan_format, viewCount / 1_000_000, (viewCount % 1_000_000) / 100_000)
            // 23,456 passes 2 and 3; the second argument is the thousands digit left over after
            // removing whole ten-thousands.
            viewCount >= 10_000 -> ResText.get(R.string.count_wan_format, viewCount / 10_000, (viewCount % 10_000) / 1_000)
            else -> viewCount.toString()
        }

    /**
     * 格式化点赞数，带单位
     */
    val likeCountText: String
        get() = when {
            // Likes have only this one unit tier, so 12,345,678 likes pass 1234 and 5.
            likeCount >= 10_000 -> ResText.get(R.string.count_wan_format, likeCount / 10_000, (likeCount % 10_000) / 1_000)
            else -> likeCount.toString()
        }
}
