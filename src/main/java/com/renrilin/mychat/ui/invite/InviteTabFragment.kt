/*
 * Shows the invite tab. It asks InviteViewModel and ProfileViewModel to load, then observes their
 * LiveData to fill in the invite code, QR image, earnings figures, reward example rows and the
 * first team rows. The invite code is shared state fed by two sources, the profile user and the
 * share data, and it stays "--" until either one gives a non-blank value. The copy and share
 * actions read it through codeOrToast. Because inviteLink prefers the server's share link, the QR
 * image and the copied link change once share data arrives. The team area picks content, loading,
 * error or empty from the adapter size, the loading flag and teamError, and it is worked out again
 * each time one of these changes.
 */
package com.renrilin.mychat.ui.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.renrilin.mychat.ApiConfig
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogInviteShareBinding
import com.renrilin.mychat.databinding.FragmentInviteTabBinding
import com.renrilin.mychat.databinding.ItemInviteRewardExampleBinding
import com.renrilin.mychat.databinding.ItemInviteTeamMemberBinding
import com.renrilin.mychat.model.InviteRewardExample
import com.renrilin.mychat.model.InviteStats
import com.renrilin.mychat.ui.income.IncomeActivity
import com.renrilin.mychat.ui.wallet.WithdrawActivity
import com.renrilin.mychat.ui.widget.MiaoPageState
import com.renrilin.mychat.ui.widget.MiaoPageStateHelper
import com.renrilin.mychat.util.ApiMapUtil
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.DateUtil
import com.renrilin.mychat.util.PageContentHelper
import com.renrilin.mychat.util.dp2px
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.InviteViewModel
import com.renrilin.mychat.viewmodel.ProfileViewModel
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 首页"邀请"标签：邀请码与二维码、分享、邀请收益、好友提现奖励示例和团队预览。
 * Data comes from the same InviteViewModel.loadAll and profile as InviteActivity; poster sharing
 * stays on InviteActivity.
 */
class InviteTabFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws outside that
     * window, which is why refreshDataIfReady and updateTeamState check _binding itself.
     */
    private var _binding: FragmentInviteTabBinding? = null
    private val binding get() = _binding!!
    private lateinit var inviteViewModel: InviteViewModel
    private lateinit var profileViewModel: ProfileViewModel
    /**
     * Held by the fragment, not the view, so after a view rebuild it keeps the last submitted list
     * until the teamList observer delivers again.
     */
    private val teamAdapter = TeamAdapter()
    /**
     * "--" is the marker for an unknown code. It is empty only before the first profile or
     * share-data callback.
     */
    private var inviteCode = ""
    /**
     * Empty until share data carries invite_link or share_url. While it is empty, inviteLink
     * builds a link from the start config.
     */
    private var shareLink = ""
    private var shareTitle = ""
    private var shareDesc = ""
    /**
     * Cached for the rules dialog, which falls back to a default InviteStats() when no stats have
     * arrived yet.
     */
    private var latestStats: InviteStats? = null
    /**
     * Shown in the team error state. It is set only when an error arrives while the team list is
     * empty, and each refresh clears it.
     */
    private var teamError: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInviteTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes both view models to this fragment, so they are separate
        // instances from InviteActivity's and load their own data.
        inviteViewModel = ViewModelProvider(this)[InviteViewModel::class.java]
        profileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        binding.rvTeam.adapter = teamAdapter
        binding.rvTeam.isNestedScrollingEnabled = false
        MiaoPageStateHelper.configureEmpty(
            binding.miaoTeamEmpty.root,
            getString(R.string.invite_team_empty_title),
            getString(R.string.invite_team_empty_subtitle)
        )

        binding.btnCopyCode.setOnClickListener {
            codeOrToast()?.let { copy(it, R.string.invite_code_copied) }
        }
        binding.btnShare.setOnClickListener { showShareSheet() }
        binding.tvInviteRecords.setOnClickListener { openInviteRecord() }
        binding.tvViewAllTeam.setOnClickListener { openInviteRecord() }
        binding.tvInviteCount.setOnClickListener { openInviteRecord() }
        binding.tvIncome.setOnClickListener { startActivity(Intent(requireContext(), WithdrawActivity::class.java)) }
        binding.tvDirectIncome.setOnClickListener { startActivity(Intent(requireContext(), IncomeActivity::class.java)) }
        binding.tvTeamIncome.setOnClickListener { startActivity(Intent(requireContext(), IncomeActivity::class.java)) }
        // Opening the rules before stats arrive shows the default InviteStats() content.
        binding.tvInviteRuleHint.setOnClickListener {
            InviteRulesDialog.show(requireContext(), latestStats ?: InviteStats())
        }
        binding.ivGroup.setOnClickListener { PageContentHelper.showQrcodeDialog(this, "join_group", "加群") }
        binding.ivService.setOnClickListener { PageContentHelper.showServiceDialog(this) }

        observeData()
        // The guard passes here, because onCreateView has set _binding and the fragment is added.
        refreshDataIfReady()
    }

    /**
     * Called by MainActivity whenever the invite tab is selected; does nothing before the view
     * exists or after it is gone.
     */
    fun refreshDataIfReady() {
        if (_binding == null || !isAdded) return
        // Cleared before loading so that updateTeamState shows loading or the new result instead
        // of the previous error.
        teamError = null
        inviteViewModel.loadAll()
        profileViewModel.loadProfile()
    }

    private fun observeData() {
        // The view lifecycle removes these observers in onDestroyView, before _binding is nulled,
        // so callbacks never reach a destroyed view.
        val owner = viewLifecycleOwner
        profileViewModel.user.observe(owner) { user ->
            // Same rule as InviteActivity: "--" marks a missing code until share data brings one.
            inviteCode = user?.inviteCode?.takeIf { it.isNotBlank() }
                ?: inviteCode.takeIf { it.isNotBlank() && it != "--" } ?: "--"
            bindCode()
        }
        inviteViewModel.shareData.observe(owner) { data ->
            shareLink = data?.get("invite_link")?.toString().orEmpty().ifBlank {
                data?.get("share_url")?.toString().orEmpty()
            }
            shareTitle = data?.get("title")?.toString().orEmpty()
            shareDesc = data?.get("desc")?.toString().orEmpty()
            val code = data?.get("invite_code")?.toString().orEmpty()
            // Share data only fills a missing code and never replaces one taken from the profile.
            if (code.isNotBlank() && (inviteCode.isBlank() || inviteCode == "--")) inviteCode = code
            bindCode()
        }
        inviteViewModel.stats.observe(owner) { stats ->
            if (stats != null) bindStats(stats)
        }
        inviteViewModel.teamList.observe(owner) { list ->
            teamAdapter.submit(list)
            updateTeamState()
        }
        // Loading changes only re-evaluate the team area. For example, when loading ends with no
        // rows and no error, the area switches to EMPTY.
        inviteViewModel.loading.observe(owner) { updateTeamState() }
        inviteViewModel.error.observe(owner) { message ->
            if (!message.isNullOrBlank()) {
                // With team rows on screen the message is toasted; otherwise the team area shows it
                // with a retry.
                if (teamAdapter.itemCount > 0) message.toast(requireContext()) else teamError = message
                // Cleared after handling because LiveData redelivers its latest value to a new
                // observer. Without this, a rebuilt view would show the same error again.
                inviteViewModel.clearError()
                updateTeamState()
            }
        }
        profileViewModel.error.observe(owner) { message ->
            if (!message.isNullOrBlank()) {
                message.toast(requireContext())
                // Cleared for the same reason as the invite error, so the toast is not repeated
                // when the view is rebuilt.
                profileViewModel.clearError()
            }
        }
    }

    private fun bindCode() {
        binding.tvInviteCode.text = inviteCode
        // Uses the same blank-or-"--" test as codeOrToast, so no QR is drawn for the marker.
        val code = inviteCode.takeIf { it.isNotBlank() && it != "--" }
        // The QR encodes inviteLink rather than the bare code, at 180dp converted to pixels for a
        // square bitmap.
        val qr = code?.let { createQrBitmap(inviteLink(it), dp2px(requireContext(), 180)) }
        // The placeholder shows both when the code is unknown and when createQrBitmap returns null
        // because encoding failed.
        if (qr != null) binding.ivQrcode.setImageBitmap(qr) else binding.ivQrcode.setImageResource(R.drawable.bg_image_placeholder)
    }

    private fun bindStats(stats: InviteStats) {
        // Kept so the rules dialog opened later shows the same ratios and tiers as this page.
        latestStats = stats
        binding.tvInviteCount.text = "已邀请${getString(R.string.people_count_format, stats.totalInvites)}"
        binding.tvIncome.text = "累计收益 ${CoinUtil.formatCoins(stats.totalCommission)}"
        binding.tvDirectIncome.text = "直邀 ${CoinUtil.formatCoins(stats.directCommission)}"
        binding.tvTeamIncome.text = "团队 ${CoinUtil.formatCoins(stats.teamCommission)}"
        binding.tvInviteRuleHint.text = stats.commissionRuleHint.ifBlank { getString(R.string.invite_reward_rule_hint) }
        // Rows are rebuilt from scratch on each stats delivery, so repeated loads do not add
        // duplicate rows.
        binding.layoutInviteRewardExamples.removeAllViews()
        // At most four example rows are shown, whatever source rewardExamples used.
        rewardExamples(stats).take(4).forEach { example ->
            val row = ItemInviteRewardExampleBinding.inflate(layoutInflater, binding.layoutInviteRewardExamples, true)
            row.tvRewardExampleIcon.text = "¥"
            row.tvRewardExampleTitle.text = "好友提现${CoinUtil.formatYuanPlain(example.withdrawYuan)}"
            row.tvRewardExampleSubtitle.text = CoinUtil.formatCoins(example.withdrawCoins)
            row.tvRewardExampleAmount.text = "奖励${CoinUtil.formatCoins(example.rewardCoins)}"
        }
        binding.cardFriendWithdrawReward.visibility =
            if (binding.layoutInviteRewardExamples.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Same source order as InviteActivity: milestone tiers (fen) when enabled, then the server's
     * examples, then 1/4/10/25 yuan scaled by the direct ratio.
     */
    private fun rewardExamples(stats: InviteStats): List<InviteRewardExample> {
        // A zero or negative exchange rate falls back to 10000 for every yuanToCoins conversion
        // below.
        val rate = stats.coinExchangeRate.takeIf { it > 0.0 } ?: 10000.0
        return when {
            // Tier amounts are in fen. For example, thresholdFen 500 becomes 5.0 yuan and
            // rewardFen 50 becomes 0.5 yuan, and each is then converted to coins at rate.
            stats.inviteMilestoneEnabled && stats.inviteMilestoneTiers.isNotEmpty() -> stats.inviteMilestoneTiers.map { tier ->
                InviteRewardExample(
                    withdrawYuan = tier.thresholdFen / 100.0,
                    withdrawCoins = CoinUtil.yuanToCoins(tier.thresholdFen / 100.0, rate),
                    rewardCoins = CoinUtil.yuanToCoins(tier.rewardFen / 100.0, rate),
                    rewardYuan = tier.rewardFen / 100.0
                )
            }
            // Server examples are used as they are, with no rate conversion.
            stats.rewardExamples.isNotEmpty() -> stats.rewardExamples
            else -> listOf(1.0, 4.0, 10.0, 25.0).map { yuan ->
                InviteRewardExample(
                    withdrawYuan = yuan,
                    withdrawCoins = CoinUtil.yuanToCoins(yuan, rate),
                    rewardCoins = CoinUtil.yuanToCoins(yuan * stats.directRatio, rate),
                    rewardYuan = yuan * stats.directRatio,
                    directRatio = stats.directRatio
                )
            }
        }
    }

    /**
     * Runs on teamList, loading and error changes and returns early once the view is gone.
     */
    private fun updateTeamState() {
        val binding = _binding ?: return
        // The order sets priority: existing rows beat loading and error. For example, a refresh
        // with rows on screen and loading true stays CONTENT, so the list is not blanked.
        val state = when {
            teamAdapter.itemCount > 0 -> MiaoPageState.CONTENT
            inviteViewModel.loading.value == true -> MiaoPageState.LOADING
            teamError != null -> MiaoPageState.ERROR
            else -> MiaoPageState.EMPTY
        }
        if (state == MiaoPageState.ERROR) {
            // The retry goes through refreshDataIfReady, which clears teamError and reloads both
            // view models.
            MiaoPageStateHelper.configureError(binding.miaoTeamError.root, teamError.orEmpty()) { refreshDataIfReady() }
        }
        MiaoPageStateHelper.apply(
            state,
            binding.rvTeam,
            binding.miaoTeamLoading.root,
            binding.miaoTeamEmpty.root,
            binding.miaoTeamError.root
        )
    }

    private fun showShareSheet() {
        val sheet = DialogInviteShareBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).setView(sheet.root).create()
        // Each share option dismisses the sheet before acting, so the sheet is gone before any
        // toast or activity launch.
        sheet.shareWechatFriend.setOnClickListener { dialog.dismiss(); shareToWechat(SendMessageToWX.Req.WXSceneSession) }
        sheet.shareWechatTimeline.setOnClickListener { dialog.dismiss(); shareToWechat(SendMessageToWX.Req.WXSceneTimeline) }
        sheet.shareCopyLink.setOnClickListener {
            dialog.dismiss()
            codeOrToast()?.let { copy(inviteLink(it), R.string.invite_link_copied) }
        }
        // The poster is drawn and shared by InviteActivity.
        sheet.shareSavePoster.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(requireContext(), InviteActivity::class.java))
        }
        dialog.show()
        // Clears the dialog window's default background so that only the sheet layout's own
        // background is drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private fun shareToWechat(scene: Int) {
        // Without a known code this toasts and returns, before any WeChat setup.
        val code = codeOrToast() ?: return
        val context = requireContext()
        // A blank app id from the start config stops the share with a toast.
        val appId = AppConfigHolder.startConfig.wechatConfig.appId.trim()
        if (appId.isBlank()) {
            getString(R.string.wechat_login_not_configured).toast(context)
            return
        }
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        // Registered on each share, before the installed check and sendReq.
        api.registerApp(appId)
        if (!api.isWXAppInstalled) {
            getString(R.string.wechat_not_installed).toast(context)
            return
        }
        val link = inviteLink(code)
        val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = link }).apply {
            title = shareTitle.ifBlank { getString(R.string.invite_share_subject) }.take(512)
            // With no server description, the text is built from the code and link. take counts
            // characters, so the caps apply to character length.
            description = shareDesc.ifBlank { getString(R.string.invite_text_with_link_format, code, link) }.take(1024)
        }
        val req = SendMessageToWX.Req().apply {
            // The millisecond timestamp keeps each request's transaction string distinct from
            // earlier ones.
            transaction = "invite_tab_${System.currentTimeMillis()}"
            this.message = message
            this.scene = scene
        }
        // Only a false return from sendReq produces a toast here.
        if (!api.sendReq(req)) getString(R.string.wechat_share_failed).toast(context)
    }

    /** Returns the code, or toasts invite_code_loading and returns null while none is known. */
    private fun codeOrToast(): String? {
        val code = inviteCode.takeIf { it.isNotBlank() && it != "--" }
        if (code == null) getString(R.string.invite_code_loading).toast(requireContext())
        return code
    }

    private fun copy(text: String, toastRes: Int) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is "invite". Only the text is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", text))
        getString(toastRes).toast(requireContext())
    }

    /**
     * Same order as InviteActivity: the share-data link, then shareBaseUrl with invite_code, then
     * the site domain (or ApiConfig.SERVER_ROOT) + "/invite?code=".
     */
    private fun inviteLink(code: String): String {
        // The server link wins outright, so the QR image, copied link and WeChat page all use it
        // whenever it is present.
        if (shareLink.isNotBlank()) return shareLink
        val config = AppConfigHolder.startConfig
        val shareBaseUrl = config.inviteConfig.shareBaseUrl.trim()
        if (shareBaseUrl.isNotBlank()) {
            // An unparseable base URL, or one that builds to a blank string, falls through to the
            // site-domain form.
            runCatching {
                Uri.parse(shareBaseUrl).buildUpon().appendQueryParameter("invite_code", code).build().toString()
            }.getOrNull()?.takeIf { it.isNotBlank() }?.let { return it }
        }
        // A trailing "/" is trimmed so the path is not doubled, and a blank domain uses
        // ApiConfig.SERVER_ROOT. The code is inserted as is, for example code AB12 gives
        // "<domain>/invite?code=AB12".
        return "${config.siteConfig.siteDomain.trimEnd('/').ifBlank { ApiConfig.SERVER_ROOT }}/invite?code=$code"
    }

    private fun createQrBitmap(contents: String, size: Int): Bitmap? = runCatching {
        // UTF-8 for the content and a one-module quiet zone.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints)
        // The pixel array is row-major, so index % size is x and index / size is y. With size 3,
        // index 5 reads matrix[2, 1].
        val pixels = IntArray(size * size) { index -> if (matrix[index % size, index / size]) Color.BLACK else Color.WHITE }
        // Any exception in encoding or bitmap creation makes the whole function return null.
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }.getOrNull()

    private fun openInviteRecord() {
        startActivity(Intent(requireContext(), InviteRecordActivity::class.java))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, updateTeamState and refreshDataIfReady return early, and observers are
        // already gone.
        _binding = null
    }

    /** Team page 1 from InviteViewModel.loadAll; the full list is on InviteRecordActivity. */
    private class TeamAdapter : RecyclerView.Adapter<TeamAdapter.Holder>() {
        /**
         * Each row is a raw response map. submit replaces the whole list and redraws every row.
         */
        private var items: List<Map<String, Any?>> = emptyList()

        fun submit(list: List<Map<String, Any?>>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemInviteTeamMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val context = holder.itemBinding.root.context
            val joinedAt = ApiMapUtil.string(item, "joined_at", "created_at", "register_time")
            holder.itemBinding.tvMemberName.text =
                ApiMapUtil.string(item, "nickname", "name") ?: context.getString(R.string.invite_default_user)
            // ID and join time are joined with two spaces. A time that formatDateTime turns blank
            // is shown raw, and when both parts are missing the text is "--".
            holder.itemBinding.tvMemberDesc.text = listOfNotNull(
                ApiMapUtil.long(item, "invitee_id", "user_id", "id")?.let { "ID：$it" },
                joinedAt?.let { DateUtil.formatDateTime(it).ifBlank { it } }
            ).joinToString("  ").ifBlank { "--" }
            // A row with none of the contribution keys shows "+" followed by formatCoins(0).
            holder.itemBinding.tvMemberContribution.text =
                "+${CoinUtil.formatCoins(ApiMapUtil.long(item, "contribution", "commission", "coins") ?: 0L)}"
        }

        class Holder(val itemBinding: ItemInviteTeamMemberBinding) : RecyclerView.ViewHolder(itemBinding.root)
    }
}
