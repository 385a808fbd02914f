/*
 * Gson-mapped invite setting holding the share base URL, defaulting to empty.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class InviteConfig(
    @SerializedName("share_base_url") val shareBaseUrl: String = ""
)
