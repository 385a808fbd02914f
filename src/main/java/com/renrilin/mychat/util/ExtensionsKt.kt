@file:JvmName("ExtensionsKt")

package com.renrilin.mychat.util

import android.content.Context
import android.view.View
import android.widget.Toast
import com.renrilin.mychat.R

/**
 * 通用扩展函数集合
 */

// ==================== 字符串扩展 ====================

/**
 * 显示 Toast
 */
fun String.toast(context: Context, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, UserFacingError.normalize(context, this), duration).show()
}

/** Plain-call forms of [String.toast]: toast(message, context) and context.toast(message). */
fun toast(message: String, context: Context) = message.toast(context)

fun Context.toast(message: String) = message.toast(this)

/**
 * 验证是否为有效的手机号
 */
fun String.isPhoneNumber(): Boolean {
    // Requires exactly 11 digits starting with 1, then a digit from 3 to 9. A prefix, spaces or
    // dashes fail.
    return matches(Regex("^1[3-9]\\d{9}$"))
}

/**
 * 截断字符串
 */
fun String.truncate(maxLength: Int, ellipsis: String = "..."): String {
    return if (length > maxLength) {
        // The result can exceed maxLength by the ellipsis length. "abcdef".truncate(3) gives
        // "abc...".
        take(maxLength) + ellipsis
    } else {
        this
    }
}

// ==================== View 扩展 ====================

/**
 * 显示 View
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 隐藏 View
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * 隐藏 View
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * 判断 View 是否可见
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/**
 * 切换 View 可见性
 */
fun View.toggleVisibility(show: Boolean) {
    // Hiding uses GONE, so the view also gives up its layout space.
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * 设置 View 的按压效果
 */
fun View.setPressedState() {
    // Makes the view clickable and focusable so the selectable background shows press feedback.
    isClickable = true
    isFocusable = true
    foreground = context.obtainStyledAttributes(
        intArrayOf(android.R.attr.selectableItemBackground)
    ).getDrawable(0)
}

// ==================== Context 扩展 ====================

/**
 * dp 转 px
 */
fun Context.dp2px(dp: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3dp is 4.5 and
    // becomes 5.
    return (dp * scale + 0.5f).toInt()
}

fun Context.dp2px(dp: Int): Int {
    return dp2px(dp.toFloat())
}

/** Plain-call forms of [Context.dp2px]: dp2px(context, dp). JVM names differ from the extensions'. */
@JvmName("dp2pxPlain")
fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)

@JvmName("dp2pxPlain")
fun dp2px(context: Context, dp: Int): Int = context.dp2px(dp)

/**
 * px 转 dp
 */
fun Context.px2dp(px: Float): Float {
    val scale = resources.displayMetrics.density
    return px / scale
}


/**
 * 获取屏幕宽度（px）
 */
val Context.screenWidthPx: Int
    get() = resources.displayMetrics.widthPixels

/**
 * 获取屏幕高度（px）
 */
val Context.screenHeightPx: Int
    get() = resources.displayMetrics.heightPixels

// ==================== 数字扩展 ====================

/**
 * 格式化数字
 */
fun Long.toShortString(): String {
    return when {
        // The whole part is followed by one decimal digit, truncated rather than rounded.
        // 123456789 gives 1 and 2, and 15678 gives 1 and 5.
        this >= 100000000 -> ResText.get(R.string.count_yi_format, this / 100000000, this % 100000000 / 10000000)
        this >= 10000 -> ResText.get(R.string.count_wan_format, this / 10000, this % 10000 / 1000)
        else -> toString()
    }
}

/**
 * 格式化整数
 */
fun Int.toShortString(): String {
    return toLong().toShortString()
}
