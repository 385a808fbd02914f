/*
 * Binds the profile editing layout to typed references for its toolbar, avatar image and picker
 * area, nickname field, save button and review status text. The inflate overloads build
 * R.layout.activity_profile_edit and call bind. bind resolves each id in turn and builds the
 * binding only when all six are present; otherwise it throws an exception naming the first missing
 * id.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityProfileEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSave;

  /**
   * An EditText, so bind's lookup of et_nickname fails with ClassCastException if the layout puts
   * a plain TextView under that id.
   */
  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final FrameLayout layoutAvatarPicker;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvReviewStatus;

  private ActivityProfileEditBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSave,
      @NonNull EditText etNickname, @NonNull ImageView ivAvatar,
      @NonNull FrameLayout layoutAvatarPicker, @NonNull Toolbar toolbar,
      @NonNull TextView tvReviewStatus) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etNickname = etNickname;
    this.ivAvatar = ivAvatar;
    this.layoutAvatarPicker = layoutAvatarPicker;
    this.toolbar = toolbar;
    this.tvReviewStatus = tvReviewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout's root and not parent; a
    // true attachToParent with a null parent then fails at addView.
    View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_avatar_picker;
      FrameLayout layoutAvatarPicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatarPicker == null) {
        break missingId;
      }

      // The id toolbar also appears in the page viewer and real-name bindings, but each bind
      // searches only below its own root, so the shared id does not clash.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_review_status;
      TextView tvReviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewStatus == null) {
        break missingId;
      }

      return new ActivityProfileEditBinding((LinearLayout) rootView, btnSave, etNickname, ivAvatar,
          layoutAvatarPicker, toolbar, tvReviewStatus);
    }
    // Reached only when a lookup broke out; getResourceName turns the stored id back into its full
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
