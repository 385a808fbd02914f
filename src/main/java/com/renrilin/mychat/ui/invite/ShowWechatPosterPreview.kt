package com.renrilin.mychat.ui.invite

import android.graphics.Bitmap

import java.io.File

/**
 * 显示微信海报预览
 *
 * @param bitmap 海报位图
 * @param outputFile 已保存的海报文件
 */
internal fun InviteActivity.showWechatPosterPreview(
    bitmap: Bitmap,
    outputFile: File
) {
    // Identical call to showGeneratedPosterPreview; only the caller's name differs.
    showPosterPreview(
        bitmap,
        outputFile,
        true
    )
}
