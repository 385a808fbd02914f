/*
 * Central table of the backend base address, the server root derived from it and the relative
 * endpoint paths, some of them built from ids; it also rewrites plain-http video addresses to
 * https. BASE_URL and SERVER_ROOT are computed once, when the object is first touched, so setting
 * the system property after that has no effect.
 */
package com.renrilin.mychat

/**
 * 后端 API 地址配置
 */
object ApiConfig {

    /** System property mychat.api.base overrides it (runs and tests point it at the loopback stand-in). */
    val BASE_URL: String = System.getProperty("mychat.api.base") ?: "https://api.shortvideo.example/api/v1"

    val SERVER_ROOT: String = BASE_URL
        .substringBefore("/api/")
        .trimEnd('/')

    /** http 地址改写为 https，其余地址原样返回。 */
    fun proxyVideoUrl(originalUrl: String): String {
        if (originalUrl.isBlank()) return originalUrl
        return when {
            originalUrl.startsWith("http://", ignoreCase = true) -> "https://" + originalUrl.substringAfter("://")
            originalUrl.startsWith(BASE_URL) -> originalUrl
            originalUrl.startsWith("https://vd") -> originalUrl
            else -> originalUrl
        }
    }

    // -- 认证 --
    const val WECHAT_LOGIN = "/auth/wechat-login"
    const val REFRESH_TOKEN = "/auth/refresh"

    // -- 用户 --
    const val USER_INFO = "/user/profile"
    /**
     * Same path as USER_INFO.
     */
    const val USER_UPDATE = "/user/profile"

    // -- 金币 --
    const val COIN_BALANCE = "/coin/account"
    const val COIN_HISTORY = "/coin/transactions"

    // -- 签到 --
    const val SIGNIN_DO = "/signin"
    const val SIGNIN_STATUS = "/signin/status"

    // -- 转盘 --
    const val SPIN_CONFIG = "/spin/config"
    const val SPIN_DRAW = "/spin/draw"

    // -- 短视频 --
    const val VIDEO_FEED = "/videos"
    /**
     * The id helpers insert the raw number, e.g. videoLike(42) gives /videos/42/like.
     */
    fun videoDetail(id: Long) = "/videos/$id"
    fun videoLike(id: Long) = "/videos/$id/like"
    fun videoReportView(id: Long) = "/videos/$id/view"

    // -- 短剧 --
    const val DRAMA_LIST = "/dramas"
    fun dramaDetail(id: Long) = "/dramas/$id"
    fun dramaEpisodes(dramaId: Long) = "/dramas/$dramaId/episodes"
    /**
     * Keyed by episode id, not by drama id.
     */
    fun dramaPlayUrl(episodeId: Long) = "/dramas/stream/$episodeId"

    // -- 聊天 --
    const val CHAT_MESSAGES = "/chat/messages"

    // -- 红包 --
    const val REDPACKET_PENDING = "/redpacket/pending"
    const val REDPACKET_OPEN = "/redpacket/open"
    const val REDPACKET_CLAIM = "/redpacket/claim"
    const val REDPACKET_HISTORY = "/redpacket/history"

    // -- 广告 --
    const val AD_SHOULD_SHOW = "/ad/should-show"
    const val AD_SHOW_LOG = "/ad/report"

    // -- 提现 --
    const val WITHDRAW = "/withdraw"

    // -- 收藏与历史 --
    const val FAVORITES = "/favorites"
    const val HISTORY = "/history"

    /**
     * Both favourite helpers build the same path, e.g. ("video", 7) gives /favorites/video/7, and
     * type is inserted unescaped.
     */
    fun addFavorite(type: String, id: Long) = "/favorites/$type/$id"
    fun removeFavorite(type: String, id: Long) = "/favorites/$type/$id"
}
