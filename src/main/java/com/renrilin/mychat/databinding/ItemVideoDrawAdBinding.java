/*
 * Binds the item_video_draw_ad layout, a FrameLayout root with two required children: a
 * FrameLayout and a TextView. Both inflate overloads end in bind, which looks up the two children
 * by ID in a fixed order and passes them to the private constructor, throwing if either is absent.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * Feed内嵌广告Item
 */
public final class ItemVideoDrawAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as FrameLayout, so ViewGroup methods such as addView are available on it without a cast.
   */
  @NonNull
  public final FrameLayout containerDrawAd;

  @NonNull
  public final TextView tvDrawLoading;

  private ItemVideoDrawAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerDrawAd, @NonNull TextView tvDrawLoading) {
    this.rootView = rootView;
    this.containerDrawAd = containerDrawAd;
    this.tvDrawLoading = tvDrawLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoDrawAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoDrawAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies LayoutParams here; attaching is a separate addView step,
    // so the returned view is this layout's root, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_video_draw_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoDrawAdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.container_draw_ad;
      FrameLayout containerDrawAd = ViewBindings.findChildViewById(rootView, id);
      if (containerDrawAd == null) {
        break missingId;
      }

      id = R.id.tv_draw_loading;
      TextView tvDrawLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawLoading == null) {
        break missingId;
      }

      // Reached only when both lookups return non-null; the root must be a FrameLayout or this
      // cast throws ClassCastException.
      return new ItemVideoDrawAdBinding((FrameLayout) rootView, containerDrawAd, tvDrawLoading);
    }
    // id holds container_draw_ad or tv_draw_loading, whichever lookup broke out first, and becomes
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
