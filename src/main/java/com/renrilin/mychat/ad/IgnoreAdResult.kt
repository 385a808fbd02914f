/*
 * A result callback that discards every AdWatchResult it is given.
 */
package com.renrilin.mychat.ad

internal object IgnoreAdResult : (AdWatchResult) -> Unit {
    override fun invoke(result: AdWatchResult) = Unit
}
