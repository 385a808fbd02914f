/*
 * Passes the native ad's express render result to showNativeDialogAttachAdView, together with the
 * dialog, its views and the shared state this listener was built with. The completion flag,
 * overlay-released flag, show-reported flag and trace id are Ref boxes, so changes made during
 * attach are seen by every other holder of the same boxes.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTNativeAd

import kotlin.jvm.internal.Ref

/** 渲染成功后把广告视图挂到弹窗容器。 */
internal class NativeDialogRenderListener(
    private val ad: TTNativeAd,
    private val activity: Activity,
    private val adType: String,
    private val dialog: Dialog,
    private val container: FrameLayout,
    private val close: TextView,
    private val completed: Ref.BooleanRef,
    private val onComplete: (AdWatchResult) -> Unit,
    private val overlayReleased: Ref.BooleanRef,
    private val dialogWidth: Int,
    private val showReported: Ref.BooleanRef,
    private val lifecycleTraceId: Ref.ObjectRef<String>,
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val scene: String,
) : TTNativeAd.ExpressRenderListener {
    override fun onRenderSuccess(
        view: View,
        width: Float,
        height: Float,
        isExpress: Boolean,
    ) {
        // The ad's own adView is used first, and the rendered view is used only when adView is
        // null. The render width and height are not passed on; dialogWidth from the constructor is
        // passed instead.
        showNativeDialogAttachAdView(
            activity,
            adType,
            dialog,
            container,
            close,
            ad,
            completed,
            onComplete,
            overlayReleased,
            dialogWidth,
            showReported,
            lifecycleTraceId,
            provider,
            config,
            scene,
            ad.adView ?: view,
            isExpress = isExpress
        )
    }
}
