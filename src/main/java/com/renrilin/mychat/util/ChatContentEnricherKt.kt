/*
 * Converts red-packet records and feed-ad content into ChatMessage variants for the chat list.
 * JvmName fixes the generated Java class name.
 */
@file:JvmName("ChatContentEnricherKt")

package com.renrilin.mychat.util

import com.renrilin.mychat.R
import com.renrilin.mychat.model.FeedAdContent
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.ui.main.ChatMessage
import com.renrilin.mychat.ui.main.parseChatTimeMillis

internal fun RedpacketRecord.toRedPacketMessage() = ChatMessage.RedPacketMessage(
    greeting = ResText.get(R.string.hongbao_greeting_default),
    senderName = senderName.ifBlank { HongbaoChatMockPool.demoName(id.toInt()) },
    senderAvatar = senderAvatar,
    status = when (status) {
        // Status 1 maps to claimed and 2 to expired. Any other code, including 0, shows as
        // available.
        1 -> "claimed"
        2 -> "expired"
        else -> "available"
    },
    redpacketId = id,
    sourceRedpacketId = sourceRedpacketId,
    amount = amount,
    timestampMs = parseChatTimeMillis(createdAt)
)

private fun FeedAdContent.toFeedAdMessage() = ChatMessage.FeedAdMessage(
    id,
    title,
    content,
    imageUrl
)
