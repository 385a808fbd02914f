/*
 * Gson-mapped ad platform settings, holding only Pangle settings with defaults.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class AdPlatformConfig(
    @SerializedName("pangle")
    val pangle: PanglePlatformConfig = PanglePlatformConfig()
)
