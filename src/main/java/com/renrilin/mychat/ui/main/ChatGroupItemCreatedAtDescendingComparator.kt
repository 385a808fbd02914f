/*
 * Compares createdAt strings with the arguments swapped, giving descending order; a null createdAt
 * counts as empty and sorts last.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.model.ChatGroupItem

internal class ChatGroupItemCreatedAtDescendingComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValues((b as ChatGroupItem).createdAt ?: "", (a as ChatGroupItem).createdAt ?: "")
}
