/*
 * Accepts a feed ad message and does nothing with it.
 */
package com.renrilin.mychat.ui.main

internal object FeedAdMessageNoopHandler : (ChatMessage.FeedAdMessage) -> Unit {
    override fun invoke(it: ChatMessage.FeedAdMessage) {
    }
}
