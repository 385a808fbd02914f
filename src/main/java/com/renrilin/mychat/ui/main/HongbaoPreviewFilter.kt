/*
 * A stateless predicate object, so one shared instance serves every filter call.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.model.ChatGroupItem

// 仅保留内容非空的文本消息
internal data object HongbaoPreviewFilter : (ChatGroupItem) -> Boolean {
        override fun invoke(item: ChatGroupItem): Boolean =
            item.type == "text" && item.content.isNotBlank()
    }
