/*
 * Builds the user's own page: a profile header, a coin balance card and a menu of entries that
 * each open another screen. On view creation it restyles and filters the layout from
 * AppConfigHolder.startConfig and paints cached profile data from UserProfileStore. It then asks
 * ProfileViewModel and the shared CoinViewModel to load fresh data, and LiveData observers write
 * the results back into the views and into UserProfileStore. The loading overlay is shown only
 * when earning features are not hidden, and the first profile, profile error or finished coin load
 * dismisses it. onResume and onHiddenChanged repeat the refreshes, since the page may be hidden
 * and shown rather than recreated.
 */
package com.renrilin.mychat.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.FragmentMineBinding
import com.renrilin.mychat.model.User
import com.renrilin.mychat.ui.favorite.FavoriteActivity
import com.renrilin.mychat.ui.history.HistoryActivity
import com.renrilin.mychat.ui.income.IncomeActivity
import com.renrilin.mychat.ui.invite.InviteActivity
import com.renrilin.mychat.ui.profile.ProfileEditActivity
import com.renrilin.mychat.ui.realname.RealNameActivity
import com.renrilin.mychat.ui.settings.SettingsActivity
import com.renrilin.mychat.ui.wallet.WalletActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.MediaToolUsageStore
import com.renrilin.mychat.util.UserProfileStore
import com.renrilin.mychat.util.sharedCoinViewModel
import com.renrilin.mychat.viewmodel.CoinViewModel
import com.renrilin.mychat.viewmodel.ProfileViewModel
import java.util.Locale
import kotlin.text.Regex

/**
 * 我的页面 Fragment
 * 
 * 功能:
 * - 展示用户个人信息(头像、昵称、ID)
 * - 钱包功能入口
 * - 历史记录、收藏功能入口
 * - 设置入口
 */
class MineFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is cleared so the
     * fragment does not keep a destroyed view tree.
     */
    private var _binding: FragmentMineBinding? = null
    /**
     * Non-null accessor for use while the view exists. It throws if read before onCreateView or
     * after onDestroyView, which is why onResume and updateMediaUses check _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Set the first time the coin loading flag turns false, so only the first finished coin load
     * hides the overlay and later reloads leave it alone.
     */
    private var initialLoadDone = false
    
    // ViewModel
    private lateinit var profileViewModel: ProfileViewModel

    companion object {
        /**
         * 创建 MineFragment 实例
         */
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // 初始化 ViewModel
        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // Obtained through sharedCoinViewModel rather than ViewModelProvider(this), so its scope
        // is whatever that helper picks; onResume and onHiddenChanged fetch it the same way.
        val coinViewModel = sharedCoinViewModel()
        
        // 设置观察者
        observeUserProfile()
        // Observers are registered before the loads at the end of this method, so every emission
        // from those loads reaches the views.
        observeCoinAccount(coinViewModel)
        
        // 设置点击事件
        setupMenuClickListeners()

        // Restyling and hiding run before any data is rendered, so values land in views that
        // already have their final place and visibility.
        applyLatestMineCardStyle()
        applyReviewModeVisibility()
        // Cached name, avatar and ID are shown at once, and the profile observer replaces them
        // when the network result arrives.
        renderLocalUserInfo()
        // A TextView set to marquee scrolls only while selected; the posted repeat sets the flag
        // again after the view has been attached and laid out.
        binding.tvMineNotice.isSelected = true
        binding.tvMineNotice.post { binding.tvMineNotice.isSelected = true }
        // The media-uses counter appears only on the isReviewVideoToolChannel channel, matching
        // the early return in updateMediaUses.
        binding.tvMediaUses.visibility =
            if (AppConfigHolder.startConfig.isReviewVideoToolChannel) View.VISIBLE else View.GONE
        updateMediaUses()
        // The overlay stays visible only when the coin account is loaded below, the same condition
        // the coin loading observer checks before it hides the overlay.
        binding.miaoLoading.root.visibility =
            if (AppConfigHolder.startConfig.shouldHideMineEarningFeatures()) View.GONE else View.VISIBLE
        
        // 加载用户资料
        profileViewModel.loadProfile()
        // Coin data is fetched under the same condition that lets the coin observers act, so no
        // request is made whose result would be ignored.
        if (!AppConfigHolder.startConfig.shouldHideMineEarningFeatures()) {
            coinViewModel.loadAccount()
        }
    }

    /**
     * Removing both sections and adding them back appends them to the end of layoutWalletCard's
     * children, with the profile header before the balance summary, whatever order the layout file
     * gives. The card then gets the strip drawable, both sections become transparent (0x00000000)
     * so the strip shows through, and the name, ID and edit button text turn opaque white.
     */
    private fun applyLatestMineCardStyle() {
        val assetStrip = binding.layoutWalletCard
        val profileHeader = binding.layoutProfileHeader
        val balanceSection = binding.layoutBalanceSummary
        assetStrip.removeView(profileHeader)
        assetStrip.removeView(balanceSection)
        assetStrip.addView(profileHeader)
        assetStrip.addView(balanceSection)
        assetStrip.setBackgroundResource(R.drawable.bg_mine_asset_strip)
        profileHeader.setBackgroundColor(0x00000000)
        balanceSection.setBackgroundColor(0x00000000)
        binding.tvNickname.setTextColor(0xFFFFFFFF.toInt())
        binding.tvUserId.setTextColor(0xFFFFFFFF.toInt())
        binding.tvUserId.setBackgroundColor(0x00000000)
        binding.btnEditProfile.setTextColor(0xFFFFFFFF.toInt())
        binding.btnEditProfile.setBackgroundResource(R.drawable.bg_mine_profile_outline)
    }

    /**
     * 观察用户资料变化
     */
    private fun observeUserProfile() {
        // Null users are skipped, so a cleared value neither blanks the header nor hides the
        // overlay.
        profileViewModel.user.observe(viewLifecycleOwner) { user ->
            user?.let {
                updateUserInfo(it)
                binding.miaoLoading.root.visibility = View.GONE
            }
        }

        // 观察错误消息
        profileViewModel.error.observe(viewLifecycleOwner) { error ->
            if (!error.isNullOrBlank()) {
                // The toast is suppressed when earning features are hidden, but the fallback to
                // cached data and the overlay dismissal still happen.
                if (!AppConfigHolder.startConfig.shouldHideMineEarningFeatures()) {
                    Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                }
                renderLocalUserInfo()
                binding.miaoLoading.root.visibility = View.GONE
                // Clearing the error stops LiveData from handing the same message to a new
                // observer again when the view is recreated.
                profileViewModel.clearError()
            }
        }
    }

    /**
     * Reads everything from UserProfileStore. A blank avatar falls back to the logo, a missing
     * nickname to mine_default_nickname, and an ID of zero or less shows "ID: --".
     */
    private fun renderLocalUserInfo() {
        renderAvatar(UserProfileStore.getAvatar(requireContext()).orEmpty())
        binding.tvNickname.text = UserProfileStore.getNickname(requireContext())
            ?: getString(R.string.mine_default_nickname)
        val userId = UserProfileStore.getUserId(requireContext())
        binding.tvUserId.text = if (userId > 0L) "ID: $userId" else "ID: --"
    }

    /**
     * 更新用户信息
     */
    private fun updateUserInfo(user: User) {
        // The ID is always stored, but avatar and nickname only when non-blank, so an empty server
        // field keeps the cached value. The views are then filled from the store and fall back to
        // the user's own fields.
        UserProfileStore.saveUserId(requireContext(), user.id)
        if (!user.avatar.isNullOrBlank()) {
            UserProfileStore.saveAvatar(requireContext(), user.avatar)
        }
        if (!user.nickname.isNullOrBlank()) {
            UserProfileStore.saveNickname(requireContext(), user.nickname)
        }
        // Example: if the server sends a blank nickname while the store holds a saved one, the
        // saved one is shown; with nothing stored and a blank server nickname, the default string
        // is shown.
        renderAvatar(UserProfileStore.getAvatar(requireContext()) ?: user.avatar)
        binding.tvNickname.text = UserProfileStore.getNickname(requireContext())
            ?: user.nickname.ifBlank { getString(R.string.mine_default_nickname) }
        
        // 显示用户 ID
        binding.tvUserId.text = "ID: ${user.id}"
    }

    /**
     * Loads a non-blank URL through Glide with a circular crop, showing the round logo while
     * loading and on failure. A blank URL sets the logo directly without a request.
     * Glide.with(this) ties the request to this fragment's lifecycle.
     */
    private fun renderAvatar(avatarUrl: String) {
        if (avatarUrl.isNotBlank()) {
            Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.ic_app_logo_round)
                .error(R.drawable.ic_app_logo_round)
                .circleCrop()
                .into(binding.ivAvatar)
        } else {
            binding.ivAvatar.setImageResource(R.drawable.ic_app_logo_round)
        }
    }

    private fun observeCoinAccount(coinViewModel: CoinViewModel) {
        // Both this and the account observer return early while earning features are hidden,
        // checking the config on each emission rather than once.
        coinViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (AppConfigHolder.startConfig.shouldHideMineEarningFeatures()) {
                return@observe
            }
            if (!isLoading && !initialLoadDone) {
                initialLoadDone = true
                binding.miaoLoading.root.visibility = View.GONE
            }
        }

        coinViewModel.account.observe(viewLifecycleOwner) { account ->
            if (AppConfigHolder.startConfig.shouldHideMineEarningFeatures()) {
                return@observe
            }
            account ?: return@observe
            val balanceCoins = CoinUtil.balanceCoins(account)
            val todayIncomeCoins = CoinUtil.todayIncomeCoins(account)
            // Rate for the yuan estimate: the account's coins-per-yuan if positive, else the
            // configured rate if positive, else 10000.0. For example, account 0.0 and config 0.0
            // give 10000.0.
            val exchangeRate = CoinUtil.coinsPerYuan(account)
                .takeIf { it > 0.0 }
                ?: AppConfigHolder.startConfig.coinExchangeRate.takeIf { it > 0.0 }
                ?: 10000.0
            binding.tvCoinBalance.text = CoinUtil.formatCompact(balanceCoins)
            // The yuan line under the balance is always hidden here; only today's income gets a
            // yuan estimate.
            binding.tvCoinBalanceYuan.visibility = View.GONE
            binding.tvTodayIncome.text = formatMineAmount(todayIncomeCoins)
            binding.tvTodayIncomeYuan.text = CoinUtil.formatApproxYuan(todayIncomeCoins, exchangeRate)
        }

        // This observer has no hide-earnings check, so coin errors are toasted in every mode;
        // clearError keeps the message from being redelivered.
        coinViewModel.error.observe(viewLifecycleOwner) { error ->
            if (!error.isNullOrBlank()) {
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                coinViewModel.clearError()
            }
        }
    }
    
    /**
     * 格式化数字(添加千位分隔符)
     */
    private fun formatNumber(number: Long): String {
        // Groups thousands with the default locale's separator, e.g. 1234567 gives "1,234,567" in
        // English locales.
        return String.format("%,d", number)
    }

    /**
     * 我的页小卡片使用紧凑格式，万以上自动折叠单位。
     */
    private fun formatMineAmount(value: Long): String {
        // Works on the absolute value and prefixes "-" for negatives. Under 10,000 it uses US
        // grouping (9999 gives "9,999"). From 10,000 up to 1,000,000 it uses 万 with two decimals
        // (12345 gives "1.23万"), and below 10,000,000 with one decimal (1,500,000 gives "150万").
        // Then come whole 万 by integer division (12,345,678 gives "1234万"), then 亿 with one
        // decimal below 1,000,000,000 (150,000,000 gives "1.5亿"), then whole 亿 (1,234,567,890
        // gives "12亿").
        val sign = if (value < 0) "-" else ""
        val absValue = kotlin.math.abs(value)
        return sign + when {
            absValue >= 10_0000_0000 -> "${absValue / 1_0000_0000}亿"
            absValue >= 1_0000_0000 -> trimMineDecimal(absValue / 1_0000_0000.0, 1) + "亿"
            absValue >= 1000_0000 -> "${absValue / 1_0000}万"
            absValue >= 100_0000 -> trimMineDecimal(absValue / 1_0000.0, 1) + "万"
            absValue >= 1_0000 -> trimMineDecimal(absValue / 1_0000.0, 2) + "万"
            else -> String.format(Locale.US, "%,d", absValue)
        }
    }

    private fun trimMineDecimal(value: Double, decimals: Int): String {
        // Locale.US keeps the decimal separator a dot, so the regex can drop trailing zeros and a
        // bare dot: "1.50" becomes "1.5" and "5.00" becomes "5". The match must reach the end, so
        // zeros before the dot survive: "100.0" becomes "100".
        return String.format(Locale.US, "%.${decimals}f", value).replace(Regex("\\.?0+$"), "")
    }

    /**
     * 设置菜单点击事件
     */
    private fun setupMenuClickListeners() {
        // 钱包
        binding.llMenuWallet.setOnClickListener {
            // Each gated entry passes its feature key and label to ensureFeatureEnabled and opens
            // nothing when it returns false; income and settings have no such gate.
            if (!AppConfigHolder.ensureFeatureEnabled(
                    requireContext(),
                    "is_withdraw",
                    getString(R.string.withdraw_feature_label)
                )
            ) return@setOnClickListener
            val intent = Intent(requireContext(), WalletActivity::class.java)
            startActivity(intent)
        }

        // 收益
        binding.llMenuIncome.setOnClickListener {
            val intent = Intent(requireContext(), IncomeActivity::class.java)
            startActivity(intent)
        }

        // 历史记录
        binding.llHistory.setOnClickListener {
            if (!AppConfigHolder.ensureFeatureEnabled(
                    requireContext(),
                    "is_history",
                    getString(R.string.history_feature_label)
                )
            ) return@setOnClickListener
            val intent = Intent(requireActivity(), HistoryActivity::class.java)
            startActivity(intent)
        }

        // 收藏
        binding.llFavorite.setOnClickListener {
            if (!AppConfigHolder.ensureFeatureEnabled(
                    requireContext(),
                    "is_favorite",
                    getString(R.string.favorite_feature_label)
                )
            ) return@setOnClickListener
            val intent = Intent(requireActivity(), FavoriteActivity::class.java)
            startActivity(intent)
        }

        binding.cardInviteBanner.setOnClickListener {
            if (!AppConfigHolder.ensureFeatureEnabled(
                    requireContext(),
                    "is_invite",
                    getString(R.string.invite_feature_label)
                )
            ) return@setOnClickListener
            val intent = Intent(requireContext(), InviteActivity::class.java)
            startActivity(intent)
        }

        // 实名认证
        binding.llMenuRealname.setOnClickListener {
            if (!AppConfigHolder.ensureFeatureEnabled(
                    requireContext(),
                    "is_realname",
                    getString(R.string.real_name_feature_label)
                )
            ) return@setOnClickListener
            val intent = Intent(requireContext(), RealNameActivity::class.java)
            startActivity(intent)
        }

        // 设置
        binding.llMenuSettings.setOnClickListener {
            val intent = Intent(requireContext(), SettingsActivity::class.java)
            startActivity(intent)
        }

        // The avatar and the edit button both open the editor through openProfileEdit.
        binding.ivAvatar.setOnClickListener { openProfileEdit() }
        binding.btnEditProfile.setOnClickListener { openProfileEdit() }
    }

    /**
     * Only hides views, apart from forcing the profile header visible, so views hidden once stay
     * hidden when onResume calls this again. Each rule also hides the dividers next to its entry,
     * so a divider shared by two entries disappears if either entry is hidden.
     */
    private fun applyReviewModeVisibility() {
        val config = AppConfigHolder.startConfig
        if (config.shouldHideMineEarningFeatures()) {
            binding.layoutBalanceSummary.visibility = View.GONE
            binding.layoutProfileHeader.visibility = View.VISIBLE
            binding.layoutMineNoticeBar.visibility = View.GONE
            binding.llMenuWallet.visibility = View.GONE
            binding.dividerWalletIncome.visibility = View.GONE
            binding.dividerWalletIncomeMenu.visibility = View.GONE
        } else if (!config.isFeatureEnabled("is_withdraw")) {
            // With earning features shown but withdrawal off, the whole wallet card goes. That
            // includes the profile header, which applyLatestMineCardStyle moved inside the card;
            // the branch above keeps the card and drops only its balance part.
            binding.layoutWalletCard.visibility = View.GONE
            binding.llMenuWallet.visibility = View.GONE
            binding.dividerWalletIncome.visibility = View.GONE
            binding.dividerWalletIncomeMenu.visibility = View.GONE
        }
        if (config.shouldHideMineEarningFeatures()) {
            binding.llMenuIncome.visibility = View.GONE
            binding.llHistory.visibility = View.GONE
            binding.llFavorite.visibility = View.GONE
            binding.llMenuRealname.visibility = View.GONE
            binding.dividerIncomeHistory.visibility = View.GONE
            binding.dividerHistoryFavorite.visibility = View.GONE
            binding.dividerFavoriteRealname.visibility = View.GONE
            binding.dividerRealnameGameplay.visibility = View.GONE
        }
        // The invite banner goes when either earning features are hidden or its feature key is
        // off.
        if (config.shouldHideMineEarningFeatures() || !config.isFeatureEnabled("is_invite")) {
            binding.cardInviteBanner.visibility = View.GONE
        }
        if (!config.isFeatureEnabled("is_history")) {
            binding.llHistory.visibility = View.GONE
            binding.dividerIncomeHistory.visibility = View.GONE
            binding.dividerHistoryFavorite.visibility = View.GONE
        }
        if (!config.isFeatureEnabled("is_favorite")) {
            binding.llFavorite.visibility = View.GONE
            binding.dividerHistoryFavorite.visibility = View.GONE
            binding.dividerFavoriteRealname.visibility = View.GONE
        }
        // appId 10002 或快手视频模式下，始终隐藏历史与收藏入口
        if (config.appId == 10002L || config.hotContentConfig.isKwaiVideo) {
            binding.llHistory.visibility = View.GONE
            binding.llFavorite.visibility = View.GONE
            binding.dividerIncomeHistory.visibility = View.GONE
            binding.dividerHistoryFavorite.visibility = View.GONE
            binding.dividerFavoriteRealname.visibility = View.GONE
        }
        if (!config.isFeatureEnabled("is_realname")) {
            binding.llMenuRealname.visibility = View.GONE
            binding.dividerFavoriteRealname.visibility = View.GONE
            binding.dividerRealnameGameplay.visibility = View.GONE
        }
    }

    /**
     * Passes the nickname as currently displayed, which may be the default string, and the stored
     * avatar or an empty string, under the extra_nickname and extra_avatar keys.
     */
    private fun openProfileEdit() {
        val intent = Intent(requireContext(), ProfileEditActivity::class.java)
        intent.putExtra("extra_nickname", binding.tvNickname.text.toString())
        intent.putExtra("extra_avatar", UserProfileStore.getAvatar(requireContext()) ?: "")
        startActivity(intent)
    }

    /**
     * 更新金币余额(供外部调用)
     */
    fun updateCoinBalance(balance: String) {
        // Commas are stripped before parsing, so "12,345" becomes 12345 and is shown through
        // formatCompact; text that still fails to parse is shown as given.
        val balanceFen = balance.replace(",", "").toLongOrNull()
        binding.tvCoinBalance.text = balanceFen?.let { CoinUtil.formatCompact(it) } ?: balance
        if (balanceFen != null) {
            val exchangeRate = AppConfigHolder.startConfig.coinExchangeRate.takeIf { it > 0.0 }
            binding.tvCoinBalanceYuan.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume can run without a live view, hence the guard before any binding access.
        if (_binding == null) {
            return
        }

        // Re-reads cached profile data and config each time the page returns, so edits made in
        // other screens show without a network call; only coin data is reloaded here, not the
        // profile.
        renderLocalUserInfo()
        applyReviewModeVisibility()
        updateMediaUses()

        if (!AppConfigHolder.startConfig.shouldHideMineEarningFeatures()) {
            sharedCoinViewModel().loadAccount()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragment 重新显示时刷新数据
        if (!hidden && ::profileViewModel.isInitialized) {
            profileViewModel.loadProfile()
            updateMediaUses()
            if (!AppConfigHolder.startConfig.shouldHideMineEarningFeatures()) {
                sharedCoinViewModel().loadAccount()
            }
        }
    }

    private fun updateMediaUses() {
        // Returns when the view is gone or the counter is not shown, so credits() is read only for
        // a visible label.
        if (_binding == null || !AppConfigHolder.startConfig.isReviewVideoToolChannel) return
        binding.tvMediaUses.text =
            getString(R.string.review_tool_credits_format, MediaToolUsageStore.credits())
    }
}
