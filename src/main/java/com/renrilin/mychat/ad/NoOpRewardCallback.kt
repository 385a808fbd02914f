/*
 * Shared zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.renrilin.mychat.ad

internal object NoOpRewardCallback : () -> Unit {
    override fun invoke() = Unit
}
