/*
 * WeChat app and mini-program settings read from JSON by Gson, with defaults for the withdraw page
 * path and version.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * appId and miniAppOriginalId stay empty unless the payload supplies them.
 */
data class WeChatConfig(
    @SerializedName("app_id") val appId: String = "",
    @SerializedName("miniapp_original_id") val miniAppOriginalId: String = "",
    @SerializedName("miniapp_withdraw_path") val miniAppWithdrawPath: String = "pages/withdraw-auth/withdraw-auth",
    @SerializedName("miniapp_test_environment") val miniAppTestEnvironment: Boolean = false,
    @SerializedName("miniapp_version") val miniAppVersion: String = "release",
)
