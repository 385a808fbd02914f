/*
 * Error callback that does nothing with the message it receives.
 */
package com.renrilin.mychat.ad

object PreloadRewardNoopError : (String) -> Unit {
    override fun invoke(message: String) {
    }
}
