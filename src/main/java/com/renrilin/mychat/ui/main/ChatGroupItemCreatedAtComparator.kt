/*
 * Sorts ChatGroupItem values by createdAt as plain strings, ascending; a null createdAt counts as
 * empty and comes first.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.model.ChatGroupItem

internal class ChatGroupItemCreatedAtComparator<T> : Comparator<T> {
    override fun compare(
        a: T,
        b: T,
    ): Int = compareValues((a as ChatGroupItem).createdAt ?: "", (b as ChatGroupItem).createdAt ?: "")
}
