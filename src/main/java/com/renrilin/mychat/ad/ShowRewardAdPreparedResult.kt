/*
 * Wraps a completion callback so only the first result releases the prepared lock through
 * AdManager and reaches onComplete, relabelled with canonicalType.
 */
package com.renrilin.mychat.ad

import android.os.Handler
import kotlin.jvm.internal.Ref

internal class ShowRewardAdPreparedResult(
    private val preparedFinished: Ref.BooleanRef,
    private val onComplete: (AdWatchResult) -> Unit,
    private val canonicalType: String,
    private val preparedLocked: Ref.BooleanRef,
    private val lockHandler: Handler
) : (AdWatchResult) -> Unit {
    /** 只处理一次结果：释放预加载锁后回调，并带上当前广告类型。 */
    override fun invoke(result: AdWatchResult) {
        // Later results return here, without a second release or callback.
        if (preparedFinished.element) return
        preparedFinished.element = true
        AdManager.showRewardAdReleasePrepared(preparedLocked, lockHandler, canonicalType)
        onComplete(result.copy(adType = canonicalType))
    }
}
