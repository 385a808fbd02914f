package com.renrilin.mychat.ad

/** Status of ad/watch/verify; a status the app does not know reads as UNKNOWN. */
enum class AdVerifyStatus {
    COMPLETED, MISSING_TRANS_ID, PENDING, WAIT, ALREADY_COMPLETED, DUPLICATE, EXPIRED_TOKEN, UNKNOWN;

    companion object {
        fun from(value: String?): AdVerifyStatus =
            values().firstOrNull { it.name == value?.trim()?.uppercase() } ?: UNKNOWN
    }
}

/** Parsed data of ad/watch/verify. */
data class AdVerifyResponse(
    val status: AdVerifyStatus,
    val reward: Int,
    val message: String,
    val adValueCoins: Double? = null,
    val watchProgress: AdWatchProgress? = null,
    val retryAfterSeconds: Int = 0
)
