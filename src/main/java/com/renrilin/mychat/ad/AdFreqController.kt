/*
 * Gives ad callers a frequency check and a hook for recording shows; a check result pairs the
 * decision with a reason string, which is empty here.
 */
package com.renrilin.mychat.ad

import android.content.Context

/**
 * 广告频次控制。
 *
 * 当前不做频次限制：[canShow] 始终返回允许，[recordShow] 为空操作。
 */
object AdFreqController {

    data class FreqResult(val canShow: Boolean, val reason: String)

    fun canShow(ctx: Context, adType: String): FreqResult = FreqResult(true, "")

    fun recordShow(ctx: Context, adType: String) = Unit
}
