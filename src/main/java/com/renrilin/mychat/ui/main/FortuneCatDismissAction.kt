/*
 * Dismisses the captured loading dialog, if there is one, and clears the activity's reference to
 * it.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.ui.widget.AdLoadingDialog

internal class FortuneCatDismissAction(
    private val loadingDialog: AdLoadingDialog?,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        loadingDialog?.dismissSafely()
        activity.fortuneCatLoadingDialog = null
    }
}
