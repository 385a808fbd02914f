/*
 * Binds the Miao error layout: an icon, a message text view and a retry text view under a
 * LinearLayout root, which is also exposed as miaoErrorRoot. Either inflate overload feeds the new
 * root to bind. bind resolves the three children in order and throws a NullPointerException naming
 * the first one absent, and the root itself is cast after the lookups.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class LayoutMiaoErrorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView miaoErrorIcon;

  @NonNull
  public final TextView miaoErrorMessage;

  @NonNull
  public final TextView miaoErrorRetry;

  @NonNull
  public final LinearLayout miaoErrorRoot;

  private LayoutMiaoErrorViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView miaoErrorIcon, @NonNull TextView miaoErrorMessage,
      @NonNull TextView miaoErrorRetry, @NonNull LinearLayout miaoErrorRoot) {
    this.rootView = rootView;
    this.miaoErrorIcon = miaoErrorIcon;
    this.miaoErrorMessage = miaoErrorMessage;
    this.miaoErrorRetry = miaoErrorRetry;
    this.miaoErrorRoot = miaoErrorRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiaoErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiaoErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent, which is what
    // bind must receive; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_miao_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiaoErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup; if only the retry view is missing, id is miao_error_retry
      // when control reaches the error path.
      id = R.id.miao_error_icon;
      ImageView miaoErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (miaoErrorIcon == null) {
        break missingId;
      }

      id = R.id.miao_error_message;
      TextView miaoErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (miaoErrorMessage == null) {
        break missingId;
      }

      id = R.id.miao_error_retry;
      TextView miaoErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (miaoErrorRetry == null) {
        break missingId;
      }

      // No lookup is needed because the error root is the binding root, so both fields point at
      // one view.
      LinearLayout miaoErrorRoot = (LinearLayout) rootView;

      return new LayoutMiaoErrorViewBinding((LinearLayout) rootView, miaoErrorIcon, miaoErrorMessage,
          miaoErrorRetry, miaoErrorRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
