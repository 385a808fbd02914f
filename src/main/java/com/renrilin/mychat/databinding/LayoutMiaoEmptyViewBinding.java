/*
 * Binds the Miao empty-state layout: icon, title, subtitle and action text views under a
 * LinearLayout root that is also exposed as miaoEmptyRoot. Unlike LayoutEmptyStateBinding, this
 * layout creates its own root, and attaching to a parent is optional. bind looks the four children
 * up in field order and throws a NullPointerException naming the first absent id.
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

public final class LayoutMiaoEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView miaoEmptyAction;

  @NonNull
  public final ImageView miaoEmptyIcon;

  /**
   * Same object as rootView, kept as a separately named field.
   */
  @NonNull
  public final LinearLayout miaoEmptyRoot;

  @NonNull
  public final TextView miaoEmptySubtitle;

  @NonNull
  public final TextView miaoEmptyTitle;

  private LayoutMiaoEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView miaoEmptyAction, @NonNull ImageView miaoEmptyIcon,
      @NonNull LinearLayout miaoEmptyRoot, @NonNull TextView miaoEmptySubtitle,
      @NonNull TextView miaoEmptyTitle) {
    this.rootView = rootView;
    this.miaoEmptyAction = miaoEmptyAction;
    this.miaoEmptyIcon = miaoEmptyIcon;
    this.miaoEmptyRoot = miaoEmptyRoot;
    this.miaoEmptySubtitle = miaoEmptySubtitle;
    this.miaoEmptyTitle = miaoEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiaoEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view tree with no parent, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiaoEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_miao_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiaoEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order action, icon, subtitle, title; with action and icon present but
      // subtitle missing, id equals miao_empty_subtitle when the block is left, and that name
      // appears in the message.
      id = R.id.miao_empty_action;
      TextView miaoEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmptyAction == null) {
        break missingId;
      }

      id = R.id.miao_empty_icon;
      ImageView miaoEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmptyIcon == null) {
        break missingId;
      }

      // Taken from rootView directly, so it cannot be missing and needs no id.
      LinearLayout miaoEmptyRoot = (LinearLayout) rootView;

      id = R.id.miao_empty_subtitle;
      TextView miaoEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmptySubtitle == null) {
        break missingId;
      }

      id = R.id.miao_empty_title;
      TextView miaoEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmptyTitle == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutMiaoEmptyViewBinding((LinearLayout) rootView, miaoEmptyAction, miaoEmptyIcon,
          miaoEmptyRoot, miaoEmptySubtitle, miaoEmptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
