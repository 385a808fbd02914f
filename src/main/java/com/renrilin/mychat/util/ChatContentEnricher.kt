/*
 * Appends pending red-packet records to a chat list in place, unless it already contains a
 * red-packet message.
 */
package com.renrilin.mychat.util

import com.renrilin.mychat.model.FeedAdContent
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.ui.main.ChatMessage

object ChatContentEnricher {

    fun enrich(
        messages: MutableList<ChatMessage>,
        pending: List<RedpacketRecord>,
        feedAds: List<FeedAdContent>
    ) {
        // 已有红包消息时不再追加待领取红包
        if (messages.any { it is ChatMessage.RedPacketMessage }) return

        // Records go to the end in the given order. An empty pending list leaves messages
        // unchanged.
        pending.forEach { msg ->
            messages.add(msg.toRedPacketMessage())
        }
    }
}
