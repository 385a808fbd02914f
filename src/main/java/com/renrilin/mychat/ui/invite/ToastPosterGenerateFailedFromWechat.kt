/*
 * Builds the same failure text as the generate variant from the exception message and shows it
 * through toast.
 */
package com.renrilin.mychat.ui.invite

import com.renrilin.mychat.R
import com.renrilin.mychat.util.toast

/**
 * 显示微信海报生成失败 Toast
 *
 * @param exception 生成异常
 */
internal fun InviteActivity.toastPosterGenerateFailedFromWechat(
    exception: Exception
) {
    // A null message is passed to the format unchanged.
    getString(
        R.string.invite_poster_generate_failed_format,
        exception.message
    ).toast(this)
}
