package com.renrilin.mychat.ui.main

/**
 * The server's watch-time progress to re-base the local counters on, and the counters after the
 * re-base. Until OnlineRewardProgressReconciler fills them, both counters equal the server progress.
 */
internal data class RewardProgressReconcilePlan(
    val progressSeconds: Int,
    val localElapsedMs: Long = progressSeconds * 1000L,
    val reportedMs: Long = progressSeconds * 1000L,
)
