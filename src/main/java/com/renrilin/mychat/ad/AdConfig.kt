/*
 * Normalises ad type strings and picks a default scene name for each type; defaultScene first
 * passes its input through canonicalType, so both accept the same aliases.
 */
package com.renrilin.mychat.ad

/**
 * 广告系统统一配置。
 *
 * 广告类型：splash / draw / banner / feed / interstitial / reward。
 * [canonicalType] 把各种别名归一到这些类型。
 */
object AdConfig {
    const val TYPE_SPLASH = "splash"
    const val TYPE_DRAW = "draw"
    const val TYPE_BANNER = "banner"
    const val TYPE_FEED = "feed"
    const val TYPE_INTERSTITIAL = "interstitial"
    const val TYPE_REWARD = "reward"

    /** 红包类型，在 [canonicalType] 中归一为 reward。 */
    const val TYPE_REDPACKET = "redpacket"

    /**
     * Input is trimmed and lowercased first, so " Rewarded_Video " maps to reward and a blank
     * string maps to feed; an unrecognised type comes back in that trimmed lowercase form, e.g.
     * "Custom" becomes custom.
     */
    fun canonicalType(adType: String): String = when (adType.trim().lowercase()) {
        "", TYPE_FEED, "native", "information_flow", "info_feed" -> TYPE_FEED
        TYPE_BANNER -> TYPE_BANNER
        TYPE_SPLASH, "open_screen" -> TYPE_SPLASH
        TYPE_DRAW, "draw_video", "draw_feed" -> TYPE_DRAW
        TYPE_INTERSTITIAL, "popup" -> TYPE_INTERSTITIAL
        TYPE_REWARD, "rewarded_video", "video", "rewarded", TYPE_REDPACKET -> TYPE_REWARD
        else -> adType.trim().lowercase().ifBlank { TYPE_FEED }
    }

    /**
     * Types outside the listed cases fall through to reward, e.g. custom gives reward while native
     * gives video_feed.
     */
    fun defaultScene(adType: String): String = when (canonicalType(adType)) {
        TYPE_SPLASH -> "splash"
        TYPE_BANNER -> "banner"
        TYPE_DRAW -> "video_draw"
        TYPE_FEED -> "video_feed"
        TYPE_INTERSTITIAL -> "interstitial"
        TYPE_REDPACKET -> "redpacket"
        else -> "reward"
    }
}
