/*
 * Builds the sign-in screen's views from sign-in status: a row of day badges, the seventh-day coin
 * bonus and the sign button text. The object keeps no state. bindWeekRow clears the container and
 * rebuilds it on each call, so it can be called again whenever the status changes.
 */
package com.renrilin.mychat.util

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrilin.mychat.R
import com.renrilin.mychat.model.DayStatus
import com.renrilin.mychat.model.SignInStatus

/**
 * 签到 UI 工具
 */
object SignInUiHelper {

    /** 7日进度徽章 */
    fun bindWeekRow(container: LinearLayout, weekStatus: List<DayStatus>) {
        // Clearing first makes each bind replace the old columns instead of adding more.
        container.removeAllViews()
        // An empty list hides the whole row rather than leaving an empty strip.
        if (weekStatus.isEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        val ctx = container.context
        // The density turns dp into pixels; at density 2.0 the 64dp column becomes 128px tall.
        val dp = ctx.resources.displayMetrics.density

        weekStatus.forEach { day ->
            val col = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // A width of 0 with weight 1 splits the container evenly, so seven days each get a
                // seventh of the width.
                layoutParams = LinearLayout.LayoutParams(0, (64 * dp).toInt(), 1f)
                setPadding(0, 0, 0, 0)
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }

            // The day that can be signed shows the shared "today" string instead of its own
            // dayLabel.
            val label = if (day.canSign) ctx.getString(R.string.today) else day.dayLabel
            col.addView(TextView(ctx).apply {
                text = label
                textSize = 10.5f
                setTextColor(ContextCompat.getColor(ctx, R.color.text_dark_gray))
                gravity = Gravity.CENTER
                includeFontPadding = false
            })
            col.addView(LinearLayout(ctx).apply {
                val size = (30 * dp).toInt()
                layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    topMargin = (4 * dp).toInt()
                }
                gravity = Gravity.CENTER
                // The order sets priority: signed wins over canSign, and the day-7 reward
                // description applies only when the day is neither.
                contentDescription = when {
                    day.isSigned -> ctx.getString(R.string.sign_day_signed)
                    day.canSign -> ctx.getString(R.string.sign_day_today_available)
                    day.day == 7 -> ctx.getString(R.string.sign_day_seventh_reward)
                    else -> ctx.getString(R.string.sign_day_unsigned)
                }
                // The chip background has just three states; day 7 has no chip of its own and
                // differs only in its description and bottom bar.
                setBackgroundResource(
                    when {
                        day.isSigned -> R.drawable.bg_sign_checked_chip
                        day.canSign -> R.drawable.bg_sign_today_chip
                        else -> R.drawable.bg_sign_lock_chip
                    }
                )
                // The chip content follows the same priority: a check icon, a bold character, or a
                // tinted lock icon.
                when {
                    day.isSigned -> addView(ImageView(ctx).apply {
                        val s = (18 * dp).toInt()
                        layoutParams = LinearLayout.LayoutParams(s, s)
                        setImageResource(R.drawable.ic_sign_checked)
                        contentDescription = ctx.getString(R.string.sign_day_signed)
                    })
                    day.canSign -> addView(TextView(ctx).apply {
                        gravity = Gravity.CENTER
                        text = "今"
                        textSize = 14f
                        includeFontPadding = false
                        setTextColor(ContextCompat.getColor(ctx, R.color.white))
                        typeface = Typeface.DEFAULT_BOLD
                    })
                    else -> addView(ImageView(ctx).apply {
                        val s = (16 * dp).toInt()
                        layoutParams = LinearLayout.LayoutParams(s, s)
                        setImageResource(R.drawable.ic_lock_clean)
                        setColorFilter(ContextCompat.getColor(ctx, R.color.miao_orange_dark))
                    })
                }
            })
            // The bottom bar is 3dp tall and sits 3dp below the chip.
            col.addView(View(ctx).apply {
                val h = (3 * dp).toInt()
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h
                ).apply { topMargin = h }
                setBackgroundColor(
                    ContextCompat.getColor(
                        ctx,
                        when {
                            // Signed and signable days share the orange bar; an unsigned day 7
                            // gets the darker orange, and every other day gets the warm divider
                            // color.
                            day.isSigned || day.canSign -> R.color.miao_orange
                            day.day == 7 -> R.color.miao_orange_dark
                            else -> R.color.miao_divider_warm
                        },
                    ),
                )
            })
            container.addView(col)
        }
    }

    /**
     * Returns the coins of the first entry whose day is 7, or null if the status, its week list or
     * such an entry is missing.
     */
    fun seventhDayBonus(status: SignInStatus?): Int? {
        val day = status?.weekStatus?.firstOrNull { it.day == 7 }
        return day?.coins
    }

    /**
     * A null status is shown as still loading.
     */
    fun signButtonLabel(context: android.content.Context, status: SignInStatus?): String = when {
        status == null -> context.getString(R.string.loading)
        status.todaySigned -> context.getString(R.string.sign_today_done)
        else -> context.getString(R.string.sign_now)
    }
}
