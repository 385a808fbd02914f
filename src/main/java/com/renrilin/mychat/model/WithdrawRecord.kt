/*
 * Describes one withdrawal parsed from JSON, where status is an integer code from 0 to 3; derived
 * properties turn that code into a display label and yes-or-no checks.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.R
import com.renrilin.mychat.util.ResText

data class WithdrawRecord(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("amount")
    val amount: Long = 0,

    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("status_text", alternate = ["status_label"])
    val statusText: String? = null,

    @SerializedName("created_at")
    val createdAt: String? = null
) {
    /**
     * Non-blank server text from status_text or status_label wins; otherwise the code picks a
     * string resource, so blank text with status 2 gives the paid label.
     */
    val statusLabel: String
        get() = statusText?.takeIf { it.isNotBlank() } ?: when (status) {
            0 -> ResText.get(R.string.withdraw_status_pending)
            1 -> ResText.get(R.string.withdraw_status_paying)
            2 -> ResText.get(R.string.withdraw_status_paid)
            3 -> ResText.get(R.string.withdraw_status_rejected)
            else -> ResText.get(R.string.status_unknown)
        }

    /**
     * Each flag tests a single code, so a status outside 0 to 3 leaves all four false.
     */
    val isPending: Boolean
        get() = status == 0

    val isProcessing: Boolean
        get() = status == 1

    val isCompleted: Boolean
        get() = status == 2

    val isRejected: Boolean
        get() = status == 3
}
