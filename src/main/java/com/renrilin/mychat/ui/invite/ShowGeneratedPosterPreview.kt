package com.renrilin.mychat.ui.invite

import android.graphics.Bitmap

import java.io.File

/**
 * 显示生成后的海报预览
 *
 * @param bitmap 海报位图
 * @param outputFile 已保存的海报文件
 */
internal fun InviteActivity.showGeneratedPosterPreview(
    bitmap: Bitmap,
    outputFile: File
) {
    // Same arguments as showWechatPosterPreview, so both entry points open an identical preview.
    showPosterPreview(
        bitmap,
        outputFile,
        true
    )
}
