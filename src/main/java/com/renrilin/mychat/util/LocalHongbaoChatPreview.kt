/*
 * Holds the latest server chat preview: sender, text and epoch-millisecond time.
 */
package com.renrilin.mychat.util

data class LocalHongbaoChatPreview(
    val senderName: String,
    val content: String,
    val timestampMs: Long
)
