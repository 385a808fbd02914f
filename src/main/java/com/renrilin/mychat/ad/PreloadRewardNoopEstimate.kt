/*
 * Estimate callback whose body is empty, so every estimate is ignored.
 */
package com.renrilin.mychat.ad

object PreloadRewardNoopEstimate : (AdRewardEstimate) -> Unit {
    override fun invoke(estimate: AdRewardEstimate) {
    }
}
