/*
 * Shows a non-cancelable dialog with a title, a hint and a QR image fetched by Glide, and lets the
 * user save that image as a JPEG through MediaStore. onCreate wraps the inflated binding with
 * DialogFeedAdHelper, sets up the window, fills the texts, then calls loadQrImage and
 * setupActions. loadedBitmap links the Glide callback to the save path. When it is null, saving
 * falls back to whatever bitmap the ImageView holds. Each save attempt ends in a toast.
 */
package com.renrilin.mychat.ui.widget

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.DialogQrcodeBinding
import com.renrilin.mychat.ui.dialog.DialogFeedAdHelper
import com.renrilin.mychat.util.toast

import java.io.ByteArrayOutputStream

class QrcodeDialog(
    context: Context,
    private val title: String? = null,
    private val hintText: String? = null,
    private val imageUrl: String? = null,
    private val withFooter: Boolean = false,
    private val showBanner: Boolean = false,
) : Dialog(context, R.style.AppTheme) {

    private lateinit var binding: DialogQrcodeBinding
    private var loadedBitmap: Bitmap? = null

    /**
     * binding must be assigned before loadQrImage and setupActions run, because both read the
     * lateinit field and would throw if it were unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogQrcodeBinding.inflate(layoutInflater)
        val dialogView = DialogFeedAdHelper.wrap(
            context = context,
            content = binding.root,
            withFooter = withFooter,
            scene = "dialog_feed",
            onClose = ::dismiss,
            showBanner = showBanner,
        )
        setContentView(dialogView)

        // The transparent background lets the wrapped view's own shape show, with the screen
        // behind dimmed to 0.62. The width comes from the helper and depends on whether a footer
        // or banner is present.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply { dimAmount = 0.62f }
            setLayout(
                DialogFeedAdHelper.dialogWindowWidth(
                    this.context,
                    withFooter || showBanner
                ),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
        }

        // Back presses and outside taps are both ignored, so the dialog closes only through
        // dismiss, such as the onClose reference passed to the wrapper.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Only null falls back to the default string; an empty title or hint is shown empty.
        binding.tvDialogTitle.text = title ?: context.getString(R.string.qrcode_default_title)
        binding.tvQrcodeHint.text = hintText ?: context.getString(R.string.qrcode_default_hint)

        loadQrImage()
        setupActions()
    }

    private fun loadQrImage() {
        // A null or blank URL skips Glide and shows the local icon. loadedBitmap is reset, so a
        // save then uses the ImageView's drawable, which counts only if it is a BitmapDrawable.
        val url = imageUrl?.takeIf { it.isNotBlank() }
        if (url == null) {
            loadedBitmap = null
            binding.ivQrcode.setImageResource(R.drawable.logo_app_icon_cat)
            return
        }

        Glide.with(context)
            .asBitmap()
            .load(url)
            .placeholder(R.drawable.logo_app_icon_cat)
            .error(R.drawable.logo_app_icon_cat)
            .into(object : CustomTarget<Bitmap>() {
                // The delivered bitmap is kept for saving as well as displayed.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    loadedBitmap = resource
                    binding.ivQrcode.setImageBitmap(resource)
                }

                // When Glide clears the request, the view switches to the placeholder drawable
                // that Glide passes in.
                override fun onLoadCleared(placeholder: Drawable?) {
                    binding.ivQrcode.setImageDrawable(placeholder)
                }
            })
    }

    private fun setupActions() {
        binding.btnSaveQrcode.setOnClickListener {
            saveQrCode()
        }
    }

    /**
     * The Glide bitmap comes first; if there is none and the view holds no BitmapDrawable, a retry
     * toast is shown instead.
     */
    private fun saveQrCode() {
        val bitmap = loadedBitmap
            ?: (binding.ivQrcode.drawable as? BitmapDrawable)?.bitmap

        if (bitmap == null) {
            context.getString(R.string.qrcode_loading_retry).toast(context)
            return
        }

        if (saveBitmapToGallery(bitmap)) {
            context.getString(R.string.qrcode_saved_to_gallery).toast(context)
        } else {
            context.getString(R.string.qrcode_save_failed).toast(context)
        }
    }

    /**
     * runCatching turns any thrown exception into false. The result is true only when both the
     * insert and the write succeed. A call at 1234 ms writes miao_group_qr_1234.jpg.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap): Boolean {
        return runCatching {
            val fileName = "miao_group_qr_${System.currentTimeMillis()}.jpg"
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH is only available from Android 10. There the file goes under
                // Pictures/<app name>; older versions use the collection's default location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name)
                    )
                }
            }

            // A null Uri from insert means no row was created, so nothing is written.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return@runCatching false

            // use closes the stream even if the write throws, and a null stream yields false.
            context.contentResolver.openOutputStream(uri)?.use { stream ->
                stream.write(bitmap.toCompressBytes())
            } ?: return@runCatching false

            true
        }.getOrDefault(false)
    }

    /**
     * Compresses at JPEG quality 92 (0–100) into memory, and the whole array is then written in
     * one call.
     */
    private fun Bitmap.toCompressBytes(): ByteArray {
        val out = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.JPEG, 92, out)
        return out.toByteArray()
    }

    override fun dismiss() {
        super.dismiss()
    }
}
