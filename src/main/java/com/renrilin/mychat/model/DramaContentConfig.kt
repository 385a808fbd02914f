/*
 * Gson-mapped settings for a drama content source, where endpointPath alone defaults to a
 * non-empty value and the rest to empty or false.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class DramaContentConfig(
    @SerializedName("enabled")
    val enabled: Boolean = false,

    @SerializedName("provider")
    val provider: String = "",

    @SerializedName("api_base_url")
    val apiBaseUrl: String = "",

    @SerializedName("api_key")
    val apiKey: String = "",

    @SerializedName("endpoint_path")
    val endpointPath: String = "bdj"
)
