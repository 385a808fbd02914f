/*
 * Wraps the ApiService video endpoints so that each call returns a Result instead of throwing. A
 * response whose isSuccess is false becomes an Exception carrying the server message, or a
 * localized fallback from ResText when that message is blank. Every method catches any Throwable
 * and returns it as Result.failure. Negative ids never reach the network: getVideoDetail fails for
 * them, while the report and like calls return success without sending a request.
 */
package com.renrilin.mychat.repository

import com.renrilin.mychat.R
import com.renrilin.mychat.model.ApiResponse
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.model.Video
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.util.ResText

/**
 * The api defaults to RetrofitClient.apiService, and any other ApiService can be passed in its
 * place.
 */
class VideoRepository(
    private val api: ApiService = RetrofitClient.apiService
) {
    /**
     * 获取视频列表
     */
    suspend fun getVideos(
        category: String? = null,
        page: Int = 1,
        seed: Long? = null
    ): Result<PageData<Video>> = try {
        // Order is always "random", and only this method forwards a seed.
        val response = api.getVideos(
            category = category,
            page = page,
            order = "random",
            seed = seed
        )
        if (response.isSuccess) {
            // A successful response with null data gives an empty PageData rather than a failure.
            Result.success(response.data ?: PageData())
        } else {
            // This throw is caught below and returned as Result.failure, so callers never see an
            // exception.
            throw Exception(response.message.ifBlank { ResText.get(R.string.error_videos_failed) })
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * 搜索视频
     */
    suspend fun searchVideos(
        keyword: String,
        category: String? = null,
        page: Int = 1
    ): Result<PageData<Video>> = try {
        // Uses the same endpoint as getVideos, adding a keyword but sending no seed.
        val response = api.getVideos(
            category = category,
            keyword = keyword,
            page = page,
            order = "random"
        )
        if (response.isSuccess) {
            Result.success(response.data ?: PageData())
        } else {
            throw Exception(response.message.ifBlank { ResText.get(R.string.error_videos_failed) })
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * 获取视频详情
     */
    suspend fun getVideoDetail(id: Long): Result<Video> = try {
        // A negative id fails before any request, with the same message used when a failed
        // response has a blank message.
        if (id < 0) {
            throw Exception(ResText.get(R.string.error_video_id_expired))
        }
        val response = api.getVideoDetail(id)
        if (response.isSuccess) {
            val video = response.data
                ?: throw Exception(ResText.get(R.string.error_video_response_empty))
            Result.success(video)
        } else {
            throw Exception(response.message.ifBlank { ResText.get(R.string.error_video_id_expired) })
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * 上报播放次数
     */
    suspend fun reportView(id: Long): Result<Unit> = try {
        // For example, reportView(-1) sends nothing and still returns success.
        if (id >= 0) {
            val response = api.reportView(id)
            if (!response.isSuccess) {
                throw Exception(response.message.ifBlank { ResText.get(R.string.error_video_report_failed) })
            }
        }
        Result.success(Unit)
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * 上报远程视频不可播放
     */
    suspend fun reportPlaybackFailure(
        id: Long,
        errorType: String = "playback_error",
        message: String = ""
    ): Result<Unit> = try {
        if (id >= 0) {
            val response = api.reportVideoPlaybackFailure(
                id,
                mapOf(
                    "error_type" to errorType,
                    "message" to message.take(200)
                )
            )
            if (!response.isSuccess) {
                throw Exception(response.message.ifBlank { ResText.get(R.string.error_video_report_failed) })
            }
        }
        Result.success(Unit)
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Follows the same pattern as reportView, with its own fallback message.
     */
    suspend fun toggleLike(id: Long): Result<Unit> = try {
        if (id >= 0) {
            val response = api.toggleLike(id)
            if (!response.isSuccess) {
                throw Exception(response.message.ifBlank { ResText.get(R.string.operation_failed) })
            }
        }
        Result.success(Unit)
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
