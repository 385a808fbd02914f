/*
 * Opens PageViewerActivity through its static openers from a plain front Activity, with the local
 * backend running, and builds the viewer from the intent the front screen started. Assertions read
 * the WebView's shadow: the HTML passed to loadDataWithBaseURL for server pages and the loaded URL
 * for policy pages. When the error layout is visible, they read its message instead. Tips
 * navigation is driven by calling the WebViewClient's shouldOverrideUrlLoading with a hand-made
 * request, then going back through the back dispatcher.
 */
package com.renrilin.mychat.ui.page

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.startBackend
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.util.MiaoTopActionBarHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PageViewerActivityTest {

    /** Opens the viewer the way the app's callers do, from a screen in front. */
    private fun viewer(open: (Context) -> Unit): PageViewerActivity {
        startBackend()
        val front = Robolectric.buildActivity(Activity::class.java).setup().get()
        open(front)
        // The viewer is built from the intent the front screen started, so its extras are exactly
        // the ones the opener wrote.
        return Robolectric.buildActivity(PageViewerActivity::class.java, shadowOf(front).nextStartedActivity).setup().get()
    }

    private val PageViewerActivity.web get() = shadowOf(findViewById<WebView>(R.id.webview_content))
    /**
     * Empty until something is loaded as data, so the contains checks simply keep polling.
     */
    private fun PageViewerActivity.html() = web.lastLoadDataWithBaseURL?.data.orEmpty()
    /**
     * Null unless the error layout is visible, so the message of a hidden layout never matches.
     */
    private fun PageViewerActivity.error() = findViewById<TextView>(R.id.tv_error_message)
        .takeIf { findViewById<View>(R.id.layout_error).visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun aServerPageIsShownWithItsTitle() {
        val page = viewer { PageViewerActivity.open(it, "signin", "签到规则") }
        waitFor("page content") { page.html().contains("连续七天打卡可得额外奖励") }
        // The toolbar title comes from the server page, not from the title passed to open.
        assertEquals("打卡规则", page.findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun thePolicyPagesLoadTheirFixedAddresses() {
        val page = viewer { PageViewerActivity.openPolicy(it, "privacy", "隐私政策") }
        // Policy pages load a URL built by policyUrl rather than HTML data.
        assertEquals(PageViewerActivity.policyUrl("privacy"), page.web.lastLoadedUrl)
    }

    @Test
    fun unknownPagesAndAddressesOutsideTheAllowListShowTheError() {
        val missing = viewer { PageViewerActivity.open(it, "no-such-page", "无") }
        waitFor("error") { missing.error() == "页面不存在" }
        // This address falls outside the viewer's allow-list and shows the generic load failure
        // with no wait.
        val outside = viewer { PageViewerActivity.openUrl(it, MiaoTopActionBarHelper.EARN_GUIDE_URL, "玩机技巧") }
        assertEquals(outside.getString(R.string.page_load_failed), outside.error())
        // An empty key is refused with its own message rather than the not-found one.
        val noKey = viewer { PageViewerActivity.open(it, "", "") }
        assertEquals(noKey.getString(R.string.page_key_invalid), noKey.error())
    }

    @Test
    fun thePhoneTipsListOpensATipAndBackReturnsToTheList() {
        val tips = viewer { PageViewerActivity.open(it, "phone_tips", "玩机技巧") }
        waitFor("tips list") { tips.html().contains("开启通知") }
        // A hand-built tap on a miaotips link, since WebResourceRequest is an interface.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("miaotips://1")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val webView = tips.findViewById<WebView>(R.id.webview_content)
        // True means the viewer handles the link itself, loading the tip as HTML in place.
        assertTrue(tips.web.webViewClient.shouldOverrideUrlLoading(webView, link))
        waitFor("tip detail") { tips.html().contains("设置-通知-开启") }
        tips.onBackPressedDispatcher.onBackPressed()
        // Idling the main looper runs the back handling before the list HTML is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tips.html().contains("精选指南"))
    }
}
