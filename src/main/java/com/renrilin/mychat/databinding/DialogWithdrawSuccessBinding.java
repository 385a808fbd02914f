/*
 * Binds the views of the dialog_withdraw_success layout, whose root is a FrameLayout holding a
 * ConstraintLayout card plus text, image and button views. The inflate overloads create the tree
 * and delegate to bind. bind resolves each child by id, fails fast on the first missing one, and
 * only then builds the instance.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogWithdrawSuccessBinding implements ViewBinding {
  /**
   * Unlike the card below, the root is a FrameLayout; getRoot returns it with that narrowed type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnWithdrawSuccessAcknowledge;

  @NonNull
  public final ImageView ivDialogBg;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDialogHero;

  @NonNull
  public final ConstraintLayout withdrawSuccessCard;

  private DialogWithdrawSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnWithdrawSuccessAcknowledge, @NonNull ImageView ivDialogBg,
      @NonNull TextView tvAmount, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull View viewDialogHero, @NonNull ConstraintLayout withdrawSuccessCard) {
    this.rootView = rootView;
    this.btnWithdrawSuccessAcknowledge = btnWithdrawSuccessAcknowledge;
    this.ivDialogBg = ivDialogBg;
    this.tvAmount = tvAmount;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.viewDialogHero = viewDialogHero;
    this.withdrawSuccessCard = withdrawSuccessCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithdrawSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithdrawSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout root even when a parent is given. The
    // parent only shapes its layout params until addView attaches it.
    View root = inflater.inflate(R.layout.dialog_withdraw_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithdrawSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id being searched, so after a break it names the view that was not
    // found.
    missingId: {
      id = R.id.btn_withdraw_success_acknowledge;
      TextView btnWithdrawSuccessAcknowledge = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdrawSuccessAcknowledge == null) {
        break missingId;
      }

      id = R.id.iv_dialog_bg;
      ImageView ivDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogBg == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_dialog_hero;
      View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogHero == null) {
        break missingId;
      }

      // The card is itself a lookup target below the root, so it must carry this id in the layout
      // or binding fails even after the earlier views were found.
      id = R.id.withdraw_success_card;
      ConstraintLayout withdrawSuccessCard = ViewBindings.findChildViewById(rootView, id);
      if (withdrawSuccessCard == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if bind receives a root of another class,
      // and that happens only after every lookup has succeeded.
      return new DialogWithdrawSuccessBinding((FrameLayout) rootView,
          btnWithdrawSuccessAcknowledge, ivDialogBg, tvAmount, tvDesc, tvTitle, viewDialogHero,
          withdrawSuccessCard);
    }
    // Converts the id to a resource name such as com.renrilin.mychat:id/tv_amount, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
