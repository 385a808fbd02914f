package com.renrilin.mychat.ui.main

/**
 * Re-bases the red-packet tab's watch-time counters on the server's progress after the server
 * accepted fewer seconds than were reported.
 */
internal object OnlineRewardProgressReconciler {
    /**
     * The reported counter becomes the server's progress. The local counter keeps the time not yet
     * reported on top of it. Example: local 12 400 ms, reported 10 000 ms, server 6 s gives
     * reported 6 000 ms and local 8 400 ms.
     */
    fun applyAuthoritativeProgress(
        localElapsedMs: Long,
        reportedMs: Long,
        acceptedOrProgressSeconds: Int,
    ): RewardProgressReconcilePlan {
        val serverMs = acceptedOrProgressSeconds.coerceAtLeast(0) * 1000L
        val unreportedMs = (localElapsedMs - reportedMs).coerceAtLeast(0L)
        return RewardProgressReconcilePlan(
            progressSeconds = acceptedOrProgressSeconds,
            localElapsedMs = serverMs + unreportedMs,
            reportedMs = serverMs,
        )
    }
}
