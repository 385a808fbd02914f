/*
 * A callback that ignores every reward estimate.
 */
package com.renrilin.mychat.ad

internal object ShowRewardAdNoopEstimate : (AdRewardEstimate) -> Unit {
    /** 默认不处理奖励预估。 */
    override fun invoke(estimate: AdRewardEstimate) = Unit
}
