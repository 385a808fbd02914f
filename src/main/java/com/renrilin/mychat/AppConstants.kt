/*
 * Holds fixed version strings, key names, list page sizes and timeout values; the version values
 * are getters that return literals. APP_NAME reads the string resource on every access through
 * App.getInstance, so it only works after App.onCreate has run.
 */
package com.renrilin.mychat

/**
 * 应用常量
 *
 * `VERSION_NAME` 为版本号，`DISPLAY_VERSION_NAME` 为带 V 前缀的展示版本号。
 */
object AppConstants {

    // ===== 版本 =====

    /** 版本号 */
    val VERSION_NAME: String get() = "1.0.0"

    /** UI 展示版本号 */
    val DISPLAY_VERSION_NAME: String get() = "V1.0.0"

    val VERSION_CODE: Int get() = 1000

    /** 包名 */
    const val PACKAGE_NAME = "com.renrilin.mychat"

    /** App 名称：运行时从资源读取 */
    val APP_NAME: String get() = App.getInstance().getString(R.string.app_name)

    // ===== Keys =====
    const val KEY_TOKEN = "user_token"
    const val KEY_USER_ID = "user_id"
    const val KEY_PHONE = "user_phone"
    const val KEY_FIRST_LAUNCH = "first_launch"

    // ===== 分页 =====
    const val PAGE_SIZE_VIDEO = 10
    const val PAGE_SIZE_DRAMA = 20
    const val PAGE_SIZE_CHAT = 30

    // ===== API 超时 =====
    const val TIMEOUT_CONNECT = 15L
    const val TIMEOUT_READ = 30L
    const val TIMEOUT_WRITE = 30L
}
