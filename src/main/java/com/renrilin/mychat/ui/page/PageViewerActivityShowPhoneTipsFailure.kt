/*
 * Shows a failed phone-tips load through showError, passing the error and the network-error string
 * to UserFacingError.from.
 */
package com.renrilin.mychat.ui.page

import com.renrilin.mychat.R
import com.renrilin.mychat.util.UserFacingError

internal fun PageViewerActivity.showPhoneTipsFailure(error: Throwable) {
    showError(UserFacingError.from(this, error, R.string.network_error))
}
