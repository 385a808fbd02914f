/*
 * Binds the Miao loading layout, whose LinearLayout root is also its only exposed view,
 * miaoLoadingRoot. With no child lookups, bind fails only on a null view or a root of another
 * type.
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

public final class LayoutMiaoLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout miaoLoadingRoot;

  private LayoutMiaoLoadingViewBinding(@NonNull LinearLayout rootView,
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
  public static LayoutMiaoLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiaoLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_miao_loading_view, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiaoLoadingViewBinding bind(@NonNull View rootView) {
    // Checked explicitly because the cast below would let null through, and it would be stored in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout miaoLoadingRoot = (LinearLayout) rootView;

    return new LayoutMiaoLoadingViewBinding((LinearLayout) rootView, miaoLoadingRoot);
  }
}
