/*
 * Binds the layout_drama_empty_state layout, a LinearLayout root containing a TextView. Unlike a
 * plain child lookup, one of its two public views is the root itself, so bind searches only for
 * the TextView. Only that TextView can therefore be reported missing.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * 短剧空状态布局绑定类
 */
public final class LayoutDramaEmptyStateBinding implements ViewBinding {
  /**
   * Root LinearLayout; bind casts the given view to this type, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEmptyRefresh;

  /**
   * getRoot() and this field return the same object, so a change made through one is seen through
   * the other.
   */
  @NonNull
  public final LinearLayout layoutEmptyState;

  private LayoutDramaEmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnEmptyRefresh, @NonNull LinearLayout layoutEmptyState) {
    this.rootView = rootView;
    this.btnEmptyRefresh = btnEmptyRefresh;
    this.layoutEmptyState = layoutEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDramaEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDramaEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added by hand, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_drama_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDramaEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // Only the btn_empty_refresh lookup can break out of this block, so any error message names
    // that ID.
    missingId: {
      id = R.id.btn_empty_refresh;
      TextView btnEmptyRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyRefresh == null) {
        break missingId;
      }

      // The root view itself is the empty-state layout.
      LinearLayout layoutEmptyState = (LinearLayout) rootView;

      return new LayoutDramaEmptyStateBinding((LinearLayout) rootView, btnEmptyRefresh,
          layoutEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
