/*
 * Gives typed access to the eleven id-bearing views of the dialog_miao_confirm layout, so callers
 * need no lookups of their own. An instance comes from an inflate overload, which builds the view
 * tree and passes it to bind, or from calling bind on a tree the caller already has. bind finds
 * each view under the root, then either builds the holder, whose fields never change afterwards,
 * or throws an exception naming the first id it could not find. getRoot returns the same view that
 * bind received.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogMiaoConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionDivider;

  @NonNull
  public final TextView btnDialogCancel;

  @NonNull
  public final TextView btnDialogConfirm;

  @NonNull
  public final FrameLayout flDialogIcon;

  @NonNull
  public final ImageView ivDialogIcon;

  @NonNull
  public final LinearLayout llDialogActions;

  @NonNull
  public final TextView tvAdEstimate;

  @NonNull
  public final TextView tvAutoCountdown;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final View viewDialogHero;

  private DialogMiaoConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionDivider, @NonNull TextView btnDialogCancel,
      @NonNull TextView btnDialogConfirm, @NonNull FrameLayout flDialogIcon,
      @NonNull ImageView ivDialogIcon, @NonNull LinearLayout llDialogActions,
      @NonNull TextView tvAdEstimate, @NonNull TextView tvAutoCountdown,
      @NonNull TextView tvDialogMessage, @NonNull TextView tvDialogTitle,
      @NonNull View viewDialogHero) {
    this.rootView = rootView;
    this.actionDivider = actionDivider;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogConfirm = btnDialogConfirm;
    this.flDialogIcon = flDialogIcon;
    this.ivDialogIcon = ivDialogIcon;
    this.llDialogActions = llDialogActions;
    this.tvAdEstimate = tvAdEstimate;
    this.tvAutoCountdown = tvAutoCountdown;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
    this.viewDialogHero = viewDialogHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMiaoConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's own
    // layout_ attributes are dropped and the caller must attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMiaoConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so that its LayoutParams apply to the inflated root, but with attach set to
    // false. The inflater then returns the layout's own root rather than parent, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.dialog_miao_confirm, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMiaoConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in a fixed order, so when several views are absent only the earliest in this
    // list is reported. For example, with action_divider present and btn_dialog_cancel absent, id
    // still holds R.id.btn_dialog_cancel at the break, and the ids after it are never searched.
    missingId: {
      id = R.id.action_divider;
      // findChildViewById searches the views under rootView and returns null when no view has the
      // id. A view of another class under that id would fail the typed assignment instead of
      // returning null.
      View actionDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionDivider == null) {
        break missingId;
      }

      id = R.id.btn_dialog_cancel;
      TextView btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_confirm;
      TextView btnDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogConfirm == null) {
        break missingId;
      }

      id = R.id.fl_dialog_icon;
      FrameLayout flDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (flDialogIcon == null) {
        break missingId;
      }

      id = R.id.iv_dialog_icon;
      ImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.ll_dialog_actions;
      LinearLayout llDialogActions = ViewBindings.findChildViewById(rootView, id);
      if (llDialogActions == null) {
        break missingId;
      }

      id = R.id.tv_ad_estimate;
      TextView tvAdEstimate = ViewBindings.findChildViewById(rootView, id);
      if (tvAdEstimate == null) {
        break missingId;
      }

      id = R.id.tv_auto_countdown;
      TextView tvAutoCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoCountdown == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.view_dialog_hero;
      View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogHero == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new DialogMiaoConfirmBinding((ConstraintLayout) rootView, actionDivider,
          btnDialogCancel, btnDialogConfirm, flDialogIcon, ivDialogIcon, llDialogActions,
          tvAdEstimate, tvAutoCountdown, tvDialogMessage, tvDialogTitle, viewDialogHero);
    }
    // getResourceName turns the int id into its package:type/entry form, which in the example
    // above ends in id/btn_dialog_cancel, so the message shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
