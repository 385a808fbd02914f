/*
 * Fetches a page's content by key from the API and shows it in PageViewerActivity as HTML, as
 * locally built fallback HTML, or as an error message. The API call runs in whatever context the
 * caller uses, and each UI update then switches to the main dispatcher. The title comes from the
 * response, else the intent's "pageTitle" extra, else a default string. Policy pages never use the
 * local fallback, so they show an error whenever the server gives no usable content.
 */
package com.renrilin.mychat.ui.page

import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.PageContentFallback
import com.renrilin.mychat.util.UserFacingError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PageContentLoader(
    private val pageKey: String,
    private val activity: PageViewerActivity,
    private val isPolicyPage: Boolean
) {
    /**
     * Success with a page, success without a page, failed response and thrown exception each end
     * in exactly one render or showError call.
     */
    suspend fun load() {
        try {
            val response = RetrofitClient.apiService.getPageContent(pageKey)
            withContext(Dispatchers.Main) {
                if (response.isSuccess) {
                    // The data is a loosely typed map, so a missing or non-map "page" entry
                    // becomes null and takes the not-found branch.
                    val pageMap = response.data?.get("page") as? Map<*, *>

                    if (pageMap != null) {
                        val title = pageMap["title"] as? String ?: activity.intent.getStringExtra("pageTitle") ?: activity.getString(R.string.page_default_title)
                        val content = pageMap["content"] as? String ?: ""
                        activity.binding.toolbar.title = title
                        // Order matters: blank content on a policy page is an error even though
                        // the server answered, while other pages try the fallback first.
                        when {
                            content.isNotBlank() -> activity.renderHtml(title, content)
                            isPolicyPage -> activity.showError(activity.getString(R.string.page_load_failed))
                            else -> {
                                val fallback = PageContentFallback.htmlFor(pageKey, title)
                                if (fallback != null) {
                                    activity.renderHtml(title, fallback)
                                } else {
                                    activity.showError(activity.getString(R.string.page_load_failed))
                                }
                            }
                        }
                    } else {
                        val title = activity.intent.getStringExtra("pageTitle") ?: activity.getString(R.string.page_default_title)
                        val fallback = if (!isPolicyPage) PageContentFallback.htmlFor(pageKey, title) else null
                        if (fallback != null) {
                            activity.binding.toolbar.title = title
                            activity.renderHtml(title, fallback)
                        } else {
                            activity.showError(activity.getString(R.string.page_not_found))
                        }
                    }
                } else {
                    val title = activity.intent.getStringExtra("pageTitle") ?: activity.getString(R.string.page_default_title)
                    val fallback = if (!isPolicyPage) PageContentFallback.htmlFor(pageKey, title) else null
                    if (fallback != null) {
                        activity.binding.toolbar.title = title
                        activity.renderHtml(title, fallback)
                    } else {
                        // A server message such as "   " counts as blank and is replaced by the
                        // generic failure text.
                        activity.showError(response.message.ifBlank { activity.getString(R.string.page_load_failed) })
                    }
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                val title = activity.intent.getStringExtra("pageTitle") ?: activity.getString(R.string.page_default_title)
                val fallback = if (!isPolicyPage) PageContentFallback.htmlFor(pageKey, title) else null
                if (fallback != null) {
                    activity.binding.toolbar.title = title
                    activity.renderHtml(title, fallback)
                } else {
                    activity.showError(UserFacingError.from(activity, e, R.string.network_error))
                }
            }
        }
    }
}
