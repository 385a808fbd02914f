/*
 * Sends the online seconds for the fragment's task key through ActivityRewardClient.progress and
 * applies the matching status to the fragment.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.util.ActivityRewardClient

internal class OnlineRewardProgressReporter(
    private val serial: Long,
    private val fragment: HongbaoChatFragment,
    private val seconds: Int,
) {
    suspend fun report() {
        val latest =
            kotlin.runCatching {
                ActivityRewardClient.progress(
                    taskKey = fragment.onlineRewardTaskKey,
                    seconds = seconds,
                ).firstOrNull { it.taskKey == fragment.onlineRewardTaskKey }
            }.getOrNull()

        // 只处理最新一次请求的结果
        if (serial != fragment.onlineRewardRequestSerial) return
        // The result is null if the call throws or if no entry has the same task key. In that case
        // the status and overlay stay unchanged.
        if (latest != null) {
            fragment.onlineRewardStatus = latest
            fragment.renderOnlineRewardOverlay()
        }
    }
}
