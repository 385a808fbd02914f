/*
 * Binds the splash screen layout, whose root is a FrameLayout, to typed fields for the background
 * and coin images and for the loading row with its progress bar, track and label. Both inflate
 * overloads end in bind. bind finds the six required ids under the root in a fixed order, throws
 * on the first one missing, and then builds the object.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSplashBackground;

  @NonNull
  public final ImageView ivSplashCoin;

  @NonNull
  public final LinearLayout llSplashLoading;

  @NonNull
  public final ProgressBar pbSplashLoading;

  @NonNull
  public final FrameLayout progressTrack;

  @NonNull
  public final TextView tvSplashLoading;

  /**
   * Private, reached only from bind once every view is known to be present.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSplashBackground, @NonNull ImageView ivSplashCoin,
      @NonNull LinearLayout llSplashLoading, @NonNull ProgressBar pbSplashLoading,
      @NonNull FrameLayout progressTrack, @NonNull TextView tvSplashLoading) {
    this.rootView = rootView;
    this.ivSplashBackground = ivSplashBackground;
    this.ivSplashCoin = ivSplashCoin;
    this.llSplashLoading = llSplashLoading;
    this.pbSplashLoading = pbSplashLoading;
    this.progressTrack = progressTrack;
    this.tvSplashLoading = tvSplashLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater in every case, so bind receives the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.iv_splash_background;
      // Each lookup is followed by a null check; the first null leaves the block with id still set
      // to that lookup.
      ImageView ivSplashBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashBackground == null) {
        break missingId;
      }

      id = R.id.iv_splash_coin;
      ImageView ivSplashCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashCoin == null) {
        break missingId;
      }

      id = R.id.ll_splash_loading;
      LinearLayout llSplashLoading = ViewBindings.findChildViewById(rootView, id);
      if (llSplashLoading == null) {
        break missingId;
      }

      id = R.id.pb_splash_loading;
      ProgressBar pbSplashLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbSplashLoading == null) {
        break missingId;
      }

      id = R.id.progress_track;
      FrameLayout progressTrack = ViewBindings.findChildViewById(rootView, id);
      if (progressTrack == null) {
        break missingId;
      }

      id = R.id.tv_splash_loading;
      TextView tvSplashLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashLoading == null) {
        break missingId;
      }

      // Casts the root to FrameLayout only after all six views are found; a root of another class
      // throws ClassCastException here.
      return new ActivitySplashBinding((FrameLayout) rootView, ivSplashBackground, ivSplashCoin,
          llSplashLoading, pbSplashLoading, progressTrack, tvSplashLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
