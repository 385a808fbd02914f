package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * App 内「加入群聊」配置。用于展示说明、群/客服二维码和微信号等。
 */
data class JoinGroupConfig(
    @SerializedName(value = "show_in_app", alternate = ["enabled"]) val showInApp: Boolean = true,
    @SerializedName(value = "group_name", alternate = ["title"]) val groupName: String = "",
    @SerializedName(value = "group_qrcode", alternate = ["qr_url", "image_url", "cover"]) val groupQrcode: String = "",
    @SerializedName(value = "instruction", alternate = ["content", "subtitle"]) val instruction: String = "",
    @SerializedName("wechat_id") val wechatId: String = "",
    @SerializedName("service_qrcode") val serviceQrcode: String = "",
    @SerializedName("service_name") val serviceName: String = "联系客服",
    @SerializedName("service_instruction") val serviceInstruction: String = "扫码添加客服，咨询问题"
)
