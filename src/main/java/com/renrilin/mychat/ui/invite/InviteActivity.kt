/*
 * Runs the invite screen: it shows the user's invite code, reward stats, milestone tiers and coin
 * balance, and shares an invite link or a drawn poster through WeChat, the clipboard or the system
 * share sheet. onCreate wires click handlers, registers observers on three view models and then
 * starts the loads, so LiveData results fill the cached invite code, link and share text that
 * every share action reads. Share actions wait until cachedInviteCode is non-blank and otherwise
 * only toast. WeChat webpage sharing is tried first; when the SDK refuses the request, a poster is
 * fetched, drawn on a fixed 750x1000 canvas, saved to the cache directory and previewed before it
 * is shared as an image.
 */
package com.renrilin.mychat.ui.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.renrilin.mychat.ApiConfig
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityInviteBinding
import com.renrilin.mychat.model.AgentStatus
import com.renrilin.mychat.model.InviteRewardExample
import com.renrilin.mychat.model.InviteStats
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.dialog.InviteCodeDialog
import com.renrilin.mychat.ui.income.IncomeActivity
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.ui.wallet.WithdrawActivity
import com.renrilin.mychat.ui.widget.QrcodeDialog
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.WeChatShareBridge
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.CoinViewModel
import com.renrilin.mychat.viewmodel.InviteViewModel
import com.renrilin.mychat.viewmodel.ProfileViewModel
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds all screen state in fields because LiveData observers, click handlers and coroutines all
 * read the same cached values; nothing here is saved across process death, so everything is
 * reloaded in onCreate.
 */
class InviteActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInviteBinding
    private lateinit var inviteViewModel: InviteViewModel
    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var coinViewModel: CoinViewModel
    /**
     * Stays blank until the profile or share data supplies a code, and every share and copy path
     * checks it first, so a blank value means "still loading" rather than "no code".
     */
    private var cachedInviteCode: String = ""
    /**
     * Link taken from share data; inviteLink prefers it over any link built from config.
     */
    private var cachedInviteLink: String = ""
    /**
     * Blank title and description make shareViaWechat fall back to string resources.
     */
    private var cachedShareTitle: String = ""
    private var cachedShareDesc: String = ""
    /**
     * Last non-null stats, kept so the rules dialog can open with real numbers; until stats arrive
     * the dialog gets a default InviteStats.
     */
    private var latestInviteStats: InviteStats? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = resources.getColor(R.color.miao_orange, theme)

        // The early return leaves binding and all view models uninitialized, which is why onResume
        // checks coinViewModel before use.
        if (!AppConfigHolder.ensureFeatureEnabled(this, "is_invite", getString(R.string.invite_feature_label))) {
            finish()
            return
        }

        binding = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SecondaryBottomBannerHelper.install(this)

        inviteViewModel = ViewModelProvider(this)[InviteViewModel::class.java]
        profileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        coinViewModel = ViewModelProvider(this)[CoinViewModel::class.java]

        // Placeholder until the coin account observer fills in the balance.
        binding.tvRewardWithdraw.text = "--"
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.tvInviteRecord.setOnClickListener {
            showInviteRulesDialog()
        }
        binding.btnInviteDataDetail.setOnClickListener {
            startActivity(Intent(this, WithdrawActivity::class.java))
        }
        binding.btnInviteRecordEntry.setOnClickListener {
            openInviteRecord()
        }
        binding.btnInviteIncomeEntry.setOnClickListener {
            startActivity(Intent(this, IncomeActivity::class.java))
        }
        binding.btnCopyCode.setOnClickListener {
            copyToClipboard(cachedInviteCode)
        }
        binding.btnInviteNow.setOnClickListener {
            shareViaWechat()
        }
        binding.llShareWechat.setOnClickListener {
            shareViaWechat()
        }
        binding.llShareTimeline.setOnClickListener {
            shareViaWechatTimeline()
        }
        binding.llShareLink.setOnClickListener {
            copyInviteLink()
        }
        binding.llSharePoster.setOnClickListener {
            generateAndSharePoster()
        }
        binding.btnContactService.setOnClickListener { showServiceDialog() }
        binding.btnBindInvite.setOnClickListener { showBindInviteDialog() }
        binding.fabBindInvite.setOnClickListener { showBindInviteDialog() }
        binding.fabAgentApply.setOnClickListener { showServiceDialog() }
        binding.fabSubAgent.setOnClickListener {
            startActivity(Intent(this, SubAgentActivity::class.java))
        }

        // The bridge holds a single callback, so this activity replaces any earlier one and clears
        // it in onDestroy; the result is posted to the UI thread before toasting, and errCode 0 is
        // treated as success.
        WeChatShareBridge.setCallback { result ->
            runOnUiThread {
                when (result.errCode) {
                    0 -> toast(getString(R.string.wechat_share_success), this)
                    BaseResp.ErrCode.ERR_USER_CANCEL ->
                        toast(getString(R.string.wechat_share_cancelled), this)
                    else -> toast(result.message ?: getString(R.string.wechat_share_failed), this)
                }
            }
        }

        // Observers are registered before the loads start so the first results reach the views.
        observeData()
        inviteViewModel.loadAll()
        profileViewModel.loadProfile()
    }

    override fun onResume() {
        super.onResume()
        // The account is reloaded on every resume, not only at creation, so the balance refreshes
        // after returning from the withdraw or income screens.
        if (::coinViewModel.isInitialized) {
            coinViewModel.loadAccount()
        }
    }

    private fun openInviteRecord() {
        startActivity(Intent(this, InviteRecordActivity::class.java))
    }

    private fun openRulePage(url: String, pageKey: String, title: String) {
        val channelUrl = url.trim()
        if (channelUrl.isNotBlank()) {
            PageViewerActivity.openUrl(this, channelUrl, title)
        } else {
            PageViewerActivity.open(this, pageKey, title)
        }
    }

    /**
     * Needs a known invite code; the poster request, drawing and file write all run on the IO
     * dispatcher, and only the preview or error toast switches back to Main.
     */
    private fun generateAndSharePoster() {
        val code = cachedInviteCode
        if (code.isBlank()) {
            toast(getString(R.string.invite_code_loading), this)
            return
        }
        toast(getString(R.string.invite_poster_generating), this)
        lifecycleScope.launch(Dispatchers.IO) {
            // Any exception from the request, drawing or saving lands in the same failure toast.
            try {
                val resp = RetrofitClient.apiService.getInvitePoster()
                if (resp.isSuccess && resp.data != null) {
                    val poster = resp.data
                    val bitmap = drawPoster(poster, code)
                    val file = saveBitmapToCache(bitmap)
                    withContext(Dispatchers.Main) {
                        showGeneratedPosterPreview(bitmap, file)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        toastPosterDataFailedFromGenerate()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    toastPosterGenerateFailedFromGenerate(e)
                }
            }
        }
    }

    /**
     * Draws with absolute pixel coordinates on a fixed 750x1000 bitmap, so moving any block means
     * adjusting the blocks below it; server fields come from the poster map, with fallbacks when
     * they are missing or blank.
     */
    private fun drawPoster(poster: Map<String, Any?>, inviteCode: String): Bitmap {
        val width = 750
        val height = 1000
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#FFF9F5"))

        // Top banner
        val bannerRect = RectF(24f, 24f, width - 24f, 370f)
        // If the banner resource cannot be decoded the banner area is simply left as background
        // colour.
        val bannerBitmap = BitmapFactory.decodeResource(resources, R.drawable.invite_online_top_banner)
        if (bannerBitmap != null) {
            val clipPath = Path()
            // The rounded clip with 24px corners is saved and restored around the bitmap draw so
            // later drawing is not clipped; the source bitmap is stretched to the 702x346 banner
            // rectangle whatever its own size.
            clipPath.addRoundRect(bannerRect, 24f, 24f, Path.Direction.CW)
            canvas.save()
            canvas.clipPath(clipPath)
            canvas.drawBitmap(bannerBitmap, Rect(0, 0, bannerBitmap.width, bannerBitmap.height), bannerRect, null)
            canvas.restore()
        }
        val scanPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            textSize = 23f
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        // x=162 centres this label in the left part of the banner rather than on the whole width.
        canvas.drawText("扫码立即加入", 162f, 288f, scanPaint)

        // Texts
        val title = "好友邀请你加入${getString(R.string.app_name)}"
        val titlePaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#231815")
            textSize = 34f
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(title, width / 2f, 430f, titlePaint)

        // Uses the server "title" field as subtitle, or the fixed default when it is absent or
        // blank.
        val subtitle = posterText(poster, "title", "精彩内容，一起发现")
        val subPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#756965")
            textSize = 22f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(subtitle, width / 2f, 468f, subPaint)

        // Invite code card.
        val codeCardRect = RectF(120f, 492f, width - 120f, 570f)
        val codeCardPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#FFF0E8")
        }
        canvas.drawRoundRect(codeCardRect, 12f, 12f, codeCardPaint)
        val codeLabelPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#756965")
            textSize = 22f
            textAlign = Paint.Align.LEFT
        }
        canvas.drawText("邀请码", codeCardRect.left + 28f, codeCardRect.top + 49f, codeLabelPaint)
        val codePaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#D94A2B")
            textSize = 38f
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.RIGHT
            letterSpacing = 0.08f
        }
        canvas.drawText(inviteCode, codeCardRect.right - 28f, codeCardRect.top + 52f, codePaint)

        // Dynamic QR card.
        val qrRect = RectF(190f, 606f, width - 190f, 904f)
        val qrCardPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            setShadowLayer(12f, 0f, 5f, Color.parseColor("#18000000"))
        }
        canvas.drawRoundRect(qrRect, 16f, 16f, qrCardPaint)
        // QR content comes from resolveQrContent, which always ends in a built invite link, so
        // null here means encoding failed rather than missing data.
        val qrBitmap = createQrBitmap(resolveQrContent(poster, inviteCode), 246)
        if (qrBitmap != null) {
            // (750 - 246) / 2 = 252 centres the QR horizontally, and it sits 20px below the card
            // top, at y=626.
            canvas.drawBitmap(qrBitmap, (width - 246) / 2f, qrRect.top + 20f, null)
        } else {
            // Without a QR image the invite code is written at the card's vertical centre instead.
            canvas.drawText("邀请码：$inviteCode", width / 2f, qrRect.centerY(), Paint().apply {
                isAntiAlias = true
                color = Color.parseColor("#756965")
                textSize = 25f
                textAlign = Paint.Align.CENTER
            })
        }

        val scanHintPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#594B47")
            textSize = 24f
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        val dynamicHintPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#A29792")
            textSize = 17f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText("长按识别二维码，打开专属邀请页", width / 2f, 948f, scanHintPaint)
        // The full link is shortened to at most 48 characters so it fits on one line at this text
        // size.
        canvas.drawText(ellipsizeMiddle(inviteLink(inviteCode, poster), 48), width / 2f, 978f, dynamicHintPaint)

        return bitmap
    }

    /**
     * Builds the preview layout in code with sizes given in dp and multiplied by screen density;
     * the image gets height 0 with weight 1 so it fills the space between the title and the share
     * button.
     */
    fun showPosterPreview(bitmap: Bitmap, file: File, preferWechat: Boolean) {
        val density = resources.displayMetrics.density
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((14 * density).toInt(), (12 * density).toInt(), (14 * density).toInt(), (14 * density).toInt())
            setBackgroundResource(R.drawable.bg_dialog_card_operable)
        }
        val title = TextView(this).apply {
            text = getString(R.string.invite_poster_preview_title)
            textSize = 18f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#222222"))
            gravity = Gravity.CENTER
        }
        val image = ImageView(this).apply {
            setImageBitmap(bitmap)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        val share = TextView(this).apply {
            text = getString(R.string.invite_poster_preview_share)
            setTextColor(Color.WHITE)
            textSize = 16f
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_ds_button_primary)
        }
        root.addView(title, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (38 * density).toInt()
        ))
        root.addView(image, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0,
            1f
        ))
        root.addView(share, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (48 * density).toInt()
        ).apply {
            topMargin = (14 * density).toInt()
        })

        val dialog = AlertDialog.Builder(this)
            .setView(root)
            .create()
        // The dialog is dismissed before sharing; both branches end in sharePosterImage, since
        // shareImageFile only calls it.
        share.setOnClickListener {
            dialog.dismiss()
            if (preferWechat) {
                sharePosterImage(file)
            } else {
                shareImageFile(file)
            }
        }
        dialog.show()
        // Window changes happen after show because the dialog window is set up by then; the
        // transparent background lets the root's card drawable show, and the size is 86% of screen
        // width by 80% of height.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.86f).toInt(), (resources.displayMetrics.heightPixels * 0.80f).toInt())
    }

    /**
     * Returns null on blank content or any encoding error, and drawPoster then draws the invite
     * code as text.
     */
    private fun createQrBitmap(contents: String, size: Int): Bitmap? {
        if (contents.isBlank()) return null
        return try {
            // UTF-8 lets non-ASCII content encode, level M sets error correction, and margin 1
            // keeps the quiet zone to one module so the code fills more of the image.
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
                EncodeHintType.MARGIN to 1
            )
            // QRCodeWriter scales the matrix to the requested size, so the matrix is size by size
            // and maps one cell to one pixel.
            val matrix = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints)
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                // Pixels are stored row by row, so point (x, y) goes to index y*size + x, the
                // layout setPixels expects with stride size.
                val offset = y * size
                for (x in 0 until size) {
                    pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
                setPixels(pixels, 0, size, 0, 0, size, size)
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Tries qr_content, then invite_url, then invite_link from the poster, and only when all three
     * are blank builds the link through inviteLink, which checks the poster's invite_link once
     * more before the cached and configured links.
     */
    private fun resolveQrContent(poster: Map<String, Any?>, inviteCode: String): String {
        return poster["qr_content"]?.toString().orEmpty()
            .ifBlank { poster["invite_url"]?.toString().orEmpty() }
            .ifBlank { poster["invite_link"]?.toString().orEmpty() }
            .ifBlank { inviteLink(inviteCode, poster) }
    }

    private fun posterText(poster: Map<String, Any?>, key: String, fallback: String): String {
        return poster[key]?.toString().orEmpty().ifBlank { fallback }
    }

    /**
     * Keeps the same number of characters from both ends around "..."; for maxLength 48, side is
     * (48-3)/2 = 22, so a 60-character link becomes 22 + 3 + 22 = 47 characters.
     */
    private fun ellipsizeMiddle(value: String, maxLength: Int): String {
        if (value.length <= maxLength) return value
        val side = (maxLength - 3) / 2
        return value.take(side) + "..." + value.takeLast(side)
    }

    /**
     * A millisecond timestamp in the name keeps each poster in its own file under
     * cacheDir/posters.
     */
    private fun saveBitmapToCache(bitmap: Bitmap): File {
        val dir = File(cacheDir, "posters")
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "invite_poster_${System.currentTimeMillis()}.png")
        // PNG is lossless, so the quality value has no effect here; use closes the stream even if
        // compress throws.
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
        }
        return file
    }

    private fun shareImageFile(file: File) {
        sharePosterImage(file)
    }

    /**
     * Sends the saved file straight to the WeChat app with a FileProvider content URI;
     * getUriForFile throws when the file is outside the provider's configured paths, and that is
     * caught by the toast below.
     */
    private fun shareImageFileViaWechatIntent(file: File) {
        if (!isWechatInstalled()) {
            toast(getString(R.string.wechat_not_installed), this)
            return
        }
        try {
            val uri = FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                setPackage("com.tencent.mm")
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_share_subject))
                // The URI is put both in EXTRA_STREAM and in clipData so
                // FLAG_GRANT_READ_URI_PERMISSION covers it for the receiving app.
                clipData = ClipData.newUri(contentResolver, file.name, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e: Exception) {
            toast(getString(R.string.invite_share_failed_format, e.message), this)
        }
    }

    private fun shareViaWechat() {
        shareViaWechat(SendMessageToWX.Req.WXSceneSession)
    }

    private fun shareViaWechatTimeline() {
        shareViaWechat(SendMessageToWX.Req.WXSceneTimeline)
    }

    /**
     * Tries a WeChat webpage card first; the poster path runs only when shareWechatWebpage returns
     * false, which happens only when the SDK's sendReq is refused.
     */
    private fun shareViaWechat(scene: Int) {
        val code = cachedInviteCode
        if (code.isBlank()) {
            toast(getString(R.string.invite_code_loading), this)
            return
        }

        val inviteLink = inviteLink(code)
        // Blank server title or description is replaced by string resources, the description
        // including both the code and the link.
        val shareTitle = cachedShareTitle.ifBlank { getString(R.string.invite_share_subject) }
        val shareDesc = cachedShareDesc.ifBlank { getString(R.string.invite_text_with_link_format, code, inviteLink) }
        if (shareWechatWebpage(inviteLink, shareTitle, shareDesc, scene)) {
            return
        }

        toast(getString(R.string.invite_poster_generating), this)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val resp = RetrofitClient.apiService.getInvitePoster()
                if (resp.isSuccess && resp.data != null) {
                    // The poster is drawn with the same code read at the start, even if the cached
                    // code changes meanwhile.
                    val bitmap = drawPoster(resp.data, code)
                    val file = saveBitmapToCache(bitmap)
                    withContext(Dispatchers.Main) {
                        showWechatPosterPreview(bitmap, file)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        toastPosterDataFailedFromWechat()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    toastPosterGenerateFailedFromWechat(e)
                }
            }
        }
    }

    /**
     * Sends the image through the WeChat SDK when the file decodes and the SDK accepts it;
     * otherwise it falls back to the direct share intent with the file URI.
     */
    private fun sharePosterImage(file: File) {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        if (bitmap != null && shareWechatImage(bitmap)) return
        shareImageFileViaWechatIntent(file)
    }

    /**
     * Returns true both when the request was sent and when a problem was already reported to the
     * user (blank link or no usable SDK), so the caller only builds a poster after the SDK refuses
     * the send itself.
     */
    private fun shareWechatWebpage(link: String, title: String, desc: String, scene: Int): Boolean {
        if (link.isBlank()) {
            toast(getString(R.string.invite_code_loading), this)
            return true
        }
        val api = wechatApiOrToast() ?: return true
        val webPage = WXWebpageObject().apply {
            webpageUrl = link
        }
        val msg = WXMediaMessage(webPage).apply {
            // Title is cut to 512 characters and description to 1024 before they go into the
            // message.
            this.title = title.take(512)
            description = desc.take(1024)
            thumbData = createWechatThumb(BitmapFactory.decodeResource(resources, R.drawable.logo_app_icon_cat))
        }
        val req = SendMessageToWX.Req().apply {
            // The timestamp keeps each request's transaction string distinct.
            transaction = "invite_web_${System.currentTimeMillis()}"
            message = msg
            this.scene = scene
        }
        val sent = api.sendReq(req)
        if (!sent) {
            toast(getString(R.string.wechat_share_failed), this)
        }
        return sent
    }

    private fun shareWechatImage(bitmap: Bitmap): Boolean {
        val api = wechatApiOrToast() ?: return false
        // Limit is 9 MiB; PNG output does not shrink when quality drops, so if it is still too
        // large the JPEG attempt, whose quality does lower step by step, is what can bring it
        // under.
        val imageBytes = compressBitmap(bitmap, Bitmap.CompressFormat.PNG, 90, 9 * 1024 * 1024)
            ?: compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 86, 9 * 1024 * 1024)
        if (imageBytes == null) {
            toast(getString(R.string.wechat_share_failed), this)
            return false
        }
        val msg = WXMediaMessage(WXImageObject(imageBytes)).apply {
            thumbData = createWechatThumb(bitmap)
        }
        val req = SendMessageToWX.Req().apply {
            transaction = "invite_img_${System.currentTimeMillis()}"
            message = msg
            // Image shares always go to a chat session, unlike webpage shares, which take the
            // scene passed in.
            scene = SendMessageToWX.Req.WXSceneSession
        }
        val sent = api.sendReq(req)
        if (!sent) {
            toast(getString(R.string.wechat_share_failed), this)
        }
        return sent
    }

    /**
     * Returns null and toasts when the configured app id is blank or WeChat is not installed;
     * registerApp is called before the install check on every use.
     */
    private fun wechatApiOrToast(): IWXAPI? {
        val appId = AppConfigHolder.startConfig.wechatConfig.appId.trim()
        if (appId.isBlank()) {
            toast(getString(R.string.wechat_login_not_configured), this)
            return null
        }
        val api = WXAPIFactory.createWXAPI(this, appId, true)
        api.registerApp(appId)
        if (!api.isWXAppInstalled) {
            toast(getString(R.string.wechat_not_installed), this)
            return null
        }
        return api
    }

    /**
     * Thumbnails are scaled to 120x120 and must fit in 32 KiB as JPEG, or null is returned.
     */
    private fun createWechatThumb(bitmap: Bitmap?): ByteArray? {
        if (bitmap == null) return null
        val thumb = Bitmap.createScaledBitmap(bitmap, 120, 120, true)
        return compressBitmap(thumb, Bitmap.CompressFormat.JPEG, 85, 32 * 1024)
    }

    /**
     * Tries up to nine encodes, dropping quality by 10 each time but never below 20, and returns
     * the first output within maxBytes; starting at 86 the qualities are 86, 76, 66, 56, 46, 36,
     * 26, 20, 20, and null means none fit.
     */
    private fun compressBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, initialQuality: Int, maxBytes: Int): ByteArray? {
        var quality = initialQuality.coerceIn(20, 100)
        repeat(9) {
            val output = ByteArrayOutputStream()
            bitmap.compress(format, quality, output)
            val bytes = output.toByteArray()
            if (bytes.size <= maxBytes) return bytes
            quality = (quality - 10).coerceAtLeast(20)
        }
        return null
    }

    private fun isWechatInstalled(): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // false case.
            packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun shareInviteTextViaWechat() {
        val code = cachedInviteCode
        if (code.isBlank()) {
            toast(getString(R.string.invite_code_loading), this)
            return
        }
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                setPackage("com.tencent.mm")
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, inviteText(code))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_share_subject))
            }
            startActivity(intent)
        } catch (e: Exception) {
            shareInviteText()
        }
    }

    private fun shareInviteText() {
        val code = cachedInviteCode
        if (code.isBlank()) {
            toast(getString(R.string.invite_code_loading), this)
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, inviteText(code))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_share_subject))
        }
        startActivity(Intent.createChooser(intent, getString(R.string.invite_share_chooser)))
    }

    private fun copyInviteLink() {
        val code = cachedInviteCode
        if (code.isBlank()) {
            toast(getString(R.string.invite_code_loading), this)
            return
        }
        copyToClipboard(inviteLink(code))
        toast(getString(R.string.invite_link_copied), this)
    }

    /**
     * Order: the poster's invite_link, the link cached from share data, the configured share base
     * URL with invite_code added as a query parameter, and finally the site domain fallback.
     */
    private fun inviteLink(code: String, poster: Map<String, Any?>? = null): String {
        val server = poster?.get("invite_link")?.toString().orEmpty()
        if (server.isNotBlank()) return server
        if (cachedInviteLink.isNotBlank()) return cachedInviteLink

        val config = AppConfigHolder.startConfig
        val shareBaseUrl = config.inviteConfig.shareBaseUrl.trim()
        return if (shareBaseUrl.isNotBlank()) {
            // appendQueryParameter encodes the code and keeps existing query parameters on the
            // base; a parse failure or blank result drops to the domain fallback.
            runCatching {
                Uri.parse(shareBaseUrl)
                    .buildUpon()
                    .appendQueryParameter("invite_code", code)
                    .build()
                    .toString()
            }.getOrNull().takeIf { !it.isNullOrBlank() } ?: fallbackInviteLink(config.siteConfig.siteDomain, code)
        } else {
            fallbackInviteLink(config.siteConfig.siteDomain, code)
        }
    }

    private fun fallbackInviteLink(siteDomain: String, code: String): String {
        // Trailing slashes are removed before "/invite" is added, so domain "D/" with code ABC
        // gives "D/invite?code=ABC"; a blank domain uses ApiConfig.SERVER_ROOT, and the code is
        // inserted without encoding.
        val root = siteDomain.trimEnd('/').ifBlank { ApiConfig.SERVER_ROOT }
        return "$root/invite?code=$code"
    }

    private fun inviteText(code: String): String {
        val inviteLink = inviteLink(code)
        return getString(R.string.invite_text_with_link_format, code, inviteLink)
    }

    /**
     * Blank text is refused with the loading toast, which covers copying before the code is known.
     */
    private fun copyToClipboard(text: String) {
        if (text.isBlank()) {
            toast(getString(R.string.invite_code_loading), this)
            return
        }
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", text))
        toast(getString(R.string.invite_code_copied), this)
    }

    private fun observeData() {
        // Any non-blank profile code overwrites the cache, so the profile code wins even if share
        // data set one first.
        profileViewModel.user.observe(this) { user ->
            // "--" is only shown; the code used for copy and share stays blank until one is known.
            user?.inviteCode?.takeIf { it.isNotBlank() }?.let { cachedInviteCode = it }
            binding.tvInviteCode.text = cachedInviteCode.ifBlank { "--" }
        }

        // Null stats are ignored, so the last shown values stay on screen.
        inviteViewModel.stats.observe(this) { stats ->
            if (stats == null) return@observe
            latestInviteStats = stats
            binding.tvRewardRegister.text = getString(R.string.people_count_format, stats.totalInvites)
            binding.tvRewardDaily.text = CoinUtil.formatCoins(stats.totalCommission)
            bindMilestones(stats)
        }

        coinViewModel.account.observe(this) { account ->
            if (account == null) return@observe
            binding.tvRewardWithdraw.text =
                CoinUtil.formatExactCoins(CoinUtil.balanceCoins(account))
        }

        // Each error is cleared after it is shown because LiveData hands its last value to a new
        // observer, which would toast it again.
        coinViewModel.error.observe(this) { error ->
            if (!error.isNullOrBlank()) {
                toast(error, this)
                coinViewModel.clearError()
            }
        }

        inviteViewModel.agentStatus.observe(this) { status ->
            bindAgentStatus(status)
        }

        inviteViewModel.inviter.observe(this) { inviter ->
            bindInviter(inviter)
        }

        // Null data clears link, title and description together; invite_link is preferred over
        // share_url.
        inviteViewModel.shareData.observe(this) { data ->
            cachedInviteLink = data?.get("invite_link")?.toString().orEmpty().ifBlank {
                data?.get("share_url")?.toString().orEmpty()
            }
            cachedShareTitle = data?.get("title")?.toString().orEmpty()
            cachedShareDesc = data?.get("desc")?.toString().orEmpty()
            val code = data?.get("invite_code")?.toString().orEmpty()
            // Share data only supplies the code while none is known yet. It never replaces a code
            // already taken from the profile.
            if (code.isNotBlank() && cachedInviteCode.isBlank()) {
                cachedInviteCode = code
                binding.tvInviteCode.text = code
            }
        }

        // After a successful bind all invite data is reloaded, and the flag is cleared so the
        // toast and reload happen once.
        inviteViewModel.bindInviteSuccess.observe(this, ObserverAdapter { done ->
            if (done == true) {
                toast(getString(R.string.invite_bind_success), this)
                inviteViewModel.loadAll()
                inviteViewModel.clearBindInviteSuccess()
            }
        })

        inviteViewModel.error.observe(this) { err ->
            if (!err.isNullOrBlank()) {
                toast(err, this)
                inviteViewModel.clearError()
            }
        }
        profileViewModel.error.observe(this) { err ->
            if (!err.isNullOrBlank()) {
                toast(err, this)
                profileViewModel.clearError()
            }
        }
    }

    private fun bindMilestones(stats: InviteStats) {
        stats.inviteMilestoneTiers.forEach { it.rewardFen }
        // Three sources in order: server milestone tiers when enabled and non-empty, then server
        // reward examples, then four examples computed locally.
        val source = when {
            stats.inviteMilestoneEnabled && stats.inviteMilestoneTiers.isNotEmpty() -> {
                stats.inviteMilestoneTiers.map { tier ->
                    val withdrawYuan = tier.thresholdFen / 100.0
                    val rewardYuan = tier.rewardFen / 100.0
                    InviteRewardExample(
                        withdrawYuan = withdrawYuan,
                        withdrawCoins = (withdrawYuan * stats.coinExchangeRate).toLong(),
                        rewardCoins = (rewardYuan * stats.coinExchangeRate).toLong(),
                        rewardYuan = rewardYuan,
                        directRatio = 0.0
                    )
                }
            }
            stats.rewardExamples.isNotEmpty() -> stats.rewardExamples
            else -> fallbackRewardExamples(stats)
        }
        // At most four examples fit the four tiles and four labels; missing positions show "--".
        val milestones = source.take(4)
        binding.cardMilestone.isVisible = false
        binding.tvInviteTitle.text = getString(R.string.invite_hero_title_with_ratio, formatPercent(stats.directRatio))
        binding.tvInviteSubtitle.text = stats.commissionRuleHint.ifBlank {
            getString(R.string.invite_reward_rule_hint)
        }
        val nodeViews = listOf(
            binding.tvHeroReward1,
            binding.tvHeroReward2,
            binding.tvHeroReward3,
            binding.tvHeroReward4
        )
        nodeViews.forEachIndexed { index, textView ->
            val item = milestones.getOrNull(index)
            textView.text = if (item == null) {
                inviteRewardTileText("--", "--")
            } else {
                inviteRewardTileText(
                    withdraw = formatCoinNode(item.withdrawCoins),
                    reward = formatCoinNode(item.rewardCoins)
                )
            }
        }
        binding.tvMilestoneProgress.text = getString(
            R.string.invite_milestone_progress_with_ratio,
            formatPercent(stats.directRatio)
        )
        val labelViews = listOf(
            binding.ivMilestone1 to binding.tvMilestoneLabel1,
            binding.ivMilestone3 to binding.tvMilestoneLabel3,
            binding.ivMilestone5 to binding.tvMilestoneLabel5,
            binding.ivMilestone10 to binding.tvMilestoneLabel10
        )
        labelViews.forEachIndexed { index, (iconView, labelView) ->
            val item = milestones.getOrNull(index)
            iconView.setImageResource(R.drawable.ic_milestone_envelope_done)
            // Icons and labels of positions without a positive reward are dimmed to 0.55 alpha.
            iconView.alpha = if (item != null && item.rewardCoins > 0L) 1f else 0.55f
            labelView.alpha = iconView.alpha
            labelView.text = if (item == null) {
                "--"
            } else {
                getString(
                    R.string.invite_reward_example_format,
                    formatCoinNode(item.withdrawCoins),
                    formatCoinNode(item.rewardCoins)
                )
            }
        }

        // Posted so the track has been measured; width 0 before layout makes the block return
        // without changes.
        binding.viewMilestoneTrack.post {
            val trackWidth = binding.viewMilestoneTrack.width
            if (trackWidth <= 0) return@post
            // The goal is the last shown milestone's reward; with no positive reward the target is
            // 1, so any commission fills the bar.
            val target = milestones.lastOrNull()?.rewardCoins?.takeIf { it > 0 } ?: 1L
            val ratio = stats.totalCommission.toFloat() / target.toFloat()
            val params = binding.viewMilestoneProgress.layoutParams
            // For example a 400px track, target 20000 and commission 5000 give ratio 0.25 and
            // width 100px; any positive commission shows at least 8px, and zero shows an empty
            // bar.
            params.width = if (stats.totalCommission <= 0L) {
                0
            } else {
                (trackWidth * ratio.coerceIn(0f, 1f)).toInt().coerceAtLeast(8)
            }
            binding.viewMilestoneProgress.layoutParams = params
        }
    }

    private fun fallbackRewardExamples(stats: InviteStats): List<InviteRewardExample> {
        // A non-positive exchange rate is replaced by 10000 coins per yuan.
        val rate = stats.coinExchangeRate.takeIf { it > 0.0 } ?: 10000.0
        return listOf(1.0, 4.0, 10.0, 25.0).map { withdrawYuan ->
            val rewardYuan = withdrawYuan * stats.directRatio
            InviteRewardExample(
                withdrawYuan = withdrawYuan,
                withdrawCoins = CoinUtil.yuanToCoins(withdrawYuan, rate),
                rewardCoins = CoinUtil.yuanToCoins(rewardYuan, rate),
                rewardYuan = rewardYuan,
                directRatio = stats.directRatio
            )
        }
    }

    private fun rewardYuan(example: InviteRewardExample, coinsPerYuan: Double): Double {
        if (example.rewardYuan > 0.0) return example.rewardYuan
        val rate = coinsPerYuan.takeIf { it > 0.0 } ?: 10000.0
        return CoinUtil.coinsToYuan(example.rewardCoins, rate)
    }

    /**
     * Whole percentages print without decimals and others with one: 0.2 gives "20%", 0.125 gives
     * "12.5%"; Locale.US fixes the decimal point.
     */
    private fun formatPercent(ratio: Double): String {
        val percent = ratio * 100
        return if (percent % 1.0 == 0.0) {
            String.format(Locale.US, "%.0f%%", percent)
        } else {
            String.format(Locale.US, "%.1f%%", percent)
        }
    }

    private fun formatCoinNode(value: Long): String {
        return CoinUtil.formatCoins(value)
    }

    /**
     * Builds a three-line tile of fixed label, withdraw amount and reward line; the amount and the
     * whole reward line get 12dp bold spans, and the reward line is also coloured.
     */
    private fun inviteRewardTileText(withdraw: String, reward: String): SpannableString {
        val full = "好友提现\n$withdraw\n奖励 $reward"
        return SpannableString(full).apply {
            // indexOf finds the first occurrence of the amount text, which lies after the first
            // newline as long as the fixed label does not contain it.
            val withdrawStart = full.indexOf(withdraw)
            if (withdrawStart >= 0) {
                setSpan(AbsoluteSizeSpan(12, true), withdrawStart, withdrawStart + withdraw.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), withdrawStart, withdrawStart + withdraw.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val rewardStart = full.indexOf("奖励")
            if (rewardStart >= 0) {
                setSpan(AbsoluteSizeSpan(12, true), rewardStart, full.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), rewardStart, full.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(Color.parseColor("#FFE6423C")), rewardStart, full.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * The dashboard and apply cards are always hidden; with a known status exactly one button
     * shows, apply for non-agents and sub-agent for agents, and null status hides both.
     */
    private fun bindAgentStatus(status: AgentStatus?) {
        binding.cardAgentDashboard.isVisible = false
        if (status == null) {
            binding.fabAgentApply.isVisible = false
            binding.fabSubAgent.isVisible = false
            return
        }

        binding.cardAgentApply.isVisible = false
        binding.fabAgentApply.isVisible = !status.isAgent
        binding.fabSubAgent.isVisible = status.isAgent
    }

    private fun showInviteRulesDialog() {
        InviteRulesDialog.show(this, latestInviteStats ?: InviteStats())
    }

    private fun bindInviter(inviter: Map<String, Any?>?) {
        // has_inviter must be an actual Boolean; a missing key or any other type counts as no
        // inviter, which shows the bind button.
        val hasInviter = inviter?.get("has_inviter") as? Boolean ?: false
        binding.cardInviter.isVisible = false
        binding.fabBindInvite.isVisible = !hasInviter
        if (!hasInviter) {
            binding.tvInviterDesc.text = "如果你有好友邀请码，可在这里手动绑定"
        }
    }

    private fun showBindInviteDialog() {
        // The code is trimmed before checking; binding runs in the view model, and its success is
        // handled by the bindInviteSuccess observer.
        InviteCodeDialog.newInstance({ code ->
            val inviteCode = code.trim()
            if (inviteCode.isBlank()) {
                toast(getString(R.string.invite_code_required), this)
            } else {
                inviteViewModel.bindInvite(inviteCode)
            }
        }).show(supportFragmentManager, "bind_invite")
    }

    private fun showServiceDialog() {
        val clientConfig = AppConfigHolder.startConfig.joinGroupConfig
        // Blank config name and instruction fall back to string resources, and a blank QR code
        // value is passed as null.
        QrcodeDialog(
            this,
            clientConfig.serviceName.ifBlank {
                getString(R.string.invite_qrcode_service_title)
            },
            clientConfig.serviceInstruction.ifBlank {
                getString(R.string.qrcode_scan_hint)
            },
            clientConfig.serviceQrcode.takeIf { it.isNotBlank() },
            true,
            true
        ).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the bridge callback so a share result arriving later does not reach this
        // destroyed activity.
        WeChatShareBridge.setCallback(null)
    }
}
