/*
 * Keeps locally added chat lines and one server preview as JSON strings in private
 * SharedPreferences. Every read filters by age against the given now, with a five-hour window.
 * Each add rebuilds the stored array from load's result, so expired entries are pruned on write.
 * Malformed stored JSON reads as an empty list or null instead of throwing.
 */
package com.renrilin.mychat.util

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

class LocalHongbaoChatStore(context: Context) {
    private val prefs = context.applicationContext
        .getSharedPreferences("hongbao_chat_store", Context.MODE_PRIVATE)

    fun add(content: String, now: Long = System.currentTimeMillis()) {
        // Trimming and the 120-character cut happen before the blank check, so whitespace-only
        // input is never saved.
        val trimmed = content.trim().take(120)
        if (trimmed.isBlank()) return
        val array = JSONArray()
        // The new message goes last, so order stays oldest to newest. The array can briefly hold
        // 301 entries, which load trims on the next read.
        load(now).forEach { message ->
            array.put(JSONObject().put("content", message.content).put("timestamp", message.timestampMs))
        }
        array.put(JSONObject().put("content", trimmed).put("timestamp", now))
        prefs.edit().putString(KEY_MESSAGES, array.toString()).apply()
    }

    fun load(now: Long = System.currentTimeMillis()): List<LocalHongbaoChatMessage> {
        // Because of the >= test below, a message exactly five hours old is kept and one a
        // millisecond older is dropped.
        val minTimestamp = now - MAX_VISIBLE_AGE_MS
        val raw = prefs.getString(KEY_MESSAGES, "[]").orEmpty()
        val messages = runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).mapNotNull { index ->
                val item = array.optJSONObject(index) ?: return@mapNotNull null
                // A missing timestamp reads as 0, which always falls outside the window.
                val timestamp = item.optLong("timestamp", 0L)
                val content = item.optString("content").trim()
                if (timestamp >= minTimestamp && content.isNotBlank()) {
                    LocalHongbaoChatMessage(content, timestamp)
                } else {
                    null
                }
            }
        }.getOrDefault(emptyList())
        // takeLast keeps the newest: 305 entries leave indexes 5 to 304.
        if (messages.size > MAX_LOCAL_MESSAGES) {
            return messages.takeLast(MAX_LOCAL_MESSAGES)
        }
        return messages
    }

    fun saveServerPreview(senderName: String, content: String, timestampMs: Long) {
        val sender = senderName.trim().take(40)
        val trimmed = content.trim().take(120)
        // A preview with a zero or negative timestamp is refused. A valid one overwrites any
        // earlier preview.
        if (trimmed.isBlank() || timestampMs <= 0L) return
        prefs.edit()
            .putString(
                KEY_SERVER_PREVIEW,
                JSONObject()
                    .put("sender", sender)
                    .put("content", trimmed)
                    .put("timestamp", timestampMs)
                    .toString()
            )
            .apply()
    }

    fun loadServerPreview(now: Long = System.currentTimeMillis()): LocalHongbaoChatPreview? {
        val raw = prefs.getString(KEY_SERVER_PREVIEW, null).orEmpty()
        if (raw.isBlank()) return null
        return runCatching {
            val item = JSONObject(raw)
            val timestamp = item.optLong("timestamp", 0L)
            val content = item.optString("content").trim()
            // This is a non-local return: it makes loadServerPreview itself return null, not just
            // the lambda.
            if (timestamp < now - MAX_VISIBLE_AGE_MS || content.isBlank()) return null
            LocalHongbaoChatPreview(
                senderName = item.optString("sender").trim(),
                content = content,
                timestampMs = timestamp
            )
        }.getOrNull()
    }

    companion object {
        /**
         * Five hours in milliseconds, which is 18,000,000.
         */
        const val MAX_VISIBLE_AGE_MS = 5L * 60L * 60L * 1000L
        private const val KEY_MESSAGES = "messages"
        private const val KEY_SERVER_PREVIEW = "server_preview"
        private const val MAX_LOCAL_MESSAGES = 300
    }
}
