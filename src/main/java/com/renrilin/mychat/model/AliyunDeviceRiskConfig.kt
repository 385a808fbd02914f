/*
 * Carries a Gson-mapped device-risk switch, off by default, with its app key.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class AliyunDeviceRiskConfig(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("device_app_key")
    val deviceAppKey: String = ""
)
