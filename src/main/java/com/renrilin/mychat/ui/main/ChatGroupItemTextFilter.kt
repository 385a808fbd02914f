/*
 * Keeps only ChatGroupItems of type "text" whose content is not blank, so whitespace-only text is
 * dropped.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.model.ChatGroupItem

internal object ChatGroupItemTextFilter : (ChatGroupItem) -> Boolean {
    override fun invoke(it: ChatGroupItem): Boolean = it.type == "text" && it.content.isNotBlank()
}
