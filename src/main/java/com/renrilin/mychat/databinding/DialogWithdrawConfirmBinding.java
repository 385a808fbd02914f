/*
 * Gives typed, non-null references to the views of the dialog_withdraw_confirm layout, so callers
 * do not need repeated findViewById calls. Both inflate methods build the view tree and hand its
 * root to bind. bind resolves each child by id and passes them to the private constructor. bind
 * can also be called directly on a root inflated elsewhere. Every field is final, so one instance
 * stays tied to one view tree.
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

public final class DialogWithdrawConfirmBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout and returned by getRoot, which narrows the ViewBinding return
   * type so callers get the concrete root without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnWithdrawConfirmCancel;

  @NonNull
  public final TextView btnWithdrawConfirmSubmit;

  @NonNull
  public final FrameLayout flWithdrawIcon;

  @NonNull
  public final LinearLayout llWithdrawActions;

  @NonNull
  public final TextView tvWithdrawConfirmAmount;

  @NonNull
  public final TextView tvWithdrawConfirmMessage;

  @NonNull
  public final TextView tvWithdrawConfirmTitle;

  @NonNull
  public final View viewDialogHero;

  /**
   * Private, so bind is the only way in; bind passes only views it has already found, which keeps
   * every field non-null.
   */
  private DialogWithdrawConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnWithdrawConfirmCancel, @NonNull TextView btnWithdrawConfirmSubmit,
      @NonNull FrameLayout flWithdrawIcon, @NonNull LinearLayout llWithdrawActions,
      @NonNull TextView tvWithdrawConfirmAmount, @NonNull TextView tvWithdrawConfirmMessage,
      @NonNull TextView tvWithdrawConfirmTitle, @NonNull View viewDialogHero) {
    this.rootView = rootView;
    this.btnWithdrawConfirmCancel = btnWithdrawConfirmCancel;
    this.btnWithdrawConfirmSubmit = btnWithdrawConfirmSubmit;
    this.flWithdrawIcon = flWithdrawIcon;
    this.llWithdrawActions = llWithdrawActions;
    this.tvWithdrawConfirmAmount = tvWithdrawConfirmAmount;
    this.tvWithdrawConfirmMessage = tvWithdrawConfirmMessage;
    this.tvWithdrawConfirmTitle = tvWithdrawConfirmTitle;
    this.viewDialogHero = viewDialogHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithdrawConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and the caller must
    // attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithdrawConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. A given parent only supplies layout params, and attaching happens in the addView
    // call below.
    View root = inflater.inflate(R.layout.dialog_withdraw_confirm, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithdrawConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes id before searching, so a break leaves id holding the id of the first
    // missing view. Views are checked in the order written, and no later view is looked up after a
    // miss.
    missingId: {
      id = R.id.btn_withdraw_confirm_cancel;
      // findChildViewById searches beneath rootView, not rootView itself, and yields null when no
      // view carries the id.
      TextView btnWithdrawConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawConfirmCancel == null) {
        break missingId;
      }

      id = R.id.btn_withdraw_confirm_submit;
      TextView btnWithdrawConfirmSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawConfirmSubmit == null) {
        break missingId;
      }

      id = R.id.fl_withdraw_icon;
      FrameLayout flWithdrawIcon = ViewBindings.findChildViewById(rootView, id);
      if (flWithdrawIcon == null) {
        break missingId;
      }

      id = R.id.ll_withdraw_actions;
      LinearLayout llWithdrawActions = ViewBindings.findChildViewById(rootView, id);
      if (llWithdrawActions == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_confirm_amount;
      TextView tvWithdrawConfirmAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawConfirmAmount == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_confirm_message;
      TextView tvWithdrawConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawConfirmMessage == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_confirm_title;
      TextView tvWithdrawConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawConfirmTitle == null) {
        break missingId;
      }

      id = R.id.view_dialog_hero;
      View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogHero == null) {
        break missingId;
      }

      return new DialogWithdrawConfirmBinding((ConstraintLayout) rootView,
          btnWithdrawConfirmCancel, btnWithdrawConfirmSubmit, flWithdrawIcon, llWithdrawActions,
          tvWithdrawConfirmAmount, tvWithdrawConfirmMessage, tvWithdrawConfirmTitle,
          viewDialogHero);
    }
    // Turns the id into its full resource name, for example
    // com.renrilin.mychat:id/btn_withdraw_confirm_cancel when the cancel button is absent, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
