/*
 * Pins down CoinUtil's conversions and formats: where the coins-per-yuan rate is read from, coin
 * and yuan arithmetic, compact 万 and 亿 formatting, and the coloured approximate-yuan span.
 * Robolectric supplies the application context needed to resolve the span's colour.
 */
package com.renrilin.mychat.util

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.renrilin.mychat.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoinUtilTest {

    @Test
    fun rateComesFromRateMapThenAccountAndFallsBackOnBadValues() {
        // The second map's rate wins when it is a positive number. When that rate is 0, the first
        // map's exchange_rate is used, and a string rate falls back to 10000. The first map's own
        // rate key is ignored in both cases.
        assertEquals(5000.0, CoinUtil.coinsPerYuan(mapOf("exchange_rate" to 8000), mapOf("rate" to 5000)), 0.0)
        assertEquals(8000.0, CoinUtil.coinsPerYuan(mapOf("rate" to 1, "exchange_rate" to 8000), mapOf("rate" to 0)), 0.0)
        assertEquals(10000.0, CoinUtil.coinsPerYuan(mapOf("rate" to 3000), mapOf("rate" to "5000")), 0.0)
    }

    @Test
    fun coinsAndYuanConvertAtTheRate() {
        assertEquals(2.5, CoinUtil.coinsToYuan(25000), 0.0)
        assertEquals(0.0, CoinUtil.coinsToYuan(25000, 0.0), 0.0)
        // 1.23459 yuan at 10000 per yuan is 12345.9 coins, which is truncated to 12345 rather than
        // rounded.
        assertEquals(12345L, CoinUtil.yuanToCoins(1.23459))
        assertEquals("≈2.50元", CoinUtil.formatApproxYuanLabel(25000))
        // A fractional balance is truncated too: 3.9 gives 3.
        assertEquals(3L, CoinUtil.balanceCoins(mapOf("balance" to 3.9)))
    }

    @Test
    fun compactFormatUsesWanAndYi() {
        // 123456 / 10000 = 12.3456, rounded to two places. 9999 stays below 万 and gets a thousands
        // separator instead.
        assertEquals("12.35万", CoinUtil.formatCompact(123456))
        assertEquals("-15万", CoinUtil.formatCompact(-150000))
        assertEquals("1亿", CoinUtil.formatCompact(100_000_000))
        assertEquals("9,999", CoinUtil.formatCompact(9999))
        assertEquals("+0金币", CoinUtil.formatSignedCoins(0))
    }

    @Test
    fun approxSpanTakesTheAppsOrangeColour() {
        val context = RuntimeEnvironment.getApplication()
        // 20000 coins at the default rate is 2.00 yuan, appended after two spaces.
        val text = CoinUtil.formatCoinsWithApproxSpan(context, "100金币", 20000) as SpannableString
        assertEquals("100金币  ≈2.00元", text.toString())
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(ContextCompat.getColor(context, R.color.miao_orange_deep), span.foregroundColor)
        // The span starts right at the end of the coin text, so the coin text itself is left
        // uncoloured.
        assertEquals("100金币".length, text.getSpanStart(span))
    }
}
