/*
 * Drives a prize wheel: it loads the spin status from the repository, copies it into fields and
 * the button text, and allows a draw only when chances remain, no cooldown is running and enough
 * rewarded ads have been watched. A click checks these gates in order. While ad watches fall
 * short, it shows a rewarded ad, reloads the status, and spins on its own once the server-reported
 * progress reaches the requirement. A draw fetches the result, starts a 60-second local cooldown,
 * animates the wheel to the returned segment and then shows a reward dialog. Coroutines run on the
 * main dispatcher in one scope that is cancelled in onDestroy.
 */
package com.renrilin.mychat.ui.spin

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.databinding.ActivitySpinWheelBinding
import com.renrilin.mychat.model.SpinSegment
import com.renrilin.mychat.model.SpinStatus
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.repository.SpinRepository
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.MediaToolUsageStore
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.SpinAdValueTracker
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 转盘抽奖
 */
class SpinWheelActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySpinWheelBinding
    private val spinRepository = SpinRepository(RetrofitClient.apiService)
    /**
     * The main dispatcher lets launch blocks update views directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * True from the start of doSpin until the wheel animation finishes or the draw fails.
     */
    private var isSpinning = false
    private var cooldownJob: Job? = null
    private var remainingAd = 0
    private var cooldownLeft = 0
    private var adWatchProgress = 0
    /**
     * Holds 3 only until the first status arrives; after that bindStatus keeps it at 1 or more.
     */
    private var requiredAdWatches = 3
    private var segmentLabels: List<String> = emptyList()
    /**
     * Set while a rewarded ad is showing, so repeated clicks cannot open a second ad.
     */
    private var adUnlocking = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySpinWheelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvRules.setOnClickListener { openRules() }
        binding.tvSpinAction.setOnClickListener { onSpinClick() }

        loadConfig()
    }

    private fun onSpinClick() {
        // Gates run in a fixed order, so with cooldownLeft 30 and remainingAd 0 the user sees the
        // cooldown toast, not the no-chances toast.
        if (isSpinning || adUnlocking) return
        if (cooldownLeft > 0) {
            getString(R.string.spin_cooling_toast).toast(this)
            return
        }
        if (remainingAd <= 0) {
            getString(R.string.spin_no_chances).toast(this)
            return
        }
        // For example, progress 1 of 3 shows an ad instead of drawing.
        if (adWatchProgress < requiredAdWatches) {
            showAdSpinConfirm()
            return
        }
        doSpin()
    }

    private fun showAdSpinConfirm() {
        if (adUnlocking) return
        // Cleared in the callback whether the ad succeeds or fails, so the button becomes usable
        // again.
        adUnlocking = true
        AdManager.showRewardAd(
            this,
            "reward",
            "spin"
        ) { result ->
                adUnlocking = false
                if (result.success) {
                    // Only successful watches are recorded; the coin dialog later shows the
                    // average of the latest three.
                    SpinAdValueTracker.record(result.adValueCoins)
                    // Progress is never counted up locally; the new value comes from the reloaded
                    // server status.
                    loadConfigAfterAd()
                } else if (!result.silent) {
                    (result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.ad_watch_failed)).toast(this)
                }
            }
    }

    private fun openRules() {
        startActivity(Intent(this, PageViewerActivity::class.java).apply {
            putExtra("pageKey", "spin")
            putExtra("pageTitle", getString(R.string.spin_rules_title))
        })
    }

    /**
     * onLoaded runs only on success and after bindStatus has refreshed the fields; on failure the
     * error message is toasted if it is not null.
     */
    private fun loadConfig(onLoaded: ((SpinStatus) -> Unit)? = null) {
        scope.launch {
            spinRepository.getSpinConfig()
                .onSuccess { status ->
                    bindStatus(status)
                    onLoaded?.invoke(status)
                }
                .onFailure { it.message?.toast(this@SpinWheelActivity) }
        }
    }

    private fun bindStatus(status: SpinStatus) {
        // When config is null, the old labels and prize list stay, but the counters below are
        // still updated.
        status.config?.let { config ->
            segmentLabels = config.segments.map { it.label }
            binding.spinWheel.setLabels(segmentLabels)
            renderPrizeList(config.segments)
            if (AppConfigHolder.startConfig.isReviewVideoToolChannel) {
                binding.tvSpinMaxReward.text = getString(R.string.spin_media_prize_hint)
            } else {
                // A missing or non-positive maximum falls back to 50,000, which US grouping
                // renders as "50,000".
                val maxCoins = config.maxTotalAdCoins?.takeIf { it > 0 } ?: 50_000L
                binding.tvSpinMaxReward.text = getString(
                    R.string.spin_max_reward_format,
                    String.format(Locale.US, "%,d", maxCoins)
                )
            }
        }
        remainingAd = status.remainingAd.coerceAtLeast(0)
        cooldownLeft = status.cooldownLeft.coerceAtLeast(0)
        // Clamping keeps the state consistent: a status of progress 5 with a requirement of 0
        // becomes requirement 1 and progress 1.
        requiredAdWatches = status.requiredAdWatches.coerceAtLeast(1)
        adWatchProgress = status.adWatchProgress.coerceIn(0, requiredAdWatches)

        binding.spinWheel.remainingTimes = remainingAd
        // The ticker is restarted on every status so that only one countdown decrements
        // cooldownLeft.
        startCooldownTicker()
        updateSpinAction()
    }

    private fun startCooldownTicker() {
        // Cancelling the earlier job stops two loops from subtracting from the same counter.
        cooldownJob?.cancel()
        if (cooldownLeft <= 0) return
        cooldownJob = scope.launch {
            // Each pass shows the current value, waits one second, then subtracts one: from 2 it
            // shows 2 and then 1, and the final update after the loop shows the next state.
            while (isActive && cooldownLeft > 0) {
                updateSpinAction()
                delay(1000)
                cooldownLeft = (cooldownLeft - 1).coerceAtLeast(0)
            }
            updateSpinAction()
        }
    }

    private fun updateSpinAction() {
        // Branch order sets priority: a running draw hides the cooldown, and the cooldown hides
        // the chance count.
        binding.tvSpinAction.text = when {
            isSpinning -> getString(R.string.spin_drawing)
            cooldownLeft > 0 -> getString(R.string.spin_cooling_format, formatCooldown(cooldownLeft))
            remainingAd <= 0 -> getString(R.string.spin_no_chances)
            adWatchProgress >= requiredAdWatches -> getString(R.string.spin_start_draw)
            else -> getString(R.string.spin_ad_progress_format, adWatchProgress, requiredAdWatches)
        }
    }

    /**
     * 125 seconds gives m = 2 and s = 5, so the minute format is used.
     */
    private fun formatCooldown(seconds: Int): String {
        val m = seconds / 60
        val s = seconds % 60
        return if (m > 0) getString(R.string.duration_min_sec_format, m, s)
        else getString(R.string.duration_sec_format, s)
    }

    private fun loadConfigAfterAd() {
        loadConfig { _ ->
            if (adWatchProgress >= requiredAdWatches) {
                doSpin()
            } else {
                // For example, a requirement of 3 with progress 2 gives a toast saying one ad is
                // left.
                val left = requiredAdWatches - adWatchProgress
                getString(R.string.spin_remaining_ad_format, left).toast(this)
            }
        }
    }

    private fun renderPrizeList(segments: List<SpinSegment>) {
        binding.llPrizeList.removeAllViews()
        // An empty segment list shows one placeholder row with an empty right column.
        if (segments.isEmpty()) {
            binding.llPrizeList.addView(createPrizeRow(getString(R.string.spin_no_prize_config), ""))
            return
        }
        segments.forEach { seg ->
            val title = if (seg.coins > 0) "${seg.label}：${seg.coins}" else seg.label
            val amount = if (seg.coins > 0) "${seg.coins}" else seg.label
            binding.llPrizeList.addView(createPrizeRow(title, amount))
        }
    }

    private fun createPrizeRow(left: String, right: String): android.widget.LinearLayout {
        val row = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            // Height 0 with weight 1 makes the rows split the container's space equally.
            layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1f
            )
        }
        row.addView(android.widget.TextView(this).apply {
            layoutParams = android.widget.LinearLayout.LayoutParams(
                0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            )
            text = left
            setTextColor(getColor(R.color.text_dark_gray))
            textSize = 15f
        })
        // Without layout params this column wraps its content, and the weighted left column pushes
        // it to the row's end.
        row.addView(android.widget.TextView(this).apply {
            text = right
            setTextColor(getColor(R.color.brand_orange))
            textSize = 15f
            // Passing the current typeface keeps the font family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
        })
        return row
    }

    private fun doSpin() {
        // Guards against re-entry, such as a click arriving while loadConfigAfterAd also starts a
        // draw.
        if (isSpinning) return
        isSpinning = true
        updateSpinAction()
        scope.launch {
            val result = spinRepository.draw()
            result.onSuccess { r ->
                cooldownLeft = 60
                startCooldownTicker()
                // The completion lambda runs after the animation, so the button reads "drawing"
                // until the wheel stops; remainingAd below is updated at once.
                binding.spinWheel.spinTo(r.segmentIndex) {
                    isSpinning = false
                    updateSpinAction()
                    if (r.mediaUses > 0) {
                        // Media uses are stored before the dialog is shown.
                        MediaToolUsageStore.add(r.mediaUses)
                    }
                    showResultDialog(r.rewardLabel, r.coins, r.mediaUses)
                }
                remainingAd = r.remainingAd
                binding.spinWheel.remainingTimes = remainingAd
            }.onFailure {
                // Clearing the flag on failure lets the user try again.
                isSpinning = false
                updateSpinAction()
                it.message?.toast(this@SpinWheelActivity)
            }
        }
    }

    private fun showResultDialog(label: String, coins: Long, mediaUses: Int = 0) {
        // Media uses take priority over coins, and coins over a plain label prize.
        when {
            mediaUses > 0 -> RewardHelper.showCustomReward(
                activity = this,
                title = getString(R.string.spin_result_title),
                amountText = getString(R.string.spin_media_uses_format, mediaUses)
            )
            coins > 0 -> RewardHelper.showCoinReward(
                activity = this,
                amount = coins.toInt(),
                title = getString(R.string.spin_draw_success),
                adValueCoins = SpinAdValueTracker.averageOfLatestThree()
            )
            else -> RewardHelper.showCustomReward(
                activity = this,
                title = getString(R.string.spin_result_title),
                amountText = getString(R.string.spin_reward_custom_format, label)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops the cooldown ticker and any pending status loads or draws.
        scope.cancel()
    }
}
