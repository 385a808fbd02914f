package com.renrilin.mychat.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdWatchProgress
import com.renrilin.mychat.ad.AdWatchProgressCache
import com.renrilin.mychat.databinding.DialogRewardBinding
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil

class RewardDialog : DialogFragment() {

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_AMOUNT = "amount"
        private const val ARG_BUTTON = "button"
        private const val ARG_WITH_FEED_AD = "with_feed_ad"
        private const val ARG_SHOW_BANNER = "show_banner"
        private const val ARG_AD_VALUE_COINS = "ad_value_coins"
        private const val ARG_AMOUNT_COINS = "amount_coins"
        private const val ARG_WATCH_CURRENT = "watch_current"
        private const val ARG_WATCH_TARGET = "watch_target"
        private const val ARG_WATCH_REMAINING = "watch_remaining"
        private const val ARG_WATCH_NEXT_COINS = "watch_next_coins"
        private const val ARG_WATCH_TIER_TITLE = "watch_tier_title"
        private const val ARG_WATCH_MAX_COINS = "watch_max_coins"
        private const val ARG_WATCH_ROUND_RESULT = "watch_round_result"
        private const val ARG_CHECKIN_PROGRESS = "checkin_progress"

        private const val GUIDE_AD_VALUE_THRESHOLD = 1000.0

        fun newInstance(title: String? = null, amountText: String, buttonText: String? = null): RewardDialog {
            return RewardDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_AMOUNT, amountText)
                    putString(ARG_BUTTON, buttonText)
                }
            }
        }

        /**
         * checkInProgressText 有值时显示，如「任务进度 3/3」。
         */
        fun show(
            fragmentManager: FragmentManager,
            amount: Int,
            title: String? = null,
            withFeedAd: Boolean = true,
            adValueCoins: Double? = null,
            showBanner: Boolean = false,
            watchProgress: AdWatchProgress? = null,
            checkInProgressText: String? = null,
        ) {
            Log.i("AD-FLOW", "RewardDialog.show | amount=$amount | isStateSaved=${fragmentManager.isStateSaved} | isDestroyed=${fragmentManager.isDestroyed}")
            // A destroyed manager cannot commit, so the reward is not shown at all.
            if (fragmentManager.isDestroyed) {
                Log.w("AD-FLOW", "RewardDialog.show blocked: fragmentManager destroyed")
                return
            }
            // The tag must match the one used in add() below; a second call while a dialog is
            // still attached is dropped, and its amount is never shown.
            fragmentManager.findFragmentByTag("reward_dialog")?.let {
                Log.w("AD-FLOW", "RewardDialog.show blocked: already showing")
                return
            }
            newInstance(title, "").apply {
                arguments?.putInt(ARG_AMOUNT_COINS, amount)
                arguments?.putBoolean(ARG_WITH_FEED_AD, withFeedAd)
                arguments?.putBoolean(ARG_SHOW_BANNER, showBanner)
                if (adValueCoins != null) {
                    arguments?.putDouble(ARG_AD_VALUE_COINS, adValueCoins)
                }
                watchProgress?.let { progress ->
                    arguments?.putInt(ARG_WATCH_CURRENT, progress.current)
                    arguments?.putInt(ARG_WATCH_TARGET, progress.target)
                    arguments?.putInt(ARG_WATCH_REMAINING, progress.remainingAds)
                    arguments?.putLong(ARG_WATCH_NEXT_COINS, progress.nextTierCoins)
                    arguments?.putString(ARG_WATCH_TIER_TITLE, progress.nextTierTitle)
                    arguments?.putLong(ARG_WATCH_MAX_COINS, progress.maxDisplayCoins)
                    arguments?.putString(ARG_WATCH_ROUND_RESULT, progress.roundResult)
                }
                // Blank text is never stored, so the check-in line stays hidden.
                if (!checkInProgressText.isNullOrBlank()) {
                    arguments?.putString(ARG_CHECKIN_PROGRESS, checkInProgressText)
                }
                // commitAllowingStateLoss lets a reward that arrives after the host saved its
                // state still appear instead of throwing; add() with a tag is what the duplicate
                // check above looks up.
                fragmentManager.beginTransaction().add(this, "reward_dialog").commitAllowingStateLoss()
            }
        }
    }

    private var _binding: DialogRewardBinding? = null
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogRewardBinding.inflate(LayoutInflater.from(requireContext()))

        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val withFeedAd = requireArguments().getBoolean(ARG_WITH_FEED_AD, true)
                val showBanner = requireArguments().getBoolean(ARG_SHOW_BANNER, false)
                dialog.setContentView(
                    if (withFeedAd || showBanner) {
                        DialogFeedAdHelper.wrap(
                            requireContext(),
                            binding.root,
                            enabled = withFeedAd,
                            scene = "dialog_feed",
                            onClose = { dismiss() },
                        )
                    } else {
                        DialogFeedAdHelper.wrap(requireContext(), binding.root, enabled = false)
                    }
                )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so the only exits are the acknowledge button, the feed wrapper's
        // onDismiss and the guide button.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val title = requireArguments().getString(ARG_TITLE).orEmpty()
        val amountCoins = requireArguments().getInt(ARG_AMOUNT_COINS, 0)
        // NaN marks "not passed", so the guide row below only appears when a value was actually
        // supplied and is below 1000.0.
        val adValueCoins = requireArguments().getDouble(ARG_AD_VALUE_COINS, Double.NaN)
        // A positive coin count wins over the text argument. Through show() the text is "", so an
        // amount of 0 or less renders an empty amount.
        val amount = if (amountCoins > 0) {
            "+${CoinUtil.formatCoins(amountCoins)}"
        } else {
            requireArguments().getString(ARG_AMOUNT).orEmpty()
        }

        binding.tvRewardTitle.text = title.ifBlank { getString(R.string.reward_dialog_default_title) }

        // A missing, zero or negative exchange rate falls back to 10000.0 for the
        // approximate-value span.
        val displayRate = (AppConfigHolder.getStartConfig().coinExchangeRate ?: 0.0)
            .takeIf { it > 0 } ?: 10000.0
        binding.tvRewardAmount.text = if (amountCoins > 0) {
            CoinUtil.formatCoinsWithApproxSpan(requireContext(), amount, amountCoins, displayRate)
        } else {
            amount
        }
                if (showBanner) {
                    // Posted so the banner loads after the content view has been attached.
                    binding.rewardBannerContainer.post {
                        DialogFeedAdHelper.loadBannerInto(requireContext(), binding.rewardBannerContainer, scene = "dialog_banner")
                    }
                }

                binding.tvAdProgressHint.visibility = View.GONE

                binding.rewardCard.minimumHeight = DialogFeedAdHelper.portraitContentMinHeight(
                    requireContext(),
                    heightRatio = if (withFeedAd) 1.18f else 1.24f,
                )
        // With a feed ad the button is hidden and closing relies on the wrapper's onDismiss. A
        // dialog built by newInstance alone has no flag, so it defaults to true and also hides the
        // button.
        binding.btnRewardAcknowledge.visibility = if (withFeedAd) View.GONE else View.VISIBLE
        binding.btnRewardAcknowledge.text =
            requireArguments().getString(ARG_BUTTON).orEmpty().ifBlank {
                getString(R.string.withdraw_success_acknowledge)
            }
        binding.btnRewardAcknowledge.setOnClickListener { dismiss() }

                bindWatchProgress()

        val checkInProgress = requireArguments().getString(ARG_CHECKIN_PROGRESS).orEmpty()
        bindCheckInProgress(checkInProgress)

        if (!adValueCoins.isNaN() && adValueCoins < GUIDE_AD_VALUE_THRESHOLD) {
            binding.guideRewardRow.visibility = View.VISIBLE
            binding.btnRewardGuide.setOnClickListener {
                PageViewerActivity.openUrl(
                    requireContext(),
                    "https://app.example/tutorial/guide.html",
                    getString(R.string.top_action_phone_tips),
                )
                // The state-loss variant avoids throwing if the host's state is saved while the
                // page is opening.
                dismissAllowingStateLoss()
            }
        } else {
            binding.guideRewardRow.visibility = View.GONE
        }

        return dialog
    }

    private fun bindWatchProgress() {
        val binding = _binding ?: return
        val args = arguments ?: return
        // Arguments take precedence. The cache is consulted only when none were passed, and only
        // if its target and current are both positive.
        var progress = argsToWatchProgress(args)
        if (progress == null) {
            val cached = AdWatchProgressCache.current()
            if (cached != null && cached.target > 0 && cached.current > 0) {
                progress = cached
            }
        }
        // Zero or negative counts hide the bar. The container itself is not hidden here, so
        // check-in text can still show inside it.
        if (progress == null || progress.target <= 0 || progress.current <= 0) {
            binding.progressWatchAds.visibility = View.GONE
            binding.tvWatchProgress.visibility = View.GONE
            binding.nextTierContainer.visibility = View.GONE
            return
        }
        binding.watchProgressContainer.visibility = View.VISIBLE
        binding.progressWatchAds.visibility = View.VISIBLE
        binding.tvWatchProgress.visibility = View.VISIBLE
        binding.progressWatchAds.max = progress.target
        // The bar is clamped, but the text shows raw counts. For example, current 5 and target 3
        // give a full bar with "5/3".
        binding.progressWatchAds.progress = progress.current.coerceIn(0, progress.target)
        binding.tvWatchProgress.text = getString(
            R.string.reward_watch_progress_format,
            progress.current,
            progress.target
        )
        // The next-tier hint needs both remaining ads and coins above 0. Otherwise a non-blank
        // round result is shown in the same slot.
        if (progress.remainingAds > 0 && progress.nextTierCoins > 0) {
            binding.nextTierContainer.visibility = View.VISIBLE
            binding.tvNextTierHint.text = getString(
                R.string.reward_watch_next_tier_format,
                progress.remainingAds,
                CoinUtil.formatCoins(progress.nextTierCoins)
            )
        } else if (!progress.roundResult.isNullOrBlank()) {
            binding.nextTierContainer.visibility = View.VISIBLE
            binding.tvNextTierHint.text = progress.roundResult
        } else {
            binding.nextTierContainer.visibility = View.GONE
        }
    }

    private fun bindCheckInProgress(text: String) {
        val binding = _binding ?: return
        if (text.isBlank()) {
            binding.tvCheckinProgress.visibility = View.GONE
            return
        }
        binding.tvCheckinProgress.text = text
        binding.tvCheckinProgress.visibility = View.VISIBLE
        binding.watchProgressContainer.visibility = View.VISIBLE
    }

    private fun argsToWatchProgress(args: Bundle): AdWatchProgress? {
        // The target key marks that show() received watch progress, since all watch keys are
        // written together.
        if (!args.containsKey(ARG_WATCH_TARGET)) return null
        return AdWatchProgress(
            current = args.getInt(ARG_WATCH_CURRENT),
            target = args.getInt(ARG_WATCH_TARGET),
            remainingAds = args.getInt(ARG_WATCH_REMAINING),
            nextTierCoins = args.getLong(ARG_WATCH_NEXT_COINS),
            nextTierTitle = args.getString(ARG_WATCH_TIER_TITLE).orEmpty(),
            maxDisplayCoins = args.getLong(ARG_WATCH_MAX_COINS),
            roundResult = args.getString(ARG_WATCH_ROUND_RESULT),
        )
    }

    override fun onStart() {
        super.onStart()
        // The window size is set on every start, after the content is in place. A feed ad or a
        // banner both select the wider window.
        dialog?.window?.let { window ->
            val withFeedAd = requireArguments().getBoolean(ARG_WITH_FEED_AD, true) ||
                requireArguments().getBoolean(ARG_SHOW_BANNER, false)
                    window.setLayout(
                        DialogFeedAdHelper.dialogWindowWidth(requireContext(), withFeedAd),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, binding throws. The bind helpers read _binding and return quietly instead.
        _binding = null
    }

}
