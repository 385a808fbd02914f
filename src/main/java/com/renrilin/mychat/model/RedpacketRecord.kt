/*
 * Holds one red-packet record read by Gson and derives a label and three flags from its numeric
 * status. Codes 0, 1 and 2 each set exactly one flag; any other code shows the unknown label with
 * every flag false.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdWatchProgress
import com.renrilin.mychat.util.ResText

data class RedpacketRecord(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("source_redpacket_id")
    val sourceRedpacketId: Long = 0,
    @SerializedName("amount")
    val amount: Int = 0,
    @SerializedName("sender_name")
    val senderName: String = "",
    @SerializedName("sender_avatar")
    val senderAvatar: String = "",
    // 0 = claimable, 1 = claimed, 2 = expired
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("cooldown_seconds")
    val cooldownSeconds: Int = 0,
    @SerializedName("watch_progress")
    val watchProgress: AdWatchProgress? = null,
) {
    /**
     * Recomputed on every read with no backing field, so Gson and equals ignore it.
     */
    val statusLabel: String
        get() = when (status) {
            0 -> ResText.get(R.string.redpacket_status_claimable)
            1 -> ResText.get(R.string.redpacket_status_claimed)
            2 -> ResText.get(R.string.redpacket_status_expired)
            else -> ResText.get(R.string.status_unknown)
        }

    /**
     * Status 3, say, yields false here and in both flags below.
     */
    val canClaim: Boolean
        get() = status == 0

    val isClaimed: Boolean
        get() = status == 1

    val isExpired: Boolean
        get() = status == 2
}
