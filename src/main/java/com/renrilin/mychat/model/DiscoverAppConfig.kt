/*
 * Gson-mapped settings for one discoverable app entry, where each field has a false or empty
 * default.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class DiscoverAppConfig(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("download_url")
    val downloadUrl: String = "",
    @SerializedName("version_name")
    val versionName: String = ""
)
