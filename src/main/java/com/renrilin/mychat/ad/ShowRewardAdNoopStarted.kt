/*
 * A callback that does nothing when an ad starts.
 */
package com.renrilin.mychat.ad

internal object ShowRewardAdNoopStarted : () -> Unit {
    /** 默认不处理广告开始回调。 */
    override fun invoke() = Unit
}
