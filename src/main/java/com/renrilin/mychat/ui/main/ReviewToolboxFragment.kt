/*
 * Turns files the user picks into image or PDF results. A card tap stores its tool in pendingTool
 * and opens the system picker. The picker callback hands the chosen URIs to runTool, which decodes
 * or renders them on the IO dispatcher and writes the outputs. The finished file list becomes
 * lastResults, is shown as tappable rows, and feeds the open and share buttons. The processing
 * flag blocks new card taps until a run ends, and after the background work the status and list
 * are touched only while _binding is still set.
 */
package com.renrilin.mychat.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.databinding.FragmentReviewToolboxBinding
import com.renrilin.mychat.databinding.ItemReviewMineFeatureBinding
import com.renrilin.mychat.databinding.ItemReviewToolCardBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tab 1 in review mode: image and PDF tools that work on local files only. Results are written to
 * cache/tools (shared through the FileProvider) and listed under the cards; the last run's result
 * can be opened or shared.
 */
class ReviewToolboxFragment : Fragment() {

    /**
     * Set between onCreateView and onDestroyView; binding throws outside that window, so code that
     * can run after the view is gone reads _binding instead.
     */
    private var _binding: FragmentReviewToolboxBinding? = null
    private val binding get() = _binding!!

    /**
     * inputMime is the filter passed to the picker; title also prefixes every status message for a
     * run.
     */
    private enum class Tool(val title: String, val desc: String, val inputMime: String) {
        IMAGE_COMPRESS("图片压缩", "降低图片体积，方便发送和保存", "image/*"),
        IMAGE_RESIZE("图片改尺寸", "把图片缩小到一半尺寸", "image/*"),
        IMAGE_PDF("图片转PDF", "多张图片按顺序合成一个PDF", "image/*"),
        PDF_IMAGE("PDF转图片", "把PDF每一页导出为图片", "application/pdf"),
        PDF_MERGE("PDF合并", "多个PDF按顺序合并为一个", "application/pdf"),
        PDF_SPLIT("PDF拆分", "把PDF每一页拆成单独的文件", "application/pdf"),
    }

    /**
     * Tool whose picker is open; cleared when the picker returns, so a result that arrives without
     * a card tap is ignored.
     */
    private var pendingTool: Tool? = null
    /**
     * Files of the latest successful run; a failed run leaves the previous list in place.
     */
    private var lastResults: List<File> = emptyList()
    /**
     * True from the start of runTool until its coroutine finishes, whether it succeeds or fails;
     * card taps are ignored meanwhile.
     */
    private var processing = false

    /**
     * GetMultipleContents allows several files even for tools that read only the first one.
     */
    private val pickFiles = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val tool = pendingTool ?: return@registerForActivityResult
        pendingTool = null
        // A cancelled pick yields no URIs, so nothing runs and the status text stays as it was.
        if (!uris.isNullOrEmpty()) runTool(tool, uris)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentReviewToolboxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCard(binding.toolImageCompress, Tool.IMAGE_COMPRESS)
        bindCard(binding.toolImageResize, Tool.IMAGE_RESIZE)
        bindCard(binding.toolImagePdf, Tool.IMAGE_PDF)
        bindCard(binding.toolPdfImage, Tool.PDF_IMAGE)
        bindCard(binding.toolPdfMerge, Tool.PDF_MERGE)
        bindCard(binding.toolPdfSplit, Tool.PDF_SPLIT)
        // Open shows only the first file of the last run; share sends all of them.
        binding.btnOpenToolboxResult.setOnClickListener { lastResults.firstOrNull()?.let { open(it) } ?: noResult() }
        binding.btnShareToolboxResult.setOnClickListener { if (lastResults.isEmpty()) noResult() else share(lastResults) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun bindCard(card: ItemReviewToolCardBinding, tool: Tool) {
        card.tvToolName.text = tool.title
        card.tvToolDesc.text = tool.desc
        card.root.setOnClickListener {
            if (processing) return@setOnClickListener
            pendingTool = tool
            pickFiles.launch(tool.inputMime)
        }
    }

    /**
     * The application context is captured here so the IO block can reach cacheDir through it.
     */
    private fun runTool(tool: Tool, uris: List<Uri>) {
        val context = requireContext().applicationContext
        processing = true
        binding.tvToolboxStatus.text = "${tool.title}处理中…"
        viewLifecycleOwner.lifecycleScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val dir = File(context.cacheDir, "tools").apply { mkdirs() }
                    // Names are the lowercased tool plus the current millis, e.g. pdf_split_123;
                    // per-page tools add _1, _2 and so on, so names within one run never clash.
                    val name = "${tool.name.lowercase()}_${System.currentTimeMillis()}"
                    when (tool) {
                        // Compress and resize use only the first picked image; compress re-encodes
                        // it as JPEG at quality 60 without changing its size.
                        Tool.IMAGE_COMPRESS -> listOf(File(dir, "$name.jpg").also { writeJpeg(decode(uris.first()), it, 60) })
                        Tool.IMAGE_RESIZE -> listOf(File(dir, "$name.jpg").also {
                            val src = decode(uris.first())
                            // Halving uses integer division, clamped to 1 so a 1-pixel side never
                            // becomes 0: 1001×1 gives 500×1.
                            writeJpeg(Bitmap.createScaledBitmap(src, (src.width / 2).coerceAtLeast(1), (src.height / 2).coerceAtLeast(1), true), it, 90)
                        })
                        // Each image becomes one page in pick order, sized to the image in pixels.
                        Tool.IMAGE_PDF -> listOf(File(dir, "$name.pdf").also { writePdf(uris.map { uri -> decode(uri) }, it) })
                        // Pages come from pdfPages at double size and are saved as lossless PNG,
                        // numbered from 1.
                        Tool.PDF_IMAGE -> pdfPages(uris.first()).mapIndexed { i, page ->
                            File(dir, "${name}_${i + 1}.png").also { f -> f.outputStream().use { page.compress(Bitmap.CompressFormat.PNG, 100, it) } }
                        }
                        // Every page of every picked PDF is rendered to a bitmap and written back
                        // as an image page in pick order, so the merged file holds raster pages,
                        // not the source's text.
                        Tool.PDF_MERGE -> listOf(File(dir, "$name.pdf").also { writePdf(uris.flatMap { uri -> pdfPages(uri) }, it) })
                        // Each page becomes its own one-page PDF holding the rendered bitmap, so
                        // its page is twice the source page size.
                        Tool.PDF_SPLIT -> pdfPages(uris.first()).mapIndexed { i, page ->
                            File(dir, "${name}_${i + 1}.pdf").also { writePdf(listOf(page), it) }
                        }
                    }
                }
            }
            // Reset whatever the outcome, before the view check below.
            processing = false
            // If the view was destroyed while the IO work ran, the results are neither stored in
            // lastResults nor shown.
            val b = _binding ?: return@launch
            result.onSuccess { files ->
                lastResults = files
                b.tvToolboxStatus.text = "${tool.title}完成，生成 ${files.size} 个文件"
                showResults(b, files)
            }.onFailure {
                // Any exception from decoding, rendering or writing ends up here; files already
                // written before the failure stay in the cache folder.
                b.tvToolboxStatus.text = "${tool.title}失败：${it.message.orEmpty()}"
            }
        }
    }

    /** Lists the files of the last run above the open/share buttons; a tap opens one. */
    private fun showResults(b: FragmentReviewToolboxBinding, files: List<File>) {
        // Expects the root's first child to be the LinearLayout that holds the cards, with the
        // open/share buttons as its last child.
        val content = b.root.getChildAt(0) as LinearLayout
        // The tag finds the previous run's list, so a new run replaces it instead of stacking
        // another one.
        content.findViewWithTag<View>(RESULTS_TAG)?.let { content.removeView(it) }
        val list = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            tag = RESULTS_TAG
        }
        files.forEach { file ->
            val row = ItemReviewMineFeatureBinding.inflate(layoutInflater, list, true)
            row.tvFeatureTitle.text = file.name
            // Size rounds up to whole KB: 1 025 bytes shows 2 KB, and 0 bytes shows 0 KB.
            row.tvFeatureSubtitle.text = "${(file.length() + 1023) / 1024} KB"
            row.root.setOnClickListener { open(file) }
        }
        // Inserted before the last child, so the list sits just above the buttons.
        content.addView(list, content.childCount - 1)
    }

    private fun noResult() {
        binding.tvToolboxStatus.text = "请先选择工具生成文件"
    }

    /**
     * The authority must match the FileProvider declared for the app, and the file must lie under
     * a path it exposes, or getUriForFile throws.
     */
    private fun uriOf(file: File): Uri =
        FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)

    /**
     * Only pdf and png get their own type; every other extension, including the .jpg outputs, is
     * reported as JPEG.
     */
    private fun mimeOf(file: File): String = when (file.extension) {
        "pdf" -> "application/pdf"
        "png" -> "image/png"
        else -> "image/jpeg"
    }

    /**
     * The read grant lets the viewing app read the content URI without any storage permission.
     */
    private fun open(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uriOf(file), mimeOf(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startSafely(intent)
    }

    /**
     * One file goes out with ACTION_SEND and several with ACTION_SEND_MULTIPLE; the type is taken
     * from the first file, and each tool writes a single file type per run.
     */
    private fun share(files: List<File>) {
        val uris = files.map { uriOf(it) }
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.first())
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        }
        intent.setType(mimeOf(files.first())).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startSafely(Intent.createChooser(intent, null))
    }

    /**
     * startActivity throws when no app handles the intent; the status line reports that instead.
     */
    private fun startSafely(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            binding.tvToolboxStatus.text = "没有可以打开该文件的应用"
        }
    }

    /**
     * Fails the run when the stream cannot be opened or does not decode to a bitmap.
     */
    private fun decode(uri: Uri): Bitmap =
        requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: error("无法读取图片")

    private fun writeJpeg(bitmap: Bitmap, out: File, quality: Int) {
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }

    /** One page per bitmap, each page the bitmap's size. */
    private fun writePdf(pages: List<Bitmap>, out: File) {
        // Closed in finally so the document is released even when a page or the write fails.
        val document = PdfDocument()
        try {
            pages.forEachIndexed { i, bitmap ->
                val page = document.startPage(PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, i + 1).create())
                page.canvas.drawBitmap(bitmap, 0f, 0f, null)
                document.finishPage(page)
            }
            out.outputStream().use { document.writeTo(it) }
        } finally {
            document.close()
        }
    }

    /** Renders every page at twice its PDF size on white. */
    private fun pdfPages(uri: Uri): List<Bitmap> {
        // A missing descriptor fails the run; use closes the renderer after the last page.
        val fd = requireContext().contentResolver.openFileDescriptor(uri, "r") ?: error("无法读取PDF")
        return PdfRenderer(fd).use { renderer ->
            (0 until renderer.pageCount).map { index ->
                renderer.openPage(index).use { page ->
                    Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).also {
                        // Rendering leaves blank areas transparent, so the bitmap is filled white
                        // first.
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Marks the result list inside the content column so showResults can find and replace it.
         */
        private const val RESULTS_TAG = "toolbox_results"
    }
}
