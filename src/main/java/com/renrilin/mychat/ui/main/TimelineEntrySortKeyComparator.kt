/*
 * Orders TimelineEntry values by sortKey ascending, casting both arguments.
 */
package com.renrilin.mychat.ui.main

internal class TimelineEntrySortKeyComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValues((a as HongbaoChatFragment.TimelineEntry).sortKey, (b as HongbaoChatFragment.TimelineEntry).sortKey)
}
