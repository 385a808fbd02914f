/*
 * Wraps a layout whose root view is itself a Toolbar, so inflating or binding gives typed access
 * to that toolbar through both getRoot and miaoToolbar.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.renrilin.mychat.R;

public final class LayoutMiaoToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar miaoToolbar;

  private LayoutMiaoToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar miaoToolbar) {
    this.rootView = rootView;
    this.miaoToolbar = miaoToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiaoToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the toolbar gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiaoToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build matching layout params; attaching
    // happens below, and attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.layout_miao_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiaoToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the toolbar itself, so both fields hold the same object; a root that is not a
    // Toolbar fails here with ClassCastException.
    Toolbar miaoToolbar = (Toolbar) rootView;

    return new LayoutMiaoToolbarBinding((Toolbar) rootView, miaoToolbar);
  }
}
