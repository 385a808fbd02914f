/*
 * The poller is a self-rescheduling Runnable on the container's message queue. Whoever creates it
 * must post it the first time. startedAt must come from SystemClock.uptimeMillis, because the time
 * limit is measured on that clock.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.os.SystemClock
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTNativeAd

import kotlin.jvm.internal.Ref

/** 容器已 attach 时补报 show，未成功则每 250ms 重试，最多 3 秒。 */
internal class NativeDialogReportPoller(
    private val showReported: Ref.BooleanRef,
    private val container: FrameLayout,
    private val startedAt: Long,
    private val ad: TTNativeAd,
    private val lifecycleTraceId: Ref.ObjectRef<String>,
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val activity: Activity,
    private val adType: String,
    private val scene: String
) : Runnable {
    override fun run() {
        // A detached container ends polling for good, because this return skips the repost.
        if (showReported.element || !container.isAttachedToWindow) return
        showNativeDialogReportShow(
            showReported,
            ad,
            lifecycleTraceId,
            provider,
            config,
            activity,
            adType,
            scene
        )
        // Example: with startedAt = 1000, a run at 3900 has 2900 < 3000, so it reposts. The next
        // run, at about 4150, still tries to report but then stops. The last attempt can therefore
        // land up to about 250 ms past the limit.
        if (!showReported.element && SystemClock.uptimeMillis() - startedAt < 3_000L) {
            container.postDelayed(this, 250L)
        }
    }
}
