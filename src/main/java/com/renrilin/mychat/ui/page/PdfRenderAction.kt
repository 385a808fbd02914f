/*
 * Hands a PDF file to the viewer so it can render it.
 */
package com.renrilin.mychat.ui.page

import java.io.File

internal class PdfRenderAction(
    private val activity: PageViewerActivity,
    private val file: File
) {
    fun perform() {
        activity.renderPdf(file)
    }
}
