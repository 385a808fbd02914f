/*
 * Gives typed access to the five id-bearing views of the dialog_qrcode layout, whose root is a
 * LinearLayout holding an ImageView and a nested ConstraintLayout among other views. inflate
 * builds the tree and passes it to bind; bind either returns the filled holder or throws an
 * exception naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSaveQrcode;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * The nested layout at layout_qrcode_inner is a ConstraintLayout, while only the root has to be
   * a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout layoutQrcodeInner;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvQrcodeHint;

  private DialogQrcodeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSaveQrcode,
      @NonNull ImageView ivQrcode, @NonNull ConstraintLayout layoutQrcodeInner,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvQrcodeHint) {
    this.rootView = rootView;
    this.btnSaveQrcode = btnSaveQrcode;
    this.ivQrcode = ivQrcode;
    this.layoutQrcodeInner = layoutQrcodeInner;
    this.tvDialogTitle = tvDialogTitle;
    this.tvQrcodeHint = tvQrcodeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root keeps no LayoutParams, so the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is this layout's root rather than parent.
    View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Searches from btn_save_qrcode to tv_qrcode_hint, and stops at the first id that has no view.
    missingId: {
      id = R.id.btn_save_qrcode;
      TextView btnSaveQrcode = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveQrcode == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.layout_qrcode_inner;
      ConstraintLayout layoutQrcodeInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrcodeInner == null) {
        break missingId;
      }

      // The id tv_dialog_title is also looked up by DialogMiaoConfirmBinding. R.id values are
      // shared across the app, but the search only covers views under this root.
      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_hint;
      TextView tvQrcodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeHint == null) {
        break missingId;
      }

      return new DialogQrcodeBinding((LinearLayout) rootView, btnSaveQrcode, ivQrcode,
          layoutQrcodeInner, tvDialogTitle, tvQrcodeHint);
    }
    // Gives the exception the resource name of the id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
