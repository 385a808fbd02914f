/*
 * Holds the current StartConfig and applies new configs, deciding whether the ad and device-risk
 * SDKs run. update normalizes the config, stores it, logs it and persists or clears the WeChat app
 * id. It then either disables both SDKs or pushes runtime settings and initializes them.
 * wechatAppId prefers the live config and falls back to the persisted value. Feature checks
 * delegate to startConfig.
 */
package com.renrilin.mychat.util

import android.content.Context
import android.util.Log
import com.renrilin.mychat.App
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.MediationAdSdk
import com.renrilin.mychat.model.StartConfig
import com.renrilin.mychat.risk.AliyunDeviceRisk

object AppConfigHolder {
    private const val PREFS_NAME = "miao_app_config"
    private const val KEY_WECHAT_APP_ID = "wechat_app_id"

    /**
     * Volatile so a config written by update is visible to readers on other threads. It holds
     * defaultConfig until the first update.
     */
    @Volatile
    var startConfig: StartConfig = StartConfig.defaultConfig()

    fun update(config: StartConfig) {
        // Keeps reviewMode, hideSensitive and shouldShowAd as given, and sets appId to 10002
        // whatever the input holds.
        val normalized = config.copy(
            reviewMode = config.reviewMode,
            hideSensitive = config.hideSensitive,
            appId = 10002L,
            shouldShowAd = config.shouldShowAd
        )
        startConfig = normalized
        Log.i(
            "APP-CONFIG",
            "scope=${normalized.appId}/${normalized.channelId} review=${normalized.reviewMode} hideSensitive=${normalized.sensitiveFeaturesHidden} tabs=${normalized.visibleTabs} invite=${normalized.isFeatureEnabled("is_invite")} shouldShowAd=${normalized.shouldShowAd} adSwitches=${normalized.adSwitches} pangleAppIdPresent=${normalized.adPlatformConfig.pangle.appId.isNotBlank()}"
        )

        val prefs = App.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val wechatAppId = normalized.wechatConfig.appId.trim()
        // A blank id removes the stored value. This means the fallback in wechatAppId only
        // supplies an id while startConfig has none, such as before the first update in a process.
        if (wechatAppId.isNotEmpty()) {
            prefs.edit().putString(KEY_WECHAT_APP_ID, wechatAppId).apply()
        } else {
            prefs.edit().remove(KEY_WECHAT_APP_ID).apply()
        }

        // Either condition disables both SDKs, and the return skips the runtime settings and init
        // below.
        if (normalized.sensitiveFeaturesHidden || !normalized.isAdEnabled()) {
            Log.w(
                "APP-CONFIG",
                "Ad SDK not initialized: review=${normalized.reviewMode}, hideSensitive=${normalized.sensitiveFeaturesHidden}, enabled=${normalized.isAdEnabled()}"
            )
            MediationAdSdk.disable()
            AliyunDeviceRisk.disable()
            return
        }

        // Runtime values are set before the init calls that follow, with device risk initialized
        // before the ad SDK.
        MediationAdSdk.updateRuntimeAppId(normalized.adPlatformConfig.pangle.appId)
        AliyunDeviceRisk.updateRuntimeConfig(
            enabled = normalized.deviceRiskConfig.aliyun.enabled,
            appKey = normalized.deviceRiskConfig.aliyun.deviceAppKey
        )
        AliyunDeviceRisk.init(App.instance)
        MediationAdSdk.init(App.instance)
    }

    fun wechatAppId(): String {
        val fromConfig = startConfig.wechatConfig.appId.trim()
        if (fromConfig.isNotEmpty()) return fromConfig
        val prefs = App.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_WECHAT_APP_ID, "").orEmpty().trim()
    }

    fun isFeatureEnabled(featureKey: String): Boolean =
        startConfig.isFeatureEnabled(featureKey)

    /**
     * Returns false and shows a toast naming the label when the feature is off, so callers can
     * return early.
     */
    fun ensureFeatureEnabled(context: Context, featureKey: String, label: String): Boolean {
        if (isFeatureEnabled(featureKey)) return true
        context.getString(R.string.feature_unavailable_format, label).toast(context)
        return false
    }
}
