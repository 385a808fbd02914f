/*
 * Converts server records and chat group items into ChatMessage entries for the chat list,
 * choosing a status string, filling blank fields from string resources and parsing timestamps.
 * Every mapper sends its creation time through parseChatTimeMillis, so an unreadable or blank time
 * becomes the current time. The Context is used only for string lookups. chatMessageStableId gives
 * each message kind a prefixed string key, and findActivity walks a Context back to its hosting
 * Activity.
 */
package com.renrilin.mychat.ui.main

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.renrilin.mychat.R
import com.renrilin.mychat.model.ChatGroupItem
import com.renrilin.mychat.model.RedpacketRecord
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

private const val CHAT_FEED_AD_RETRY_MS = 120000L
private const val CHAT_INTERSTITIAL_DEFAULT_INTERVAL_SECONDS = 180
private const val CHAT_INTERSTITIAL_MIN_INTERVAL_SECONDS = 5
private const val CHAT_INTERSTITIAL_RETRY_MS = 15000L
private const val HONGBAO_CHAT_TAG = "HongbaoChatFeedAd"
private const val INITIAL_VISIBLE_CHAT_MESSAGES = 12
private const val MAX_CHAT_MESSAGES = 500
private const val MAX_REVEAL_BATCH = 1
private const val POLLING_INTERVAL_MS = 5000L
private const val REDPACKET_AD_FLOW_TIMEOUT_MS = 195000L

internal fun RedpacketRecord.toRedPacketMessage(
    context: Context,
    isClaimed: Boolean = false,
    senderName: String = "",
    senderAvatar: String = ""
): ChatMessage.RedPacketMessage {
    // A record claimed here or on the server is always "claimed", even when it has expired. Expiry
    // only matters for unclaimed records.
    val status = if (!isClaimed && !this.isClaimed) {
        if (isExpired) "expired" else "available"
    } else {
        "claimed"
    }
    return ChatMessage.RedPacketMessage(
        greeting = context.getString(R.string.hongbao_greeting_default),
        // A non-blank override wins over the record's own sender data
        senderName = senderName.trim().ifBlank {
            this.senderName.ifBlank { context.getString(R.string.system_message_sender) }
        },
        senderAvatar = senderAvatar.trim().ifBlank { this.senderAvatar },
        status = status,
        redpacketId = id,
        sourceRedpacketId = sourceRedpacketId,
        amount = amount,
        cooldownSeconds = if (status == "available") (cooldownSeconds ?: 0) else 0,
        timestampMs = parseChatTimeMillis(createdAt)
    )
}

/**
 * A blank title falls back to the default feed-ad title; content and image URL are passed through
 * unchanged.
 */
internal fun ChatGroupItem.toFeedAdMessage(context: Context): ChatMessage.FeedAdMessage =
    ChatMessage.FeedAdMessage(
        adId = id,
        title = title.ifBlank { context.getString(R.string.feed_ad_default_title) },
        content = content,
        imageUrl = imageUrl,
        timestampMs = parseChatTimeMillis(createdAt)
    )

internal fun ChatGroupItem.toSystemRedPacketMessage(
    context: Context,
    isClaimed: Boolean = false
): ChatMessage.RedPacketMessage {
    val status = if (isClaimed) {
        "claimed"
    } else {
        // A non-blank redpacketStatus string takes precedence over the numeric status. isClaimed
        // overrides both.
        redpacketStatus.ifBlank {
            when (this.status) {
                2 -> "claimed"
                3 -> "expired"
                else -> "available"
            }
        }
    }
    return ChatMessage.RedPacketMessage(
        greeting = content.ifBlank { context.getString(R.string.hongbao_greeting_default) },
        senderName = senderName.ifBlank { context.getString(R.string.system_message_sender) },
        senderAvatar = senderAvatar,
        status = status,
        redpacketId = redpacketId.takeIf { it > 0L } ?: -1L,
        sourceRedpacketId = redpacketId,
        amount = amount,
        isSystemRedpacket = true,
        cooldownSeconds = if (status == "available") (cooldownSeconds ?: 0) else 0,
        timestampMs = parseChatTimeMillis(createdAt)
    )
}

/**
 * Returns epoch milliseconds for a server time string, or fallbackMs when the string is null,
 * blank or matches no pattern. The fallback default is evaluated at each call.
 */
internal fun parseChatTimeMillis(
    raw: String?,
    fallbackMs: Long = System.currentTimeMillis()
): Long {
    val value = raw?.trim().orEmpty()
    if (value.isBlank()) return fallbackMs
    // SimpleDateFormat's Z expects an offset like +0800, so a trailing "+08:00" is rewritten to
    // "+0800" before parsing.
    val normalized = value.replace(Regex("([+-]\\d{2}):(\\d{2})$"), "$1$2")
    val patterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd HH:mm:ss"
    )
    // Patterns are tried in order and the first successful parse wins. runCatching turns a parse
    // exception into null, so the next pattern is tried.
    return patterns.firstNotNullOfOrNull { pattern ->
        runCatching {
            SimpleDateFormat(pattern, Locale.US).apply {
                // Patterns with an offset are parsed strictly. The pattern without an offset is
                // read as Asia/Shanghai local time.
                if (pattern.endsWith("Z")) {
                    isLenient = false
                } else {
                    timeZone = TimeZone.getTimeZone("Asia/Shanghai")
                }
            }.parse(normalized)?.time
        }.getOrNull()
    } ?: fallbackMs
}

/**
 * Keys are prefixed by message kind so different kinds never collide. Text messages with the same
 * sender, content, timestamp and isMine value get the same key.
 */
internal fun chatMessageStableId(msg: ChatMessage): String = when (msg) {
    is ChatMessage.TimeStamp -> "t:${msg.time}"
    is ChatMessage.TextMessage -> "m:${msg.senderName}:${msg.content}:${msg.timestampMs}:${msg.isMine}"
    is ChatMessage.RedPacketMessage -> "r:${msg.redpacketId}:${msg.timestampMs}"
    is ChatMessage.FeedAdMessage -> "a:${msg.adId}:${msg.timestampMs}"
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity is found. It returns null as
 * soon as it reaches a context that is neither an Activity nor a wrapper.
 */
internal fun findActivity(context: Context): Activity? {
    var current = context
    while (true) {
        when (current) {
            is Activity -> return current
            is ContextWrapper -> current = current.baseContext
            else -> return null
        }
    }
}
