/*
 * Started callback with an empty body, so invoking it does nothing.
 */
package com.renrilin.mychat.ad

object ShowAdNoopStarted : () -> Unit {
    override fun invoke() {
    }
}
