/*
 * Binds a toast layout holding an icon and a message text inside a LinearLayout root, which is
 * exposed both through getRoot and as llToastRoot. bind looks up the icon and the message by id
 * and throws, naming the first one missing.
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

public final class LayoutToastCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToastIcon;

  /**
   * Always the same object as rootView and the value returned by getRoot.
   */
  @NonNull
  public final LinearLayout llToastRoot;

  @NonNull
  public final TextView tvToastMessage;

  private LayoutToastCommonBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToastIcon,
      @NonNull LinearLayout llToastRoot, @NonNull TextView tvToastMessage) {
    this.rootView = rootView;
    this.ivToastIcon = ivToastIcon;
    this.llToastRoot = llToastRoot;
    this.tvToastMessage = tvToastMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the toast root without container layout params and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is needed only when attachToParent is true, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.layout_toast_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastCommonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The icon is checked before the message, so a layout lacking both reports iv_toast_icon.
      id = R.id.iv_toast_icon;
      ImageView ivToastIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToastIcon == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, because findChildViewById searches the
      // root's descendants and not the root itself; a root that is not a LinearLayout fails here
      // with ClassCastException before the message lookup runs.
      LinearLayout llToastRoot = (LinearLayout) rootView;

      id = R.id.tv_toast_message;
      TextView tvToastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvToastMessage == null) {
        break missingId;
      }

      return new LayoutToastCommonBinding((LinearLayout) rootView, ivToastIcon, llToastRoot,
          tvToastMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
