/*
 * A circular progress ring that animates toward a target fraction and shows a reward count and a
 * coin badge in its centre. setProgress clamps its input, stores the coin count and ready flag,
 * and runs a ValueAnimator that writes renderedProgress and invalidates. onDraw reads that shared
 * state to paint the glow, fill, track, gradient arc, end dot, text and coin, in that order.
 * Paints are built once as fields, while shaders are rebuilt on each draw and cleared after use.
 * The animator is cancelled whenever a new value arrives and when the view is detached.
 */
package com.renrilin.mychat.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

class VideoRewardProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Every size below is given in dp and multiplied by this factor to get pixels.
     */
    private val density = resources.displayMetrics.density
    private val ringRect = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3.5f * density
        strokeCap = Paint.Cap.ROUND
        color = Color.argb(170, 255, 226, 190)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3.5f * density
        strokeCap = Paint.Cap.ROUND
        color = Color.rgb(255, 139, 64)
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(238, 255, 250, 244)
    }
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(30, 255, 148, 74)
    }
    private val subTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(178, 95, 42)
        textAlign = Paint.Align.CENTER
        textSize = 9f * density
        isFakeBoldText = true
    }
    private val coinPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val coinEdgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.0f * density
        color = Color.argb(210, 255, 245, 188)
    }
    private val coinMarkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create("sans-serif", Typeface.BOLD)
        color = Color.rgb(185, 94, 18)
    }
    private val endDotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Kept at zero or above; zero makes onDraw show "--" instead of a number.
     */
    private var rewardCoins: Long = 0L
    private var ready = false
    /**
     * The fraction currently on screen, always within 0..1, and written only by the animator's
     * update listener.
     */
    private var renderedProgress = 0f
    private var progressAnimator: ValueAnimator? = null

    /**
     * Out-of-range input is clamped: 1.4 draws a full ring and a negative coin count becomes 0.
     * Cancelling first keeps two animators from writing renderedProgress in turn, and the new one
     * starts from the mid-flight value, so the arc never jumps.
     */
    fun setProgress(progress: Float, rewardCoins: Long = 0L, ready: Boolean = false) {
        val target = progress.coerceIn(0f, 1f)
        this.rewardCoins = rewardCoins.coerceAtLeast(0L)
        this.ready = ready
        progressAnimator?.cancel()
        // Animate from the currently drawn value to the new target
        progressAnimator = ValueAnimator.ofFloat(renderedProgress, target).apply {
            duration = 260L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                renderedProgress = animator.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The smaller side decides the size, so the ring fits any aspect ratio. For example, a
        // 100x80 px view at density 2 gives diameter 80 and ringRadius 40 - 6 = 34 px.
        val diameter = minOf(width, height).toFloat()
        val centerX = width / 2f
        val centerY = height / 2f
        // The 3dp inset keeps the glow, which reaches 2dp past ringRadius, inside the view bounds.
        val ringRadius = (diameter / 2f) - 3f * density
        canvas.drawCircle(centerX, centerY, ringRadius + 2f * density, glowPaint)
        canvas.drawCircle(centerX, centerY, ringRadius - 1f * density, fillPaint)
        ringRect.set(
            centerX - ringRadius,
            centerY - ringRadius,
            centerX + ringRadius,
            centerY + ringRadius
        )
        // The track is a full circle starting at 12 o'clock, and the progress arc is drawn over
        // it.
        canvas.drawArc(ringRect, -90f, 360f, false, trackPaint)
        // The gradient spans the ring's bounds diagonally, so it is rebuilt on every draw to
        // follow the current size.
        progressPaint.shader = LinearGradient(
            ringRect.left,
            ringRect.top,
            ringRect.right,
            ringRect.bottom,
            intArrayOf(Color.rgb(255, 190, 112), Color.rgb(255, 137, 67), Color.rgb(242, 105, 76)),
            null,
            Shader.TileMode.CLAMP
        )
        // The sweep runs clockwise from the top; progress 0.25 gives a 90° sweep that ends at 3
        // o'clock.
        canvas.drawArc(ringRect, -90f, 360f * renderedProgress, false, progressPaint)
        progressPaint.shader = null
        // At zero no dot is drawn, so an empty ring shows no marker at the top.
        if (renderedProgress > 0f) {
            drawEndDot(canvas, centerX, centerY, ringRadius, renderedProgress)
        }

        val coinText = if (rewardCoins > 0L) rewardCoins.toString() else "--"
        // The usable inner width is the ring minus 0.75 stroke width on each side, with a floor of
        // 1 px so tiny views stay positive.
        val innerDiameter = maxOf(1f, (ringRadius - trackPaint.strokeWidth * 0.75f) * 2f)
        val maxTextSize = 8.5f * density
        val cleanTextWidth = innerDiameter - 6f * density
        // Shrink the text so it fits inside the ring, measured at the maximum size
        subTextPaint.textSize = maxTextSize
        // Example: at a 17 px maximum, a 50 px clean width and text measuring 100 px, the size
        // becomes 8.5 px. Narrower text stays at 17 px, and the maxOf guard avoids dividing by
        // zero.
        subTextPaint.textSize = minOf(maxTextSize, maxTextSize * cleanTextWidth / maxOf(1f, subTextPaint.measureText(coinText)))
        subTextPaint.color = if (ready) Color.rgb(178, 95, 42) else Color.rgb(178, 95, 42)
        canvas.drawText(coinText, centerX, centerY - 4f * density, subTextPaint)

        // The coin sits 9dp below centre, under the text baseline, which is 4dp above centre.
        drawCoin(canvas, centerX, centerY + 9f * density, innerDiameter, ready)
    }

    private fun drawEndDot(canvas: Canvas, centerX: Float, centerY: Float, radius: Float, progress: Float) {
        // The dot tracks the arc's end. Progress 0.5 gives 90°, which is the bottom of the ring
        // because canvas y grows downward.
        val angle = Math.toRadians((-90f + 360f * progress).toDouble())
        val x = centerX + (kotlin.math.cos(angle) * radius).toFloat()
        val y = centerY + (kotlin.math.sin(angle) * radius).toFloat()
        // A soft 6dp halo fades from white through orange to transparent, and a solid 2.2dp white
        // core is drawn on top of it.
        endDotPaint.shader = RadialGradient(
            x,
            y,
            6f * density,
            intArrayOf(Color.WHITE, Color.argb(150, 255, 159, 91), Color.TRANSPARENT),
            floatArrayOf(0f, 0.32f, 1f),
            Shader.TileMode.CLAMP
        )
        canvas.drawCircle(x, y, 6f * density, endDotPaint)
        endDotPaint.shader = null
        endDotPaint.color = Color.WHITE
        canvas.drawCircle(x, y, 2.2f * density, endDotPaint)
    }

    private fun drawCoin(canvas: Canvas, centerX: Float, centerY: Float, innerDiameter: Float, ready: Boolean) {
        // The coin is capped at 12dp, or at 34% of the inner diameter on small rings.
        val coinRadius = minOf(12f * density, innerDiameter * 0.34f)
        // The highlight is offset up and to the left, and the ready state turns its centre white.
        coinPaint.shader = RadialGradient(
            centerX - coinRadius * 0.28f,
            centerY - coinRadius * 0.35f,
            coinRadius * 1.35f,
            if (ready) Color.WHITE else Color.rgb(255, 214, 139),
            Color.rgb(247, 151, 73),
            Shader.TileMode.CLAMP
        )
        canvas.drawCircle(centerX, centerY, coinRadius, coinPaint)
        coinPaint.shader = null
        canvas.drawCircle(centerX, centerY, coinRadius - 1f * density, coinEdgePaint)
        coinMarkPaint.textSize = coinRadius * 0.80f
        // Vertically center the mark on the coin
        val baseline = centerY - ((coinMarkPaint.ascent() + coinMarkPaint.descent()) / 2f)
        canvas.drawText("+", centerX, baseline, coinMarkPaint)
    }

    /**
     * Cancelling before detaching stops the update listener from invalidating a view that is no
     * longer attached.
     */
    override fun onDetachedFromWindow() {
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDetachedFromWindow()
    }
}
