/*
 * Builds an analytics payload for one ad event, sends it through AdRepository, then cancels the
 * fallback scope. Optional fields are added only when non-blank. Any exception from building or
 * sending the payload is logged and not rethrown, so the cancel at the end still runs.
 */
package com.renrilin.mychat.ad

import android.util.Log

import com.renrilin.mychat.repository.AdRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun CoroutineScope.reportAdEvent(
    fallbackScope: CoroutineScope,
    adType: String,
    scene: String,
    event: String,
    adId: String,
    sdkName: String,
    errorCode: String,
    errorMessage: String,
    adPrice: String,
    slotId: String,
    requestId: String,
    mediationInfo: Map<String, String>,
    transId: String,
    traceId: String,
    placementRole: String
) {
    runCatching {
        // A blank SDK name falls back to pangle for the sdk key, while sdk_name below is set only
        // when the name is non-blank.
        val payload = mutableMapOf(
            "ad_type" to AdConfig.canonicalType(adType),
            "scene" to scene,
            "event" to event,
            "ad_id" to adId,
            "sdk" to sdkName.ifBlank { "pangle" }
        )
        if (errorCode.isNotBlank()) payload["error_code"] = errorCode
        // Error text is cut to its first 240 characters, and the price below is sent under both
        // ad_price and ecpm.
        if (errorMessage.isNotBlank()) payload["error_message"] = errorMessage.take(240)
        if (adPrice.isNotBlank()) {
            payload["ad_price"] = adPrice
            payload["ecpm"] = adPrice
        }
        if (sdkName.isNotBlank()) payload["sdk_name"] = sdkName
        if (slotId.isNotBlank()) payload["slot_id"] = slotId
        if (requestId.isNotBlank()) payload["request_id"] = requestId
        // Non-blank mediation entries can overwrite any key set above. trans_id, trace_id,
        // placement_role and route_version are written afterwards and win over them.
        payload.putAll(mediationInfo.filterValues { it.isNotBlank() })
        if (transId.isNotBlank()) payload["trans_id"] = transId
        if (traceId.isNotBlank()) payload["trace_id"] = traceId
        if (placementRole.isNotBlank()) payload["placement_role"] = placementRole
        payload["route_version"] = "v2"
        AdRepository().reportAdEvent(payload)
    }.onFailure {
        Log.e("AdReport", "report failed scene=$scene event=$event", it)
    }
    fallbackScope.cancel()
}
