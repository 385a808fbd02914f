/*
 * Holds one locally stored chat line with its epoch-millisecond time.
 */
package com.renrilin.mychat.util

data class LocalHongbaoChatMessage(
    val content: String,
    val timestampMs: Long
)
