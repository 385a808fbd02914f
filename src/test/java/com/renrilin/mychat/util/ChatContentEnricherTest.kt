/*
 * Checks that ChatContentEnricher.enrich appends a bubble for a claimed red-packet record to a
 * timeline that has no packets. It also checks that a second call leaves a timeline that already
 * holds a packet unchanged, even for a different record.
 */
package com.renrilin.mychat.util

import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.ui.main.ChatMessage
import com.renrilin.mychat.ui.main.parseChatTimeMillis
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatContentEnricherTest {

    @Test
    fun pendingPacketsJoinOnlyATimelineWithoutPacketsAndKeepTheirOwnTime() {
        val record = RedpacketRecord(id = 7, sourceRedpacketId = 3, status = 1, createdAt = "2026-12-15 10:00:00")
        val text = ChatMessage.TextMessage("hi", "A", timestampMs = 1L)
        val timeline = mutableListOf<ChatMessage>(text)
        ChatContentEnricher.enrich(timeline, listOf(record), emptyList())
        val added = timeline.last() as ChatMessage.RedPacketMessage
        // The bubble's time is the record's, so every rebuild gives it the same identity.
        assertEquals(parseChatTimeMillis("2026-12-15 10:00:00"), added.timestampMs)
        // Status 1 on the record appears as "claimed" on the bubble, and both ids carry over as
        // Longs.
        assertEquals(listOf(7L, 3L, "claimed"), listOf(added.redpacketId, added.sourceRedpacketId, added.status))

        // id 8 is a different record, so the unchanged size shows the rule is about whether the
        // timeline already has packets, not de-duplication by id.
        ChatContentEnricher.enrich(timeline, listOf(record.copy(id = 8)), emptyList())
        assertEquals(2, timeline.size)
    }
}
