/*
 * Holds one page of results that Gson parses from either "size" or "page_size" and either "items"
 * or "list", and derives paging values from total, page and size.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class PageData<T>(
    @SerializedName("total") val total: Long = 0,
    @SerializedName("page") val page: Int = 1,
    @SerializedName(value = "size", alternate = ["page_size"]) val size: Int = 20,
    @SerializedName(value = "items", alternate = ["list"]) val items: List<T> = emptyList(),
    @SerializedName("summary") val summary: Map<String, Any> = emptyMap()
) {
    /**
     * Rounds up by integer division: total 45 and size 20 gives (45+19)/20 = 3 pages. A size of
     * zero or less returns 0 and never divides.
     */
    val totalPages: Int get() = if (size <= 0) 0 else ((total + size - 1) / size).toInt()
    /**
     * Treats page as 1-based: page 2 at size 20 covers 40 items, so a total of 45 means more
     * remain.
     */
    val hasMore: Boolean get() = page.toLong() * size < total
    val isEmpty: Boolean get() = items.isEmpty()
}
