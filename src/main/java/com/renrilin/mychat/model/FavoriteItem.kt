package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 收藏项。
 */
data class FavoriteItem(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("content_type") val contentType: String = "",
    @SerializedName("content_id") val contentId: Long = 0L,
    @SerializedName("title") val title: String = "",
    @SerializedName("cover_url") val coverUrl: String = "",
    /** 兼容 video_url 与 play_url 两种字段名，统一为 videoUrl */
    @SerializedName(value = "video_url", alternate = ["play_url"]) val videoUrl: String = "",
    @SerializedName("tag") val tag: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
