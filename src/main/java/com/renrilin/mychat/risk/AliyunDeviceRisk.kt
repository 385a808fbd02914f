/*
 * Wraps the SecurityDevice SDK behind a runtime on/off switch and an app key, and caches the last
 * device token it returned. updateRuntimeConfig must set a non-empty key before init does
 * anything, and init also waits for the privacy agreement. The SDK's init callback sets
 * initialized and fetches a first token. deviceToken then serves the cached token. Every field is
 * volatile, so a write made inside the callback is visible to other threads.
 */
package com.renrilin.mychat.risk

import android.content.Context
import android.util.Log
import com.renrilin.mychat.util.MiaoPrefs
import net.security.device.api.SecurityDevice

object AliyunDeviceRisk {
    private const val TAG = "AliyunDeviceRisk"

    @Volatile
    private var runtimeAppKey: String = ""
    @Volatile
    private var enabled: Boolean = false
    @Volatile
    private var initialized: Boolean = false
    @Volatile
    private var lastToken: String = ""

    fun updateRuntimeConfig(enabled: Boolean, appKey: String) {
        val normalizedAppKey = appKey.trim()
        // A new key clears the init flag and the cached token, so the next init runs again with
        // that key and no token from the old key is returned.
        if (runtimeAppKey != normalizedAppKey) {
            initialized = false
            lastToken = ""
        }
        // The switch stays off unless the trimmed key is non-empty, so passing true with "  "
        // leaves it disabled.
        this.enabled = enabled && normalizedAppKey.isNotEmpty()
        runtimeAppKey = normalizedAppKey
    }

    fun init(context: Context) {
        val appKey = runtimeAppKey
        if (!enabled || appKey.isEmpty()) {
            Log.i(TAG, "skip init: disabled or empty appKey")
            initialized = false
            return
        }
        // initialized is left as it is here, so a later init call made after the agreement still
        // goes ahead.
        if (!MiaoPrefs.hasAgreedPrivacy(context)) {
            Log.i(TAG, "skip init before privacy agreement")
            return
        }
        if (initialized) return
        try {
            SecurityDevice.getInstance().init(context.applicationContext, appKey) { code ->
                // 10000 is the SDK's success code
                initialized = code == 10000
                Log.i(TAG, "init finished: code=$code")
                // A token is requested even when the init code is a failure; refreshToken keeps
                // the old lastToken unless the response succeeds.
                refreshToken()
            }
        } catch (throwable: Throwable) {
            initialized = false
            Log.w(TAG, "init failed", throwable)
        }
    }

    fun deviceToken(): String {
        if (!enabled || runtimeAppKey.isBlank()) return ""
        // A cached token is returned without asking the SDK again, and only a blank cache triggers
        // a refresh, which can itself give "".
        return lastToken.ifBlank { refreshToken() }
    }

    private fun refreshToken(): String {
        return try {
            val response = SecurityDevice.getInstance().deviceToken
            if (response?.code == 10000 && !response.token.isNullOrBlank()) {
                lastToken = response.token
            }
            lastToken
        } catch (throwable: Throwable) {
            Log.w(TAG, "get token failed", throwable)
            ""
        }
    }

    fun disable() {
        enabled = false
        runtimeAppKey = ""
        initialized = false
        lastToken = ""
    }
}
