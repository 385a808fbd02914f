/*
 * Binds the network error layout's retry text, error image, hint and title. Unlike the other
 * bindings here, its root is the parent passed to inflate, and the layout's content is added
 * straight into that parent. bind searches whatever root it is given for the four views by id and
 * throws, naming the first one absent.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class LayoutNetworkErrorBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever parent or view bind received, not a top view of
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ImageView ivNetworkError;

  @NonNull
  public final TextView tvNetworkErrorHint;

  @NonNull
  public final TextView tvNetworkErrorTitle;

  private LayoutNetworkErrorBinding(@NonNull View rootView, @NonNull TextView btnRetry,
      @NonNull ImageView ivNetworkError, @NonNull TextView tvNetworkErrorHint,
      @NonNull TextView tvNetworkErrorTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivNetworkError = ivNetworkError;
    this.tvNetworkErrorHint = tvNetworkErrorHint;
    this.tvNetworkErrorTitle = tvNetworkErrorTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required: the layout's views are added directly into it, so without one there is
    // no root to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, and bind then searches parent
    // itself; calling this twice on the same parent adds a second copy of each view.
    inflater.inflate(R.layout.layout_network_error, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutNetworkErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The retry text is checked first, so a layout missing both btn_retry and
      // tv_network_error_title reports btn_retry.
      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_network_error;
      ImageView ivNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (ivNetworkError == null) {
        break missingId;
      }

      id = R.id.tv_network_error_hint;
      TextView tvNetworkErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkErrorHint == null) {
        break missingId;
      }

      id = R.id.tv_network_error_title;
      TextView tvNetworkErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkErrorTitle == null) {
        break missingId;
      }

      // No cast is needed, since the root is kept as a View.
      return new LayoutNetworkErrorBinding(rootView, btnRetry, ivNetworkError, tvNetworkErrorHint,
          tvNetworkErrorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
