/*
 * Fetches the startup configuration from the API, reads the JSON envelope's code, and maps its
 * data object into StartConfig with Gson. getStartConfig keeps one in-memory copy and, when the
 * code isn't 0, data is missing, or the request or parsing throws, answers with that copy or the
 * default config instead of failing. getStartConfigForApp skips the cache and turns those same
 * cases into a failed Result. clearCache empties the copy so the next call fetches again.
 */
package com.renrilin.mychat.repository

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renrilin.mychat.model.StartConfig
import com.renrilin.mychat.network.ApiService
import com.renrilin.mychat.network.RetrofitClient
import org.json.JSONObject

class ConfigRepository(private val api: ApiService = RetrofitClient.apiService) {

    /**
     * Maps snake_case JSON keys onto camelCase properties, so a key like app_id fills appId.
     */
    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .setLenient()
        .create()

    // 内存缓存
    private var cachedConfig: StartConfig? = null

    /**
     * 获取启动配置
     */
    suspend fun getStartConfig(forceRefresh: Boolean = false): Result<StartConfig> {
        return runCatching {
            // Returns the cached copy without a network call unless forceRefresh is true.
            if (cachedConfig != null && !forceRefresh) {
                return@runCatching cachedConfig!!
            }

            val config = try {
                val json = api.getStartConfig().string()
                val jsonObj = JSONObject(json)
                val code = jsonObj.optInt("code", -1)

                if (code == 0) {
                    val data = jsonObj.optJSONObject("data")
                    if (data != null) {
                        gson.fromJson(data.toString(), StartConfig::class.java).also {
                            // Only a parsed data object updates the cache; fallbacks leave it as
                            // it was.
                            cachedConfig = it
                        }
                    } else {
                        cachedConfig ?: StartConfig.defaultConfig()
                    }
                } else {
                    // 接口返回非0，使用缓存或默认配置
                    cachedConfig ?: StartConfig.defaultConfig()
                }
            } catch (e: Exception) {
                // 请求或解析失败，使用缓存或默认配置
                cachedConfig ?: StartConfig.defaultConfig()
            }

            config
        }
    }

    /**
     * 根据APP ID和渠道ID获取启动配置
     */
    suspend fun getStartConfigForApp(appId: Long, channelId: Long): Result<StartConfig> {
        return runCatching {
            val responseStr = api.getStartConfigForApp(appId, channelId).string()
            val json = JSONObject(responseStr)

            val code = json.optInt("code", -1)
            // A missing code reads as -1, so it fails here too.
            require(code == 0) { "启动配置获取失败" }

            val data = requireNotNull(json.optJSONObject("data")) { "启动配置为空" }
            gson.fromJson(data.toString(), StartConfig::class.java)
        }
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        cachedConfig = null
    }
}
