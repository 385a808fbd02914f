/*
 * Builds a callback that dismisses the given ad loading dialog, if any.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.ui.widget.AdLoadingDialog

internal fun TaskTabFragment.dismissAdLoadingDialogAction(dialog: AdLoadingDialog?): () -> Unit = {
    dialog?.dismissSafely()
    Unit
}
