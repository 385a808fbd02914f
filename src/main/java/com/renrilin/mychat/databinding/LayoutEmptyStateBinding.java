/*
 * Binds the four views of the empty-state layout to typed fields. inflate expands the layout
 * directly into the given parent and then binds that parent, so the parent becomes the binding
 * root. bind can also be used on any view that already holds these children, and a binding is
 * built only when all four are found.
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

public final class LayoutEmptyStateBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the caller's parent, not a view
   * created by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnEmptyAction;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvEmptyText;

  private LayoutEmptyStateBinding(@NonNull View rootView, @NonNull TextView btnEmptyAction,
      @NonNull ImageView ivEmptyIcon, @NonNull TextView tvEmptyHint,
      @NonNull TextView tvEmptyText) {
    this.rootView = rootView;
    this.btnEmptyAction = btnEmptyAction;
    this.ivEmptyIcon = ivEmptyIcon;
    this.tvEmptyHint = tvEmptyHint;
    this.tvEmptyText = tvEmptyText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the children are inflated into it and it becomes the root, so
    // a null parent is rejected before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new children to parent, so they are already in the
    // tree when bind searches it.
    inflater.inflate(R.layout.layout_empty_state, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so it still names the view that was missing when the
    // block is left; if the button is found but the icon is not, the message names iv_empty_icon.
    missingId: {
      id = R.id.btn_empty_action;
      TextView btnEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAction == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_empty_text;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      return new LayoutEmptyStateBinding(rootView, btnEmptyAction, ivEmptyIcon, tvEmptyHint,
          tvEmptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
