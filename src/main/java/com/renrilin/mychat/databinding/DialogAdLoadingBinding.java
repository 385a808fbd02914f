/*
 * Binds the small ad-loading dialog layout, holding a FrameLayout, an ImageView and a ProgressBar
 * under a LinearLayout root. inflate creates the view tree from R.layout.dialog_ad_loading and
 * passes it to bind. bind checks the three ids in order and either builds the binding or throws,
 * naming the first absent id.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogAdLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameAdLoading;

  @NonNull
  public final ImageView ivAdLoadingCoin;

  @NonNull
  public final ProgressBar progressAdLoading;

  /**
   * Private; instances come only from bind, after all three views were found.
   */
  private DialogAdLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameAdLoading, @NonNull ImageView ivAdLoadingCoin,
      @NonNull ProgressBar progressAdLoading) {
    this.rootView = rootView;
    this.frameAdLoading = frameAdLoading;
    this.ivAdLoadingCoin = ivAdLoadingCoin;
    this.progressAdLoading = progressAdLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the layout's own root is returned. With attachToParent true,
   * parent must be non-null, because the root is then added with parent.addView.
   */
  @NonNull
  public static DialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ad_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdLoadingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out with its id.
    int id;
    // Checks run in the order frame_ad_loading, iv_ad_loading_coin, progress_ad_loading. With
    // several missing, the error names the earliest.
    missingId: {
      id = R.id.frame_ad_loading;
      FrameLayout frameAdLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameAdLoading == null) {
        break missingId;
      }

      id = R.id.iv_ad_loading_coin;
      ImageView ivAdLoadingCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivAdLoadingCoin == null) {
        break missingId;
      }

      id = R.id.progress_ad_loading;
      ProgressBar progressAdLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressAdLoading == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogAdLoadingBinding((LinearLayout) rootView, frameAdLoading, ivAdLoadingCoin,
          progressAdLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
