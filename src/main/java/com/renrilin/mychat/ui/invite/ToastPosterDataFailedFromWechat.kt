/*
 * Shows the same invite_poster_data_failed text through toast as the generate variant.
 */
package com.renrilin.mychat.ui.invite

import com.renrilin.mychat.R
import com.renrilin.mychat.util.toast

internal fun InviteActivity.toastPosterDataFailedFromWechat() {
    getString(R.string.invite_poster_data_failed).toast(this)
}
