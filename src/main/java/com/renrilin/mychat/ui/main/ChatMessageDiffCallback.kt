/*
 * Compares two snapshots of a message list for DiffUtil. Items count as the same entry when their
 * chatMessageStableId values match, and contents are compared with data-class equality.
 */
package com.renrilin.mychat.ui.main

import androidx.recyclerview.widget.DiffUtil

internal class ChatMessageDiffCallback(
    private val oldItems: List<ChatMessage>,
    private val newItems: List<ChatMessage>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return chatMessageStableId(oldItems[oldItemPosition]) == chatMessageStableId(newItems[newItemPosition])
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    /**
     * When two items differ, Unit is returned as a non-null marker payload. When they are equal,
     * no payload is returned.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return if (oldItems[oldItemPosition] != newItems[newItemPosition]) {
            Unit
        } else {
            null
        }
    }
}
