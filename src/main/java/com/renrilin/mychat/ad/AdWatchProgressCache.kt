/*
 * Holds the latest progress snapshot; volatile makes each write visible to other threads without
 * locking.
 */
package com.renrilin.mychat.ad

object AdWatchProgressCache {
    @Volatile
    private var snapshot: AdWatchProgress? = null

    fun update(progress: AdWatchProgress?) {
        snapshot = progress
    }

    fun current(): AdWatchProgress? = snapshot

    fun clear() {
        snapshot = null
    }
}
