/*
 * Shows a reward ad when the activity is created, returns the ad's outcome to the caller as an
 * activity result, and then closes.
 */
package com.renrilin.mychat.ui.kwai

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renrilin.mychat.R
import com.renrilin.mychat.util.AdUnlockHelper

class KwaiRewardAdActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the callback runs, the result's success flag, coin count and message are packed
        // into the result intent.
        AdUnlockHelper.showRewardAd(
            activity = this,
            unlockLabel = getString(R.string.task_short_video_earn_title),
            scene = "video_reward",
            showRewardPopup = false
        ) { result ->
            val data = Intent()
                .putExtra(EXTRA_SUCCESS, result.success)
                .putExtra(EXTRA_RESULT_COINS, result.rewardCoins)
                .putExtra(EXTRA_RESULT_MESSAGE, result.message)
            // The extras are attached to both result codes, so a cancelled result still carries
            // the coins and message.
            setResult(if (result.success) RESULT_OK else RESULT_CANCELED, data)
            finish()
        }
    }

    /**
     * These are the keys the caller uses to read extras from the returned intent.
     */
    companion object {
        const val EXTRA_SUCCESS = "reward_success"
        const val EXTRA_RESULT_COINS = "reward_coins"
        const val EXTRA_RESULT_MESSAGE = "reward_message"
    }
}
