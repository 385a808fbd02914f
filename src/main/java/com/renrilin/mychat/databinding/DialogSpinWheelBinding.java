/*
 * Binds the spin wheel dialog layout to five typed views, among them a SpinWheelView and the
 * FrameLayout flWheel, all under a ConstraintLayout root. inflate builds the view tree and can
 * attach it to a parent. bind resolves every required id under the root and then calls the private
 * constructor. A missing id stops construction with a NullPointerException that names it, so every
 * binding holds all five views.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;
import com.renrilin.mychat.ui.spin.SpinWheelView;

public final class DialogSpinWheelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final FrameLayout flWheel;

  /**
   * The typed lookup in bind makes this a SpinWheelView. A different view class under spin_wheel
   * fails with ClassCastException there.
   */
  @NonNull
  public final SpinWheelView spinWheel;

  @NonNull
  public final TextView tvSpinHint;

  @NonNull
  public final TextView tvSpinStatus;

  /**
   * Only bind constructs instances, after every lookup has returned non-null.
   */
  private DialogSpinWheelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnClose,
      @NonNull FrameLayout flWheel, @NonNull SpinWheelView spinWheel, @NonNull TextView tvSpinHint,
      @NonNull TextView tvSpinStatus) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flWheel = flWheel;
    this.spinWheel = spinWheel;
    this.tvSpinHint = tvSpinHint;
    this.tvSpinStatus = tvSpinStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind always receives the layout root. parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_spin_wheel, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinWheelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order matters for the error. If fl_wheel and spin_wheel are both absent, the loop breaks at
    // fl_wheel with id still set to it.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.fl_wheel;
      FrameLayout flWheel = ViewBindings.findChildViewById(rootView, id);
      if (flWheel == null) {
        break missingId;
      }

      id = R.id.spin_wheel;
      SpinWheelView spinWheel = ViewBindings.findChildViewById(rootView, id);
      if (spinWheel == null) {
        break missingId;
      }

      id = R.id.tv_spin_hint;
      TextView tvSpinHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinHint == null) {
        break missingId;
      }

      id = R.id.tv_spin_status;
      TextView tvSpinStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinStatus == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout root. Any other root class throws ClassCastException
      // rather than the missing-view exception.
      return new DialogSpinWheelBinding((ConstraintLayout) rootView, btnClose, flWheel, spinWheel,
          tvSpinHint, tvSpinStatus);
    }
    // The message carries the full resource name, for example
    // com.renrilin.mychat:id/tv_spin_status when that is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
