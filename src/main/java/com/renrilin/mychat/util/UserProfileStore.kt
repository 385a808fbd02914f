/*
 * Stores the signed-in user's id, nickname and avatar in one private SharedPreferences file, and
 * reads each value from it again on every call.
 */
package com.renrilin.mychat.util

import android.content.Context

object UserProfileStore {
    private const val PREFS = "miao_user_profile"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_NICKNAME = "nickname"
    private const val KEY_AVATAR = "avatar"

    /**
     * Returns 0 when no id has been saved.
     */
    fun getUserId(context: Context): Long {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getLong(KEY_USER_ID, 0)
    }

    fun saveUserId(context: Context, userId: Long) {
        // Zero and negative ids are ignored, so this method cannot overwrite a stored id with 0.
        if (userId <= 0) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_USER_ID, userId)
            .apply()
    }

    fun getNickname(context: Context): String? {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_NICKNAME, null)
            ?.takeIf { it.isNotBlank() }
    }

    /**
     * The nickname is trimmed before it is saved, so an all-blank nickname is stored as an empty
     * string, which getNickname then returns as null.
     */
    fun saveNickname(context: Context, nickname: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_NICKNAME, nickname.trim())
            .apply()
    }

    fun getAvatar(context: Context): String? {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_AVATAR, null)
            ?.takeIf { it.isNotBlank() }
    }

    fun saveAvatar(context: Context, avatar: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_AVATAR, avatar.trim())
            .apply()
    }
}
