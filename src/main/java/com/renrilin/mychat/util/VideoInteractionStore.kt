/*
 * Keeps like and favorite flags for videos, plus favorite and watch-history lists, in one
 * SharedPreferences file. The flags are string sets of video ids. The lists are Gson-encoded JSON
 * arrays of VideoRecord, newest first and capped at 100. The Video overload of toggleFavorite
 * updates both the id set and the favorite list, and removeLocalFavorite clears both, while the
 * id-only toggleFavorite changes just the set. Stored records are mapped into FavoriteItem and
 * HistoryItem for display.
 */
package com.renrilin.mychat.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renrilin.mychat.R
import com.renrilin.mychat.model.FavoriteItem
import com.renrilin.mychat.model.HistoryItem
import com.renrilin.mychat.model.Video
import java.lang.reflect.Type
import java.util.Date

object VideoInteractionStore {
    private const val PREFS_NAME = "video_interactions"
    private const val KEY_LIKED = "liked_videos"
    private const val KEY_FAVORITED = "favorited_videos"
    private const val KEY_FAVORITE_RECORDS = "favorite_video_records"
    private const val KEY_HISTORY_RECORDS = "history_video_records"
    private const val MAX_RECORDS = 100
    private val gson = Gson()
    private val recordListType: Type = object : TypeToken<List<VideoRecord>>() {}.type

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isLiked(context: Context, videoId: Long): Boolean {
        val idStr = videoId.toString()
        return prefs(context).getStringSet(KEY_LIKED, emptySet())?.contains(idStr) == true
    }

    fun isFavorited(context: Context, videoId: Long): Boolean {
        val idStr = videoId.toString()
        return prefs(context).getStringSet(KEY_FAVORITED, emptySet())?.contains(idStr) == true
    }

    fun toggleLike(context: Context, videoId: Long): Boolean {
        return toggle(context, KEY_LIKED, videoId)
    }

    fun toggleFavorite(context: Context, videoId: Long): Boolean {
        return toggle(context, KEY_FAVORITED, videoId)
    }

    /**
     * The list entry follows the new flag: a record is added at the front when favoriting turns on
     * and removed when it turns off.
     */
    fun toggleFavorite(context: Context, video: Video): Boolean {
        val favorited = toggleFavorite(context, video.id)
        if (favorited) {
            upsertRecord(context, KEY_FAVORITE_RECORDS, video)
        } else {
            removeRecord(context, KEY_FAVORITE_RECORDS, video.id)
        }
        return favorited
    }

    /**
     * Watching the same video again moves its single entry to the front with a new timestamp
     * instead of adding a duplicate.
     */
    fun recordHistory(context: Context, video: Video) {
        upsertRecord(context, KEY_HISTORY_RECORDS, video)
    }

    fun getLocalFavorites(context: Context): List<FavoriteItem> {
        return readRecords(context, KEY_FAVORITE_RECORDS).map { record ->
            FavoriteItem(
                record.localListId,
                "video",
                record.id,
                record.title,
                record.coverUrl,
                record.videoUrl,
                context.getString(R.string.search_video_type),
                record.timeText,
            )
        }
    }

    fun getLocalHistory(context: Context): List<HistoryItem> {
        return readRecords(context, KEY_HISTORY_RECORDS).map { record ->
            HistoryItem(
                record.localListId,
                "video",
                record.id,
                record.title,
                record.coverUrl,
                record.videoUrl,
                progress = context.getString(R.string.history_watched),
                watchedAt = record.timeText,
            )
        }
    }

    /**
     * Unlike toggleFavorite, this always leaves the video un-favorited, whatever its previous
     * state.
     */
    fun removeLocalFavorite(context: Context, videoId: Long) {
        removeRecord(context, KEY_FAVORITE_RECORDS, videoId)
        removeId(context, KEY_FAVORITED, videoId)
    }

    private fun toggle(context: Context, key: String, videoId: Long): Boolean {
        val idStr = videoId.toString()
        // The set returned by getStringSet is copied before it is edited, because Android requires
        // callers not to modify the returned instance.
        val set = prefs(context).getStringSet(key, emptySet())?.toMutableSet() ?: mutableSetOf()
        val isActive = if (set.contains(idStr)) {
            set.remove(idStr)
            false
        } else {
            set.add(idStr)
            true
        }
        prefs(context).edit().putStringSet(key, set).apply()
        return isActive
    }

    private fun removeId(context: Context, key: String, videoId: Long) {
        val idStr = videoId.toString()
        val set = prefs(context).getStringSet(key, emptySet())?.toMutableSet() ?: mutableSetOf()
        set.remove(idStr)
        prefs(context).edit().putStringSet(key, set).apply()
    }

    private fun upsertRecord(context: Context, key: String, video: Video) {
        // Example: with 100 stored records and a new id, the list grows to 101 and take drops the
        // oldest. With an id already stored, its old entry is removed first, so the count stays
        // the same.
        val records = readRecords(context, key).filterNot { it.id == video.id }.toMutableList()
        records.add(0, VideoRecord.from(video))
        writeRecords(context, key, records.take(MAX_RECORDS))
    }

    private fun removeRecord(context: Context, key: String, videoId: Long) {
        val records = readRecords(context, key).filterNot { it.id == videoId }
        writeRecords(context, key, records)
    }

    private fun readRecords(context: Context, key: String): List<VideoRecord> {
        // A missing key is read as "[]". runCatching and orEmpty turn malformed JSON or a null
        // parse result into an empty list, so a corrupt entry reads as having no records.
        val raw = prefs(context).getString(key, "[]").orEmpty()
        return runCatching {
            gson.fromJson<List<VideoRecord>>(raw, recordListType)
        }.getOrNull().orEmpty()
    }

    private fun writeRecords(context: Context, key: String, records: List<VideoRecord>) {
        prefs(context).edit().putString(key, gson.toJson(records)).apply()
    }

    /**
     * recordedAt holds epoch milliseconds from the moment the record was saved. localListId is id
     * * 10 - 1, so video 7 is listed with id 69.
     */
    private data class VideoRecord(
        val id: Long,
        val title: String,
        val coverUrl: String,
        val videoUrl: String,
        val recordedAt: Long,
    ) {
        // Id used for list items built from locally stored records.
        val localListId: Long
            get() = id * 10 - 1

        /**
         * This is computed on every read from the saved time. If formatting yields a blank string,
         * the localized just-now text is used instead.
         */
        val timeText: String
            get() = DateUtil.formatCnDateTime(DateUtil.toIso8601(Date(recordedAt)))
                .ifBlank { ResText.get(R.string.relative_just_now) }

        companion object {
            /**
             * Each upsert creates a fresh record here, which refreshes the entry's timestamp to
             * the current clock time.
             */
            fun from(video: Video): VideoRecord {
                return VideoRecord(
                    id = video.id,
                    title = video.title,
                    coverUrl = video.coverUrl,
                    videoUrl = video.videoUrl,
                    recordedAt = System.currentTimeMillis(),
                )
            }
        }
    }
}
