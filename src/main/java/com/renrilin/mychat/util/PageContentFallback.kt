package com.renrilin.mychat.util

import android.text.TextUtils

/**
 * 页面内容兜底：服务端页面缺失或加载失败时，规则类页面使用内置说明。
 * Only keys with bundled text return HTML; any other key returns null, so the caller shows its error.
 */
object PageContentFallback {

    private val RULES: Map<String, List<String>> = mapOf(
        "signin" to listOf(
            "每天可签到一次，签到后获得金币奖励。",
            "连续签到天数越多，奖励越高；中断后从第一天重新计算。",
            "金币实时计入账户，可在金币明细中查看。"
        ),
        "spin" to listOf(
            "每天有一定的抽奖次数，次数用完后次日重置。",
            "观看广告可获得额外的抽奖机会。",
            "抽中的金币实时计入账户，可在金币明细中查看。"
        )
    )

    fun htmlFor(pageKey: String, title: String): String? {
        val items = RULES[pageKey] ?: return null
        return "<h1>${TextUtils.htmlEncode(title)}</h1>\n<ol>" +
            items.joinToString("") { "<li>$it</li>" } + "</ol>"
    }
}
