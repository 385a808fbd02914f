/*
 * Looks up invite_poster_data_failed and shows it through toast with this activity.
 */
package com.renrilin.mychat.ui.invite

import com.renrilin.mychat.R
import com.renrilin.mychat.util.toast

internal fun InviteActivity.toastPosterDataFailedFromGenerate() {
    getString(R.string.invite_poster_data_failed).toast(this)
}
