/*
 * Maps one chat-group JSON object onto a single flat record, binding each snake_case key to a
 * camelCase property through Gson's SerializedName.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and Gson keeps
 * these defaults for absent keys; only createdAt is nullable.
 */
data class ChatGroupItem(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("sender_name") val senderName: String = "",
    @SerializedName("sender_avatar") val senderAvatar: String = "",
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("redpacket_id") val redpacketId: Long = 0,
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("redpacket_status") val redpacketStatus: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("link_url") val linkUrl: String = "",
    @SerializedName("cooldown_seconds") val cooldownSeconds: Int = 0
)
