/*
 * Wraps the tip list under JSON key items, empty when absent.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class PhoneTipsList(
    @SerializedName("items")
    val items: List<PhoneTip> = emptyList(),
)
