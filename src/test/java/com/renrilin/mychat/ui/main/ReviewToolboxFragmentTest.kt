package com.renrilin.mychat.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.util.MiaoPrefs
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The PDF tools (image to PDF, PDF to image, merge, split) need PdfDocument/PdfRenderer, which Robolectric lacks. */
@RunWith(RobolectricTestRunner::class)
class ReviewToolboxFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs [block] on the main screen of a review-mode start config, which opens on tab 1, the toolbox. */
    private fun inReviewMode(block: (MainActivity) -> Unit) {
        loginAs("review-toolbox")
        MiaoPrefs.setPrivacyAgreed(app)
        withServerStartConfig("review_mode" to "true") {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitFor("toolbox tab") { main.supportFragmentManager.findFragmentByTag("video") is ReviewToolboxFragment }
            block(main)
        }
    }

    private fun MainActivity.status() = findViewById<TextView>(R.id.tv_toolbox_status).text.toString()

    /** Taps a tool card and answers the system picker with one 40 x 30 picture. */
    private fun MainActivity.runTool(card: Int) {
        // FileProvider keeps the roots it resolved in a static map; each test has its own data directory.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        findViewById<View>(card).performClick()
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
    }

    private fun results() = File(app.cacheDir, "tools").listFiles().orEmpty()

    @Test
    fun compressingAPickedImageWritesAJpegThatOpensThroughTheFileProvider() {
        inReviewMode { main ->
            main.runTool(R.id.tool_image_compress)
            waitFor("compressed") { main.status() == "图片压缩完成，生成 1 个文件" }
            main.findViewById<View>(R.id.btn_open_toolbox_result).performClick()
            val open = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals("image/jpeg", open.type)
            assertEquals("com.renrilin.mychat.fileprovider", open.data!!.authority)
        }
    }

    @Test
    fun resizingHalvesThePictureAndTheResultIsShared() {
        inReviewMode { main ->
            main.runTool(R.id.tool_image_resize)
            waitFor("resized") { main.status() == "图片改尺寸完成，生成 1 个文件" }
            val out = BitmapFactory.decodeFile(results().single { it.name.startsWith("image_resize_") }.path)
            assertEquals(20 to 15, out.width to out.height)
            main.findViewById<View>(R.id.btn_share_toolbox_result).performClick()
            val chooser = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        }
    }

    @Test
    fun openOrShareBeforeAnyRunAsksForATool() {
        inReviewMode { main ->
            main.findViewById<View>(R.id.btn_share_toolbox_result).performClick()
            assertEquals("请先选择工具生成文件", main.status())
            assertTrue(shadowOf(main).nextStartedActivity == null)
        }
    }
}
