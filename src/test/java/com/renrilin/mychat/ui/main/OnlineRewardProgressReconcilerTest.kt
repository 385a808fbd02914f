package com.renrilin.mychat.ui.main

import org.junit.Assert.assertEquals
import org.junit.Test

class OnlineRewardProgressReconcilerTest {

    @Test
    fun countersAreRebasedOnTheServersProgressKeepingTimeNotYetReported() {
        // The server accepted less than was reported: reported becomes its 6 s, the 2.4 s not yet reported stay on top.
        assertEquals(RewardProgressReconcilePlan(6, localElapsedMs = 8_400, reportedMs = 6_000),
            OnlineRewardProgressReconciler.applyAuthoritativeProgress(12_400, 10_000, 6))
        // A local counter behind the reported one has nothing unreported; a negative progress counts as 0.
        assertEquals(RewardProgressReconcilePlan(3, localElapsedMs = 3_000, reportedMs = 3_000),
            OnlineRewardProgressReconciler.applyAuthoritativeProgress(4_000, 5_000, 3))
        assertEquals(RewardProgressReconcilePlan(-2, localElapsedMs = 1_500, reportedMs = 0),
            OnlineRewardProgressReconciler.applyAuthoritativeProgress(6_500, 5_000, -2))
        // The chat tab's plan from a status alone puts both counters on the server's progress.
        assertEquals(RewardProgressReconcilePlan(7, 7_000, 7_000), RewardProgressReconcilePlan(progressSeconds = 7))
    }
}
