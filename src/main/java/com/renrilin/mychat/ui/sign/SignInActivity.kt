/*
 * Shows the daily sign-in screen and lets the user claim today's reward. onCreate checks the
 * "is_signin" feature flag and wires the toolbar, the rules link and the sign-in button. It then
 * starts observing SignInViewModel before asking it to load status. The status, signingIn and
 * error LiveData drive every visible change. The justSignedIn flag ties a button tap to the later
 * end of loading, so a reward dialog or toast appears once per tap and not on other reloads.
 */
package com.renrilin.mychat.ui.sign

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivitySignInBinding
import com.renrilin.mychat.model.SignInStatus
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.SignInUiHelper
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.SignInViewModel

class SignInActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySignInBinding
    private lateinit var signInViewModel: SignInViewModel
    /**
     * Set by a tap that starts signIn and cleared when signingIn next reports false or when an
     * error arrives. Only while it is true does the end of loading show the success reward.
     */
    private var justSignedIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Returning right after finish() leaves the lateinit signInViewModel unset, so none of the
        // setup below may run on this path.
        if (!AppConfigHolder.ensureFeatureEnabled(this, "is_signin", getString(R.string.sign_feature_label))) {
            finish()
            return
        }

        signInViewModel = ViewModelProvider(this)[SignInViewModel::class.java]

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvRules.setOnClickListener {
            val intent = Intent(this, PageViewerActivity::class.java).apply {
                putExtra("pageKey", "signin")
                putExtra("pageTitle", getString(R.string.sign_rules_title))
            }
            startActivity(intent)
        }

        binding.btnSignIn.setOnClickListener {
            // The checks run in order, so already signed wins over eligibility. A null status, not
            // yet loaded, fails both checks and falls to the else toast.
            val st = signInViewModel.status.value
            if (st?.todaySigned == true) {
                getString(R.string.sign_today_done).toast(this)
                return@setOnClickListener
            }
            if (st?.todayEligible == true) {
                // Blocks a second request while one is in flight, on top of the signingIn observer
                // disabling the button.
                if (signInViewModel.signingIn.value == true) {
                    getString(R.string.sign_processing).toast(this)
                    return@setOnClickListener
                }
                justSignedIn = true
                signInViewModel.signIn()
            } else {
                getString(R.string.sign_withdraw_progress_format).toast(this)
            }
        }

        // The observers are registered before loadStatus so that its first result reaches them.
        observeData()
        signInViewModel.loadStatus()
    }

    private fun bindTierInfo(status: SignInStatus) {
        val tierRow = binding.signTierRow
        // Hides the row when tiers are off or the title is blank. A max reward of zero or less
        // keeps the row visible but leaves the max text empty.
        if (!status.tierEnabled || status.tierTitle.isBlank()) {
            tierRow.visibility = View.GONE
            return
        }
        tierRow.visibility = View.VISIBLE
        binding.tvSignTierName.text = status.tierTitle
        binding.tvSignTierMax.text = if (status.displayMaxReward > 0L) {
            getString(R.string.sign_tier_max_reward_format, CoinUtil.formatCoins(status.displayMaxReward))
        } else ""
    }

    private fun observeData() {
        signInViewModel.status.observe(this) { status ->
            status ?: return@observe
            binding.tvConsecutiveDays.text = getString(R.string.sign_continuous_days_format, status.continuousDays)
            binding.tvSignBonusHint.text = getString(R.string.sign_withdraw_progress_format)
            binding.tvSignRewardAmount.text = CoinUtil.formatCoins(status.shownFinalReward) + "最终奖励"

            bindTierInfo(status)

            SignInUiHelper.bindWeekRow(binding.llWeekRow, status.weekStatus)

            val btnLabel = binding.btnSignIn.findViewById<TextView>(R.id.tv_sign_btn_label)
            btnLabel?.text = SignInUiHelper.signButtonLabel(this, status)
            // The button is enabled only when today is unsigned and eligible, while the alpha dims
            // only the already-signed case.
            binding.btnSignIn.isEnabled = !status.todaySigned && status.todayEligible
            binding.btnSignIn.alpha = if (status.todaySigned) 0.6f else 1.0f

            // For an unsigned but ineligible day, this replaces the label that signButtonLabel set
            // above.
            if (!status.todaySigned && !status.todayEligible) {
                binding.btnSignIn.findViewById<TextView>(R.id.tv_sign_btn_label)?.text =
                    getString(R.string.sign_withdraw_required_short)
            }
        }

        signInViewModel.signingIn.observe(this) { loading ->
            val st = signInViewModel.status.value
            // Combines loading with the current status, so the button stays disabled for the whole
            // request even on an eligible day.
            binding.btnSignIn.isEnabled = !loading && st?.todaySigned != true && st?.todayEligible == true
            binding.btnSignIn.alpha = if (binding.btnSignIn.isEnabled) 1.0f else 0.6f
            if (loading) {
                binding.btnSignIn.findViewById<TextView>(R.id.tv_sign_btn_label)?.text =
                    getString(R.string.sign_in_progress)
            }
            if (!loading && justSignedIn) {
                justSignedIn = false
                val status = signInViewModel.status.value ?: return@observe
                // A reward of zero or less falls back to a plain success toast instead of the coin
                // reward display.
                if (status.reward > 0) {
                    RewardHelper.showCoinReward(this, status.reward, getString(R.string.sign_success))
                } else {
                    getString(R.string.sign_success).toast(this)
                }
            }
        }

        signInViewModel.error.observe(this) { err ->
            if (!err.isNullOrBlank()) {
                // The error arrives before signingIn turns false, so a failed sign-in shows no
                // success reward or toast.
                justSignedIn = false
                err.toast(this)
                signInViewModel.clearError()
            }
        }
    }
}
