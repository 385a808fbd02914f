/*
 * Wraps one nested aliyun block, defaulting to an empty AliyunDeviceRiskConfig.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class DeviceRiskConfig(
    @SerializedName("aliyun")
    val aliyun: AliyunDeviceRiskConfig = AliyunDeviceRiskConfig()
)
