package com.renrilin.mychat.ad

/** Body of ad/watch/verify; ad_token is the token issued by should-show. */
data class AdVerifyRequest(
    val ad_token: String,
    val adType: String,
    val device_id: String,
    val traceId: String,
    val adPrice: String,
    val sdkName: String,
    val slotId: String,
    val requestId: String,
    val mediationInfo: Map<String, String> = emptyMap()
)
