/*
 * Binds the spin captcha dialog layout, whose root is a LinearLayout, to btnCaptchaCancel,
 * seekCaptcha and tvCaptchaStatus. Both inflate overloads go through bind, which looks up the
 * three ids in order. It either builds the binding with all of them or throws a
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
import com.renrilin.mychat.ui.spin.SwipeCaptchaView;

public final class DialogSpinCaptchaBinding implements ViewBinding {
  /**
   * LinearLayout to match the cast in bind. A layout with any other root class fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCaptchaCancel;

  /**
   * A SwipeCaptchaView. The typed lookup in bind throws ClassCastException if seek_captcha belongs
   * to a view of another class.
   */
  @NonNull
  public final SwipeCaptchaView seekCaptcha;

  @NonNull
  public final TextView tvCaptchaStatus;

  private DialogSpinCaptchaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCaptchaCancel, @NonNull SwipeCaptchaView seekCaptcha,
      @NonNull TextView tvCaptchaStatus) {
    this.rootView = rootView;
    this.btnCaptchaCancel = btnCaptchaCancel;
    this.seekCaptcha = seekCaptcha;
    this.tvCaptchaStatus = tvCaptchaStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the return value is the layout root and not the parent.
    View root = inflater.inflate(R.layout.dialog_spin_captcha, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinCaptchaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If seek_captcha and tv_captcha_status are both missing, id still holds seek_captcha at the
    // break, so only that one is reported.
    missingId: {
      id = R.id.btn_captcha_cancel;
      TextView btnCaptchaCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptchaCancel == null) {
        break missingId;
      }

      id = R.id.seek_captcha;
      SwipeCaptchaView seekCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (seekCaptcha == null) {
        break missingId;
      }

      id = R.id.tv_captcha_status;
      TextView tvCaptchaStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptchaStatus == null) {
        break missingId;
      }

      return new DialogSpinCaptchaBinding((LinearLayout) rootView, btnCaptchaCancel, seekCaptcha,
          tvCaptchaStatus);
    }
    // getResourceName expands the id to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
