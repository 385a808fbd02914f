/*
 * Formats string resources through the App instance, needing no caller Context.
 */
package com.renrilin.mychat.util

import com.renrilin.mychat.App

/** 通过 Application 获取字符串资源 */
object ResText {
    fun get(resId: Int, vararg args: Any): String {
        return App.instance.getString(resId, *args)
    }
}
