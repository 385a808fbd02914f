/*
 * Hosts ReviewVideoToolFragment in a bare AppCompatActivity under a server start config that is
 * asserted to be the review video-tool channel, then drives the fragment through view clicks and a
 * faked picker result. onVideoToolChannel sets the config and adds the fragment with commitNow, so
 * its views exist before each test body runs. importVideo writes a small file into the cache and
 * answers the next activity-for-result with that file's URI. The tests check which tool cards
 * show, the order in which a run is refused, and that a credit taken from MediaToolUsageStore
 * comes back when processing fails.
 */
package com.renrilin.mychat.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.withServerStartConfig
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.MediaToolUsageStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The review video-tool channel (1000102). MainActivity makes this fragment tab 1 there, but with the app id fixed
 * to 10002 tab 1 only shows in review mode (where the toolbox wins), so the test hosts the fragment itself.
 * Trimming, merging, muting and frame grabs run on MediaExtractor/MediaMuxer, the device's part: only their refusals
 * and the failure path are tested.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewVideoToolFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The default switches turn on only is_video. Tests pass their own JSON to switch single tools
     * off, and the config applies only inside the block.
     */
    private fun onVideoToolChannel(switches: String = """{"is_video":true}""", block: (AppCompatActivity) -> Unit) =
        withServerStartConfig("channel_id" to "1000102", "feature_switches" to switches) {
            // Guards the premise: if this channel id stops mapping to the review video-tool
            // channel, every test fails here rather than on a missing view.
            assertTrue(AppConfigHolder.startConfig.isReviewVideoToolChannel)
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            // commitNow rather than commit, so the fragment's views are attached under
            // android.R.id.content before block looks them up.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, ReviewVideoToolFragment(), "video").commitNow()
            block(host)
        }

    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun AppCompatActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** Taps import and answers the system picker with one file. */
    private fun AppCompatActivity.importVideo() {
        click(R.id.btn_import_video)
        // Sixty-four zero bytes are not a playable video, so a run on this file goes down the
        // failure path.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        // The import click must have started an activity for result. The result is delivered on
        // that same intent so the fragment's own handler receives it.
        val pick = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
    }

    @Test
    fun switchedOffToolsAreHiddenAndAToolOpensItsEditor() {
        // Only the merge switch is off here, so the merge card alone is expected gone while the
        // trim card can still be clicked.
        onVideoToolChannel("""{"is_video":true,"is_video_merge":false}""") { host ->
            assertEquals(View.GONE, host.findViewById<View>(R.id.card_merge).visibility)
            assertEquals(View.GONE, host.findViewById<View>(R.id.layout_tool_editor).visibility)
            host.click(R.id.card_trim)
            assertEquals("剪辑", host.text(R.id.tv_tool_editor_title))
            assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.et_start_seconds, R.id.et_end_seconds).map { host.findViewById<View>(it).visibility })
            // Trim showed both second fields. Switching to mute hides them and the mute switch
            // too, so each tool sets its own editor fields.
            host.click(R.id.card_mute)
            assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.et_start_seconds, R.id.switch_mute).map { host.findViewById<View>(it).visibility })
        }
    }

    @Test
    fun aRunNeedsAToolVideosAValidRangeAndACredit() {
        // The refusals are checked in turn: no tool, no video, a bad range, fewer than two videos
        // for merge, and no credit. Each later message is reached only because the earlier
        // condition has been met.
        onVideoToolChannel { host ->
            host.click(R.id.btn_process_video)
            assertEquals("请先选择一个工具", host.text(R.id.tv_tool_status))
            host.click(R.id.card_trim)
            host.click(R.id.btn_process_video)
            assertEquals("请先导入视频", host.text(R.id.tv_tool_status))
            host.importVideo()
            assertEquals("已导入 1 个视频", host.text(R.id.tv_tool_selected))
            // With the range fields left as the fragment fills them, trim is refused because the
            // end is not after the start.
            host.click(R.id.btn_process_video)
            assertEquals("结束秒数需大于开始秒数", host.text(R.id.tv_tool_status))
            host.click(R.id.card_merge)
            host.click(R.id.btn_process_video)
            assertEquals("合并需要至少导入两个视频", host.text(R.id.tv_tool_status))
            // Mute needs no range and one video is enough, so the only refusal left is the credit
            // count, which has nothing added in this test.
            host.click(R.id.card_mute)
            host.click(R.id.btn_process_video)
            assertEquals("剩余次数不足，可通过抽奖获得", host.text(R.id.tv_tool_status))
        }
    }

    @Test
    fun aFailedRunGivesItsCreditBack() {
        onVideoToolChannel { host ->
            // Credits are won on the lucky wheel, which adds them to the store.
            MediaToolUsageStore.add(1, app)
            host.importVideo()
            host.click(R.id.card_mute)
            // Starting a run takes the credit at once, so the label reads zero before the
            // background work ends.
            host.click(R.id.btn_process_video)
            assertEquals("剩余次数：0", host.text(R.id.tv_tool_credits))
            // Polls until the status reports failure. Only then is the credit expected back, so
            // the count goes from one to zero and back to one.
            waitFor("run failed") { host.text(R.id.tv_tool_status).startsWith("处理失败") }
            assertEquals("剩余次数：1", host.text(R.id.tv_tool_credits))
        }
    }
}
