/*
 * Defines the kinds of entries in a chat list as one sealed hierarchy. Every variant has a
 * timestampMs that defaults to the time the object was built. For a red packet, the status string
 * alone decides whether it can be opened and which label it shows.
 */
package com.renrilin.mychat.ui.main

import android.content.Context

import com.renrilin.mychat.R

sealed class ChatMessage {
    abstract val timestampMs: Long

    data class FeedAdMessage(
        val adId: Long,
        val title: String,
        val content: String,
        val imageUrl: String,
        override val timestampMs: Long = System.currentTimeMillis()
    ) : ChatMessage()

    data class TextMessage(
        val content: String,
        val senderName: String,
        override val timestampMs: Long = System.currentTimeMillis(),
        val isMine: Boolean = false
    ) : ChatMessage()

    data class TimeStamp(
        val time: String,
        override val timestampMs: Long = System.currentTimeMillis()
    ) : ChatMessage()

    data class RedPacketMessage(
        val greeting: String,
        val senderName: String,
        val senderAvatar: String = "",
        val status: String = "available",
        val redpacketId: Long = 0,
        val sourceRedpacketId: Long = 0,
        val amount: Int = 0,
        val isSystemRedpacket: Boolean = false,
        val cooldownSeconds: Int = 0,
        override val timestampMs: Long = System.currentTimeMillis()
    ) : ChatMessage() {

        /**
         * Only the exact string "available" counts as openable, so every other value, including
         * unknown ones, makes isOpened true.
         */
        val canOpen: Boolean get() = status == "available"

        val isOpened: Boolean get() = !canOpen

        /**
         * Only "claimed" and "expired" have their own strings. Any other status, such as
         * "available" or an unknown value, gets the available label.
         */
        fun statusLabel(context: Context): String = when (status) {
            "claimed" -> context.getString(R.string.hongbao_already_claimed)
            "expired" -> context.getString(R.string.hongbao_expired)
            else -> context.getString(R.string.hongbao_available)
        }
    }
}
