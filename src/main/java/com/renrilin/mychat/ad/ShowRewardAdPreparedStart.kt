/*
 * A start callback that clears lockHandler's queue, then calls onStarted.
 */
package com.renrilin.mychat.ad

import android.os.Handler

internal class ShowRewardAdPreparedStart(
    private val lockHandler: Handler,
    private val onStarted: () -> Unit
) : () -> Unit {
    /** 广告开始时移除所有待执行的超时回调，并通知开始。 */
    override fun invoke() {
        // A null token removes all pending callbacks and messages, not only the timeout.
        lockHandler.removeCallbacksAndMessages(null)
        onStarted()
    }
}
