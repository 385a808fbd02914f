/*
 * Loads remote images into an ImageView through Glide, with each public loader choosing one look:
 * centre-cropped with rounded corners, fit-centred with rounded corners, circular, rounded by a
 * pixel radius, or animated GIF. Every loader first checks the URL; a null or blank one cancels
 * any pending request on the view and shows the placeholder instead. Otherwise the loader builds
 * RequestOptions with placeholder, error drawable and full disk caching, then hands the request to
 * Glide bound to the view. preload fetches a Drawable for the caller without touching the view,
 * and clear is shared by all loaders for cancellation.
 */
package com.renrilin.mychat.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renrilin.mychat.R

object ImageUtil {

    private const val DEFAULT_CORNER_DP = 8f
    private const val AVATAR_CORNER_RATIO = 0.5f

    fun load(
        imageView: ImageView,
        url: String?,
        cornerRadiusDp: Float = DEFAULT_CORNER_DP,
        placeholderResId: Int = R.drawable.bg_image_placeholder,
        errorResId: Int = R.drawable.bg_image_placeholder,
    ) {
        // Clearing before setting the resource stops an earlier in-flight request from finishing
        // later and replacing the placeholder, which matters when views are recycled in lists.
        if (url.isNullOrBlank()) {
            clear(imageView)
            imageView.setImageResource(placeholderResId)
            return
        }
        // The radius passed in is in dp, while RoundedCorners takes pixels, so it goes through
        // dp2px first.
        val radius = dp2px(imageView.context, cornerRadiusDp)
        // CenterCrop runs before RoundedCorners, so the corners are cut on the final cropped
        // bitmap and not on the source image. DiskCacheStrategy.ALL keeps both the downloaded data
        // and the transformed result.
        val options = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(radius))
            .placeholder(placeholderResId)
            .error(errorResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(imageView)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    fun loadFitCenter(
        imageView: ImageView,
        url: String?,
        cornerRadiusDp: Float = DEFAULT_CORNER_DP,
        placeholderResId: Int = R.drawable.bg_image_placeholder,
        errorResId: Int = R.drawable.bg_image_placeholder,
    ) {
        if (url.isNullOrBlank()) {
            clear(imageView)
            imageView.setImageResource(placeholderResId)
            return
        }
        val radius = dp2px(imageView.context, cornerRadiusDp)
        // FitCenter keeps the whole image inside the bounds, so here the rounded corners belong to
        // the scaled image, which can be smaller than the view.
        val options = RequestOptions()
            .transform(FitCenter(), RoundedCorners(radius))
            .placeholder(placeholderResId)
            .error(errorResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(imageView)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    fun loadAvatar(
        imageView: ImageView,
        url: String?,
        placeholderResId: Int = R.drawable.ic_avatar_placeholder,
        errorResId: Int = R.drawable.ic_avatar_placeholder,
    ) {
        if (url.isNullOrBlank()) {
            clear(imageView)
            imageView.setImageResource(placeholderResId)
            return
        }
        // circleCrop makes the shape itself, so this loader has no corner radius parameter.
        val options = RequestOptions()
            .circleCrop()
            .placeholder(placeholderResId)
            .error(errorResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(imageView)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    fun loadRounded(
        imageView: ImageView,
        url: String?,
        cornerRadiusPx: Int,
        placeholderResId: Int = R.drawable.bg_image_placeholder,
        errorResId: Int = R.drawable.bg_image_placeholder,
    ) {
        if (url.isNullOrBlank()) {
            clear(imageView)
            imageView.setImageResource(placeholderResId)
            return
        }
        // cornerRadiusPx goes straight to RoundedCorners without conversion, unlike the dp-based
        // loaders.
        val options = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(cornerRadiusPx))
            .placeholder(placeholderResId)
            .error(errorResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(imageView)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    fun loadGif(
        imageView: ImageView,
        url: String?,
        placeholderResId: Int = R.drawable.bg_image_placeholder,
    ) {
        if (url.isNullOrBlank()) {
            clear(imageView)
            imageView.setImageResource(placeholderResId)
            return
        }
        // asGif decodes the animated frames. No error drawable is set, so a failed load shows
        // whatever Glide shows by default.
        Glide.with(imageView)
            .asGif()
            .load(url)
            .placeholder(placeholderResId)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    /**
     * A blank URL returns at once and onReady is never called. A failed load also never calls
     * onReady, so callers must not wait on it.
     */
    fun preload(imageView: ImageView, url: String?, onReady: (Drawable) -> Unit) {
        if (url.isNullOrBlank()) return
        Glide.with(imageView)
            .load(url)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    onReady(resource)
                }

                // onLoadCleared is a required override. It does nothing here because the drawable
                // was already handed to onReady and this target holds no view.
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }

    fun clear(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
    }
}
