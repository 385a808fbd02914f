/*
 * Waits, then closes the loading dialog, clears the fragment's ad-showing flag, releases the
 * packet's flow lock and logs a warning.
 */
package com.renrilin.mychat.ui.main

import android.util.Log
import com.renrilin.mychat.ui.widget.AdLoadingDialog
import kotlinx.coroutines.delay

internal class FlowTimeoutJob(
    private val adLoadingDialog: AdLoadingDialog?,
    private val fragment: HongbaoChatFragment,
    private val redpacketId: Long,
) {
    suspend fun run() {
        // 195_000 ms is 3 minutes 15 seconds. The delay is cancellable, so the cleanup below runs
        // only if the coroutine is not cancelled first.
        delay(195_000L)
        adLoadingDialog?.dismissSafely()
        fragment.redpacketAdShowing = false
        fragment.redpacketFlowLocks.remove(redpacketId)
        Log.w(
            "AD-FLOW",
            "redpacket flowTimeout | redpacketId=$redpacketId | timeoutMs=195000",
        )
    }
}
