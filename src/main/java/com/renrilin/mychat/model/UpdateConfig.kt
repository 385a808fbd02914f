package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 版本更新配置（启动配置的 update_config）。
 * Omitted fields leave the update offer off.
 */
data class UpdateConfig(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("version_code")
    val versionCode: Long = 0,
    @SerializedName("version_name")
    val versionName: String = "",
    @SerializedName("apk_url")
    val apkUrl: String = "",
    @SerializedName("changelog")
    val changelog: List<String> = emptyList(),
    @SerializedName("force_update")
    val forceUpdate: Boolean = false
)
