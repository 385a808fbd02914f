package com.renrilin.mychat.ui.page

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityPageViewerBinding
import com.renrilin.mychat.model.PhoneTip
import com.renrilin.mychat.network.RetrofitClient
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The companion builders start this screen with either EXTRA_URL or EXTRA_PAGE_KEY, always paired
 * with EXTRA_PAGE_TITLE, and the extra present decides the whole load path in loadPageContent.
 */
class PageViewerActivity : AppCompatActivity() {

    /**
     * Internal rather than private, so other code in the module can reach the views. It is
     * assigned in onCreate before any other method touches a view.
     */
    internal lateinit var binding: ActivityPageViewerBinding
    /**
     * Latest background load, replaced by each launch. loadPhoneTip cancels the previous one
     * before starting, and onDestroy cancels whichever is current.
     */
    private var loadJob: Job? = null
    /**
     * Read by handlePageBack to rebuild the list without a network call. While it is still empty,
     * going back from a detail shows the empty-list message.
     */
    internal var phoneTipsItems: List<PhoneTip> = emptyList()
    /**
     * True while a tip detail is shown or loading. loadPhoneTip sets it, and handlePageBack clears
     * it and shows the list instead of finishing.
     */
    internal var phoneTipsDetailOpen = false
    /**
     * The renderer and its descriptor stay open after rendering, and only closePdf releases them.
     */
    private var pdfRenderer: PdfRenderer? = null
    private var pdfDescriptor: ParcelFileDescriptor? = null
    private var pdfFile: File? = null

    companion object {
        /**
         * When both extras are present, loadPageContent gives EXTRA_URL precedence over
         * EXTRA_PAGE_KEY.
         */
        const val EXTRA_PAGE_KEY = "pageKey"
        const val EXTRA_PAGE_TITLE = "pageTitle"
        const val EXTRA_URL = "pageUrl"

        /**
         * Both policy URLs use https on a host that isAllowedExternalUrl accepts, so they pass its
         * check in URL mode.
         */
        private const val MIAOMIAOKAN_PRIVACY_URL =
            "https://www.vendor-site.example/miaomiaokan/privacy.html?source=app"
        private const val MIAOMIAOKAN_USER_AGREEMENT_URL =
            "https://www.vendor-site.example/miaomiaokan/user-agreement.html?source=app"

        /**
         * Only "privacy" and "user_agreement" map to a URL. Every other key, including
         * "phone_tips", yields null.
         */
        fun policyUrl(pageKey: String): String? = when (pageKey) {
            "privacy" -> MIAOMIAOKAN_PRIVACY_URL
            "user_agreement" -> MIAOMIAOKAN_USER_AGREEMENT_URL
            else -> null
        }

        /**
         * Known policy keys open straight in URL mode. Any other key goes to key mode, where
         * loadPageContent picks the path.
         */
        fun openPolicy(context: Context, pageKey: String, pageTitle: String) {
            val directUrl = policyUrl(pageKey)
            if (directUrl != null) {
                openUrl(context, directUrl, pageTitle)
            } else {
                open(context, pageKey, pageTitle)
            }
        }

        /**
         * Key mode: loadPageContent routes on the key.
         */
        fun open(context: Context, pageKey: String, pageTitle: String) {
            val intent = Intent(context, PageViewerActivity::class.java).apply {
                putExtra(EXTRA_PAGE_KEY, pageKey)
                putExtra(EXTRA_PAGE_TITLE, pageTitle)
            }
            context.startActivity(intent)
        }

        /**
         * URL mode: a URL that fails isAllowedExternalUrl shows the error view instead of loading.
         */
        fun openUrl(context: Context, url: String, pageTitle: String) {
            val intent = Intent(context, PageViewerActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_PAGE_TITLE, pageTitle)
            }
            context.startActivity(intent)
        }

        /**
         * renderHtml fills the single %s slot with String.replace, not format, so percent values
         * in the CSS such as 100% stay as written. Below 640px wide, the media query restacks
         * tables as cards, labelling each cell from its data-label attribute.
         */
        private const val PAGE_TEMPLATE = """
<!DOCTYPE html>
<html lang="zh-CN">
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
    <style>
        * { margin: 0; padding: 0; box-sizing: border-box; }
        html { background: #FFF9F5; }
        body {
            font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", "PingFang SC", "Microsoft YaHei", sans-serif;
            font-size: 15px;
            line-height: 1.72;
            color: #3D3029;
            padding: 0 14px 30px;
            background: #FFF9F5;
        }
        h1 { font-size: 25px; line-height: 1.25; font-weight: 800; margin: 0 0 10px; color: #2D211C; letter-spacing: .2px; }
        h2 { font-size: 19px; line-height: 1.35; font-weight: 800; margin: 28px 0 12px; padding-left: 11px; border-left: 4px solid #F28A4A; color: #3A2820; }
        h3 { font-size: 16px; line-height: 1.45; font-weight: 800; margin: 17px 0 7px; color: #4A2C21; }
        p { margin-bottom: 11px; }
        a { color: #E27737; }
        .policy-meta { margin: 0 0 18px; text-align: center; color: #8A8A8A; font-size: 13px; line-height: 1.8; }
        .policy-meta span { display: block; }
        ul, ol { padding-left: 21px; margin-bottom: 12px; }
        li { margin-bottom: 5px; }
        strong { color: #DF7135; }
        .tips-page { max-width: 760px; margin: 0 auto; }
        .tips-hero { margin: 14px 0 22px; padding: 22px 18px 17px; color: #4A352A; background: linear-gradient(135deg, #FFF4E7 0%, #FFE8D6 100%); border: 1px solid #F2D8C3; border-radius: 22px; box-shadow: 0 8px 20px rgba(129, 77, 36, .08); }
        .tips-hero h1 { color: #2D211C; margin-bottom: 7px; font-size: 27px; }
        .tips-eyebrow { color: #E17A38; font-size: 11px; letter-spacing: 1.4px; font-weight: 800; margin-bottom: 6px; }
        .tips-lead { max-width: 520px; color: #765B4C; font-size: 14px; line-height: 1.65; margin: 0; }
        .tips-metrics { display: flex; gap: 8px; margin-top: 17px; }
        .tips-metric { flex: 1; min-width: 0; padding: 9px 7px; border: 1px solid #F2CBAA; border-radius: 12px; background: rgba(255, 255, 255, .62); text-align: center; color: #C76C32; font-size: 12px; line-height: 1.35; font-weight: 700; }
        .tips-note, .tips-warn, .tips-good { padding: 11px 13px; border-radius: 10px; margin: 12px 0; }
        .tips-note { background: #FFF1E8; color: #73412D; border: 1px solid #F4D6C6; }
        .tips-warn { background: #FFF8DF; color: #765A1B; border: 1px solid #F3E0A7; }
        .tips-good { background: #EAF6F0; color: #276246; border: 1px solid #CBE8D8; }
        .tips-card { background: #FFFFFF; border: 1px solid #E9DDD5; border-radius: 14px; padding: 14px; margin: 12px 0; box-shadow: 0 3px 12px rgba(75, 45, 30, .06); }
        .tips-card > :first-child { margin-top: 0; }
        .tips-shot { display: block; width: 100%; max-width: 360px; height: auto; margin: 13px auto 3px; border: 1px solid #E9DDD5; border-radius: 10px; }
        .tips-table-wrap { overflow-x: auto; margin: 13px 0 16px; padding-bottom: 3px; -webkit-overflow-scrolling: touch; }
        .tips-table-caption { color: #8D7669; font-size: 12px; margin: -4px 0 8px; }
        .tips-table { width: 100%; min-width: 700px; border-collapse: separate; border-spacing: 0; overflow: hidden; border: 1px solid #E7D8CE; border-radius: 11px; background: #FFFFFF; font-size: 12.5px; line-height: 1.55; word-break: break-word; }
        .tips-table th, .tips-table td { padding: 9px 8px; vertical-align: top; text-align: left; border-right: 1px solid #EDE2DB; border-bottom: 1px solid #EDE2DB; }
        .tips-table th { background: #F7E9DF; color: #693D2D; font-weight: 800; }
        .tips-table tr:last-child td { border-bottom: 0; }
        .tips-table th:last-child, .tips-table td:last-child { border-right: 0; }
        .tips-table tbody tr:nth-child(even) td { background: #FFFBF8; }
        .tips-table .platform { color: #C84831; font-weight: 800; white-space: nowrap; }
        .tips-rule-grid { display: grid; grid-template-columns: repeat(3, 1fr); gap: 9px; margin: 12px 0; }
        .tips-rule { padding: 11px 9px; background: #FFFFFF; border: 1px solid #E9DDD5; border-radius: 11px; }
        .tips-rule b { display: block; margin-bottom: 4px; color: #E27737; font-size: 14px; }
        .tips-rule span { display: block; color: #6E5B51; font-size: 12px; line-height: 1.55; }
        .source-note { color: #958177; font-size: 11px; line-height: 1.6; margin-top: 18px; }
        .tips-section-head { display: flex; align-items: flex-end; justify-content: space-between; gap: 12px; margin: 0 2px 9px; }
        .tips-section-head > div { min-width: 0; }
        .tips-section-eyebrow { display: block; margin-bottom: 2px; color: #C58A69; font-size: 10px; letter-spacing: 1.2px; font-weight: 800; }
        .tips-section-head strong { display: block; color: #3B2B23; font-size: 18px; line-height: 1.3; }
        .tips-count { flex: 0 0 auto; color: #9A7968; font-size: 12px; }
        .tips-item { display: grid; grid-template-columns: 36px minmax(0, 1fr) auto; align-items: center; gap: 12px; position: relative; padding: 15px 13px; margin: 11px 0; border: 1px solid #F0E2D8; border-radius: 18px; background: #FFFFFF; text-decoration: none; color: #352A25; box-shadow: 0 5px 16px rgba(91, 58, 36, .06); }
        .tips-item:active { background: #FFF9F5; }
        .tips-index { display: grid; place-items: center; width: 36px; height: 36px; border-radius: 12px; background: #FFF0E4; color: #E27737; font-size: 12px; font-weight: 800; }
        .tips-item-copy { min-width: 0; }
        .tips-item strong { display: block; overflow-wrap: anywhere; font-size: 16px; line-height: 1.42; color: #382921; }
        .tips-item-copy > span { display: block; margin-top: 4px; overflow-wrap: anywhere; color: #88766C; font-size: 13px; line-height: 1.52; }
        .tips-action { display: inline-flex; align-items: center; gap: 5px; color: #E27737; font-size: 12px; font-weight: 800; white-space: nowrap; }
        .tips-action-arrow { display: inline-grid; place-items: center; width: 22px; height: 22px; border-radius: 50%; background: #FFF1E5; color: #E27737; font-size: 18px; line-height: 1; }
        .empty-tip { margin-top: 48px; text-align: center; color: #8B776D; }
        @media (max-width: 640px) {
            body { font-size: 15px; padding: 0 12px 24px; }
            .tips-hero { margin-top: 10px; padding: 20px 15px 15px; }
            .tips-metrics { gap: 6px; }
            .tips-metric { font-size: 11px; padding-left: 4px; padding-right: 4px; }
            .tips-section-head { margin-left: 1px; margin-right: 1px; }
            .tips-item { grid-template-columns: 34px minmax(0, 1fr) auto; gap: 10px; padding: 14px 11px; border-radius: 16px; }
            .tips-index { width: 34px; height: 34px; border-radius: 11px; }
            .tips-item strong { font-size: 15px; }
            .tips-item-copy > span { font-size: 12px; }
            .tips-action { font-size: 11px; }
            .tips-action-arrow { width: 20px; height: 20px; font-size: 16px; }
            .tips-rule-grid { grid-template-columns: 1fr; }
            .tips-table-wrap { overflow: visible; }
            .tips-table { min-width: 0; border: 0; background: transparent; border-radius: 0; }
            .tips-table thead { display: none; }
            .tips-table tbody, .tips-table tr, .tips-table td { display: block; width: 100%; }
            .tips-table tr { margin: 10px 0; border: 1px solid #E7D8CE; border-radius: 11px; overflow: hidden; background: #FFFFFF; box-shadow: 0 2px 8px rgba(75, 45, 30, .04); }
            .tips-table td { display: grid; grid-template-columns: 72px minmax(0, 1fr); gap: 8px; padding: 8px 9px; border: 0; border-bottom: 1px solid #F0E6E0; background: #FFFFFF !important; }
            .tips-table td:last-child { border-bottom: 0; }
            .tips-table td::before { content: attr(data-label); color: #8C6C5C; font-weight: 800; }
            .tips-table .platform { white-space: normal; }
        }
    </style>
</head>
<body>%s</body>
</html>
"""
    }

    /**
     * The binding must be inflated before setupToolbar and loadPageContent, because both read
     * views through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        // The callback stays enabled for the activity's lifetime, so system back always goes
        // through handlePageBack, the same as the toolbar arrow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handlePageBack()
            }
        })
        loadPageContent()
    }

    private fun setupToolbar() {
        // With no title extra, the toolbar shows a loading string until content supplies nothing
        // else, because renderHtml does not change the toolbar.
        val title = intent.getStringExtra(EXTRA_PAGE_TITLE) ?: getString(R.string.page_loading)
        binding.toolbar.title = title
        binding.toolbar.setNavigationOnClickListener { handlePageBack() }
    }

    private fun handlePageBack() {
        // Only the phone-tips page with a detail open steps back inside the screen. It restores
        // the list title, falling back to the phone-tips string, and re-renders phoneTipsItems
        // from memory. Every other case closes the activity.
        if (intent.getStringExtra(EXTRA_PAGE_KEY) == "phone_tips" && phoneTipsDetailOpen) {
            phoneTipsDetailOpen = false
            binding.toolbar.title = intent.getStringExtra(EXTRA_PAGE_TITLE)
                ?: getString(R.string.top_action_phone_tips)
            renderPhoneTipsList(phoneTipsItems)
        } else {
            finish()
        }
    }

    /**
     * Runs at start and again from the retry button, each time re-reading the current intent
     * extras. The order of checks matters: URL, then a blank key, then phone_tips, then policy
     * keys, then everything else.
     */
    private fun loadPageContent() {
        // A missing URL extra and a whitespace-only one both become blank and fall through to key
        // mode.
        val pageUrl = intent.getStringExtra(EXTRA_URL).orEmpty().trim()
        if (pageUrl.isNotBlank()) {
            // A rejected URL shows the error immediately, without passing through the loading
            // state.
            if (!isAllowedExternalUrl(pageUrl)) {
                showError(getString(R.string.page_load_failed))
                return
            }

            showLoading()
            // The PDF check comes before any WebView setup, so a PDF URL never reaches the
            // WebView.
            if (isPdfUrl(pageUrl)) {
                loadPdf(pageUrl)
                return
            }
            binding.webviewContent.apply {
                // Live pages get JavaScript and DOM storage, which renderHtml switches off for
                // local HTML. File and content access are off in both modes.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.allowFileAccess = false
                settings.allowContentAccess = false
                settings.builtInZoomControls = false
                settings.displayZoomControls = false
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // Returning true cancels the navigation, so links to non-https or
                        // non-listed hosts do nothing here. A blank URL also fails the check and
                        // is blocked, unlike in renderHtml.
                        return !isAllowedExternalUrl(request?.url?.toString().orEmpty())
                    }
                }
                loadUrl(pageUrl)
                visibility = View.VISIBLE
            }
            // The loading view is hidden as soon as loadUrl is issued, not when the page finishes,
            // so slow pages show a blank WebView instead of the spinner.
            binding.layoutLoading.visibility = View.GONE
            binding.layoutError.visibility = View.GONE
            return
        }

        val key = intent.getStringExtra(EXTRA_PAGE_KEY)
        if (key.isNullOrBlank()) {
            showError(getString(R.string.page_key_invalid))
            return
        }

        if (key == "phone_tips") {
            loadPhoneTipsPage()
            return
        }

        // The policy URL is written back into the intent, so the recursive call takes the URL
        // branch, and a later retry reuses the same URL.
        if (key == "privacy" || key == "user_agreement") {
            val directUrl = policyUrl(key)
            // policyUrl returns a URL for both keys tested just above, so this branch is reached
            // only if that mapping changes.
            if (directUrl == null) {
                showError(getString(R.string.page_key_invalid))
            } else {
                intent.putExtra(EXTRA_URL, directUrl)
                loadPageContent()
            }
            return
        }

        showLoading()
        // Any other key is loaded off the main thread by PageContentLoader, with this activity
        // passed in and the page marked as not a policy page.
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            PageContentLoader(key, this@PageViewerActivity, isPolicyPage = false).load()
        }
    }

    private fun isPdfUrl(url: String): Boolean {
        return runCatching {
            Uri.parse(url).path.orEmpty().lowercase(Locale.ROOT).endsWith(".pdf")
        }.getOrDefault(false)
    }

    private fun loadPdf(url: String) {
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            val result = runCatching {
                // The cache name comes from url.hashCode(), so reopening the same URL finds the
                // same file under cacheDir/contracts.
                val file = File(cacheDir, "contracts/${url.hashCode()}.pdf")
                file.parentFile?.mkdirs()
                // A zero-length file is treated as missing and downloaded again. A non-empty one
                // is reused without any network request.
                if (!file.exists() || file.length() == 0L) {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    // The connect timeout is 15 seconds and the read timeout is 20 seconds, both
                    // in milliseconds.
                    connection.connectTimeout = 15_000
                    connection.readTimeout = 20_000
                    connection.instanceFollowRedirects = true
                    connection.connect()
                    // A non-2xx status throws inside runCatching, so it ends in the failure branch
                    // below rather than crashing the coroutine.
                    if (connection.responseCode !in 200..299) error("PDF下载失败")
                    // Writing to a ".part" file and then renaming it means an interrupted copy
                    // never sits under the final name, where the exists-and-non-empty check would
                    // later accept it.
                    val partFile = File(file.path + ".part")
                    connection.inputStream.use { input ->
                        FileOutputStream(partFile).use { output -> input.copyTo(output) }
                    }
                    connection.disconnect()
                    if (!partFile.renameTo(file)) error("PDF下载失败")
                }
                // Verify the "%PDF-" magic header before rendering
                val header = ByteArray(5)
                // A single read may return fewer than 5 bytes. Both a short read and a wrong
                // header delete the cached file, so the next attempt downloads it again.
                val read = FileInputStream(file).use { input -> input.read(header) }
                if (read != 5 || header.decodeToString() != "%PDF-") {
                    file.delete()
                    error("协议文件格式错误")
                }
                file
            }
            // A Result is either a success or a failure, so exactly one of these two blocks runs,
            // and each switches to Main before touching views.
            result.getOrNull()?.let { file ->
                withContext(Dispatchers.Main) { PdfRenderAction(this@PageViewerActivity, file).perform() }
            }
            result.exceptionOrNull()?.let { error ->
                withContext(Dispatchers.Main) { PdfLoadErrorAction(this@PageViewerActivity, error).perform() }
            }
        }
    }

    /**
     * Runs on the main thread and renders every page up front into its own bitmap.
     */
    internal fun renderPdf(file: File) {
        closePdf()
        binding.webviewContent.visibility = View.GONE
        // The scroll view is added as a sibling of the hidden WebView in the same parent and
        // tagged so it can be found later.
        val parent = binding.webviewContent.parent as ViewGroup
        val scrollView = ScrollView(this)
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(12, 12, 12, 12)
        }
        scrollView.addView(container, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        parent.addView(scrollView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        scrollView.tag = "miao_pdf_viewer"
        pdfFile = file
        // The descriptor and renderer are kept in fields because the renderer reads from the
        // descriptor until closePdf releases both.
        pdfDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        pdfRenderer = PdfRenderer(pdfDescriptor!!)
        for (index in 0 until pdfRenderer!!.pageCount) {
            val page = pdfRenderer!!.openPage(index)
            // Each bitmap is the screen width minus 48 px, with a height that keeps the page's
            // aspect ratio. On a 1080 px screen a 612×792 page gives 1032 × (1032×792/612) = 1032
            // × 1335.
            val width = resources.displayMetrics.widthPixels - 48
            // coerceAtLeast(1) prevents a zero height, which Bitmap.createBitmap rejects.
            val height = (width.toFloat() * page.height / page.width).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The page is painted white first because PdfRenderer draws onto the bitmap without
            // filling its background.
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            // Each page is closed before the next one opens, because PdfRenderer allows only one
            // open page at a time.
            page.close()
            container.addView(ImageView(this).apply {
                setImageBitmap(bitmap)
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                setBackgroundColor(Color.WHITE)
            }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = 12 })
        }
        binding.layoutLoading.visibility = View.GONE
        binding.layoutError.visibility = View.GONE
    }

    /**
     * Closes the renderer before the descriptor it reads from. It does nothing when neither is
     * open and leaves both fields null for the next renderPdf.
     */
    private fun closePdf() {
        pdfRenderer?.close()
        pdfRenderer = null
        pdfDescriptor?.close()
        pdfDescriptor = null
    }

    /**
     * A response with null data renders as an empty list ("暂无内容"). A failed response or an
     * exception shows the error view.
     */
    private fun loadPhoneTipsPage() {
        showLoading()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            // runCatching turns both thrown exceptions and API failures raised by getPhoneTips
            // into a Result, so each outcome ends up on exactly one of the two main-thread
            // handlers.
            val result = runCatching { RetrofitClient.apiService.getPhoneTips() }
            result.getOrNull()?.let { response ->
                withContext(Dispatchers.Main) { applyPhoneTipsResponse(response) }
            }
            result.exceptionOrNull()?.let { error ->
                withContext(Dispatchers.Main) { showPhoneTipsFailure(error) }
            }
        }
    }

    /**
     * The detail flag is set before the fetch, so back returns to the list even while a detail is
     * still loading or has failed. The previous job is cancelled so a slower earlier response
     * cannot overwrite this one.
     */
    private fun loadPhoneTip(id: Long) {
        showLoading()
        phoneTipsDetailOpen = true
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) { fetchPhoneTip(id) }
    }

    /**
     * Tips with an id of 0 or less are skipped but still use up a number. For ids [5, 0, 7] the
     * cards read 01 and 03, while the header count still says 3. Titles and summaries are
     * HTML-escaped before insertion.
     */
    internal fun renderPhoneTipsList(tips: List<PhoneTip>) {
        val body = buildString {
            append("<section class=\"tips-hero\">")
            append("<div class=\"tips-eyebrow\">MIAOMIAO · 实用指南</div>")
            append("<h1>玩机技巧</h1>")
            append("<p class=\"tips-lead\">先看懂广告，再决定要不要点。金币少、广告不稳时，休息比重复操作更划算。</p>")
            append("<div class=\"tips-metrics\">")
            append("<span class=\"tips-metric\">看懂平台</span>")
            append("<span class=\"tips-metric\">分清广告</span>")
            append("<span class=\"tips-metric\">少走弯路</span>")
            append("</div></section>")
            if (tips.isEmpty()) {
                append("<p class=\"empty-tip\">暂无内容</p>")
            } else {
                append("<div class=\"tips-section-head\"><div><span class=\"tips-section-eyebrow\">MIAOMIAO GUIDE</span><strong>精选指南</strong></div><span class=\"tips-count\">${tips.size} 篇内容</span></div>")
                tips.forEachIndexed { index, tip ->
                    val displayIndex = index + 1
                    if (tip.id > 0) {
                        val title = escapeHtml(tip.title)
                        val summary = escapeHtml(tip.summary)
                        append("<a class=\"tips-item\" href=\"miaotips://${tip.id}\">")
                        // %02d pads to two digits, so 3 becomes "03" and 12 stays "12".
                        append("<span class=\"tips-index\">%02d</span>".format(displayIndex))
                        append("<span class=\"tips-item-copy\"><strong>$title</strong>")
                        if (summary.isNotBlank()) append("<span>$summary</span>")
                        append("</span><span class=\"tips-action\"><span>查看</span><span class=\"tips-action-arrow\" aria-hidden=\"true\">›</span></span></a>")
                    }
                }
            }
        }
        // Because the content contains "<h1", renderHtml uses it as-is without adding another
        // heading. This style block therefore sits inside the body after the template's own
        // styles.
        val extraStyle = "<style>" +
            ".tips-item{display:grid;grid-template-columns:36px minmax(0,1fr) auto;align-items:center;gap:12px;position:relative;padding:15px 13px;margin:11px 0;border:1px solid #F0E2D8;border-radius:18px;background:#FFFFFF;text-decoration:none;color:#352A25;box-shadow:0 5px 16px rgba(91,58,36,.06)}.tips-item:active{background:#FFF9F5}.tips-index{display:grid;place-items:center;width:36px;height:36px;border-radius:12px;background:#FFF0E4;color:#E27737;font-size:12px;font-weight:800}.tips-item-copy{min-width:0}.tips-item strong{display:block;overflow-wrap:anywhere;font-size:16px;line-height:1.42;color:#382921}.tips-item-copy>span{display:block;margin-top:4px;overflow-wrap:anywhere;color:#88766C;font-size:13px;line-height:1.52}.tips-action{display:inline-flex;align-items:center;gap:5px;color:#E27737;font-size:12px;font-weight:800;white-space:nowrap}.tips-action-arrow{display:inline-grid;place-items:center;width:22px;height:22px;border-radius:50%;background:#FFF1E5;color:#E27737;font-size:18px;line-height:1}" +
            "</style>"
        renderHtml("玩机技巧", "$extraStyle$body") { id ->
            loadPhoneTip(id)
        }
    }

    /**
     * A full document is reduced to its body, content that already has an <h1> is kept, and
     * anything else gets the title as a heading. The <body/<html test runs first, so a full
     * document that contains an <h1> is still stripped.
     */
    internal fun renderHtml(title: String, content: String, onTipLinkClick: ((Long) -> Unit)? = null) {
        val processedContent = when {
            content.contains("<body") || content.contains("<html") -> {
                extractBodyContent(content)
            }
            content.contains("<h1") -> {
                content
            }
            else -> "<h1>$title</h1>\n$content"
        }

        // Add preload="metadata" to <video> tags that lack a preload attribute
        val videoContent = Regex("<video(?![^>]*\\bpreload\\s*=)", RegexOption.IGNORE_CASE)
            .replace(processedContent, "<video preload=\"metadata\"")
        // This style is placed before the content, so every image is stretched to full width with
        // its height kept in proportion.
        val imageStyle = "<style>img{display:block;max-width:100% !important;width:100% !important;height:auto !important;margin:13px auto !important;border-radius:10px;}</style>"
        val html = PAGE_TEMPLATE.replace("%s", imageStyle + videoContent)
        binding.webviewContent.apply {
            visibility = View.VISIBLE
            // The WebView is shared with URL mode, so each mode sets every flag it relies on.
            // Local HTML runs with JavaScript and DOM storage off.
            settings.javaScriptEnabled = false
            settings.domStorageEnabled = false
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            setBackgroundColor(Color.WHITE)
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url?.toString().orEmpty()
                    // Every miaotips link is consumed. A non-numeric id is ignored, and pages
                    // rendered without a callback do nothing when one is tapped.
                    if (url.startsWith("miaotips://")) {
                        url.removePrefix("miaotips://").toLongOrNull()?.let { onTipLinkClick?.invoke(it) }
                        return true
                    }
                    // Blank URLs are let through, while non-blank URLs outside the allow-list are
                    // blocked.
                    return url.isNotBlank() && !isAllowedExternalUrl(url)
                }
            }
            // The base URL is null, so the document has no origin of its own and relative links do
            // not resolve to any server.
            loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
        binding.layoutLoading.visibility = View.GONE
        binding.layoutError.visibility = View.GONE
    }

    /**
     * Takes the text after the first body tag's closing ">" up to the first "</body>".
     * "<html><body class=x><p>a</p></body></html>" becomes "<p>a</p>". Input without a proper body
     * pair, such as a fragment containing only "<html", comes back unchanged.
     */
    private fun extractBodyContent(html: String): String {
        val bodyStart = html.indexOf("<body")
        val bodyEnd = html.indexOf("</body>")

        if (bodyStart >= 0 && bodyEnd > bodyStart) {
            val startContent = html.indexOf(">", bodyStart) + 1
            return html.substring(startContent, bodyEnd).trim()
        }

        return html
    }

    private fun showLoading() {
        binding.layoutLoading.visibility = View.VISIBLE
        binding.layoutError.visibility = View.GONE
        binding.webviewContent.visibility = View.GONE
    }

    /**
     * The retry listener is set each time. Tapping it runs the whole loadPageContent routing again
     * from the current intent extras.
     */
    internal fun showError(message: String) {
        binding.layoutLoading.visibility = View.GONE
        binding.layoutError.visibility = View.VISIBLE
        binding.webviewContent.visibility = View.GONE
        binding.tvErrorMessage.text = message
        binding.btnRetry.setOnClickListener {
            loadPageContent()
        }
    }

    private fun isAllowedExternalUrl(url: String): Boolean {
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        if (uri.scheme != "https") return false
        val host = uri.host?.lowercase(Locale.ROOT).orEmpty()
        return host == "vendor-site.example" ||
            host == "www.vendor-site.example" ||
            host == "api.vendor-site.example" ||
            host.endsWith(".vendor-site.example") ||
            host == "media-bucket.oss.example"
    }

    /**
     * "&" is replaced first; otherwise the "&" in "&lt;" would be escaped again into "&amp;lt;".
     * Single quotes are not escaped, so output belongs only in double-quoted attributes or text.
     */
    private fun escapeHtml(value: String): String {
        // For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        return value
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
    }

    override fun onDestroy() {
        // Releases the PDF renderer and its descriptor. Cancelling loadJob covers only the latest
        // job, and lifecycleScope itself is cancelled when the activity is destroyed.
        closePdf()
        super.onDestroy()
        loadJob?.cancel()
    }
}
