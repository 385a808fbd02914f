/*
 * Fills invite_poster_generate_failed_format with the exception's message and shows the result
 * through toast with this activity.
 */
package com.renrilin.mychat.ui.invite

import com.renrilin.mychat.R
import com.renrilin.mychat.util.toast

/**
 * 显示生成海报失败 Toast
 *
 * @param exception 生成异常
 */
internal fun InviteActivity.toastPosterGenerateFailedFromGenerate(
    exception: Exception
) {
    // The message may be null and is passed to the format unchanged.
    getString(
        R.string.invite_poster_generate_failed_format,
        exception.message
    ).toast(this)
}
