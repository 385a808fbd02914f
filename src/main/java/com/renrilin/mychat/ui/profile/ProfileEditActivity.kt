/*
 * Lets the user change their nickname and avatar, then either stores them on the device or submits
 * them to the server for review. onCreate fills the form from the local profile store, falling
 * back to intent extras, and wires up the save button. A camera or gallery pick flows into
 * uploadAvatar, which shrinks the image to a cached JPEG and then saves it locally or uploads it
 * and submits it at once. shouldUseLocalReviewProfile picks between the local and server paths in
 * both flows. setSaving locks the form while work runs, and each success path sets RESULT_OK and
 * finishes.
 */
package com.renrilin.mychat.ui.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityProfileEditBinding
import com.renrilin.mychat.repository.ProfileRepository
import com.renrilin.mychat.repository.UploadRepository
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.UserProfileStore
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ProfileEditActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_NICKNAME = "extra_nickname"
        const val EXTRA_AVATAR = "extra_avatar"
    }

    private lateinit var binding: ActivityProfileEditBinding
    private val repository = ProfileRepository()
    private val uploadRepository = UploadRepository()
    /**
     * currentNickname and currentAvatar keep the values shown on open, so that save can tell
     * whether anything changed.
     */
    private var currentNickname: String = ""
    private var currentAvatar: String = ""
    /**
     * Blank until an avatar pick has been processed successfully; it then takes precedence over
     * currentAvatar.
     */
    private var selectedAvatarUrl: String = ""
    /**
     * Set before the camera launches, because the TakePicture callback receives only a success
     * flag and not the URI.
     */
    private var pendingCameraUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SecondaryBottomBannerHelper.install(this)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // A stored nickname wins over the intent extra; if both are missing the field starts
        // empty.
        currentNickname = UserProfileStore.getNickname(this) ?: intent.getStringExtra(EXTRA_NICKNAME).orEmpty()
        currentAvatar = UserProfileStore.getAvatar(this) ?: intent.getStringExtra(EXTRA_AVATAR).orEmpty()
        binding.etNickname.setText(currentNickname)
        // Places the cursor at the end of the prefilled text.
        binding.etNickname.setSelection(binding.etNickname.text?.length ?: 0)
        renderAvatar(currentAvatar)

        binding.layoutAvatarPicker.setOnClickListener { showAvatarSourceDialog() }

        binding.btnSave.setOnClickListener {
            val nickname = binding.etNickname.text.toString().trim()
            // With no new avatar chosen, the current one is resubmitted unchanged.
            val avatar = selectedAvatarUrl.ifBlank { currentAvatar }

            // Rejects only when both values are blank, so an empty nickname with an existing
            // avatar still goes on to the change check.
            if (nickname.isEmpty() && avatar.isBlank()) {
                toast(getString(R.string.profile_nickname_required), this)
                return@setOnClickListener
            }

            // With nothing changed, a toast is shown and nothing is saved or sent.
            if (nickname == currentNickname && avatar == currentAvatar) {
                toast(getString(R.string.error_profile_no_fields), this)
                return@setOnClickListener
            }

            if (shouldUseLocalReviewProfile()) {
                saveLocalProfile(nickname, avatar)
            } else {
                saveProfile(nickname, avatar)
            }
        }
    }

    /**
     * Both launchers are registered as property initializers, so they exist before the activity
     * starts, as the Activity Result API requires.
     */
    private val pickAvatarLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // uri is null when the user leaves the picker without choosing.
            uploadAvatar(uri)
        }
    }

    private val takeAvatarLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        val uri = pendingCameraUri
        // success is false when the camera is cancelled, and then nothing is uploaded.
        if (success && uri != null) {
            uploadAvatar(uri)
        }
    }

    private fun showAvatarSourceDialog() {
        // The confirm button opens the camera and the cancel button opens the gallery.
        MiaoConfirmDialog.newInstance(
            title = getString(R.string.profile_avatar_upload),
            message = getString(R.string.profile_avatar_pick),
            confirmText = getString(R.string.profile_avatar_take_photo),
            cancelText = getString(R.string.profile_avatar_pick_gallery),
            iconRes = com.renrilin.mychat.R.drawable.logo_app_icon_cat,
            cancelable = false,
            onConfirm = {
                val uri = createCameraImageUri()
                pendingCameraUri = uri
                takeAvatarLauncher.launch(uri)
            },
            onCancel = { pickAvatarLauncher.launch("image/*") }
        ).show(supportFragmentManager, "avatar_source")
    }

    private fun uploadAvatar(uri: Uri) {
        // uploading = true shows the uploading label instead of the saving label.
        setSaving(saving = true, uploading = true)
        lifecycleScope.launch {
            // Local mode: nothing is uploaded; the cached copy's file URI becomes the avatar and
            // the profile is saved at once, which finishes the activity.
            if (shouldUseLocalReviewProfile()) {
                runCatching {
                    val file = withContext(Dispatchers.IO) { copyAvatarToCache(uri) }
                    val avatarUrl = Uri.fromFile(file).toString()
                    avatarUrl
                }.onSuccess { avatar ->
                    selectedAvatarUrl = avatar
                    renderAvatar(avatar)
                    val nickname = binding.etNickname.text.toString().trim()
                    saveLocalProfile(nickname, avatar)
                }.onFailure { error ->
                    setSaving(saving = false)
                    toast(error.message ?: getString(R.string.profile_avatar_upload_failed), this@ProfileEditActivity)
                }
                return@launch
            }

            runCatching {
                val file = withContext(Dispatchers.IO) { copyAvatarToCache(uri) }
                // getOrThrow turns a failed upload Result into an exception, so decode errors and
                // upload errors both reach onFailure.
                uploadRepository.upload(file, "image", "image/jpeg").getOrThrow()
            }.onSuccess { avatarUrl ->
                selectedAvatarUrl = avatarUrl
                renderAvatar(avatarUrl)
                val nickname = binding.etNickname.text.toString().trim()
                // An uploaded URL equal to the current avatar leaves nothing to save, so the form
                // is unlocked and the status says so.
                if (avatarUrl == currentAvatar) {
                    binding.tvReviewStatus.text = getString(R.string.error_profile_no_fields)
                    setSaving(saving = false)
                } else {
                    binding.tvReviewStatus.text = getString(R.string.profile_saving)
                    // Otherwise the new avatar is submitted right away, along with whatever
                    // nickname is in the field, without waiting for the save button.
                    saveProfile(nickname, avatarUrl)
                }
            }.onFailure { error ->
                toast(error.message ?: getString(R.string.profile_avatar_upload_failed), this@ProfileEditActivity)
                setSaving(saving = false)
            }
        }
    }

    private fun shouldUseLocalReviewProfile(): Boolean {
        val config = AppConfigHolder.startConfig
        // The local path applies only when the start config hides sensitive features and the user
        // is not logged in.
        return config.sensitiveFeaturesHidden && !TokenManager.isLoggedIn()
    }

    private fun saveLocalProfile(nickname: String, avatar: String) {
        // Blank values are skipped, so the stored nickname or avatar stays as it was.
        if (nickname.isNotBlank()) UserProfileStore.saveNickname(this, nickname)
        if (avatar.isNotBlank()) UserProfileStore.saveAvatar(this, avatar)
        toast(getString(R.string.profile_save_success), this)
        setResult(RESULT_OK)
        finish()
    }

    private fun saveProfile(nickname: String, avatar: String) {
        setSaving(saving = true)
        lifecycleScope.launch {
            // updateProfile returns a Result; success and failure are handled on the main thread
            // inside lifecycleScope.
            repository.updateProfile(nickname, avatar)
                .onSuccess {
                    binding.tvReviewStatus.text = getString(R.string.profile_review_pending)
                    toast(getString(R.string.profile_submit_review_success), this@ProfileEditActivity)
                    setResult(RESULT_OK)
                    finish()
                }
                .onFailure { error ->
                    setSaving(saving = false)
                    toast(error.message ?: getString(R.string.profile_save_failed), this@ProfileEditActivity)
                }
        }
    }

    private fun setSaving(saving: Boolean, uploading: Boolean = false) {
        binding.btnSave.isEnabled = !saving
        binding.etNickname.isEnabled = !saving
        binding.layoutAvatarPicker.isEnabled = !saving
        binding.btnSave.alpha = if (saving) 0.65f else 1f
        // uploading is checked first, so a call with both flags true shows the uploading label.
        binding.btnSave.text = when {
            uploading -> getString(R.string.profile_avatar_uploading)
            saving -> getString(R.string.profile_saving)
            else -> getString(R.string.profile_save)
        }
    }

    private fun renderAvatar(avatar: String) {
        // A blank avatar shows the default icon, which Glide also uses as its placeholder and on
        // load errors.
        if (avatar.isBlank()) {
            binding.ivAvatar.setImageResource(R.drawable.ic_app_logo_round)
        } else {
            Glide.with(this)
                .load(avatar)
                .placeholder(R.drawable.ic_app_logo_round)
                .error(R.drawable.ic_app_logo_round)
                .circleCrop()
                .into(binding.ivAvatar)
        }
    }

    private fun copyAvatarToCache(uri: Uri): File {
        // Names include a timestamp, so each pick writes a new cache file; nothing here deletes
        // older ones.
        val outFile = File(cacheDir, "avatar_${System.currentTimeMillis()}.jpg")
        val bitmap = decodeAvatarBitmap(uri)
        outFile.outputStream().use { output ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 88, output)
        }
        // The bitmap is recycled once it has been written, since nothing uses it afterwards.
        bitmap.recycle()
        return outFile
    }

    private fun decodeAvatarBitmap(uri: Uri): Bitmap {
        // ImageDecoder exists from API 28; older releases use BitmapFactory below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(contentResolver, uri)
            return ImageDecoder.decodeBitmap(source) { decoder, info, _ ->
                val width = info.size.width
                val height = info.size.height
                if (width > 1024 || height > 1024) {
                    // Dividing by the larger ratio brings the longer side to 1024 while keeping
                    // the aspect ratio, e.g. 4000x3000 gives a scale of 3.90625 and a target of
                    // 1024x768.
                    val scale = maxOf(width / 1024f, height / 1024f)
                    decoder.setTargetSize((width / scale).toInt(), (height / scale).toInt())
                }
            }
        }

        // On older releases the two-pass sampled decode below is tried first; the full-size bitmap
        // is used only when it returns null.

        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This first pass reads only the image bounds and no pixels; the stream is reopened for
        // the real decode because this one has been consumed.
        contentResolver.openInputStream(uri).use { input ->
            requireNotNull(input) { getString(R.string.profile_avatar_upload_failed) }
            BitmapFactory.decodeStream(input, null, bounds)
        }

        val readOptions = BitmapFactory.Options().apply {
            inSampleSize = calculateAvatarSampleSize(bounds.outWidth, bounds.outHeight)
        }
        return contentResolver.openInputStream(uri).use { input ->
            requireNotNull(input) { getString(R.string.profile_avatar_upload_failed) }
            BitmapFactory.decodeStream(input, null, readOptions)
        } ?: MediaStore.Images.Media.getBitmap(contentResolver, uri)
            ?: throw IllegalArgumentException(getString(R.string.profile_avatar_upload_failed))
    }

    /**
     * Doubles the sample size until both sides fit within 1024, e.g. 3000x2000 goes 1 to 2
     * (1500x1000) to 4 (750x500) and returns 4.
     */
    private fun calculateAvatarSampleSize(width: Int, height: Int): Int {
        var sampleSize = 1
        // Unknown bounds (zero or negative) fall back to no subsampling.
        if (width <= 0 || height <= 0) return sampleSize
        while (width / sampleSize > 1024 || height / sampleSize > 1024) {
            sampleSize *= 2
        }
        return sampleSize
    }

    private fun createCameraImageUri(): Uri {
        // mkdirs makes sure the avatars folder exists before the camera writes the file.
        val imageDir = File(cacheDir, "avatars").apply { mkdirs() }
        val imageFile = File(imageDir, "avatar_${System.currentTimeMillis()}.jpg")
        // getUriForFile throws if the folder is not among the paths configured for this
        // FileProvider authority.
        return FileProvider.getUriForFile(this, "$packageName.fileprovider", imageFile)
    }
}
