/*
 * Carries one phone tip read from JSON by Gson; a field whose key is absent keeps its default.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class PhoneTip(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("summary")
    val summary: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("sort")
    val sort: Int = 0,
)
