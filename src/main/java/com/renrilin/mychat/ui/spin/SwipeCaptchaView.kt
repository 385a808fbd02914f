/*
 * Provides a swipe-to-verify slider: the user drags a round thumb along a rounded track from the
 * left end to the right end. Touch events move thumbX, and onDraw draws the track, an orange
 * progress fill up to the thumb, a hint text and the arrow-marked thumb from that value. When the
 * finger lifts, the swipe is judged by thumb position, direction and duration, and onSwipeFinished
 * reports the result with the elapsed time. After a success the thumb stays at the right end and
 * further touches are refused, since nothing in this class clears completed.
 */
package com.renrilin.mychat.ui.spin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class SwipeCaptchaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Receives whether the swipe passed and how many milliseconds passed between touch down and
     * release or cancel.
     */
    var onSwipeFinished: ((Boolean, Long) -> Unit)? = null

    private var thumbX = 0f
    private var downX = 0f
    private var startedAt = 0L
    private var dragging = false
    private var completed = false

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(255, 239, 224)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(244, 112, 47)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(185, 108, 63)
        textAlign = Paint.Align.CENTER
        textSize = 14f * resources.displayMetrics.scaledDensity
    }
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dp(2f)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val trackRect = RectF()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Despite the name, this value is the thumb circle's radius; a 48dp-tall view gives
        // max(22dp, 20dp) = 22dp, so the thumb centre rests 22dp right of the left padding.
        val thumbWidth = maxOf(dp(22f), h / 2f - dp(4f))
        thumbX = paddingLeft + thumbWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val trackHeight = height
        val radius = trackHeight / 2f
        val thumbWidth = maxOf(dp(22f), radius - dp(4f))
        val minX = paddingLeft + thumbWidth
        val maxX = width - paddingRight - thumbWidth
        trackRect.set(paddingLeft.toFloat(), 0f, (width - paddingRight).toFloat(), trackHeight.toFloat())

        canvas.drawRoundRect(trackRect, radius, radius, trackPaint)
        // Falls back to the left rest position if the view is drawn before onSizeChanged has set
        // thumbX.
        if (thumbX == 0f) thumbX = minX

        val clampedThumb = thumbX.coerceIn(minX, maxX)
        if (clampedThumb > minX) {
            // The fill runs from the resting thumb centre to the far edge of the current thumb, so
            // it only shows once the thumb has moved.
            canvas.drawRoundRect(minX, 0f, clampedThumb + thumbWidth, trackHeight.toFloat(), radius, radius, progressPaint)
        }

        // The hint is hidden while a drag is in progress and after a success.
        if (!dragging && !completed) {
            val centerY = height / 2f - (textPaint.ascent() + textPaint.descent()) / 2f
            canvas.drawText("向右滑动验证", width / 2f, centerY, textPaint)
        }

        canvas.drawCircle(clampedThumb, radius, thumbWidth, progressPaint)
        val s = dp(5f)
        canvas.drawLine(clampedThumb - s, radius, clampedThumb + s, radius, arrowPaint)
        canvas.drawLine(clampedThumb + s, radius, clampedThumb + dp(1f), radius - s, arrowPaint)
        canvas.drawLine(clampedThumb + s, radius, clampedThumb + dp(1f), radius + s, arrowPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val radius = height / 2f
        val thumbWidth = maxOf(dp(22f), radius - dp(4f))
        val minX = paddingLeft + thumbWidth
        val maxX = width - paddingRight - thumbWidth

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (completed) return false
                val currentCircleRight = thumbX + thumbWidth + dp(12f)
                val currentCircleLeft = thumbX - thumbWidth - dp(12f)
                // A press counts only if it lands within 12dp horizontally of the thumb's circle;
                // anywhere else on the track is ignored.
                if (event.x !in currentCircleLeft..currentCircleRight) return false
                downX = event.x
                startedAt = System.currentTimeMillis()
                dragging = true
                // Stops a scrolling parent from taking over the horizontal drag.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return false
                // The thumb centre follows the finger's x position directly, limited to the track,
                // not offset by where inside the thumb the press began.
                thumbX = minOf(maxX, maxOf(minX, event.x))
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!dragging) return false
                dragging = false
                parent.requestDisallowInterceptTouchEvent(false)
                val elapsed = System.currentTimeMillis() - startedAt
                // With no padding on a 300dp-wide, 48dp-tall view, maxX is 278dp, so the thumb
                // must reach at least 276dp and the finger must lift no further left than where it
                // pressed.
                val reachedRight = thumbX >= maxX - dp(2f) && event.x >= downX
                // A cancel never succeeds, and a swipe shorter than 200ms fails even if it reached
                // the end; every failure snaps the thumb back to the start.
                val success = event.actionMasked == MotionEvent.ACTION_UP && reachedRight && elapsed >= 200L
                if (success) {
                    completed = true
                    thumbX = maxX
                    invalidate()
                    onSwipeFinished?.invoke(true, elapsed)
                } else {
                    thumbX = minX
                    invalidate()
                    onSwipeFinished?.invoke(false, elapsed)
                }
                return true
            }
        }
        // Other actions such as extra pointers are consumed so the gesture stays with this view.
        return true
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
