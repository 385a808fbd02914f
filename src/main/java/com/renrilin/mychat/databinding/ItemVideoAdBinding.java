/*
 * Binds a video ad item to typed fields: an image, a progress bar and six text views, all under a
 * FrameLayout root. Both inflate overloads inflate detached, attach only on request, and call
 * bind. bind resolves the eight children in fixed order and throws for the first one absent.
 * Unlike the row bindings with LinearLayout roots, bind here casts the root to FrameLayout, and
 * getRoot returns that type.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ItemVideoAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAdImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAdBadge;

  @NonNull
  public final TextView tvAdCta;

  @NonNull
  public final TextView tvAdDesc;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvSkipAd;

  /**
   * Private; only bind calls it, and only after all eight lookups returned non-null views.
   */
  private ItemVideoAdBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAdImage,
      @NonNull ProgressBar progressBar, @NonNull TextView tvAdBadge, @NonNull TextView tvAdCta,
      @NonNull TextView tvAdDesc, @NonNull TextView tvAdTitle, @NonNull TextView tvReward,
      @NonNull TextView tvSkipAd) {
    this.rootView = rootView;
    this.ivAdImage = ivAdImage;
    this.progressBar = progressBar;
    this.tvAdBadge = tvAdBadge;
    this.tvAdCta = tvAdCta;
    this.tvAdDesc = tvAdDesc;
    this.tvAdTitle = tvAdTitle;
    this.tvReward = tvReward;
    this.tvSkipAd = tvSkipAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout type, a covariant override of the interface's View return.
    return rootView;
  }

  @NonNull
  public static ItemVideoAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.item_video_ad, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoAdBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_ad_image;
      ImageView ivAdImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAdImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The progress bar is the only ProgressBar child; a view with this id of an incompatible
      // type would fail when assigned here, not be reported as missing.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_ad_badge;
      TextView tvAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAdBadge == null) {
        break missingId;
      }

      id = R.id.tv_ad_cta;
      TextView tvAdCta = ViewBindings.findChildViewById(rootView, id);
      if (tvAdCta == null) {
        break missingId;
      }

      id = R.id.tv_ad_desc;
      TextView tvAdDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDesc == null) {
        break missingId;
      }

      id = R.id.tv_ad_title;
      TextView tvAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_skip_ad;
      TextView tvSkipAd = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipAd == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new ItemVideoAdBinding((FrameLayout) rootView, ivAdImage, progressBar, tvAdBadge,
          tvAdCta, tvAdDesc, tvAdTitle, tvReward, tvSkipAd);
    }
    // Reached only through break; e.g. if every view up to tv_ad_title exists but tv_reward does
    // not, id is R.id.tv_reward and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
