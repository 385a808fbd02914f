package com.renrilin.mychat.network

import com.renrilin.mychat.model.ActivityRewardStatus
import com.renrilin.mychat.model.AgentStatus
import com.renrilin.mychat.model.ApiResponse
import com.renrilin.mychat.model.ChatGroupItem
import com.renrilin.mychat.model.DailyChestStatus
import com.renrilin.mychat.model.Drama
import com.renrilin.mychat.model.DramaEpisode
import com.renrilin.mychat.model.FavoriteItem
import com.renrilin.mychat.model.HeartbeatRequest
import com.renrilin.mychat.model.HistoryItem
import com.renrilin.mychat.model.InviteStats
import com.renrilin.mychat.model.OnlineStatus
import com.renrilin.mychat.model.PageData
import com.renrilin.mychat.model.PhoneTipDetail
import com.renrilin.mychat.model.PhoneTipsList
import com.renrilin.mychat.model.RedpacketDailyStatus
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.model.SignInStatus
import com.renrilin.mychat.model.SpinResult
import com.renrilin.mychat.model.SpinStatus
import com.renrilin.mychat.model.SubAgentStatus
import com.renrilin.mychat.model.UploadCredential
import com.renrilin.mychat.model.User
import com.renrilin.mychat.model.Video
import com.renrilin.mychat.model.WelfareRewardStatus
import com.renrilin.mychat.model.WithdrawRecord

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path is relative with no leading slash, so it resolves under the base URL's path only when
 * that base URL ends with "/". No method returns Response<T>, so a non-2xx status surfaces as a
 * thrown HttpException and a network failure as an IOException, not as a value to inspect.
 */
@JvmSuppressWildcards
interface ApiService {
    // ====== 启动配置与登录 ======
    @GET("config/start")
    suspend fun getStartConfig(): ResponseBody

    /**
     * Same endpoint as getStartConfig, but it adds the two headers. The Long values are sent as
     * their decimal text.
     */
    @GET("config/start")
    suspend fun getStartConfigForApp(
        @Header("X-App-ID") appId: Long,
        @Header("X-Channel-ID") channelId: Long
    ): ResponseBody

    /**
     * Returns the raw body like getStartConfig, so the caller parses it and must close it.
     */
    @POST("auth/wechat-login")
    suspend fun wechatLogin(@Body body: Map<String, String>): ResponseBody

    @POST("auth/refresh")
    suspend fun refreshToken(@Body body: Map<String, String>): ApiResponse<Map<String, String>>

    // ====== 用户接口 ======
    @GET("user/profile")
    suspend fun getUserProfile(): ApiResponse<User>

    @PUT("user/profile")
    suspend fun updateUserProfile(@Body body: Map<String, String>): ApiResponse<User>

    @Multipart
    @POST("upload/avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): ApiResponse<Map<String, Any>>

    @GET("coin/account")
    suspend fun getCoinAccount(): ApiResponse<Map<String, Any>>

    /**
     * A null source or type is left out of the query string entirely. Page and page_size are
     * always sent, falling back to 1 and 20.
     */
    @GET("coin/transactions")
    suspend fun getTransactions(
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20,
        @Query("source") source: String? = null,
        @Query("type") type: String? = null
    ): ApiResponse<PageData<Map<String, Any>>>

    @GET("coin/exchange-rate")
    suspend fun getExchangeRate(): ApiResponse<Map<String, Any>>

    /**
     * Kotlin fills the empty-map default before Retrofit sees the call, so the converter still
     * produces a request body.
     */
    @POST("signin")
    suspend fun doSignIn(@Body body: Map<String, Any> = emptyMap()): ApiResponse<SignInStatus>

    @GET("signin/status")
    suspend fun getSignInStatus(): ApiResponse<SignInStatus>

    @GET("history")
    suspend fun getHistory(
        @Query("type") type: String? = null,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20
    ): ApiResponse<PageData<HistoryItem>>

    @GET("redpacket/history")
    suspend fun getRedpacketHistory(@Query("page") page: Int = 1): ApiResponse<PageData<RedpacketRecord>>

    @POST("feedback")
    suspend fun submitFeedback(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @POST("redpacket/open")
    suspend fun openRedpacket(@Body body: Map<String, Any> = emptyMap()): ApiResponse<RedpacketRecord>

    @GET("redpacket/pending")
    suspend fun getPendingRedpackets(): ApiResponse<List<RedpacketRecord>>

    @GET("redpacket/daily-status")
    suspend fun getRedpacketDailyStatus(): ApiResponse<RedpacketDailyStatus>

    @POST("redpacket/claim")
    suspend fun claimRedpacket(@Body body: Map<String, Any>): ApiResponse<RedpacketRecord>

    @GET("activity/online/status")
    suspend fun getOnlineStatus(): ApiResponse<OnlineStatus>

    @POST("activity/online/heartbeat")
    suspend fun sendHeartbeat(@Body body: HeartbeatRequest): ApiResponse<OnlineStatus>

    @POST("activity/presence")
    suspend fun recordPresence(): ApiResponse<Map<String, Any>>

    /**
     * Minutes goes in the query, not the body, so this POST is sent with an empty body.
     */
    @POST("activity/online/claim")
    suspend fun claimOnlineReward(@Query("minutes") minutes: Int): ApiResponse<Map<String, Any>>

    // ====== 短剧/短视频接口 ======
    @GET("dramas")
    suspend fun getDramas(
        @Query("category") category: String? = null,
        @Query("keyword") keyword: String? = null,
        @Query("page") page: Int = 1
    ): ApiResponse<PageData<Drama>>

    @GET("dramas/{id}")
    suspend fun getDramaDetail(@Path("id") id: Long): ApiResponse<Drama>

    @GET("dramas/{id}/episodes")
    suspend fun getEpisodes(@Path("id") id: Long): ApiResponse<PageData<DramaEpisode>>

    @POST("dramas/{id}/unlock")
    suspend fun unlockDrama(
        @Path("id") id: Long,
        @Body body: Map<String, Any> = emptyMap()
    ): ApiResponse<Map<String, Any>>

    @POST("dramas/{id}/favorite")
    suspend fun toggleDramaFavorite(@Path("id") id: Long): ApiResponse<Map<String, Any>>

    @GET("dramas/favorites")
    suspend fun getDramaFavorites(): ApiResponse<PageData<Drama>>

    // ====== 视频接口 ======
    @GET("videos")
    suspend fun getVideos(
        @Query("category") category: String? = null,
        @Query("keyword") keyword: String? = null,
        @Query("page") page: Int = 1,
        @Query("order") order: String? = null,
        @Query("seed") seed: Long? = null
    ): ApiResponse<PageData<Video>>

    @GET("videos/{id}")
    suspend fun getVideoDetail(@Path("id") id: Long): ApiResponse<Video>

    @POST("videos/{id}/like")
    suspend fun toggleLike(@Path("id") id: Long): ApiResponse<Any>

    @POST("videos/{id}/view")
    suspend fun reportView(@Path("id") id: Long): ApiResponse<Any>

    @POST("videos/{id}/claim-reward")
    suspend fun claimVideoReward(
        @Path("id") id: Long,
        @Body body: Map<String, Any>
    ): ApiResponse<Map<String, Any>>

    @POST("videos/{id}/playback-failure")
    suspend fun reportVideoPlaybackFailure(
        @Path("id") id: Long,
        @Body body: Map<String, String>
    ): ApiResponse<Map<String, Any>>

    // ====== 群聊天接口 ======
    @GET("chat/messages")
    suspend fun getChatMessages(
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 50
    ): ApiResponse<PageData<ChatGroupItem>>

    // ====== 排行版接口 ======
    @GET("leaderboard")
    suspend fun getLeaderboard(@Query("type") type: String = "daily"): ApiResponse<Map<String, Any>>

    @GET("leaderboard/reward/status")
    suspend fun getDailyLeaderboardRewardStatus(): ApiResponse<Map<String, Any>>

    @POST("leaderboard/reward/claim")
    suspend fun claimDailyLeaderboardReward(): ApiResponse<Map<String, Any>>

    // ====== 每日宝箱接口 ======
    @GET("activity/daily-chest/status")
    suspend fun getDailyChestStatus(): ApiResponse<DailyChestStatus>

    @POST("activity/daily-chest/claim")
    suspend fun claimDailyChest(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    // ====== 广告相关接口 ======
    @POST("ad/should-show")
    suspend fun shouldShowAd(
        @Body body: Map<String, String>,
        @Header("X-Client-Trace-ID") clientTraceId: String
    ): ApiResponse<Map<String, Any>>

    @POST("ad/report")
    suspend fun reportAd(@Body body: Map<String, String>): ApiResponse<Any>

    @GET("ad/under")
    suspend fun getUnderAd(): ApiResponse<Map<String, Any>>

    @GET("ad/watch/progress")
    suspend fun getAdWatchProgress(): ApiResponse<Map<String, Any>>

    @POST("ad/watch/verify")
    suspend fun verifyAdWatch(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @POST("ad/reward/estimate")
    suspend fun estimateReward(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    /**
     * Same header contract as shouldShowAd. A null trace ID cannot reach this call.
     */
    @POST("ad/splash/should-show")
    suspend fun shouldShowSplashAd(
        @Body body: Map<String, String>,
        @Header("X-Client-Trace-ID") clientTraceId: String
    ): ApiResponse<Map<String, Any>>

    // ====== 上传凭证 ======
    @GET("upload/credential")
    suspend fun getUploadCredential(
        @Query("type") type: String = "file",
        @Query("filename") filename: String
    ): ApiResponse<UploadCredential>

    // ====== 静态内容 ======
    @GET("page/{key}")
    suspend fun getPageContent(@Path("key") key: String): ApiResponse<Map<String, Any>>

    /**
     * Same URL as getPageContent("phone_tips"), but parsed into a typed list instead of a map.
     */
    @GET("page/phone_tips")
    suspend fun getPhoneTips(): ApiResponse<PhoneTipsList>

    @GET("page/phone_tips/{id}")
    suspend fun getPhoneTip(@Path("id") id: Long): ApiResponse<PhoneTipDetail>

    // ====== 转盘 ======
    @GET("spin/config")
    suspend fun getSpinConfig(): ApiResponse<SpinStatus>

    @POST("spin/draw")
    suspend fun drawSpin(@Body body: Map<String, Any> = emptyMap()): ApiResponse<SpinResult>

    // ====== 提现 ======
    @GET("withdraw/config")
    suspend fun getWithdrawConfig(): ApiResponse<Map<String, Any>>

    @POST("withdraw")
    suspend fun withdraw(@Body body: Map<String, Any>): ApiResponse<Map<String, Any>>

    @GET("withdraw/history")
    suspend fun getWithdrawHistory(@Query("page") page: Int = 1): ApiResponse<PageData<WithdrawRecord>>

    @GET("withdraw/alipay/binding")
    suspend fun getAlipayBinding(): ApiResponse<Map<String, Any>>

    @POST("withdraw/alipay/bind")
    suspend fun bindAlipay(@Body body: Map<String, Any>): ApiResponse<Map<String, Any>>

    @GET("withdraw/wechat/miniapp/binding")
    suspend fun getWeChatMiniAppBinding(): ApiResponse<Map<String, Any>>

    @POST("withdraw/wechat/miniapp/code")
    suspend fun bindWeChatMiniAppCode(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    // ====== 实名 ======
    @GET("realname/status")
    suspend fun getRealNameStatus(): ApiResponse<Map<String, Any>>

    @POST("realname/submit")
    suspend fun submitRealName(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    // ====== 福利奖励 ======
    @GET("welfare/reward/status")
    suspend fun getWelfareRewardStatus(): ApiResponse<List<WelfareRewardStatus>>

    @POST("welfare/reward/claim")
    suspend fun claimWelfareReward(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    // ====== 活动奖励 ======
    @GET("activity/reward/status")
    suspend fun getActivityRewardStatus(): ApiResponse<List<ActivityRewardStatus>>

    @POST("activity/reward/claim")
    suspend fun claimActivityReward(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @POST("activity/reward/progress")
    suspend fun reportActivityRewardProgress(@Body body: Map<String, Any>): ApiResponse<List<ActivityRewardStatus>>

    // ====== 注销账号 ======
    @POST("user/delete-account")
    suspend fun deleteAccount(): ApiResponse<Map<String, Any>>

    // ====== 收藏 ======
    @GET("favorites")
    suspend fun getFavorites(
        @Query("type") type: String? = null,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20
    ): ApiResponse<PageData<FavoriteItem>>

    /**
     * Type is a path segment, not a query, so it must be non-null and is URL-encoded.
     * removeFavorite must use the same type string to hit the same resource.
     */
    @POST("favorites/{type}/{id}")
    suspend fun addFavorite(
        @Path("type") type: String,
        @Path("id") id: Long
    ): ApiResponse<Any>

    /**
     * DELETE carries no body, so the type and id in the path are the whole request.
     */
    @DELETE("favorites/{type}/{id}")
    suspend fun removeFavorite(
        @Path("type") type: String,
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ====== 邀请 ======
    @GET("invite/share")
    suspend fun getInviteShare(): ApiResponse<Map<String, Any>>

    @GET("invite/stats")
    suspend fun getInviteStats(): ApiResponse<InviteStats>

    /**
     * All three parameters have non-null defaults, so level=0 and keyword are present in every
     * request, even when unused.
     */
    @GET("invite/team")
    suspend fun getTeam(
        @Query("page") page: Int = 1,
        @Query("level") level: Int = 0,
        @Query("keyword") keyword: String = ""
    ): ApiResponse<PageData<Map<String, Any?>>>

    /**
     * A null sourceUserId drops the filter from the query string rather than sending an empty
     * value.
     */
    @GET("invite/commissions")
    suspend fun getCommissions(
        @Query("page") page: Int = 1,
        @Query("source_user_id") sourceUserId: Long? = null
    ): ApiResponse<PageData<Map<String, Any?>>>

    @GET("invite/agent/status")
    suspend fun getAgentStatus(): ApiResponse<AgentStatus>

    @POST("invite/agent/apply")
    suspend fun applyAgent(@Body body: Map<String, Any> = emptyMap()): ApiResponse<Map<String, Any>>

    @POST("invite/bind")
    suspend fun bindInvite(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    @GET("user/inviter")
    suspend fun getInviter(): ApiResponse<Map<String, Any>>

    @GET("invite/poster")
    suspend fun getInvitePoster(): ApiResponse<Map<String, Any>>

    // ====== 下级代理 ======
    @GET("invite/sub-agents")
    suspend fun getSubAgents(): ApiResponse<SubAgentStatus>

    /**
     * Same path as getSubAgents, and only the HTTP method separates reading from opening.
     */
    @POST("invite/sub-agents")
    suspend fun openSubAgent(@Body body: Map<String, Any>): ApiResponse<Map<String, Any>>

    // ====== 短剧观看进度 ======
    @GET("drama/progress")
    suspend fun getDramaProgress(@Query("drama_id") dramaId: Long): ApiResponse<Map<String, Any>>

    /**
     * Shares the path with getDramaProgress. The GET takes drama_id as a query, while this POST
     * takes it inside the body map.
     */
    @POST("drama/progress")
    suspend fun saveDramaProgress(@Body body: Map<String, Any>): ApiResponse<Map<String, Any>>

    // ====== 短剧分集进度 ======
    @POST("drama/episode/progress")
    suspend fun saveDramaEpisodeProgress(@Body body: Map<String, Any>): ApiResponse<Map<String, Any>>

    // ====== 短剧完播奖励 ======
    @GET("drama/finish-reward/status")
    suspend fun getDramaFinishRewardStatus(
        @Query("drama_id") dramaId: Long
    ): ApiResponse<Map<String, Any>>

    /**
     * Drama_id travels as a query on a POST with no body, unlike saveDramaProgress.
     */
    @POST("drama/finish-reward/claim")
    suspend fun claimDramaFinishReward(
        @Query("drama_id") dramaId: Long
    ): ApiResponse<Map<String, Any>>

    // ====== 提现服务商 ======
    @GET("withdraw/provider/contract")
    suspend fun getProviderContract(): ApiResponse<Map<String, Any>>

    /**
     * Both parameters are required and non-null, so neither can be left out of the query.
     */
    @GET("withdraw/provider/requirements")
    suspend fun getProviderRequirements(
        @Query("channel") channel: String,
        @Query("amount_fen") amountFen: Long
    ): ApiResponse<Map<String, Any>>

    @POST("withdraw/provider/prepare")
    suspend fun prepareProvider(@Body body: Map<String, String>): ApiResponse<Map<String, Any>>

    // ====== 提现免确认授权 ======
    @GET("withdraw/provider/avoid-confirm/status")
    suspend fun getAvoidConfirmStatus(): ApiResponse<Map<String, Any>>

    /**
     * These two POSTs take no body and no parameters, so the request is identified only by the
     * path and whatever the client adds globally.
     */
    @POST("withdraw/provider/avoid-confirm/auth")
    suspend fun startAvoidConfirmAuth(): ApiResponse<Map<String, Any>>

    @POST("withdraw/provider/avoid-confirm/refresh")
    suspend fun refreshAvoidConfirmAuth(): ApiResponse<Map<String, Any>>

}
