/*
 * Lets the user import videos, choose one of four tools and produce an MP4 or PNG in the app's
 * external Movies folder, or in internal files when that folder is unavailable. A card tap sets
 * selectedTool, the picker fills videos and their summed duration, and renderSelection shows only
 * the inputs that tool reads. process validates the inputs and takes one credit from
 * MediaToolUsageStore before any work, then runs remux or screenshot on the IO dispatcher; any
 * exception adds one credit back. The processing flag blocks a second run until the coroutine
 * ends, and credits are redrawn on resume and whenever the tab is shown again.
 */
package com.renrilin.mychat.ui.main

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.FragmentReviewVideoToolBinding
import com.renrilin.mychat.model.StartConfig
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.MediaToolUsageStore
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tab 1 on the review video-tool channel: trims, mutes, merges or grabs a frame from imported
 * videos. Each run spends one tool credit (won on the lucky wheel); a failed run gives it back.
 */
class ReviewVideoToolFragment : Fragment() {

    /**
     * Valid only between onCreateView and onDestroyView; late callbacks read _binding instead.
     */
    private var _binding: FragmentReviewVideoToolBinding? = null
    private val binding get() = _binding!!

    /**
     * featureKey is the remote switch that bindToolCard checks.
     */
    private enum class Tool(val title: String, val hint: String, val featureKey: String) {
        TRIM("剪辑", "输入开始和结束秒数，截取这一段", StartConfig.FEATURE_VIDEO_TRIM),
        MERGE("合并", "按导入顺序把多个视频接成一个", StartConfig.FEATURE_VIDEO_MERGE),
        MUTE("静音", "去掉视频的声音", StartConfig.FEATURE_VIDEO_MUTE),
        SCREENSHOT("截图", "输入开始秒数，导出该时刻的画面", StartConfig.FEATURE_VIDEO_SCREENSHOT),
    }

    private var selectedTool: Tool? = null
    /**
     * URIs from the latest pick, in pick order, which is also the merge order; a new pick replaces
     * them.
     */
    private var videos: List<Uri> = emptyList()
    /**
     * Sum of each video's metadata duration; a video whose duration cannot be read counts as 0.
     */
    private var videosDurationMs = 0L
    private var processing = false

    private val pickVideos = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNullOrEmpty() || _binding == null) return@registerForActivityResult
        videos = uris
        videosDurationMs = uris.sumOf { durationMs(it) }
        renderSelection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentReviewVideoToolBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolCard(binding.cardTrim, Tool.TRIM)
        bindToolCard(binding.cardMerge, Tool.MERGE)
        bindToolCard(binding.cardMute, Tool.MUTE)
        bindToolCard(binding.cardScreenshot, Tool.SCREENSHOT)
        binding.btnImportVideo.setOnClickListener { pickVideos.launch("video/*") }
        binding.btnProcessVideo.setOnClickListener { process() }
        // selectedTool and videos live on the fragment, so a recreated view shows them again here.
        renderSelection()
        renderCredits()
    }

    override fun onResume() {
        super.onResume()
        // Credits can change on the lucky wheel while this tab is in the background.
        renderCredits()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide switches between tabs do not call onResume, so credits are refreshed here
        // as well.
        if (!hidden) renderCredits()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun bindToolCard(card: Button, tool: Tool) {
        // A switched-off tool is hidden; a missing switch counts as on.
        card.visibility = if (AppConfigHolder.isFeatureEnabled(tool.featureKey)) View.VISIBLE else View.GONE
        // Selecting a tool never clears the imported videos.
        card.setOnClickListener {
            selectedTool = tool
            renderSelection()
        }
    }

    private fun renderCredits() {
        val b = _binding ?: return
        // Credits are read from MediaToolUsageStore each time, so changes made elsewhere show up.
        b.tvToolCredits.text = getString(R.string.review_tool_credits_format, MediaToolUsageStore.credits(requireContext()))
    }

    private fun renderSelection() {
        val b = _binding ?: return
        val tool = selectedTool
        b.layoutToolEditor.visibility = if (tool != null) View.VISIBLE else View.GONE
        if (tool != null) {
            b.tvToolEditorTitle.text = tool.title
            b.tvToolEditorHint.text = tool.hint
            // Only TRIM and SCREENSHOT read the start field and only TRIM reads the end field; the
            // mute switch affects only TRIM and MERGE, since MUTE always drops audio.
            b.etStartSeconds.visibility = if (tool == Tool.TRIM || tool == Tool.SCREENSHOT) View.VISIBLE else View.GONE
            b.etEndSeconds.visibility = if (tool == Tool.TRIM) View.VISIBLE else View.GONE
            b.switchMute.visibility = if (tool == Tool.TRIM || tool == Tool.MERGE) View.VISIBLE else View.GONE
        }
        b.tvToolEmpty.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
        b.tvToolSelected.text = if (videos.isEmpty()) "" else "已导入 ${videos.size} 个视频"
        // Integer division drops the fraction: 65 900 ms shows 65 seconds.
        b.tvToolDuration.text = if (videos.isEmpty()) "" else "总时长 ${videosDurationMs / 1000} 秒"
    }

    private fun process() {
        // Checks run in order and stop at the first problem, all before a credit is spent.
        if (processing) return
        val tool = selectedTool ?: return setStatus("请先选择一个工具")
        if (videos.isEmpty()) return setStatus("请先导入视频")
        if (tool == Tool.MERGE && videos.size < 2) return setStatus("合并需要至少导入两个视频")
        // Blank or non-numeric fields count as 0, so SCREENSHOT with an empty start grabs the
        // frame near the beginning.
        val startSec = binding.etStartSeconds.text.toString().toLongOrNull() ?: 0L
        val endSec = binding.etEndSeconds.text.toString().toLongOrNull() ?: 0L
        // Example: start 5 and end 5 is refused; start 5 and end 8 keeps about three seconds.
        if (tool == Tool.TRIM && endSec <= startSec) return setStatus("结束秒数需大于开始秒数")
        val context = requireContext().applicationContext
        // The credit is taken before the IO work starts; with none left, nothing runs.
        if (!MediaToolUsageStore.consume(context)) return setStatus("剩余次数不足，可通过抽奖获得")
        renderCredits()
        // The switch and the source list are read now, so edits made during the run do not change
        // the running job.
        val mute = binding.switchMute.isChecked
        val sources = videos
        processing = true
        setStatus("处理中…")
        viewLifecycleOwner.lifecycleScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    // getExternalFilesDir returns null when shared storage is unavailable; the
                    // internal files folder is used then.
                    val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir, "tools")
                    dir.mkdirs()
                    val stamp = System.currentTimeMillis()
                    when (tool) {
                        // Seconds become microseconds for MediaExtractor, so start 5 gives 5 000
                        // 000. Trim uses only the first video, and the inverted switch becomes
                        // keepAudio.
                        Tool.TRIM -> File(dir, "trim_$stamp.mp4").also { remux(sources.take(1), it, startSec * 1_000_000L, endSec * 1_000_000L, !mute) }
                        // Merge starts every source at 0 and reads each to its end (endUs 0).
                        Tool.MERGE -> File(dir, "merge_$stamp.mp4").also { remux(sources, it, 0L, 0L, !mute) }
                        Tool.MUTE -> File(dir, "mute_$stamp.mp4").also { remux(sources.take(1), it, 0L, 0L, false) }
                        Tool.SCREENSHOT -> File(dir, "frame_$stamp.png").also { screenshot(sources.first(), it, startSec * 1_000_000L) }
                    }
                }
            }
            // setStatus and renderCredits both read _binding, so they skip a destroyed view.
            processing = false
            result.onSuccess { setStatus("已保存：${it.absolutePath}") }
                .onFailure {
                    // The credit is returned when nothing was produced.
                    MediaToolUsageStore.add(1, context)
                    setStatus("处理失败：${it.message.orEmpty()}")
                }
            // Redrawn after either outcome, which also shows a refunded credit.
            renderCredits()
        }
    }

    private fun setStatus(text: String) {
        _binding?.tvToolStatus?.text = text
    }

    /**
     * Any failure to open or parse the file gives 0 instead of throwing; release runs in both
     * cases.
     */
    private fun durationMs(uri: Uri): Long = runCatching {
        MediaMetadataRetriever().run {
            try {
                setDataSource(requireContext(), uri)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            } finally {
                release()
            }
        }
    }.getOrDefault(0L)

    private fun screenshot(uri: Uri, out: File, timeUs: Long) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(requireContext(), uri)
            // OPTION_CLOSEST_SYNC returns the nearest key frame, so the image may come from
            // shortly before or after the entered second.
            val frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: error("无法读取该时刻的画面")
            out.outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            retriever.release()
        }
    }

    /**
     * Copies the video (and, with keepAudio, the audio) samples of each source into one MP4 without
     * re-encoding. Only samples between startUs and endUs are kept (endUs 0 = to the end); later
     * sources continue after the previous one's last sample, so they must share one format.
     */
    @SuppressLint("WrongConstant")
    private fun remux(sources: List<Uri>, out: File, startUs: Long, endUs: Long, keepAudio: Boolean) {
        // Muxer tracks are created from the first source only; later sources write into those same
        // tracks, matched by kind.
        val muxer = MediaMuxer(out.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val muxerTracks = mutableMapOf<String, Int>()
        // A single 4 MiB buffer is reused for every sample of every source.
        val buffer = ByteBuffer.allocate(4 * 1024 * 1024)
        val info = MediaCodec.BufferInfo()
        // Output start time for the current source; each of its samples is shifted by this amount.
        var offsetUs = 0L
        // MediaMuxer accepts addTrack only before start, and stop only after it, so this flag
        // records which phase the muxer is in.
        var started = false
        try {
            sources.forEach { uri ->
                val extractor = MediaExtractor()
                try {
                    extractor.setDataSource(requireContext(), uri, null)
                    // Extractor track index -> "video" / "audio".
                    val kinds = mutableMapOf<Int, String>()
                    for (i in 0 until extractor.trackCount) {
                        val format = extractor.getTrackFormat(i)
                        // The MIME prefix decides the kind: video/avc gives video.
                        val kind = format.getString(MediaFormat.KEY_MIME).orEmpty().substringBefore('/')
                        // At most one video and one audio track are taken per source; a second
                        // track of the same kind is not selected, and audio is skipped without
                        // keepAudio.
                        if ((kind == "video" || (kind == "audio" && keepAudio)) && kind !in kinds.values) {
                            kinds[i] = kind
                            extractor.selectTrack(i)
                            // Only the first source's formats create muxer tracks.
                            if (!started) muxerTracks[kind] = muxer.addTrack(format)
                        }
                    }
                    if (!started) {
                        // If the first source has no video track, the run fails before start; the
                        // finally block then only releases the muxer.
                        if ("video" !in muxerTracks) error("未找到视频画面")
                        muxer.start()
                        started = true
                    }
                    // Seeks to the key frame at or before startUs, so the first kept frame can be
                    // decoded; samples that fall before startUs are clamped to the output start.
                    extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                    var lastUs = 0L
                    while (true) {
                        val size = extractor.readSampleData(buffer, 0)
                        if (size < 0) break
                        val timeUs = extractor.sampleTime
                        // A sample after endUs ends this source; with endUs 0, reading goes on
                        // until readSampleData returns a negative size.
                        if (endUs > 0L && timeUs > endUs) break
                        // Samples whose kind has no muxer track, such as audio when the first
                        // source had none, are dropped.
                        val track = muxerTracks[kinds[extractor.sampleTrackIndex]]
                        if (track != null) {
                            // Example: with startUs 5 000 000 and offset 0, a sample at 5 400 000
                            // lands at 400 000, and the key frame at 4 800 000 lands at 0.
                            val outUs = offsetUs + (timeUs - startUs).coerceAtLeast(0L)
                            info.set(0, size, outUs, extractor.sampleFlags)
                            muxer.writeSampleData(track, buffer, info)
                            // Keeps the latest time written across all tracks, since audio and
                            // video samples arrive interleaved.
                            lastUs = maxOf(lastUs, outUs)
                        }
                        extractor.advance()
                    }
                    // The next source starts 33 ms after this one's last sample: a last sample at
                    // 9 967 000 gives an offset of 10 000 000.
                    offsetUs = lastUs + 33_000L
                } finally {
                    extractor.release()
                }
            }
        } finally {
            // stop runs only after a successful start, because MediaMuxer throws otherwise;
            // release always runs.
            if (started) muxer.stop()
            muxer.release()
        }
    }
}
