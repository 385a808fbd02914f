/*
 * Ready callback with an empty body, so invoking it does nothing.
 */
package com.renrilin.mychat.ad

object PreloadRewardNoopReady : () -> Unit {
    override fun invoke() {
    }
}
