/*
 * Shows a rewarded ad for unlocking content and handles the common success and failure steps
 * around it. showRewardAd fills in defaults and hands off to startRewardAd. startRewardAd sets the
 * shared rewardAdShowing flag, opens an AdLoadingDialog and asks AdManager to show the ad. The
 * dialog is dismissed when the ad starts or completes. On completion the flag is cleared and
 * onFinished runs before onUnlocked gets the result, and a success may add a coin popup or a
 * toast.
 */
package com.renrilin.mychat.util

import android.app.Activity
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.ad.AdWatchResult
import com.renrilin.mychat.ui.widget.AdLoadingDialog

/**
 * 激励广告解锁的公共逻辑
 *
 * 统一处理：
 * - 防重复请求（rewardAdShowing 标志）
 * - 加载弹窗显示/关闭
 * - 成功回调 + 金币奖励弹窗
 * - 失败结果交给调用方处理（提示、回退）
 *
 * 只做"展示激励广告 + 通用成功/失败处理"，
 * 不包含"已有缓存内容直接复用"等业务判断，由调用方自行处理。
 */
object AdUnlockHelper {

    private const val FLOW = "AD-FLOW"

    /**
     * 防重复请求标志（进程内单次有效）
     */
    private var rewardAdShowing: Boolean = false

    /**
     * 展示激励广告解锁
     *
     * @param activity 调用方 Activity（用于显示弹窗和Toast）
     * @param unlockLabel 解锁内容的展示名称
     * @param scene 广告场景标识
     * @param showRewardPopup 成功后是否展示奖励弹窗或提示
     * @param onFinished 广告流程结束（无论成功失败）的回调，用于重置外部状态
     * @param onUnlocked 广告结束后的回调：成功时调用方执行解锁逻辑，失败时自行提示或回退
     */
    fun showRewardAd(
        activity: Activity,
        unlockLabel: String = activity.getString(R.string.reward_unlock_default),
        scene: String = "reward",
        showRewardPopup: Boolean = true,
        onFinished: () -> Unit = {},
        onUnlocked: (AdWatchResult) -> Unit
    ) {
        startRewardAd(activity, unlockLabel, scene, showRewardPopup, onFinished, onUnlocked)
    }

    // ────── 内部实现 ──────

    private fun startRewardAd(
        activity: Activity, unlockLabel: String, scene: String,
        showRewardPopup: Boolean,
        onFinished: () -> Unit, onUnlocked: (AdWatchResult) -> Unit
    ) {
        // The flag lives on the object, so it spans every activity. A call rejected here still
        // gets onFinished to reset caller state, but onUnlocked is never invoked for it.
        if (rewardAdShowing) {
            onFinished()
            return
        }
        // Set before the dialog and the ad request so repeat taps during loading are rejected. It
        // is reset only inside onComplete.
        rewardAdShowing = true
        // The second argument is true only when scene equals "drama_unlock".
        val controller = AdLoadingDialog.show(activity, scene == "drama_unlock")
        Log.i(FLOW, "AdUnlockHelper start | scene=$scene | unlockLabel=$unlockLabel")

        AdManager.showRewardAd(
            activity = activity,
            adType = "reward",
            scene = scene,
            onStarted = {
                controller?.dismissSafely()
            },
            onComplete = { result ->
                controller?.dismissSafely()
                rewardAdShowing = false
                onFinished()
                Log.i(
                    FLOW,
                    "AdUnlockHelper result | scene=$scene | success=${result.success} | coins=${result.rewardCoins} | traceId=${result.traceId} | msg=${result.message}"
                )
                if (result.success) {
                    // The unlock runs before any popup, so the content is unlocked even if the
                    // popup throws.
                    onUnlocked(result)
                    // The popup needs a FragmentActivity and positive coins. For example,
                    // rewardCoins 0 with showRewardPopup true skips this branch and shows the
                    // toast below.
                    if (showRewardPopup && result.rewardCoins > 0 && activity is FragmentActivity) {
                        runCatching {
                            RewardHelper.showCoinReward(
                                activity, result.rewardCoins,
                                activity.getString(R.string.ad_unlock_success_format, unlockLabel),
                                adValueCoins = result.adValueCoins
                            )
                        }.onFailure {
                            // If the coin popup throws, the same success text is shown as a toast
                            // instead.
                            activity.getString(R.string.ad_unlock_success_toast_format, unlockLabel).toast(activity)
                        }
                    } else if (showRewardPopup) {
                        activity.getString(R.string.ad_unlock_success_toast_format, unlockLabel).toast(activity)
                    }
                } else {
                    // Failures pass the same result through, and the caller checks success and
                    // message to decide on hints or rollback.
                    onUnlocked(result)
                }
            }
        )
    }
}
