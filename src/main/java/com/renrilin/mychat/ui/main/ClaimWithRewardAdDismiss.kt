/*
 * Callback that closes the red-packet dialog through its ad dismiss and, if present, the loading
 * dialog. Unlike AdWatchResultHandler, it leaves the flags, locks and timeout untouched.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.ui.chat.RedpacketOpenDialog
import com.renrilin.mychat.ui.widget.AdLoadingDialog

internal class ClaimWithRewardAdDismiss(
    private val popup: RedpacketOpenDialog,
    private val adLoadingDialog: AdLoadingDialog?,
) : () -> Unit {
    override fun invoke() {
        popup.dismissForAd()
        adLoadingDialog?.dismissSafely()
    }
}
