/*
 * Builds HTTP header maps and stable identifiers that describe the app build and the device.
 * clientHeaders merges the fixed appHeaders with a device ID, a device fingerprint and the
 * LocalDeviceRisk header value. Both identifiers hash the Android ID together with a random
 * per-install UUID kept in private SharedPreferences, so they stay the same across launches until
 * app data is cleared. That install UUID is created lazily by whichever identifier method runs
 * first, and both methods then reuse it.
 */
package com.renrilin.mychat.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.renrilin.mychat.risk.LocalDeviceRisk
import java.security.MessageDigest
import java.util.UUID

/** 设备信息与公共请求头。 */
object DeviceInfo {
    private const val PREFS_NAME = "miao_device"
    private const val KEY_INSTALL_ID = "install_id"

    /**
     * The channel ID is read from AppConfigHolder.startConfig on every call, so the headers follow
     * the current config. The brand and model are joined with a space and trimmed, so a missing
     * part leaves no stray space.
     */
    fun appHeaders(): Map<String, String> =
        mapOf(
            "X-App-ID" to "10002",
            "X-Channel-ID" to "${AppConfigHolder.startConfig.channelId}",
            "X-App-Package" to "com.renrilin.miaomiaokan",
            "X-App-Version" to "1.0.0",
            "X-App-Version-Code" to "1000",
            "X-Platform" to "android",
            "X-OS-Version" to (Build.VERSION.RELEASE ?: ""),
            "X-Device-Model" to "${Build.BRAND ?: ""} ${Build.MODEL ?: ""}".trim(),
        )

    fun deviceId(context: Context): String {
        val appContext = context.applicationContext
        // A null Android ID becomes "" through orEmpty, and ifBlank then substitutes a fixed
        // placeholder. For example, a blank ID, install ID "ab12", brand "X" and model "Y" hash as
        // "android_id_empty|ab12|X|Y".
        val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val installId = installId(appContext)
        val source = listOf(
            androidId.ifBlank { "android_id_empty" },
            installId,
            Build.BRAND ?: "",
            Build.MODEL ?: "",
        ).joinToString("|")
        // The SHA-256 hex string is 64 characters long, and only its first 32 characters are kept.
        return sha256(source).take(32)
    }

    fun deviceFingerprint(context: Context): String {
        val appContext = context.applicationContext
        val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val installId = installId(appContext)
        val source = listOf(
            androidId.ifBlank { "android_id_empty" },
            installId,
            Build.MANUFACTURER ?: "",
            Build.BRAND ?: "",
            Build.MODEL ?: "",
            Build.DEVICE ?: "",
            Build.HARDWARE ?: "",
        ).joinToString("|")
        // This returns the full 64-character hex string. Manufacturer, device and hardware are
        // added to the input, so the result differs from deviceId on the same device.
        return sha256(source)
    }

    /**
     * android_id 的 MD5 设备标识。
     * 请求头里的 X-Device-ID 为 SHA256(android_id|安装级 UUID|品牌|型号) 的前 32 位。
     */
    fun androidIdMd5(context: Context): String {
        val androidId = Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        return md5(androidId)
    }

    /**
     * Map plus map lets the later entries win on a key clash. None of these keys overlap with
     * appHeaders.
     */
    fun clientHeaders(context: Context): Map<String, String> =
        appHeaders() + mapOf(
            "X-Device-ID" to deviceId(context),
            "X-Device-Fingerprint" to deviceFingerprint(context),
            "X-Device-Risk" to LocalDeviceRisk.headerValue(context),
        )

    fun deviceRiskHeaders(context: Context): Map<String, String> = mapOf(
        "X-Device-Risk" to LocalDeviceRisk.headerValue(context),
    )

    private fun installId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A stored value that is blank is treated as absent and is replaced by a fresh UUID.
        prefs.getString(KEY_INSTALL_ID, null)?.takeIf { it.isNotBlank() }?.let { return it }
        val id = UUID.randomUUID().toString().replace("-", "")
        prefs.edit().putString(KEY_INSTALL_ID, id).apply()
        return id
    }

    /**
     * "%02x" pads each byte to two lowercase hex digits, and a negative byte such as -1 prints as
     * "ff".
     */
    private fun sha256(value: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    private fun md5(value: String): String =
        MessageDigest.getInstance("MD5")
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
