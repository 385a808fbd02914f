/*
 * Keeps per-drama viewing state in one SharedPreferences file. That state is a JSON list of
 * history records, a resume episode and position per drama, per-episode positions, and sets of
 * liked, favorited and reward-paid drama IDs. The ID sets are stored as string sets and parsed
 * back to Long, and entries that don't parse are skipped. Each mutator reads the current value,
 * changes a copy and writes the whole value back with apply. History goes through readRecords and
 * writeRecords as a Gson-serialized list, newest first, capped at MAX_RECORDS.
 */
package com.renrilin.mychat.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renrilin.mychat.R
import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.model.HistoryItem
import java.util.Date

object DramaInteractionStore {
    private const val PREFS_NAME = "drama_interactions"
    private const val KEY_FAVORITED = "favorited_dramas"
    private const val KEY_LIKED = "liked_dramas"
    private const val KEY_FINISH_REWARD_PAID = "finish_reward_paid"
    private const val KEY_PROGRESS_PREFIX = "drama_progress_"
    private const val KEY_EPISODE_PROGRESS_PREFIX = "drama_episode_progress_"
    private const val KEY_HISTORY_RECORDS = "history_drama_records"
    private const val MAX_RECORDS = 100

    private val gson = Gson()

    /**
     * Gson maps these property names to JSON keys, so renaming a property stops existing stored
     * records from filling it.
     */
    private data class DramaRecord(
        val id: Long,
        val sourceId: String,
        val title: String,
        val coverUrl: String,
        val recordedAt: Long,
    ) {
        // For example, id 7 gives 68.
        val localListId: Long get() = id * 10 - 2

        val timeText: String
            get() {
                // The timestamp goes through an ISO-8601 string to the Chinese date-time format,
                // and a blank result falls back to the "just now" string resource.
                val value = DateUtil.formatCnDateTime(DateUtil.toIso8601(Date(recordedAt)))
                return value.ifBlank { ResText.get(R.string.relative_just_now) }
            }

        companion object {
            /**
             * recordedAt is the moment this is called, not any time carried by the Drama.
             */
            fun from(drama: Drama): DramaRecord =
                DramaRecord(
                    id = drama.id,
                    sourceId = drama.sourceId,
                    title = drama.title,
                    coverUrl = drama.cover,
                    recordedAt = System.currentTimeMillis(),
                )
        }
    }

    /** 记录观看短剧历史（本地）。 */
    fun recordHistory(context: Context, drama: Drama) {
        // An id of 0 is treated as no drama, so nothing is recorded.
        if (drama.id == 0L) return
        // Any earlier entry for the same drama is dropped, so a rewatch moves the drama to the
        // front instead of duplicating it.
        val records = readRecords(context).filterNot { it.id == drama.id }.toMutableList()
        records.add(0, DramaRecord.from(drama))
        // Entries past 100 are dropped from the oldest end.
        writeRecords(context, records.take(MAX_RECORDS))
    }

    /**
     * Every item gets the same history_watched text as its progress, not the saved episode.
     */
    fun getLocalHistory(context: Context): List<HistoryItem> =
        readRecords(context).map { record ->
            HistoryItem(
                record.localListId,
                "drama",
                record.id,
                record.title,
                record.coverUrl,
                progress = context.getString(R.string.history_watched),
                watchedAt = record.timeText,
                sourceId = record.sourceId,
            )
        }

    fun clearLocalHistory(context: Context) {
        writeRecords(context, emptyList())
    }

    /** 保存观看进度：剧集、时间位置。 */
    fun saveProgress(context: Context, dramaId: Long, episodeNum: Int, positionMs: Long) {
        // Drama 5, episode 3 at 12000 ms writes drama_progress_5_ep=3, drama_progress_5_pos=12000
        // and drama_episode_progress_5_3=12000.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putLong(KEY_PROGRESS_PREFIX + "${dramaId}_ep", episodeNum.toLong())
            .putLong(KEY_PROGRESS_PREFIX + "${dramaId}_pos", positionMs)
            .putLong(KEY_EPISODE_PROGRESS_PREFIX + "${dramaId}_$episodeNum", positionMs)
            .apply()
    }

    fun getEpisodeProgress(context: Context, dramaId: Long, episodeNum: Int): Long {
        // A non-positive drama or episode number returns 0 without reading preferences.
        if (dramaId <= 0 || episodeNum <= 0) return 0L
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_EPISODE_PROGRESS_PREFIX + "${dramaId}_$episodeNum", 0L)
    }

    /** 读取观看进度：返回 Pair(episodeNum, positionMs)，无记录返回 null。 */
    fun getProgress(context: Context, dramaId: Long): Pair<Int, Long>? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The default of -1 marks a missing record, and the episode stored as Long is narrowed
        // back to Int.
        val ep = prefs.getLong(KEY_PROGRESS_PREFIX + "${dramaId}_ep", -1L).toInt()
        val pos = prefs.getLong(KEY_PROGRESS_PREFIX + "${dramaId}_pos", 0L)
        // An episode of 0 still counts as a saved record.
        return if (ep >= 0) Pair(ep, pos) else null
    }

    /** 清除观看进度。 */
    fun clearProgress(context: Context, dramaId: Long) {
        // Only the resume pair is removed, and the per-episode positions stay.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .remove(KEY_PROGRESS_PREFIX + "${dramaId}_ep")
            .remove(KEY_PROGRESS_PREFIX + "${dramaId}_pos")
            .apply()
    }

    /** 观看完成奖励是否已发放。 */
    fun isFinishRewardPaid(context: Context, dramaId: Long): Boolean =
        readIdSet(context, KEY_FINISH_REWARD_PAID).contains(dramaId)

    /** 标记观看完成奖励已发放。 */
    fun markFinishRewardPaid(context: Context, dramaId: Long) {
        // Non-positive IDs are ignored and nothing is written.
        if (dramaId <= 0) return
        val set = readIdSet(context, KEY_FINISH_REWARD_PAID).toMutableSet().also { it.add(dramaId) }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putStringSet(KEY_FINISH_REWARD_PAID, set.map { it.toString() }.toSet()).apply()
    }

    fun isLiked(context: Context, dramaId: Long): Boolean =
        readIdSet(context, KEY_LIKED).contains(dramaId)

    fun isFavorited(context: Context, dramaId: Long): Boolean =
        readIdSet(context, KEY_FAVORITED).contains(dramaId)

    fun toggleLike(context: Context, dramaId: Long): Boolean {
        return toggleId(context, KEY_LIKED, dramaId)
    }

    fun toggleFavorite(context: Context, dramaId: Long): Boolean {
        return toggleId(context, KEY_FAVORITED, dramaId)
    }

    private fun toggleId(context: Context, key: String, id: Long): Boolean {
        // Only 0 is rejected here, and negative IDs are toggled like any other.
        if (id == 0L) return false
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val set = readIdSet(context, key).toMutableSet()
        val nowActive = if (set.contains(id)) {
            set.remove(id)
            false
        } else {
            set.add(id)
            true
        }
        // The return value is true when the ID is in the set after the toggle.
        prefs.edit().putStringSet(key, set.map { it.toString() }.toSet()).apply()
        return nowActive
    }

    /**
     * mapNotNull builds a new set, so the set returned by getStringSet is never modified.
     */
    private fun readIdSet(context: Context, key: String): Set<Long> =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getStringSet(key, emptySet())
            .orEmpty()
            .mapNotNull { it.toLongOrNull() }
            .toSet()

    private fun readRecords(context: Context): List<DramaRecord> {
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_HISTORY_RECORDS, "[]")
            .orEmpty()
        // Malformed or null JSON yields an empty list, and the next writeRecords then overwrites
        // the bad data.
        return runCatching {
            gson.fromJson<List<DramaRecord>>(json, recordListType) ?: emptyList()
        }.getOrDefault(emptyList())
    }

    private fun writeRecords(context: Context, records: List<DramaRecord>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_HISTORY_RECORDS, gson.toJson(records))
            .apply()
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds DramaRecord objects rather than
     * maps.
     */
    private val recordListType = object : TypeToken<List<DramaRecord>>() {}.type
}
