/*
 * Tracks short-drama unlocks in two separate stores. An in-memory session opened by startSession
 * collects UnlockEntry items through recordUnlock, and endSession then saves it into a JSON list
 * of UnlockRecord in SharedPreferences. The per-episode unlock flags are kept apart from that list
 * as a string set of "dramaId:episode" keys, which the mark and isEpisodeUnlocked methods read and
 * write. clearRecords wipes both stores.
 */
package com.renrilin.mychat.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** 短剧解锁追踪器 */
object DramaUnlockTracker {

    private const val PREFS_NAME = "drama_unlock_tracker"
    private const val KEY_RECORDS = "drama_unlock_records"
    private const val KEY_UNLOCKED_EPISODES = "drama_unlocked_episodes"
    private val gson = Gson()

    /**
     * Only one session exists at a time. Calling startSession again replaces an unsaved session
     * without saving it, and recordUnlock does nothing while this is null.
     */
    private var currentSession: UnlockRecord? = null

    data class UnlockEntry(
        val episodeNum: Int,
        val episodesUnlocked: Int = 1,
        val unlockTime: Long,
        val unlockType: String = "ad"
    )

    data class UnlockRecord(
        val dramaId: Long,
        val dramaTitle: String,
        val firstLockedEpisode: Int,
        val totalEpisodes: Int,
        val freeEpisodes: Int,
        val unlockedEpisodes: MutableList<UnlockEntry> = mutableListOf(),
        val startTime: Long,
        var endTime: Long = 0L
    )

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun startSession(dramaId: Long, title: String, freeEpisodes: Int, totalEpisodes: Int) {
        /**
         * The first locked episode is the one after the free ones, capped at the total. For
         * example, free 5 of 20 gives 6, and free 20 of 20 gives 20.
         */
        val firstLocked = (freeEpisodes + 1).coerceAtMost(totalEpisodes)
        currentSession = UnlockRecord(
            dramaId = dramaId,
            dramaTitle = title,
            firstLockedEpisode = firstLocked,
            totalEpisodes = totalEpisodes,
            freeEpisodes = freeEpisodes,
            startTime = System.currentTimeMillis()
        )
    }

    fun recordUnlock(episodeNum: Int, episodesUnlocked: Int = 1, unlockType: String = "ad") {
        currentSession?.unlockedEpisodes?.add(
            UnlockEntry(
                episodeNum = episodeNum,
                episodesUnlocked = episodesUnlocked,
                unlockTime = System.currentTimeMillis(),
                unlockType = unlockType
            )
        )
    }

    fun markEpisodeUnlocked(context: Context, dramaId: Long, episodeNum: Int) {
        // The set returned by getStringSet must not be modified in place, so it is copied into a
        // new mutable set before the key is added.
        val keys = getUnlockedEpisodeSet(context).toMutableSet()
        keys.add(unlockKey(dramaId, episodeNum))
        prefs(context).edit().putStringSet(KEY_UNLOCKED_EPISODES, keys).apply()
    }

    fun markEpisodeRangeUnlocked(context: Context, dramaId: Long, startEpisode: Int, count: Int) {
        if (startEpisode <= 0 || count <= 0) return
        val keys = getUnlockedEpisodeSet(context).toMutableSet()
        // Adds consecutive keys without checking them against totalEpisodes. For example, start 6
        // with count 3 stores "id:6", "id:7" and "id:8".
        repeat(count) { index ->
            keys.add(unlockKey(dramaId, startEpisode + index))
        }
        prefs(context).edit().putStringSet(KEY_UNLOCKED_EPISODES, keys).apply()
    }

    fun isEpisodeUnlocked(context: Context, dramaId: Long, episodeNum: Int): Boolean {
        return getUnlockedEpisodeSet(context).contains(unlockKey(dramaId, episodeNum))
    }

    private fun getUnlockedEpisodeSet(context: Context): Set<String> {
        return prefs(context).getStringSet(KEY_UNLOCKED_EPISODES, emptySet()) ?: emptySet()
    }

    /**
     * Builds keys like "42:7", which combine the drama ID and the episode number so that one
     * shared set can hold every drama.
     */
    private fun unlockKey(dramaId: Long, episodeNum: Int): String = "$dramaId:$episodeNum"

    fun endSession(context: Context) {
        // Without an active session this returns without writing anything.
        val session = currentSession ?: return
        session.endTime = System.currentTimeMillis()
        // 存记录
        val allRecords = getRecords(context).toMutableList()
        allRecords.add(0, session) // 最新的在前
        val json = gson.toJson(allRecords)
        prefs(context).edit().putString(KEY_RECORDS, json).apply()
        // The session is cleared only after the save has been queued, so later recordUnlock calls
        // are ignored until startSession runs again.
        currentSession = null
    }

    fun getRecords(context: Context): List<UnlockRecord> {
        val json = prefs(context).getString(KEY_RECORDS, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<UnlockRecord>>() {}.type
            // Missing, null or malformed JSON becomes an empty list. In that case endSession would
            // rewrite the stored list with only the new session.
            gson.fromJson(json, type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Removes saved records and unlock flags but leaves currentSession as it is.
     */
    fun clearRecords(context: Context) {
        prefs(context).edit()
            .remove(KEY_RECORDS)
            .remove(KEY_UNLOCKED_EPISODES)
            .apply()
    }
}
