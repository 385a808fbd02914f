/*
 * Turns a phone-tip API response into what the viewer shows.
 */
package com.renrilin.mychat.ui.page

import com.renrilin.mychat.R
import com.renrilin.mychat.model.ApiResponse
import com.renrilin.mychat.model.PhoneTipDetail

internal class PhoneTipRenderAction(
    private val response: ApiResponse<PhoneTipDetail>,
    private val activity: PageViewerActivity
) {
    fun perform() {
        // Failure is checked first, so a failed response with data still shows an error.
        if (!response.isSuccess) {
            activity.showError(response.message.ifBlank { activity.getString(R.string.page_load_failed) })
            return
        }

        // A successful response with no data or no page shows not-found, and the method returns
        // before touching the toolbar.
        val detail = response.data?.page ?: run {
            activity.showError(activity.getString(R.string.page_not_found))
            return
        }
        val pageTitle = detail.title
        // Only on success does the toolbar title change to the page's own title.
        activity.binding.toolbar.title = pageTitle
        activity.renderHtml(pageTitle, detail.content)
    }
}
