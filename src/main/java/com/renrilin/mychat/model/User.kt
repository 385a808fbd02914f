package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 用户资料（user/profile、登录返回的 user）。
 * Omitted fields read as 0 / "", so a partial profile still renders.
 */
data class User(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("phone_mask")
    val phoneMask: String = "",
    @SerializedName("balance")
    val balance: Long = 0,
    @SerializedName("invite_code")
    val inviteCode: String = ""
)
