/*
 * Binds the WeChat mini-app auth dialog layout, whose root is a LinearLayout, to two TextViews,
 * btnWechatAuthCancel and btnWechatAuthConfirm. inflate builds the tree and optionally attaches
 * it. bind looks up both ids and returns a binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class DialogWechatMiniappAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnWechatAuthCancel;

  @NonNull
  public final TextView btnWechatAuthConfirm;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private DialogWechatMiniappAuthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnWechatAuthCancel, @NonNull TextView btnWechatAuthConfirm) {
    this.rootView = rootView;
    this.btnWechatAuthCancel = btnWechatAuthCancel;
    this.btnWechatAuthConfirm = btnWechatAuthConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWechatMiniappAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWechatMiniappAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not done by the inflater, so the returned view is the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.dialog_wechat_miniapp_auth, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWechatMiniappAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If both buttons are missing, the cancel id is checked first and is the one reported.
    missingId: {
      id = R.id.btn_wechat_auth_cancel;
      TextView btnWechatAuthCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatAuthCancel == null) {
        break missingId;
      }

      id = R.id.btn_wechat_auth_confirm;
      TextView btnWechatAuthConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatAuthConfirm == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Any other root class throws ClassCastException
      // here.
      return new DialogWechatMiniappAuthBinding((LinearLayout) rootView, btnWechatAuthCancel,
          btnWechatAuthConfirm);
    }
    // Expands the id into its full resource name, such as
    // com.renrilin.mychat:id/btn_wechat_auth_confirm, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
