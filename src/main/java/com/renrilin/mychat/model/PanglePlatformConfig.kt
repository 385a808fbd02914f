package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/** 穿山甲广告平台的应用配置。 */
data class PanglePlatformConfig(
    @SerializedName("app_id") val appId: String = ""
)
