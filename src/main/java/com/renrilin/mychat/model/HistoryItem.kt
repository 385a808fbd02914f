/*
 * Maps one viewing-history JSON record onto fields through Gson names, with a default for every
 * field so that keys absent from the JSON keep those defaults.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * cover_url and video_url also accept the keys cover and play_url, so either payload shape fills
 * them.
 */
data class HistoryItem(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("content_type") val contentType: String = "",
    @SerializedName("content_id") val contentId: Long = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName(value = "cover_url", alternate = ["cover"]) val coverUrl: String = "",
    @SerializedName(value = "video_url", alternate = ["play_url"]) val videoUrl: String = "",
    @SerializedName("episode_num") val episodeNum: Int = 0,
    @SerializedName("position_ms") val positionMs: Long = 0,
    @SerializedName("progress") val progress: String = "",
    @SerializedName("watched_at") val watchedAt: String = "",
    @SerializedName("source_id") val sourceId: String = ""
)
