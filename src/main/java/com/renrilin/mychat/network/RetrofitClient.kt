/*
 * Builds one shared Retrofit instance and the ApiService created from it. Gson maps snake_case
 * JSON fields to camelCase properties, and the OkHttp client runs AuthInterceptor before the
 * logging interceptor on each request. All members are initialised once, on first access to the
 * object, so reading apiService builds the whole chain.
 */
package com.renrilin.mychat.network

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renrilin.mychat.ApiConfig
import com.renrilin.mychat.AppConstants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .setLenient()
        .create()

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // Level NONE means the logging interceptor records nothing.
        level = HttpLoggingInterceptor.Level.NONE
    }

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor())
        .addInterceptor(loggingInterceptor)
        .connectTimeout(AppConstants.TIMEOUT_CONNECT, TimeUnit.SECONDS)
        .readTimeout(AppConstants.TIMEOUT_READ, TimeUnit.SECONDS)
        .writeTimeout(AppConstants.TIMEOUT_WRITE, TimeUnit.SECONDS)
        .build()

    internal val retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.BASE_URL.let { if (it.endsWith("/")) it else "$it/" })
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    val apiService: ApiService = retrofit.create(ApiService::class.java)
}
