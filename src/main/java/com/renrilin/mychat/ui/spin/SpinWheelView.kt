/*
 * Draws a prize wheel of labelled pie sectors inside decorative rings, with a fixed triangular
 * pointer at the top, and animates a spin that stops on a chosen sector. setLabels normalizes the
 * labels and replaces the sector list, and onDraw renders one sector per label under the current
 * wheelRotation. spinTo drives wheelRotation through an ObjectAnimator for several full turns, and
 * every animation frame redraws the view. The rotation reached at the end is kept modulo 360 in
 * currentRotation, so the next spin starts from that angle.
 */
package com.renrilin.mychat.ui.spin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.renrilin.mychat.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class SpinWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Sector fills are picked by index modulo eight, so with more than eight labels the colours
     * repeat; drawSectorLabel also reads this array to choose a contrasting text colour.
     */
    private val sectorColors = intArrayOf(
        Color.parseColor("#FF7043"),
        Color.parseColor("#FFF1C9"),
        Color.parseColor("#FFB84D"),
        Color.parseColor("#FFF8E7"),
        Color.parseColor("#F56B48"),
        Color.parseColor("#FFE4A8"),
        Color.parseColor("#FF9850"),
        Color.parseColor("#FFF9EC")
    )

    /**
     * The size of this list is sectorCount, so sector angles and the indices spinTo accepts both
     * follow whatever list setLabels installs.
     */
    private var sectorLabels = listOf(
        "10", "50", "100", "200", "500", "800", "1000",
        context.getString(R.string.spin_thanks)
    )

    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create("sans-serif", Typeface.BOLD)
    }
    private val sectorDividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#B3FFFFFF")
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F04432")
        style = Paint.Style.FILL
    }
    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFF0C7")
        style = Paint.Style.FILL
    }
    private val outerBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFFFFBF0")
        style = Paint.Style.STROKE
    }
    private val goldRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFE0A0")
        style = Paint.Style.STROKE
    }
    private val innerRingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFFFF9E9")
        style = Paint.Style.STROKE
    }
    private val centerOuterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFFFF0CF")
        style = Paint.Style.FILL
    }
    private val centerHubPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFEEA34A")
        style = Paint.Style.FILL
    }

    private var animator: ObjectAnimator? = null
    /**
     * wheelRotation is the angle being drawn and grows past 360 during a spin; currentRotation is
     * the same angle reduced to 0..360 after a spin ends and is where the next spin starts.
     */
    private var wheelRotation = 0f
    private var currentRotation = 0f

    var remainingTimes = 0
        set(value) {
            field = value
            invalidate()
        }

    val sectorCount: Int
        get() = sectorLabels.size

    fun setLabels(labels: List<String>) {
        // Blank entries are dropped; if nothing survives, the previous labels stay, so the wheel
        // never has zero sectors through this method.
        val normalized = labels
            .map { normalizeLabel(it) }
            .filter { it.isNotBlank() }
        sectorLabels = normalized.ifEmpty { sectorLabels }
        invalidate()
    }

    private fun normalizeLabel(label: String): String {
        val value = label.trim()
        if (value.isBlank()) return ""
        val thanks = context.getString(R.string.spin_thanks)
        val unit = context.getString(R.string.coin_unit)
        return when {
            // A label containing the thanks text is kept as is; any other label gets the coin unit
            // appended exactly once, so "100" becomes "100" plus the unit and unit-only fragments
            // inside are removed first.
            value.contains(thanks) -> value
            value.endsWith(unit) -> value
            else -> value.replace(unit, "").trim() + unit
        }
    }

    /**
     * Cancels any running spin and animates from currentRotation to an angle that puts the centre
     * of targetIndex under the top pointer; targetIndex is expected to be in 0 until sectorCount.
     */
    fun spinTo(targetIndex: Int, onEnd: (() -> Unit)? = null) {
        animator?.cancel()
        val sectorAngle = 360f / sectorCount
        val current = currentRotation
        val targetCenter = targetIndex * sectorAngle + sectorAngle / 2
        // Wraps negative angles into 0..360, e.g. -30 becomes 330.
        val normalizedCurrent = ((current % 360f) + 360f) % 360f
        // Offset that brings the target sector's center under the top pointer, plus five full turns
        val delta = (360f - targetCenter - normalizedCurrent + 360f) % 360f
        // With 8 sectors (45 degrees each), index 2 and current 0: targetCenter is 112.5, delta is
        // 247.5 and target is 2047.5, which is congruent to -112.5 and so brings that centre back
        // to the top.
        val target = delta + 360f * 5 + current
        animator = ObjectAnimator.ofFloat(this, "wheelRotation", current, target).apply {
            duration = 3500L
            interpolator = DecelerateInterpolator(2f)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Keeping the angle modulo 360 draws the same picture while stopping the
                    // rotation value from growing with every spin.
                    currentRotation = target % 360f
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    /**
     * The animator finds these accessors by reflection from the property name "wheelRotation", so
     * they must keep this name and signature.
     */
    fun getWheelRotation(): Float = wheelRotation

    fun setWheelRotation(rotation: Float) {
        wheelRotation = rotation
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2f
        val cy = height / 2f
        // 18dp is held back so that the outer rings drawn at radius + 12dp stay inside the view; a
        // view too small for this draws nothing.
        val radius = min(width, height) / 2f - dp(18f)
        if (radius <= 0f) return

        val sectorAngle = 360f / sectorCount
        val outerRadius = radius + dp(12f)
        outerBorderPaint.strokeWidth = dp(2f)
        goldRingPaint.strokeWidth = dp(4f)
        innerRingPaint.strokeWidth = dp(2f)
        canvas.drawCircle(cx, cy, outerRadius, outerPaint)
        canvas.drawCircle(cx, cy, outerRadius - dp(2f), outerBorderPaint)
        canvas.drawCircle(cx, cy, outerRadius - dp(7f), goldRingPaint)

        val rect = RectF(cx - radius, cy - radius, cx + radius, cy + radius)

        canvas.save()
        // Only the sectors and their labels turn; the rings, the hub and the pointer are drawn
        // outside this save/restore and stay still.
        canvas.rotate(wheelRotation, cx, cy)

        sectorLabels.forEachIndexed { index, label ->
            val startAngle = -90f + index * sectorAngle
            sectorPaint.color = sectorColors[index % sectorColors.size]
            canvas.drawArc(rect, startAngle, sectorAngle, true, sectorPaint)
            canvas.drawArc(rect, startAngle, sectorAngle, true, sectorDividerPaint)

            drawSectorLabel(
                canvas = canvas,
                rawLabel = label,
                centerX = cx,
                centerY = cy,
                radius = radius,
                angle = startAngle + sectorAngle / 2,
                index = index
            )
        }

        canvas.restore()

        canvas.drawCircle(cx, cy, radius - dp(2f), innerRingPaint)
        val hubRadius = dp(13f)
        canvas.drawCircle(cx, cy, hubRadius + dp(4f), centerOuterPaint)
        canvas.drawCircle(cx, cy, hubRadius, centerHubPaint)

        // The tip sits 1dp inside the wheel's top edge and the 28dp-tall triangle widens downward,
        // so the pointer overlaps the sector it marks.
        val pointerTop = cy - radius + dp(1f)
        val pointerBottom = pointerTop + dp(28f)
        val pointer = Path().apply {
            moveTo(cx, pointerTop)
            lineTo(cx - dp(14f), pointerBottom)
            lineTo(cx + dp(14f), pointerBottom)
            close()
        }
        canvas.drawPath(pointer, pointerPaint)
    }

    private fun drawSectorLabel(
        canvas: Canvas,
        rawLabel: String,
        centerX: Float,
        centerY: Float,
        radius: Float,
        angle: Float,
        index: Int
    ) {
        // Blank labels fall back to a default string, though setLabels already filters them out.
        val text = rawLabel.ifBlank { context.getString(R.string.spin_reward_label_default) }
        val textColor = sectorColors[index % sectorColors.size]
        val darkText = isLightColor(textColor)
        labelPaint.color = if (darkText) Color.parseColor("#7C3E20") else Color.WHITE
        // 12% of the radius, held between 15dp and 19dp; e.g. a 150dp radius gives 18dp.
        labelPaint.textSize = (radius * 0.12f).coerceIn(dp(15f), dp(19f))
        // The shadow is only drawn behind white text on dark sectors; a zero radius turns it off
        // for dark text.
        labelPaint.setShadowLayer(if (darkText) 0f else dp(2f), 0f, dp(1f), Color.parseColor("#55000000"))

        // Labels sit at 58% of the radius along the bisector of their sector.
        val labelRadius = radius * 0.58f
        val rad = Math.toRadians(angle.toDouble())
        val tx = centerX + (cos(rad) * labelRadius).toFloat()
        val ty = centerY + (sin(rad) * labelRadius).toFloat()
        val lines = splitLabel(text)

        canvas.save()
        canvas.translate(tx, ty)
        // Undoing the wheel rotation about the label's own centre keeps the text upright while the
        // wheel turns.
        canvas.rotate(-wheelRotation)
        val lineGap = labelPaint.textSize + 2f
        // Centres the whole block of lines on the anchor: the first term lifts it by half the
        // total line spacing, and the ascent/descent term moves each baseline so the glyphs, not
        // the baseline, are centred.
        val startY = -((lines.size - 1) * lineGap) / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f
        lines.forEachIndexed { lineIndex, line ->
            canvas.drawText(line, 0f, startY + lineIndex * lineGap, labelPaint)
        }
        canvas.restore()
    }

    /**
     * A coin amount becomes the number over the unit, a short label stays on one line, and a label
     * ending in the income suffix splits before it; anything else is cut into 4-character rows
     * with at most two kept, so characters beyond the eighth are not drawn.
     */
    private fun splitLabel(label: String): List<String> {
        val unit = context.getString(R.string.coin_unit)
        val incomeSuffix = context.getString(R.string.spin_income_suffix)
        return when {
            label.endsWith(unit) -> listOf(label.removeSuffix(unit), unit)
            label.length <= 4 -> listOf(label)
            label.endsWith(incomeSuffix) -> listOf(label.removeSuffix(incomeSuffix), incomeSuffix)
            else -> label.chunked(4).take(2)
        }
    }

    private fun isLightColor(color: Int): Boolean {
        // Weighted brightness above 190 counts as light: #FFF1C9 scores about 241 and gets dark
        // text, while #FF7043 scores about 150 and gets white text.
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 > 190
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling also delivers onAnimationEnd to the listener, so a pending spin's end
        // callback still runs when the view is detached.
        animator?.cancel()
        animator = null
    }
}
