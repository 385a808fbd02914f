package com.renrilin.mychat.ui.drama

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Handles tap (play/pause) and swipe-up/down (episode navigation) gestures
 * on the player content area.
 */
internal class DramaGestureListener(
    private val activity: DramaPlayerActivity
) : GestureDetector.SimpleOnGestureListener() {

    private val velocityThreshold = 180f
    private val swipeThreshold = 90f

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        activity.togglePlayback()
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // With no start event there is no distance to measure, so the fling is left unhandled.
        if (e1 == null) return false
        // Swallow flings while the locked-episode overlay is showing
        if (activity.lockedEpisodeShowing) return true

        val dy = e2.y - e1.y
        // Must be primarily vertical
        if (abs(dy) <= swipeThreshold || abs(dy) <= abs(e2.x - e1.x)) return false
        if (abs(velocityY) <= velocityThreshold) return false

        if (dy < 0) {
            // Swipe up = next episode
            activity.playNextEpisode()
        } else {
            // Swipe down = previous episode
            activity.playPreviousEpisode()
        }
        return true
    }

    /**
     * Claiming onDown makes GestureDetector go on to report taps and flings.
     */
    override fun onDown(e: MotionEvent): Boolean = true
}
