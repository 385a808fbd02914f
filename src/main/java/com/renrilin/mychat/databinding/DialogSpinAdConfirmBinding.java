/*
 * Binds the spin ad confirm dialog layout to seven required child views under a ConstraintLayout
 * root. The inflate overloads inflate that layout detached, optionally add it to a parent, and
 * pass the root to bind. bind checks each id in order and builds the binding only when every
 * lookup succeeds. Otherwise it throws a NullPointerException naming the first missing id, so
 * callers never receive a partly filled binding.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogSpinAdConfirmBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its type matches the cast that bind applies to the inflated
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSpinAdCancel;

  @NonNull
  public final TextView btnSpinAdWatch;

  /**
   * The lookup in bind is typed to FrameLayout, so if the id belongs to a view of an unrelated
   * class, the assignment there fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout flSpinAdIcon;

  @NonNull
  public final LinearLayout llSpinAdActions;

  @NonNull
  public final TextView tvSpinAdMessage;

  @NonNull
  public final TextView tvSpinAdTitle;

  @NonNull
  public final View viewDialogHero;

  /**
   * Reached only from bind once all seven views are found, so each public field is non-null for
   * the life of the binding.
   */
  private DialogSpinAdConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSpinAdCancel, @NonNull TextView btnSpinAdWatch,
      @NonNull FrameLayout flSpinAdIcon, @NonNull LinearLayout llSpinAdActions,
      @NonNull TextView tvSpinAdMessage, @NonNull TextView tvSpinAdTitle,
      @NonNull View viewDialogHero) {
    this.rootView = rootView;
    this.btnSpinAdCancel = btnSpinAdCancel;
    this.btnSpinAdWatch = btnSpinAdWatch;
    this.flSpinAdIcon = flSpinAdIcon;
    this.llSpinAdActions = llSpinAdActions;
    this.tvSpinAdMessage = tvSpinAdMessage;
    this.tvSpinAdTitle = tvSpinAdTitle;
    this.viewDialogHero = viewDialogHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinAdConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinAdConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root rather than the parent. parent, when
    // given, still supplies the layout params.
    View root = inflater.inflate(R.layout.dialog_spin_ad_confirm, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinAdConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so the reported id is the earliest missing one. If
    // btn_spin_ad_watch and tv_spin_ad_title are both absent, btn_spin_ad_watch is named.
    missingId: {
      id = R.id.btn_spin_ad_cancel;
      TextView btnSpinAdCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSpinAdCancel == null) {
        break missingId;
      }

      id = R.id.btn_spin_ad_watch;
      TextView btnSpinAdWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnSpinAdWatch == null) {
        break missingId;
      }

      id = R.id.fl_spin_ad_icon;
      FrameLayout flSpinAdIcon = ViewBindings.findChildViewById(rootView, id);
      if (flSpinAdIcon == null) {
        break missingId;
      }

      id = R.id.ll_spin_ad_actions;
      LinearLayout llSpinAdActions = ViewBindings.findChildViewById(rootView, id);
      if (llSpinAdActions == null) {
        break missingId;
      }

      id = R.id.tv_spin_ad_message;
      TextView tvSpinAdMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinAdMessage == null) {
        break missingId;
      }

      id = R.id.tv_spin_ad_title;
      TextView tvSpinAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinAdTitle == null) {
        break missingId;
      }

      // The search is scoped to this root, so a view_dialog_hero in another dialog layout cannot
      // satisfy or disturb this lookup.
      id = R.id.view_dialog_hero;
      View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogHero == null) {
        break missingId;
      }

      return new DialogSpinAdConfirmBinding((ConstraintLayout) rootView, btnSpinAdCancel,
          btnSpinAdWatch, flSpinAdIcon, llSpinAdActions, tvSpinAdMessage, tvSpinAdTitle,
          viewDialogHero);
    }
    // Turns the int id into its readable resource name, such as
    // com.renrilin.mychat:id/view_dialog_hero, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
