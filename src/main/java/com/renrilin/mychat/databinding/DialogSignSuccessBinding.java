/*
 * Binds the sign success dialog layout to five typed views under a ConstraintLayout root, using
 * the same path: each inflate overload ends in bind, and bind resolves each required id under that
 * root before calling the private constructor. Lookups are scoped to this root, so ids such as
 * tv_title or view_dialog_hero match only inside this layout, even though other dialog layouts use
 * the same names.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogSignSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDialogBg;

  @NonNull
  public final TextView tvCoins;

  @NonNull
  public final TextView tvStreak;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDialogHero;

  /**
   * Only bind calls this, after all five lookups have succeeded, so none of these fields can be
   * null.
   */
  private DialogSignSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDialogBg, @NonNull TextView tvCoins, @NonNull TextView tvStreak,
      @NonNull TextView tvTitle, @NonNull View viewDialogHero) {
    this.rootView = rootView;
    this.ivDialogBg = ivDialogBg;
    this.tvCoins = tvCoins;
    this.tvStreak = tvStreak;
    this.tvTitle = tvTitle;
    this.viewDialogHero = viewDialogHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the layout's own top view. The
    // attachToParent flag only controls the addView step below.
    View root = inflater.inflate(R.layout.dialog_sign_success, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first null lookup breaks out with id still set to that view's id. A layout lacking both
    // tv_coins and tv_streak reports tv_coins, because it is checked first.
    missingId: {
      id = R.id.iv_dialog_bg;
      ImageView ivDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogBg == null) {
        break missingId;
      }

      id = R.id.tv_coins;
      TextView tvCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tv_streak;
      TextView tvStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvStreak == null) {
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

      // The cast assumes the layout root is a ConstraintLayout. Any other root class throws
      // ClassCastException here instead of the missing-view error.
      return new DialogSignSuccessBinding((ConstraintLayout) rootView, ivDialogBg, tvCoins,
          tvStreak, tvTitle, viewDialogHero);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
