/*
 * Turns a local file into a remote URL wrapped in a Result, so network errors and server failures
 * both surface as failures rather than thrown exceptions. Images are sent as multipart content.
 * Other types only request a credential by type and file name, and return the URL that credential
 * carries.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadRepository(private val api: ApiService = RetrofitClient.apiService) {

    suspend fun upload(file: File, type: String = "file", contentType: String? = null): Result<String> = runCatching {
        // Images go through the avatar endpoint; everything else asks for an upload credential.
        if (type == "image") {
            return@runCatching uploadAvatar(file, contentType)
        }
        val r = api.getUploadCredential(type, file.name)
        if (!r.isSuccess || r.data == null) throw Exception(r.message.ifBlank { ResText.get(R.string.error_upload_credential_failed) })
        r.data.url
    }

    private suspend fun uploadAvatar(file: File, contentType: String?): String {
        // A null or blank content type falls back to a generic binary type. For example,
        // contentType "" is sent as application/octet-stream.
        val type = contentType?.takeIf { it.isNotBlank() } ?: "application/octet-stream"
        val part = MultipartBody.Part.createFormData(
            "file",
            file.name,
            file.asRequestBody(type.toMediaTypeOrNull())
        )
        val r = api.uploadAvatar(part)
        // A missing or blank url field counts as a failure even when isSuccess is true.
        val url = r.data?.get("url")?.toString().orEmpty()
        if (!r.isSuccess || url.isBlank()) {
            throw Exception(r.message.ifBlank { ResText.get(R.string.profile_avatar_upload_failed) })
        }
        return url
    }
}
