/*
 * Shows a PDF load failure on the viewer as a readable message, with generic page-load failure
 * text as the default.
 */
package com.renrilin.mychat.ui.page

import com.renrilin.mychat.R
import com.renrilin.mychat.util.UserFacingError

internal class PdfLoadErrorAction(
    private val activity: PageViewerActivity,
    private val error: Throwable
) {
    fun perform() {
        activity.showError(UserFacingError.from(activity, error, R.string.page_load_failed))
    }
}
