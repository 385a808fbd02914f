/*
 * Describes one drama as parsed by Gson, accepting either of two JSON names for the cover and for
 * the episode count.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class Drama(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("title")
    val title: String = "",

    @SerializedName(value = "cover", alternate = ["cover_url"])
    val cover: String = "",

    @SerializedName("description")
    val description: String = "",

    @SerializedName("category")
    val category: String = "",

    @SerializedName(value = "total_episodes", alternate = ["episode_count"])
    val totalEpisodes: Int = 0,

    @SerializedName("episodes")
    val episodes: List<DramaEpisode>? = null,

    @SerializedName("coin_reward")
    val coinReward: Int = 0,

    @SerializedName("require_ad")
    val requireAd: Boolean = false,

    @SerializedName("is_hot")
    val isHot: Boolean = false,

    @SerializedName("source_id")
    val sourceId: String = "",

    @SerializedName("finish_reward_paid")
    val finishRewardPaid: Boolean = false
) {
    /**
     * True only when the episode list is present and non-empty, so totalEpisodes can be nonzero
     * while this is false, because the two fields are read from separate keys.
     */
    val hasEpisodes: Boolean get() = !episodes.isNullOrEmpty()
}
