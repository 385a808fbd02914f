/*
 * Wraps the paged group-message call of ApiService in Result values, and getGroupMessages reuses
 * getGroupMessagesPage with its defaults (page 1, 50 items) and keeps only the items.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.model.ChatGroupItem
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient

class ChatRepository(
    private val api: ApiService = RetrofitClient.apiService
) {
    /**
     * 返回第一页群组消息的条目。
     */
    suspend fun getGroupMessages(): Result<List<ChatGroupItem>> = runCatching {
        // getOrThrow rethrows a failure from the page call, so this runCatching turns it into a
        // failed Result again rather than an empty list.
        getGroupMessagesPage().getOrThrow().items
    }

    /**
     * 分页拉取群消息；请求失败或无数据时返回空页。
     */
    suspend fun getGroupMessagesPage(
        page: Int = 1,
        pageSize: Int = 50
    ): Result<PageData<ChatGroupItem>> = runCatching {
        val response = api.getChatMessages(page = page, pageSize = pageSize)
        if (response.isSuccess && response.data != null) {
            response.data
        } else {
            PageData(page = page, size = pageSize, items = emptyList())
        }
    }
}
