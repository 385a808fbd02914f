/*
 * Wraps the drama endpoints of ApiService in suspend functions that each return a Result, so
 * exceptions and unsuccessful responses become failures. When the server sends a blank message, a
 * localized fallback from ResText is used instead. Negative ids mark dramas kept on the device:
 * lookups reject them, and unlocking records them through DramaUnlockTracker. Unlock responses
 * arrive as a loose map, which the file-level asInt and asBoolean helpers turn into UnlockResult.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.ApiConfig
import com.renrilin.mychat.App
import com.renrilin.mychat.R
import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.model.DramaEpisode
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.DramaUnlockTracker
import com.renrilin.mychat.util.ResText

/**
 * The service can be injected and defaults to the shared Retrofit instance.
 */
class DramaRepository(
    private val api: ApiService = RetrofitClient.apiService
) {

    data class UnlockResult(
        val rewardCoins: Int = 0,
        val unlocked: Boolean = false
    )

    suspend fun getDramas(category: String? = null, page: Int = 1): Result<PageData<Drama>> {
        return runCatching {
            val response = api.getDramas(category, page = page)
            if (!response.isSuccess) {
                throw Exception(response.message.ifBlank { ResText.get(R.string.error_dramas_failed) })
            }
            // A successful response with no data gives an empty page, not a failure; searchDramas
            // behaves the same way.
            response.data ?: PageData()
        }
    }

    suspend fun searchDramas(keyword: String, category: String? = null, page: Int = 1): Result<PageData<Drama>> {
        return runCatching {
            val response = api.getDramas(category, keyword, page)
            if (!response.isSuccess) {
                throw Exception(response.message.ifBlank { ResText.get(R.string.error_dramas_failed) })
            }
            response.data ?: PageData()
        }
    }

    suspend fun getDramaDetail(id: Long): Result<Drama> {
        return runCatching {
            if (id < 0) throw Exception(ResText.get(R.string.error_drama_id_expired))
            val response = api.getDramaDetail(id)
            if (!response.isSuccess) {
                throw Exception(response.message.ifBlank { ResText.get(R.string.error_drama_not_found) })
            }
            // Unlike the list calls, a detail response with no body is treated as a failure.
            response.data ?: throw Exception(ResText.get(R.string.error_drama_response_empty))
        }
    }

    suspend fun getEpisodes(dramaId: Long): Result<List<DramaEpisode>> {
        return runCatching {
            if (dramaId < 0) throw Exception(ResText.get(R.string.error_drama_id_expired))
            val response = api.getEpisodes(dramaId)
            if (!response.isSuccess) {
                throw Exception(response.message.ifBlank { ResText.get(R.string.error_episodes_failed) })
            }
            response.data?.items ?: emptyList()
        }
    }

    suspend fun getEpisodePlayUrl(episode: DramaEpisode): Result<String> {
        return runCatching {
            if (episode.id <= 0) throw Exception(ResText.get(R.string.error_episode_id_expired))
            // A blank playUrl falls back to a stream endpoint. The trailing slash is trimmed so
            // that a base ending in '/' and episode 42 still give exactly one slash before
            // dramas/stream/42.
            episode.playUrl.takeIf { it.isNotBlank() }
                ?: "${ApiConfig.BASE_URL.trimEnd('/')}/dramas/stream/${episode.id}"
        }
    }

    suspend fun unlockDrama(
        id: Long,
        episode: Int? = null,
        unlockType: String = "ad",
        adToken: String = "",
        traceId: String = ""
    ): Result<UnlockResult> {
        return runCatching {
            // Negative ids are local dramas: unlock is tracked on the device only
            if (id < 0) {
                // Local unlocks need an episode number because the tracker marks a range of
                // EPISODES_PER_AD_UNLOCK episodes starting from it. No request is sent to the
                // server.
                val requestEpisode = episode ?: throw Exception(ResText.get(R.string.error_drama_episode_required))
                DramaUnlockTracker.markEpisodeRangeUnlocked(
                    App.instance,
                    id,
                    requestEpisode,
                    EPISODES_PER_AD_UNLOCK
                )
                return@runCatching UnlockResult(unlocked = true)
            }
            // Optional fields are added only when they are present, so the server never receives
            // an empty episode, ad_token or trace_id key.
            val body = mutableMapOf<String, Any>(
                "unlock_type" to unlockType
            )
            episode?.let { body["episode"] = it }
            if (adToken.isNotBlank()) body["ad_token"] = adToken
            if (traceId.isNotBlank()) body["trace_id"] = traceId
            val response = api.unlockDrama(
                id,
                body
            )
            if (!response.isSuccess) {
                throw Exception(response.message.ifBlank { ResText.get(R.string.drama_unlock_failed) })
            }
            // A missing map gives zero coins and unlocked false rather than a failure.
            val data = response.data ?: emptyMap()
            UnlockResult(
                rewardCoins = data["reward_coins"].asInt(),
                unlocked = data["unlocked"].asBoolean()
            )
        }
    }

    private companion object {
        @Deprecated("")
        const val EPISODES_PER_AD_UNLOCK = 3
    }
}

/**
 * Converts a loosely typed map value: 7 and 7.9 give 7, "12" gives 12, and "abc" or null give 0.
 */
private fun Any?.asInt(): Int = when (this) {
    is Number -> toInt()
    is String -> toIntOrNull() ?: 0
    else -> 0
}

/**
 * Converts a loosely typed flag: "TRUE" and "1" are true, "yes" is false, and 0.5 is false because
 * it truncates to 0.
 */
private fun Any?.asBoolean(): Boolean = when (this) {
    is Boolean -> this
    is Number -> toInt() != 0
    is String -> equals("true", ignoreCase = true) || this == "1"
    else -> false
}
