/*
 * Converts coin amounts to and from yuan and formats both for display, reading balances and
 * exchange rates out of loosely typed maps. numberFromMap is the shared reader: coinsPerYuan,
 * balanceCoins and todayIncomeCoins pull numeric fields through it and fall back to a default rate
 * or to zero. The yuan helpers all go through coinsToYuan, so a non-positive rate yields 0.0 yuan
 * instead of an infinite or NaN result. formatCoinsWithApproxSpan appends the "≈ yuan" label and
 * styles only that suffix.
 */
package com.renrilin.mychat.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.renrilin.mychat.R
import java.util.Locale

/**
 * 前端金币展示与兑换工具。
 *
 * 默认汇率：1 元 = 10000 金币（可从传入的数据中读取动态汇率）。
 */
object CoinUtil {
    /**
     * Used when neither map carries a positive rate; at this rate 25000 coins convert to 2.5 yuan.
     */
    const val DEFAULT_COINS_PER_YUAN = 10000.0

    fun coinsPerYuan(
        account: Map<String, Any?>? = null,
        rateMap: Map<String, Any?>? = null
    ): Double {
        // The rate map is checked first, with its keys tried in the listed order; a zero or
        // negative rate is skipped so the account map or the default applies.
        numberFromMap(rateMap, "coin_exchange_rate", "exchange_rate", "rate")?.toDouble()?.let {
            if (it > 0) return it
        }
        // Only reached when the rate map has no positive rate; the "rate" key is not consulted
        // here.
        numberFromMap(account, "coin_exchange_rate", "exchange_rate")?.toDouble()?.let {
            if (it > 0) return it
        }
        return DEFAULT_COINS_PER_YUAN
    }

    /**
     * toLong truncates toward zero, so a balance of 12.9 becomes 12; a missing or non-numeric
     * balance gives 0.
     */
    fun balanceCoins(account: Map<String, Any?>?): Long =
        numberFromMap(account, "balance")?.toLong() ?: 0L

    /**
     * When both keys hold numbers, "today_income" wins over "todayIncome".
     */
    fun todayIncomeCoins(account: Map<String, Any?>?): Long =
        numberFromMap(account, "today_income", "todayIncome")?.toLong() ?: 0L

    /**
     * For example, 15000 coins at 10000 per yuan gives 1.5.
     */
    fun coinsToYuan(coins: Long, coinsPerYuan: Double = DEFAULT_COINS_PER_YUAN): Double =
        if (coinsPerYuan <= 0.0) 0.0 else coins / coinsPerYuan

    /**
     * Truncates toward zero instead of rounding, so 0.12345 yuan at 10000 per yuan gives 1234
     * coins.
     */
    fun yuanToCoins(yuan: Double, coinsPerYuan: Double = DEFAULT_COINS_PER_YUAN): Long =
        (yuan * coinsPerYuan).toLong()

    /** 紧凑展示：核心用户可读单位固定为金币。 */
    fun formatCoins(value: Long): String = "${formatCompact(value)}金币"

    /** 精确展示：保留完整数字（千位分隔）。 */
    fun formatExactCoins(value: Long): String = "${String.format(Locale.US, "%,d", value)}金币"

    /**
     * Uses Chinese myriad units with up to two decimals: 123456 becomes "12.35万" and 150000000
     * becomes "1.5亿", while values below 10000 keep thousands separators. The sign is taken before
     * abs, so negative values keep their "-".
     */
    fun formatCompact(value: Long): String {
        val sign = if (value < 0) "-" else ""
        val abs = kotlin.math.abs(value)
        return when {
            abs >= 100_000_000L -> "$sign${trimCompactDecimal(abs / 100_000_000.0)}亿"
            abs >= 10_000L -> "$sign${trimCompactDecimal(abs / 10_000.0)}万"
            else -> "$sign${String.format(Locale.US, "%,d", abs)}"
        }
    }

    /**
     * Zero gets "+". The magnitude goes through formatCoins, so compact units apply: -25000
     * becomes "-2.5万金币".
     */
    fun formatSignedCoins(value: Long): String {
        val prefix = if (value >= 0) "+" else "-"
        return "$prefix${formatCoins(kotlin.math.abs(value))}"
    }

    /**
     * Strips trailing zeros and a dangling point: "12.50" becomes "12.5" and "100.00" becomes
     * "100". The zeros in "100" survive because a match must run to the end of the string.
     */
    private fun trimCompactDecimal(value: Double): String =
        String.format(Locale.US, "%.2f", value).replace(Regex("\\.?0+$"), "")

    /** 元金额统一显示为两位小数，如 ¥198.00元。 */
    fun formatYuan(yuan: Double): String = "¥${String.format(Locale.US, "%.2f", yuan)}元"

    /**
     * Same as formatYuan without the "¥" prefix; formatApproxYuanLabel builds on it.
     */
    fun formatYuanPlain(yuan: Double): String = "${String.format(Locale.US, "%.2f", yuan)}元"

    /**
     * With the default rate, 1980000 coins give "¥198.00元".
     */
    fun formatApproxYuan(
        coins: Long,
        coinsPerYuan: Double = DEFAULT_COINS_PER_YUAN
    ): String = formatYuan(coinsToYuan(coins, coinsPerYuan))

    fun formatApproxYuanLabel(
        coins: Long,
        coinsPerYuan: Double = DEFAULT_COINS_PER_YUAN
    ): String = "≈${formatYuanPlain(coinsToYuan(coins, coinsPerYuan))}"

    /**
     * 金币展示：保留金币为主数字，将“≈元”作为橙色辅助信息缩小显示。
     */
    fun formatCoinsWithApproxSpan(
        context: Context,
        amountText: String,
        coins: Long,
        coinsPerYuan: Double = DEFAULT_COINS_PER_YUAN
    ): CharSequence {
        // The two leading spaces separate the label from the amount and are styled along with it.
        val approxText = "  ${formatApproxYuanLabel(coins, coinsPerYuan)}"
        val full = SpannableString(amountText + approxText)
        // All three spans start here and run to the end, so only the appended label is shrunk,
        // colored and bolded, and amountText stays as given.
        val start = amountText.length
        full.setSpan(
            RelativeSizeSpan(0.68f),
            start,
            full.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The color is resolved from the passed context each time this runs.
        full.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.miao_orange_deep)),
            start,
            full.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        full.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            full.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return full
    }

    /** 组合展示：金币 · ¥元，让金币成为首要单位。 */
    fun formatCoinsWithApprox(
        coins: Long,
        coinsPerYuan: Double = DEFAULT_COINS_PER_YUAN
    ): String = "${formatExactCoins(coins)} · ${formatApproxYuan(coins, coinsPerYuan)}"

    /**
     * Only values that are Number instances count. A key holding a numeric string, null or
     * anything else is passed over for the next key, so the first numeric key wins; a null map or
     * no match gives null.
     */
    fun numberFromMap(map: Map<String, Any?>?, vararg keys: String): Double? {
        if (map == null) return null
        for (key in keys) {
            when (val value = map[key]) {
                is Number -> return value.toDouble()
                else -> Unit
            }
        }
        return null
    }
}
