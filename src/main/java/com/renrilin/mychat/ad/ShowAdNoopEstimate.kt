/*
 * Estimate callback whose body is empty, so every estimate is ignored.
 */
package com.renrilin.mychat.ad

object ShowAdNoopEstimate : (AdRewardEstimate) -> Unit {
    override fun invoke(estimate: AdRewardEstimate) {
    }
}
