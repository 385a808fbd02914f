/*
 * Process-wide gate that counts successful ads in rounds of three and, between them, may demand
 * one swipe captcha. The count and draw flag are shared by every caller without synchronization.
 */
package com.renrilin.mychat.ui.spin

import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 每回合在成功播放的广告之间按概率弹出一次滑动验证。
 */
object SpinCaptchaGate {

    private const val ADS_PER_ROUND = 3
    private const val CAPTCHA_PROBABILITY = 0.8

    private var successfulAdsInRound = 0
    private var decisionMade = false

    /**
     * 每回合最多抽签一次；需要验证时挂起，直到用户完成或取消。
     */
    suspend fun verifyIfRequired(activity: FragmentActivity): Boolean {
        // The gate passes when the count is 0 or a draw was already made this round. After the
        // first success the count is 1, so the next call draws.
        if (successfulAdsInRound !in 1 until ADS_PER_ROUND || decisionMade) {
            return true
        }
        decisionMade = true
        // nextDouble is in [0, 1), so values from 0.8 up, about 20%, skip the captcha.
        if (Random.nextDouble() >= CAPTCHA_PROBABILITY) {
            return true
        }
        return suspendCancellableCoroutine { continuation ->
            val dialog = SpinCaptchaDialog.newInstance { success, progress, durationMs ->
                if (continuation.isActive) {
                    // A result of (true, 100, 150) resumes false, because it needs at least 200
                    // ms.
                    continuation.resume(success && progress > 0 && durationMs >= 200)
                }
            }
            dialog.show(activity.supportFragmentManager, "spin_captcha")
            continuation.invokeOnCancellation {
                // Dismissing here also ends the dialog's callback through its onDestroyView.
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    fun onSpinAdFinished(success: Boolean) {
        if (!success) return
        // The third success resets both fields, starting a new round with a fresh draw.
        successfulAdsInRound++
        if (successfulAdsInRound >= ADS_PER_ROUND) {
            successfulAdsInRound = 0
            decisionMade = false
        }
    }
}
