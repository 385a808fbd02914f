/*
 * Ties the lifetime of SDK native and express ad objects, plus one cleanup callback, to a single
 * destroy call.
 */
package com.renrilin.mychat.ad

import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * 广告展示期资源句柄。
 * 附着的 SDK 广告对象和销毁回调在 [destroy] 时一并释放；
 * 已销毁后再附着的对象会被立即释放。
 */
class AdDisplayHandle {
    @Volatile private var destroyed = false
    private var nativeAd: TTNativeAd? = null
    private var expressAd: TTNativeExpressAd? = null
    private var onDestroy: (() -> Unit)? = null

    val isDestroyed: Boolean get() = destroyed

    /**
     * Each kind holds one ad, and a later attach replaces the stored reference.
     */
    fun attach(ad: TTNativeAd) {
        if (destroyed) {
            runCatching { ad.destroy() }
            return
        }
        nativeAd = ad
    }

    fun attach(ad: TTNativeExpressAd) {
        if (destroyed) {
            runCatching { ad.destroy() }
            return
        }
        expressAd = ad
    }

    /**
     * Only one callback is kept; after destroy, the action runs at once on the caller's thread.
     */
    fun linkDestroy(action: () -> Unit) {
        if (destroyed) {
            action.invoke()
            return
        }
        onDestroy = action
    }

    /**
     * Fields are copied and cleared before anything runs, so a second destroy finds nothing to do.
     * The callback runs before the ads are destroyed, and runCatching swallows SDK destroy errors
     * but not exceptions from the callback.
     */
    fun destroy() {
        val n = nativeAd
        val e = expressAd
        val action = onDestroy
        nativeAd = null
        expressAd = null
        onDestroy = null
        destroyed = true
        action?.invoke()
        n?.let { runCatching { it.destroy() } }
        e?.let { runCatching { it.destroy() } }
    }
}
