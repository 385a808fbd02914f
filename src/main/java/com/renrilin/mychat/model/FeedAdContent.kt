package com.renrilin.mychat.model

/**
 * 信息流广告内容。
 */
data class FeedAdContent(
    val id: Long = 0,
    val title: String = "",
    val content: String = "",
    val imageUrl: String = "",
    val linkUrl: String = "",
    val createdAt: String? = null
)
