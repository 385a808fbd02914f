/*
 * Wraps the daily red packet endpoints of ApiService as suspend calls that each return a Result.
 * Every method sends one request and unwraps the data only when the response reports success and
 * carries data. Otherwise it throws an Exception with the server message, or a localized fallback
 * if that message is blank. runCatching turns that throw, and any exception from the api call,
 * into a failed Result.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.model.RedpacketDailyStatus
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

/**
 * 每日红包仓库。
 */
class RedpacketRepository(
    private val api: ApiService = RetrofitClient.apiService
) {

    /** 未开拆每日红包 */
    suspend fun getPendingRedpackets(): Result<List<RedpacketRecord>> = runCatching {
        val resp = api.getPendingRedpackets()
        // A success flag with null data still counts as failure, so callers never receive a null
        // record.
        if (resp.isSuccess && resp.data != null) resp.data
        else throw Exception(resp.message.ifBlank { ResText.get(R.string.error_redpacket_pending_failed) })
    }

    /** 当日每日红包状态 */
    suspend fun getDailyStatus(): Result<RedpacketDailyStatus> = runCatching {
        val resp = api.getRedpacketDailyStatus()
        if (resp.isSuccess && resp.data != null) resp.data
        else throw Exception(resp.message.ifBlank { ResText.get(R.string.error_redpacket_pending_failed) })
    }

    /** 开拆每日红包；仅当 sourceRedpacketId > 0 时才传 source_redpacket_id */
    suspend fun openRedpacket(sourceRedpacketId: Long = 0L): Result<RedpacketRecord> = runCatching {
        // With the default 0, or any negative id, an empty map is sent, so the server gets no
        // source id field at all.
        val body = if (sourceRedpacketId > 0) {
            mapOf("source_redpacket_id" to sourceRedpacketId)
        } else {
            emptyMap()
        }
        val resp = api.openRedpacket(body)
        if (resp.isSuccess && resp.data != null) resp.data
        else throw Exception(resp.message.ifBlank { ResText.get(R.string.error_redpacket_open_failed) })
    }

    /**
     * 领取指定红包；ad_token / trace_id 非空白时才一并提交。
     */
    suspend fun claimRedpacket(
        redpacketId: Long,
        adToken: String = "",
        traceId: String = ""
    ): Result<RedpacketRecord> = runCatching {
        // The map is typed String to Any so the Long id and the String tokens can share one body.
        val body = mutableMapOf<String, Any>("redpacket_id" to redpacketId)
        if (adToken.isNotBlank()) body["ad_token"] = adToken
        if (traceId.isNotBlank()) body["trace_id"] = traceId
        val resp = api.claimRedpacket(body)
        if (resp.isSuccess && resp.data != null) resp.data
        else throw Exception(resp.message.ifBlank { ResText.get(R.string.error_redpacket_claim_failed) })
    }

    /** 分页获取红包记录 */
    suspend fun getRedpacketHistory(page: Int = 1): Result<PageData<RedpacketRecord>> = runCatching {
        // The page number is passed through unchecked; the default 1 asks for the first page.
        val resp = api.getRedpacketHistory(page)
        if (resp.isSuccess && resp.data != null) resp.data
        else throw Exception(resp.message.ifBlank { ResText.get(R.string.error_redpacket_history_failed) })
    }
}
