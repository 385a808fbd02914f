/*
 * Starts the Pangle mediation ad SDK and passes the outcome to every caller that asked while
 * start-up was in flight. ensureInitialized checks several gates in order: the start config's ad
 * switch, an already-started flag, the stored privacy agreement, and a runtime app id set through
 * updateRuntimeAppId. It answers false as soon as any gate fails. The first caller past the gates
 * calls TTAdSdk.init and then start, while later callers only queue their callbacks until
 * finishStarting drains them.
 */
package com.renrilin.mychat.ad

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.renrilin.mychat.R
import com.renrilin.mychat.util.MiaoPrefs

object MediationAdSdk {

    private const val TAG = "MediationAdSdk"

    /**
     * True only after a successful start; it is read without the lock on the fast path, hence
     * volatile.
     */
    @Volatile
    private var started = false

    /**
     * True while one start attempt is in flight; it is changed only under the object's lock.
     */
    @Volatile
    private var starting = false

    @Volatile
    private var runtimeAppId: String = ""

    /**
     * Callbacks waiting on the current start attempt, guarded by the object's lock and emptied by
     * finishStarting.
     */
    private val pendingCallbacks = mutableListOf<(Boolean) -> Unit>()

    /**
     * Blank ids are ignored, so a stored id is never replaced by an empty one; for example, " 123
     * " is stored as "123".
     */
    fun updateRuntimeAppId(appId: String) {
        val normalized = appId.trim()
        if (normalized.isNotBlank()) {
            runtimeAppId = normalized
        }
    }

    fun init(context: Context) {
        ensureInitialized(context) { /* ignore */ }
    }

    /** 停用：清空等待中的回调，并重置启动状态与 app id。 */
    fun disable() {
        synchronized(this) {
            pendingCallbacks.clear()
            starting = false
        }
        // Clearing the id makes later ensureInitialized calls answer false until
        // updateRuntimeAppId supplies a new one.
        runtimeAppId = ""
        started = false
    }

    /**
     * The callback may run synchronously on the calling thread, or later from the SDK's start
     * callback when the caller had to queue.
     */
    fun ensureInitialized(context: Context, callback: (Boolean) -> Unit) {
        if (!com.renrilin.mychat.util.AppConfigHolder.startConfig.isAdEnabled()) {
            Log.w(
                TAG,
                "Skip mediation SDK init: ads disabled by start config " +
                    "app=${com.renrilin.mychat.util.AppConfigHolder.startConfig.appId}/${com.renrilin.mychat.util.AppConfigHolder.startConfig.channelId} " +
                    "review=${com.renrilin.mychat.util.AppConfigHolder.startConfig.reviewMode} " +
                    "hideSensitive=${com.renrilin.mychat.util.AppConfigHolder.startConfig.sensitiveFeaturesHidden} " +
                    "shouldShowAd=${com.renrilin.mychat.util.AppConfigHolder.startConfig.shouldShowAd} " +
                    "switches=${com.renrilin.mychat.util.AppConfigHolder.startConfig.adSwitches}",
            )
            callback(false)
            return
        }

        if (started) {
            started = true
            callback(true)
            return
        }

        if (!canInit(context)) {
            Log.d(TAG, "Skip mediation SDK init before privacy agreement")
            callback(false)
            return
        }

        if (!hasAppId()) {
            Log.w(TAG, "Skip mediation SDK init because runtime pangle app_id is not configured")
            callback(false)
            return
        }

        val appContext = context.applicationContext
        // Re-checked under the lock because another thread may have finished starting after the
        // unlocked check above.
        val shouldStart = synchronized(this) {
            if (started) {
                started = true
                false
            } else {
                pendingCallbacks.add(callback)
                // 已在启动中：回调会在启动结束时统一调用
                if (starting) return
                // Because synchronized is inline, the return above leaves ensureInitialized
                // itself, so only the first queued caller gets here and starts the SDK.
                starting = true
                true
            }
        }

        // Reached only when the locked re-check found the SDK already started; the callback was
        // never queued, so it is answered here.
        if (!shouldStart) {
            callback(true)
            return
        }

        try {
            TTAdSdk.init(appContext, buildConfig(appContext))
            TTAdSdk.start(
                object : TTAdSdk.Callback {
                    override fun success() {
                        // The queue is taken and cleared first, so a callback that calls
                        // ensureInitialized again finds the final state rather than a pending
                        // start.
                        val callbacks = finishStarting(success = true)
                        Log.i(TAG, "Pangle mediation SDK init success")
                        callbacks.forEach { it(true) }
                    }

                    override fun fail(code: Int, msg: String?) {
                        val callbacks = finishStarting(success = false)
                        Log.e(TAG, "Pangle mediation SDK init failed: code=$code, msg=$msg")
                        callbacks.forEach { it(false) }
                    }
                },
            )
        } catch (throwable: Throwable) {
            // A throw from init or start is treated as a failed start, and clearing starting lets
            // a later call try again.
            val callbacks = finishStarting(success = false)
            Log.e(TAG, "Pangle mediation SDK init crashed", throwable)
            callbacks.forEach { it(false) }
        }
    }

    /**
     * Reads the stored agreement on every call, so accepting the privacy terms later takes effect
     * without a restart.
     */
    fun canInit(context: Context): Boolean = MiaoPrefs.hasAgreedPrivacy(context)

    val isReady: Boolean get() = started

    fun hasAppId(): Boolean = runtimeAppId.isNotBlank()

    private fun finishStarting(success: Boolean): List<(Boolean) -> Unit> =
        synchronized(this) {
            started = success
            starting = false
            val callbacks = pendingCallbacks.toList()
            pendingCallbacks.clear()
            callbacks
        }

    /**
     * Captures whatever runtimeAppId holds at this moment; ensureInitialized has already checked
     * that it is not blank.
     */
    private fun buildConfig(context: Context): TTAdConfig =
        TTAdConfig.Builder()
            .appId(runtimeAppId)
            .appName(context.getString(R.string.app_name))
            .useMediation(true)
            .debug(false)
            .themeStatus(0)
            .titleBarTheme(0)
            .supportMultiProcess(false)
            .customController(buildCustomController(context))
            .build()

    /**
     * Phone state, Wi-Fi state and Android ID follow the stored privacy agreement on each query,
     * while location and external-storage writes are always refused.
     */
    private fun buildCustomController(context: Context): TTCustomController = object : TTCustomController() {
        override fun isCanUsePhoneState(): Boolean = MiaoPrefs.hasAgreedPrivacy(context)

        override fun isCanUseWifiState(): Boolean = MiaoPrefs.hasAgreedPrivacy(context)

        override fun isCanUseAndroidId(): Boolean = MiaoPrefs.hasAgreedPrivacy(context)

        override fun isCanUseLocation(): Boolean = false

        override fun isCanUseWriteExternal(): Boolean = false

        override fun getMediationPrivacyConfig(): MediationPrivacyConfig =
            object : MediationPrivacyConfig() {
                override fun isLimitPersonalAds(): Boolean = false

                override fun isProgrammaticRecommend(): Boolean = true
            }
    }
}
