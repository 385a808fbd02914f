/*
 * Wraps a single tip under the JSON key page, null when absent.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class PhoneTipDetail(
    @SerializedName("page")
    val page: PhoneTip? = null,
)
