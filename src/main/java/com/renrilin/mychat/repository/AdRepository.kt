/*
 * Wraps the ad endpoints of ApiService and turns their loosely typed response maps into typed ad
 * models. getAdLoadConfig sends a should-show request with a fresh trace id and sends splash
 * requests to a separate endpoint. It then builds an AdLoadConfig, filling missing fields with
 * defaults that depend on the ad type. verifyReward and estimateReward read reward figures through
 * numberValue. getAdCreative and getChatFeedAd reuse the should-show endpoint and pass its data to
 * parseAd to get a FeedAdContent. The only state is the injected api, so calls need no particular
 * order.
 */
package com.renrilin.mychat.repository

import android.util.Log
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdConfig
import com.renrilin.mychat.ad.AdLoadConfig
import com.renrilin.mychat.ad.AdVerifyRequest
import com.renrilin.mychat.ad.AdVerifyResponse
import com.renrilin.mychat.ad.AdVerifyStatus
import com.renrilin.mychat.ad.parseWatchProgress
import com.renrilin.mychat.model.FeedAdContent
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText
import java.util.UUID

/**
 * Passing another ApiService replaces the default Retrofit transport for every call below.
 */
class AdRepository(
    private val api: ApiService = RetrofitClient.apiService
) {
    /**
     * A rejected envelope or missing data gives a successful Result holding a disabled config.
     * Only thrown exceptions fail the Result, and those are logged in onFailure.
     */
    suspend fun getAdLoadConfig(
        adType: String,
        scene: String = AdConfig.defaultScene(adType),
        placementRole: String = ""
    ): Result<AdLoadConfig> = runCatching {
        val canonicalType = AdConfig.canonicalType(adType)
        // The same trace id goes into the payload and into the separate call argument, so request
        // and response log lines can be matched.
        val traceId = UUID.randomUUID().toString()
        val payload = mutableMapOf(
            "scene" to scene,
            "ad_type" to canonicalType,
            "route_version" to "v2",
            "trace_id" to traceId
        )
        // placement_role is sent only when non-blank. The log line shows "init" in its place.
        if (placementRole.isNotBlank()) payload["placement_role"] = placementRole
        Log.i(
            "AD-CONFIG",
            "should-show request trace=$traceId type=$canonicalType scene=$scene role=${placementRole.ifBlank { "init" }}"
        )
        // Both conditions must hold. A splash type requested with scene "home" goes to the general
        // endpoint.
        val resp = if (canonicalType == "splash" && scene == "splash") {
            api.shouldShowSplashAd(payload, traceId)
        } else {
            api.shouldShowAd(payload, clientTraceId = traceId)
        }
        val data = resp.data
        if (!resp.isSuccess || data == null) {
            Log.w(
                "AD-CONFIG",
                "should-show rejected trace=$traceId envelopeTrace=${resp.traceId.orEmpty()} code=${resp.code} " +
                    "success=${resp.isSuccess} dataPresent=${data != null} message=${resp.message}"
            )
            AdLoadConfig(
                enabled = false,
                adType = canonicalType,
                scene = scene,
                message = resp.message
            )
        } else {
            // Only a real Boolean enables the ad. A string "true" or a missing key counts as
            // false.
            val enabled = data["enabled"] as? Boolean ?: false
            // The server may answer with a different type than requested. That type is
            // canonicalized again and drives the defaults below.
            val actualType = AdConfig.canonicalType(data["ad_type"] as? String ?: canonicalType)
            Log.i(
                "AD-CONFIG",
                "should-show response trace=$traceId envelopeTrace=${resp.traceId.orEmpty()} code=${resp.code} " +
                    "enabled=$enabled enabledType=${data["enabled"]?.javaClass?.simpleName ?: "null"} " +
                    "reason=${data["reason"] ?: ""} message=${data["message"] ?: resp.message} " +
                    "actualType=$actualType actualScene=${data["scene"] ?: scene} " +
                    "adUnitPresent=${!(data["ad_unit_id"] as? String).isNullOrBlank()} " +
                    "route=${data["route_version"] ?: ""}/${data["route_provider"] ?: ""}"
            )
            val remoteEnabled = enabled
            val remoteType = actualType
            // Image sizes default per type. adCount defaults to 2 for feed and 1 otherwise, then
            // is clamped to 1..3, so a server value of 5 becomes 3 and 0 becomes 1.
            // minIntervalSeconds falls back to interval_seconds when absent.
            AdLoadConfig(
                enabled = remoteEnabled,
                adType = remoteType,
                scene = data["scene"] as? String ?: scene,
                adUnitId = data["ad_unit_id"] as? String ?: "",
                platform = data["platform"] as? String ?: "",
                imageWidth = data.intValue("image_width", defaultImageWidth(remoteType)),
                imageHeight = data.intValue("image_height", defaultImageHeight(remoteType)),
                adCount = data.intValue("ad_count", if (remoteType == "draw") 1 else if (remoteType == "feed") 2 else 1)
                    .coerceIn(1, 3),
                refreshSeconds = data.intValue("refresh_seconds", 0),
                intervalSeconds = data.intValue("interval_seconds", 0),
                minIntervalSeconds = data.intValue("min_interval_seconds", data.intValue("interval_seconds", 0)),
                retryAfterSeconds = data.intValue("retry_after_seconds", 0),
                dailyLimited = data["daily_limited"] as? Boolean ?: false,
                dailyLimit = data.intValue("daily_limit", 0),
                dailyUsed = data.intValue("daily_used", 0),
                reason = data["reason"] as? String ?: "",
                message = data["message"] as? String ?: "",
                muted = data["muted"] as? Boolean ?: false,
                adToken = data["ad_token"] as? String ?: "",
                adTokenExpireAt = data.longValue("ad_token_expire_at", 0L),
                routeVersion = data["route_version"] as? String ?: "",
                placementRole = data["placement_role"] as? String ?: "",
                routeProvider = data["route_provider"] as? String ?: "",
                fallbackAdUnitId = data["fallback_ad_unit_id"] as? String ?: ""
            )
        }
    }.onFailure { error ->
        Log.e(
            "AD-CONFIG",
            "should-show transport/parse failure type=${AdConfig.canonicalType(adType)} scene=$scene role=$placementRole " +
                "exception=${error.javaClass.simpleName} message=${error.message}",
            error
        )
    }

    /**
     * ad/watch/verify. Code 0 carries the status even when it is not COMPLETED; any other code
     * fails the Result, which the caller treats as a pending verification.
     */
    suspend fun verifyReward(request: AdVerifyRequest): Result<AdVerifyResponse> = runCatching {
        val body = mutableMapOf(
            "ad_token" to request.ad_token,
            "ad_type" to AdConfig.canonicalType(request.adType),
            "device_id" to request.device_id,
            "trace_id" to request.traceId,
            "ad_price" to request.adPrice,
            "sdk_name" to request.sdkName,
            "slot_id" to request.slotId,
            "request_id" to request.requestId
        )
        // Mediation entries with blank values are dropped. Keys already in the body are skipped,
        // so the fixed fields above cannot be overwritten.
        body.putAll(request.mediationInfo.filterValues { it.isNotBlank() }.filterKeys { it !in body })
        val data = api.verifyAdWatch(body).getDataOrThrow()
        // reward and retryAfterSeconds accept numbers or numeric strings and default to 0, while
        // adValueCoins stays null when absent or not a Number.
        AdVerifyResponse(
            status = AdVerifyStatus.from(data["status"] as? String),
            reward = numberValue(data["reward"]) ?: 0,
            message = data["message"] as? String ?: "",
            adValueCoins = (data["ad_value_coins"] as? Number)?.toDouble(),
            watchProgress = parseWatchProgress(data),
            retryAfterSeconds = numberValue(data["retry_after_seconds"]) ?: 0
        )
    }

    /** ad/report: an event log entry; the payload is built by the ad layer. */
    suspend fun reportAdEvent(payload: Map<String, String>) {
        api.reportAd(payload)
    }

    /**
     * Because getOrNull swallows a failed config lookup, errors here become a successful false
     * rather than a failed Result.
     */
    suspend fun shouldShowAd(adType: String, scene: String = AdConfig.defaultScene(adType)): Result<Boolean> {
        return runCatching { getAdLoadConfig(adType, scene).getOrNull()?.enabled == true }
    }

    suspend fun estimateReward(showEcpm: String, scene: String, adType: String = "reward"): Result<Int> = runCatching {
        Log.i("RP-ESTIMATE", "API request scene=$scene type=${AdConfig.canonicalType(adType)} ecpm=$showEcpm")
        // The same eCPM string is sent under three keys.
        val resp = api.estimateReward(
            mapOf(
                "show_ecpm" to showEcpm,
                "ecpm" to showEcpm,
                "ad_price" to showEcpm,
                "scene" to scene,
                "ad_type" to AdConfig.canonicalType(adType)
            )
        )
        val data = resp.data
        Log.i(
            "RP-ESTIMATE",
            "API response success=${resp.isSuccess} message=${resp.message} dataKeys=${data?.keys} estimated_coins=${data?.get("estimated_coins")}"
        )
        if (!resp.isSuccess || data == null) {
            // A blank server message is replaced by a fixed fallback text.
            throw IllegalStateException(resp.message.orEmpty().ifBlank { "预估奖励获取失败" })
        }
        // A missing or non-numeric estimated_coins fails the Result. Zero or negative values are
        // only logged and still returned.
        val coins = numberValue(data["estimated_coins"])
            ?: throw IllegalStateException("预估奖励数据无效: estimated_coins=${data["estimated_coins"]}")
        if (coins <= 0) Log.w("RP-ESTIMATE", "API returned non-positive estimated_coins=$coins")
        coins
    }.onFailure { error ->
        Log.e("RP-ESTIMATE", "API estimate request failed scene=$scene type=$adType", error)
    }

    /**
     * Numbers truncate toward zero, and strings are trimmed and parsed as decimals first: " 3.9 "
     * gives 3 and "-1.5" gives -1. Other types give null.
     */
    private fun numberValue(value: Any?): Int? {
        return when (value) {
            is Number -> value.toInt()
            is String -> value.trim().toDoubleOrNull()?.toInt()
            else -> null
        }
    }

    /**
     * The request carries no route_version. A rejected envelope yields a successful null rather
     * than a failure.
     */
    suspend fun getAdCreative(adType: String, scene: String = "default"): Result<FeedAdContent?> = runCatching {
        val traceId = UUID.randomUUID().toString()
        val resp = api.shouldShowAd(
            mapOf(
                "scene" to scene,
                "ad_type" to AdConfig.canonicalType(adType),
                "trace_id" to traceId
            ),
            clientTraceId = traceId
        )
        val data = resp.data
        if (!resp.isSuccess || data == null) null else parseAd(data, adType)
    }

    // Exceptions yield no ad instead of a failed result.
    suspend fun getChatFeedAd(): Result<FeedAdContent?> = runCatching {
        // The inner catch turns Exception subclasses into a null ad, so this Result normally
        // succeeds.
        try {
            val traceId = UUID.randomUUID().toString()
            val resp = api.shouldShowAd(
                mapOf("scene" to "chat", "ad_type" to "feed", "trace_id" to traceId),
                clientTraceId = traceId
            )
            val data = resp.data
            if (!resp.isSuccess || data == null) null else parseAd(data, "feed")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns null when the ad is disabled, the type does not match, or a non-feed creative has no
     * text.
     */
    private fun parseAd(data: Map<String, Any?>, expectedType: String): FeedAdContent? {
        // Only an explicit Boolean false disables the ad. A missing enabled key lets parsing
        // continue.
        if (data["enabled"] == false) return null
        val expected = AdConfig.canonicalType(expectedType)
        val actual = AdConfig.canonicalType(data["ad_type"] as? String ?: expectedType)
        // A redpacket request also accepts a reward response. Any other type mismatch yields no
        // ad.
        if (actual != expected && !(expected == "redpacket" && actual == "reward")) {
            return null
        }
        // Fields are read from a nested "ad" map when present, otherwise from the top-level map.
        // The text fields also fall back to top-level keys.
        val ad = data["ad"] as? Map<*, *> ?: data
        val title = ad["title"] as? String ?: ad["name"] as? String ?: data["title"] as? String ?: ""
        val description = ad["content"] as? String ?: ad["desc"] as? String ?: data["content"] as? String ?: ""
        val createdAt = ad["created_at"] as? String ?: data["created_at"] as? String
        // A feed creative without title and copy still yields a placeholder entry.
        if (title.isBlank() && description.isBlank()) {
            if (actual != "feed") return null
            // Without an id, the placeholder hashes a string fixed by the requested type, so
            // repeated placeholders share the same id.
            return FeedAdContent(
                (ad["id"] as? Number)?.toLong() ?: (data["id"] as? Number)?.toLong()
                    ?: "sdk-feed-$expected".hashCode().toLong(),
                ResText.get(R.string.feed_ad_content_title),
                "",
                "",
                "",
                createdAt
            )
        }
        val name = title.ifBlank { null }
        val content = description.ifBlank { null }
        return FeedAdContent(
            id = (ad["id"] as? Number)?.toLong() ?: (data["id"] as? Number)?.toLong() ?: title.hashCode().toLong(),
            title = name ?: "",
            content = content ?: "",
            imageUrl = ad["image_url"] as? String ?: ad["image"] as? String ?: data["image_url"] as? String ?: "",
            linkUrl = ad["link_url"] as? String ?: ad["url"] as? String ?: data["link_url"] as? String ?: "",
            createdAt = createdAt
        )
    }

    /**
     * Strings must parse as whole integers: "12" gives 12, but "12.5" gives the fallback, unlike
     * numberValue, which would give 12.
     */
    private fun Map<*, *>.intValue(key: String, fallback: Int): Int =
        when (val v = this[key]) {
            is Number -> v.toInt()
            is String -> v.trim().toIntOrNull() ?: fallback
            else -> fallback
        }

    /**
     * Types other than feed, banner and draw, such as reward, get 0.
     */
    private fun defaultImageWidth(adType: String): Int = when (adType) {
        "feed" -> 1080
        "banner" -> 600
        "draw" -> 1080
        else -> 0
    }

    /**
     * The defaults pair with defaultImageWidth: 1080x608 for feed, 600x150 for banner and
     * 1080x1920 for draw.
     */
    private fun defaultImageHeight(adType: String): Int = when (adType) {
        "feed" -> 608
        "banner" -> 150
        "draw" -> 1920
        else -> 0
    }

    /**
     * Uses the same rules as intValue but with Long, so large values such as token expiry times
     * are not truncated to Int.
     */
    private fun Map<*, *>.longValue(key: String, fallback: Long): Long =
        when (val v = this[key]) {
            is Number -> v.toLong()
            is String -> v.trim().toLongOrNull() ?: fallback
            else -> fallback
        }
}
