package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 上传凭证（upload/credential）：上传后的文件地址。
 */
data class UploadCredential(
    @SerializedName("url")
    val url: String = ""
)
