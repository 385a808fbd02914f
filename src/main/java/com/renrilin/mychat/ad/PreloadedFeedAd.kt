/*
 * Wraps a preloaded native express ad so it is handed out at most once, together with its load
 * config and creation time.
 */
package com.renrilin.mychat.ad

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class PreloadedFeedAd(
    val config: AdLoadConfig,
    val createdAtMs: Long,
    private val ad: TTNativeExpressAd
) {
    @Volatile
    private var consumed = false

    @Synchronized
    fun consume(): TTNativeExpressAd? {
        if (consumed) return null
        consumed = true
        return ad
    }

    fun destroy() {
        runCatching { ad.destroy() }
    }
}
