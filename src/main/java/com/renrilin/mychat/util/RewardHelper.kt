/*
 * Shows reward dialogs and then refreshes the coin balance. The coin variant delegates to
 * RewardDialog.show after skipping non-positive amounts and destroyed activities. The custom-text
 * variant adds a RewardDialog itself under the "reward_dialog" tag. It skips when the fragment
 * manager has saved state, is destroyed, or already holds that tag. Both variants reload the
 * account through the shared view model and, on MainActivity, its balance display.
 */
package com.renrilin.mychat.util

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdWatchProgress
import com.renrilin.mychat.ui.dialog.RewardDialog
import com.renrilin.mychat.ui.main.MainActivity

/**
 * 奖励弹窗展示助手。
 */
object RewardHelper {

    private const val FLOW = "AD-FLOW"

    fun showCoinReward(
        activity: FragmentActivity,
        amount: Int,
        title: String? = null,
        withFeedAd: Boolean = true,
        adValueCoins: Double? = null,
        showBanner: Boolean = false,
        watchProgress: AdWatchProgress? = null
    ) {
        Log.i(FLOW, "RewardHelper showCoinReward | amount=$amount | title=$title | progress=${watchProgress?.nextTierCoins ?: 0L}")
        // Zero or negative amounts show nothing and leave the balance unrefreshed.
        if (amount <= 0) {
            Log.i(FLOW, "RewardHelper skip: amount=0")
            return
        }
        if (activity.isDestroyed) {
            Log.w(FLOW, "RewardHelper skip: activity destroyed")
            return
        }

        // A failure to show the dialog is only logged, and the balance refresh below still runs.
        try {
            RewardDialog.show(
                activity.supportFragmentManager, amount,
                title ?: activity.getString(R.string.reward_dialog_default_title),
                withFeedAd, adValueCoins, showBanner, watchProgress
            )
            Log.i(FLOW, "RewardHelper dialog shown OK")
        } catch (e: Exception) {
            Log.e(FLOW, "RewardHelper dialog exception", e)
        }

        refreshCoins(activity)
    }

    /** Fragment 重载 */
    fun showCoinReward(fragment: Fragment, amount: Int, title: String? = null) {
        // requireActivity throws if the fragment is not attached. The remaining options take their
        // defaults, so a feed ad is included.
        showCoinReward(fragment.requireActivity(), amount, title)
    }

    /** 自定义文案弹窗（不绑定金币数字）*/
    fun showCustomReward(
        activity: FragmentActivity,
        title: String,
        amountText: String,
        buttonText: String? = null,
        refreshBalance: Boolean = true
    ) {
        val fm = activity.supportFragmentManager
        if (fm.isStateSaved || fm.isDestroyed) {
            Log.w(FLOW, "RewardHelper showCustom skip: isStateSaved=${fm.isStateSaved} isDestroyed=${fm.isDestroyed}")
            return
        }
        // Prevents stacking a second dialog when one is already added under this tag.
        if (fm.findFragmentByTag("reward_dialog") != null) {
            Log.w(FLOW, "RewardHelper showCustom skip: dialog already showing")
            return
        }
        Log.i(FLOW, "RewardHelper showCustom | title=$title | amountText=$amountText")
        fm.beginTransaction()
            .add(
                RewardDialog.newInstance(title, amountText, buttonText ?: activity.getString(R.string.got_it)),
                "reward_dialog"
            )
            .commitAllowingStateLoss()
        // Lets callers skip the reload when the balance did not change.
        if (refreshBalance) {
            refreshCoins(activity)
        }
    }

    /** 只刷新余额，不弹窗 */
    private fun refreshCoins(activity: FragmentActivity) {
        // Updates both the shared view model and, when the host is MainActivity, its own balance
        // display.
        sharedCoinViewModel(activity).loadAccount()
        (activity as? MainActivity)?.refreshCoinBalance()
    }
}
