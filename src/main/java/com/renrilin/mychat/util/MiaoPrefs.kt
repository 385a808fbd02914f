/*
 * Stores a flag recording that the user accepted the privacy terms. It reads false until
 * setPrivacyAgreed runs, and nothing here clears it.
 */
package com.renrilin.mychat.util

import android.content.Context

object MiaoPrefs {
    private const val PREFS_NAME = "miao_prefs"
    private const val KEY_PRIVACY_AGREED = "privacy_agreed"

    fun hasAgreedPrivacy(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_PRIVACY_AGREED, false)

    fun setPrivacyAgreed(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_PRIVACY_AGREED, true)
            .apply()
    }
}
