/*
 * Fetches one phone tip by id, then switches to the main dispatcher so an action object can either
 * report the failure or render the response.
 */
package com.renrilin.mychat.ui.page

import com.renrilin.mychat.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PageViewerActivity.fetchPhoneTip(id: Long) {
    val response = runCatching { RetrofitClient.apiService.getPhoneTip(id) }
        .getOrElse { error ->
            withContext(Dispatchers.Main) {
                PhoneTipErrorAction(this@fetchPhoneTip, error).perform()
            }
            // Returns from fetchPhoneTip itself, since getOrElse is inline, so a failed call skips
            // the render step.
            return
        }

    withContext(Dispatchers.Main) {
        PhoneTipRenderAction(response, this@fetchPhoneTip).perform()
    }
}
