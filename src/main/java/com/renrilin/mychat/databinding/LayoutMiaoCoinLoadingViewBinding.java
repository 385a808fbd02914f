/*
 * Binds the coin loading layout, whose root LinearLayout is the only exposed view. No child
 * lookups take place, so bind never fails for a missing id. It rejects a null view, and the cast
 * requires the root to be a LinearLayout.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrilin.mychat.R;

public final class LayoutMiaoCoinLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout miaoLoadingRoot;

  private LayoutMiaoCoinLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout miaoLoadingRoot) {
    this.rootView = rootView;
    this.miaoLoadingRoot = miaoLoadingRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiaoCoinLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiaoCoinLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_miao_coin_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiaoCoinLoadingViewBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast unchanged and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout miaoLoadingRoot = (LinearLayout) rootView;

    // rootView and miaoLoadingRoot are the same object, so either field reaches the root.
    return new LayoutMiaoCoinLoadingViewBinding((LinearLayout) rootView, miaoLoadingRoot);
  }
}
