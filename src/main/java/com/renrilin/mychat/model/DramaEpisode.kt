/*
 * Holds one short-drama episode that Gson reads from JSON, and builds its display label from
 * episodeNum through a formatted string resource each time the label is read.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.R
import com.renrilin.mychat.util.ResText

/**
 * Every parameter has a default, so Kotlin gives this class a no-argument constructor, and any
 * field missing from the JSON keeps its default value.
 */
data class DramaEpisode(
    @SerializedName("id")          val id: Long = 0,
    @SerializedName("drama_id")    val dramaId: Long = 0,
    @SerializedName("source_id")   val sourceId: String = "",
    @SerializedName("episode_num") val episodeNum: Int = 0,
    @SerializedName("title")       val title: String = "",
    @SerializedName("play_url")    val playUrl: String = "",
    @SerializedName("duration")    val duration: Int = 0,
    @SerializedName("is_unlocked") val isUnlocked: Boolean = false,
    @SerializedName("is_free")     val isFree: Boolean = false
) {
    /** 按集数格式化的集数标签 */
    val episodeLabel: String get() = ResText.get(R.string.drama_episode_label_format, episodeNum)
}
