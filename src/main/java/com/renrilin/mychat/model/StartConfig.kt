/*
 * StartConfig holds the startup configuration that Gson maps from snake_case JSON keys, and its
 * query methods decide which tabs, features and ads the app shows. Each decision combines a few
 * inputs: the hard-coded appId 10002, the hideSensitive flag, reviewMode, the visibleTabs names,
 * and the featureSwitches and adSwitches maps, where a missing key counts as enabled.
 * isAdTypeHidden builds on isAdEnabled, and isMainTabVisible builds on isFeatureEnabled and
 * isMiaomiaokanToolReviewMode. None of the methods mutate anything, so they can be called in any
 * order.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.ad.AdConfig

/**
 * 启动配置
 */
data class StartConfig(
    @SerializedName("app_id")
    val appId: Long = 10002,

    @SerializedName("channel_id")
    val channelId: Long = 1000201,

    @SerializedName("app_name")
    val appName: String = "",

    @SerializedName("visible_tabs")
    val visibleTabs: List<String> = listOf("hongbao", "invite", "task", "mine"),

    @SerializedName("hide_ad_types")
    val hideAdTypes: List<String> = emptyList(),

    @SerializedName("should_show_ad")
    val shouldShowAd: Boolean = true,

    /** 是否显示红包页面入口 */
    @SerializedName("show_redpacket")
    val showRedpacket: Boolean = true,

    /**
     * 服务端功能开关：key=功能 key，value=是否开启。
     * 未返回的 key 默认为 true（通过）。
     */
    @SerializedName("feature_switches")
    val featureSwitches: Map<String, Boolean> = emptyMap(),

    // 广告开关
    @SerializedName("ad_switches")
    val adSwitches: Map<String, Boolean> = emptyMap(),

    // 广告平台配置
    @SerializedName("ad_platform_config")
    val adPlatformConfig: AdPlatformConfig = AdPlatformConfig(),

    // 设备风险配置
    @SerializedName("device_risk_config")
    val deviceRiskConfig: DeviceRiskConfig = DeviceRiskConfig(),

    // 站点配置
    @SerializedName("site_config")
    val siteConfig: SiteConfig = SiteConfig(),

    // 微信配置
    @SerializedName("wechat_config")
    val wechatConfig: WeChatConfig = WeChatConfig(),

    // 邀请配置
    @SerializedName("invite_config")
    val inviteConfig: InviteConfig = InviteConfig(),

    // 兑换比例
    @SerializedName(value = "coin_exchange_rate", alternate = ["exchange_rate"])
    val coinExchangeRate: Double = 10000.0,

    @SerializedName("reward_exchange_rate")
    val rewardExchangeRate: Double = 10000.0,

    // 审核模式
    @SerializedName(value = "review_mode", alternate = ["safe_mode"])
    val reviewMode: Boolean = false,

    @SerializedName("hide_sensitive")
    val hideSensitive: Boolean = false,

    // 维护模式
    @SerializedName("maintenance_mode")
    val maintenanceMode: Boolean = false,

    // 视频奖励配置
    @SerializedName("video_reward_config")
    val videoRewardConfig: VideoRewardConfig = VideoRewardConfig(),

    @SerializedName("activity_reward_config")
    val activityRewardConfig: ActivityRewardConfig = ActivityRewardConfig(),

    // 短剧解锁配置
    @SerializedName("drama_unlock_config")
    val dramaUnlockConfig: DramaUnlockConfig = DramaUnlockConfig(),

    // 追剧完成奖励配置
    @SerializedName("drama_finish_reward_config")
    val dramaFinishRewardConfig: DramaFinishRewardConfig = DramaFinishRewardConfig(),

    // 短剧内容配置
    @SerializedName("drama_content_config")
    val dramaContentConfig: DramaContentConfig = DramaContentConfig(),

    // 热门内容配置
    @SerializedName("hot_content_config")
    val hotContentConfig: HotContentConfig = HotContentConfig(),

    // 聊天调度配置
    @SerializedName("chat_scheduler_config")
    val chatSchedulerConfig: ChatSchedulerConfig = ChatSchedulerConfig(),

    @SerializedName("join_group_config")
    val joinGroupConfig: JoinGroupConfig = JoinGroupConfig(),

    @SerializedName("update_config")
    val updateConfig: UpdateConfig = UpdateConfig(),

    // 发现页应用配置
    @SerializedName("discover_app")
    val discoverApp: DiscoverAppConfig = DiscoverAppConfig()
) {
    // Alias of hideSensitive. The tab, ad and mine-earning checks below read this instead of the
    // raw field.
    val sensitiveFeaturesHidden: Boolean
        get() = hideSensitive

    /**
     * 判断指定 Tab 类型是否可见
     */
    fun isTabVisible(tabType: String): Boolean {
        // For appId 10002 the drama tab is rejected before any other rule, even if visibleTabs
        // lists it.
        if (appId == 10002L && tabType.equals("drama", ignoreCase = true)) return false
        // While hidden, the result depends only on this fixed whitelist and ignores visibleTabs.
        // This is the only path where "video" can be visible, because the next check rejects it
        // otherwise. Example: tabType "Video" gives true when hidden and false when not hidden.
        if (sensitiveFeaturesHidden) {
            return tabType.lowercase() in listOf("video", "mine", "profile")
        }
        if (tabType.lowercase() == "video") return false
        return visibleTabs.any { it.equals(tabType, ignoreCase = true) }
    }

    /**
     * 判断指定能力是否启用。未配置时默认启用。
     */
    fun isFeatureEnabled(featureKey: String): Boolean {
        // The drama feature is forced off for appId 10002 whatever featureSwitches says. Any other
        // absent key falls through to true.
        if (appId == 10002L && featureKey == FEATURE_DRAMA) return false
        return featureSwitches[featureKey] ?: true
    }

    // Checks run in this order: the global gates, then the "enabled" master switch (absent counts
    // as on), then a null or blank type means ads in general are allowed. The "redpacket" type is
    // matched by its trimmed name before canonicalisation. Other types are looked up under
    // AdConfig.canonicalType, and an absent entry counts as on.
    fun isAdEnabled(adType: String? = null): Boolean {
        if (sensitiveFeaturesHidden || !shouldShowAd) return false
        if (adSwitches["enabled"] == false) return false
        if (adType.isNullOrBlank()) return true
        return when {
            adType.trim().equals("redpacket", ignoreCase = true) ->
                adSwitches["redpacket"] ?: true
            else ->
            adSwitches[AdConfig.canonicalType(adType)] ?: true
        }
    }

    /**
     * 判断指定广告类型在当前配置下是否应隐藏
     */
    fun isAdTypeHidden(adType: String): Boolean {
        if (sensitiveFeaturesHidden) return true
        // A hideAdTypes entry matches either the trimmed raw name or the canonical name, ignoring
        // case. If nothing matches, any type that isAdEnabled refuses is also reported as hidden.
        if (hideAdTypes.any { it.equals(adType.trim(), ignoreCase = true) || it.equals(AdConfig.canonicalType(adType), ignoreCase = true) }) return true
        return !isAdEnabled(adType)
    }

    /**
     * 主导航 Tab 可见性。
     *
     * @param tabIndex 0/1/2/3/4
     */
    fun isMainTabVisible(tabIndex: Int): Boolean {
        // In review mode for app 10002 only indexes 1 and 4 show, bypassing visibleTabs. Index 1
        // is otherwise always false for this app.
        if (isMiaomiaokanToolReviewMode) {
            return tabIndex == 1 || tabIndex == 4
        }
        // Lowercased once so the tab-name checks below ignore case.
        val tabs = visibleTabs.map { it.lowercase() }
        val isDramaApp = appId == 10002L
        return when (tabIndex) {
            // Index 0 is the invite tab for app 10002 and the drama/hot tab for other apps. For
            // app 10002 the drama branch could never pass anyway, because
            // isFeatureEnabled(FEATURE_DRAMA) is false there.
            0 -> if (isDramaApp) {
                tabs.contains("invite") && isFeatureEnabled(FEATURE_INVITE)
            } else {
                (tabs.any { it in listOf("drama", "hot") }) && isFeatureEnabled(FEATURE_DRAMA)
            }
            1 -> if (isDramaApp) {
                false
            } else {
                tabs.contains("video") && isFeatureEnabled(FEATURE_VIDEO)
            }
            2 -> if (isDramaApp) {
                showRedpacket && tabs.any { it in listOf("hongbao", "redpacket") } && isFeatureEnabled(FEATURE_REDPACKET)
            } else {
                // For other apps the red-packet tab ignores visibleTabs and needs only
                // showRedpacket and the feature switch.
                showRedpacket && isFeatureEnabled(FEATURE_REDPACKET)
            }
            // Any of these aliases in visibleTabs counts as the welfare tab.
            3 -> tabs.any { it in listOf("task", "fuli", "welfare", "earn") } && isFeatureEnabled(FEATURE_WELFARE)
            // The mine tab depends on the tab names only and has no feature switch.
            4 -> tabs.any { it in listOf("mine", "profile") }
            else -> false
        }
    }

    // True for channel 1000102 unless featureSwitches explicitly turns is_video off.
    val isReviewVideoToolChannel: Boolean
        get() = channelId == 1000102L && isFeatureEnabled(FEATURE_VIDEO)

    /**
     * appId 为 10002 且处于审核模式。
     */
    val isMiaomiaokanToolReviewMode: Boolean get() =
        appId == 10002L && reviewMode

    // True if any one of the three conditions holds.
    fun shouldHideMineEarningFeatures(): Boolean =
        sensitiveFeaturesHidden || isMiaomiaokanToolReviewMode || isReviewVideoToolChannel

    companion object {
        /**
         * Keys looked up in featureSwitches, the map mapped from "feature_switches".
         */
        const val FEATURE_VIDEO = "is_video"
        const val FEATURE_VIDEO_TRIM = "is_video_trim"
        const val FEATURE_VIDEO_MUTE = "is_video_mute"
        const val FEATURE_VIDEO_MERGE = "is_video_merge"
        const val FEATURE_VIDEO_SCREENSHOT = "is_video_screenshot"
        const val FEATURE_DRAMA = "is_drama"
        const val FEATURE_INVITE = "is_invite"
        const val FEATURE_FAVORITE = "is_favorite"
        const val FEATURE_HISTORY = "is_history"
        const val FEATURE_WITHDRAW = "is_withdraw"
        const val FEATURE_REALNAME = "is_realname"
        const val FEATURE_FEEDBACK = "is_feedback"
        const val FEATURE_SIGNIN = "is_signin"
        const val FEATURE_WELFARE = "is_welfare"
        const val FEATURE_REDPACKET = "is_redpacket"

        /**
         * Returns an instance built entirely from the constructor defaults, such as appId 10002
         * and the four default tabs.
         */
        fun defaultConfig(): StartConfig = StartConfig()
    }
}
