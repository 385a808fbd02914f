/*
 * Binds a chat avatar: the name becomes the view's content description, and isSystem picks which
 * drawable stands in while loading and after a failed load.
 */
package com.renrilin.mychat.util

import android.widget.ImageView
import com.renrilin.mychat.R

/**
 * 聊天头像：有头像地址时圆形加载，否则系统消息用应用图标、其他发送者用默认头像。
 */
object ChatAvatarHelper {

    fun bind(view: ImageView, name: String, avatarUrl: String?, isSystem: Boolean = false) {
        view.contentDescription = name
        val placeholder = if (isSystem) R.drawable.ic_app_logo_round else R.drawable.ic_avatar_placeholder
        ImageUtil.loadAvatar(view, avatarUrl, placeholderResId = placeholder, errorResId = placeholder)
    }
}
