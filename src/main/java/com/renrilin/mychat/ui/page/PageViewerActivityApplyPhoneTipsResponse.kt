package com.renrilin.mychat.ui.page

import com.renrilin.mychat.R
import com.renrilin.mychat.model.ApiResponse
import com.renrilin.mychat.model.PhoneTipsList

internal fun PageViewerActivity.applyPhoneTipsResponse(response: ApiResponse<PhoneTipsList>) {
    if (!response.isSuccess) {
        // A blank server message falls back to the generic load-failure text.
        showError(response.message.ifBlank { getString(R.string.page_load_failed) })
        return
    }

    // A missing data payload renders an empty list instead of failing.
    val items = response.data?.items ?: emptyList()
    phoneTipsItems = items
    // The new list replaces any detail view, so none is marked open.
    phoneTipsDetailOpen = false

    // Prefer the title passed by the caller, otherwise use the default phone tips title
    binding.toolbar.title = intent.getStringExtra("pageTitle") ?: getString(R.string.top_action_phone_tips)
    renderPhoneTipsList(items)
}
