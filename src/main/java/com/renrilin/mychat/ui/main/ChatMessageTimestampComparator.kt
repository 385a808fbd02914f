/*
 * Orders ChatMessage values by timestampMs ascending, casting both arguments.
 */
package com.renrilin.mychat.ui.main

internal class ChatMessageTimestampComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValues((a as ChatMessage).timestampMs, (b as ChatMessage).timestampMs)
}
