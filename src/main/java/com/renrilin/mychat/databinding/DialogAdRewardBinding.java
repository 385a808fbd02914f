/*
 * Binds the ad reward dialog layout, whose root is a ConstraintLayout, to eight typed child
 * fields. inflate produces the tree from R.layout.dialog_ad_reward. bind then finds each child by
 * id in a fixed order before calling the private constructor. viewDialogHero is bound as a plain
 * View, so callers get no widget-specific methods on it without a cast. A missing id stops binding
 * with a NullPointerException carrying that id's resource name.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogAdRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnWatch is typed as TextView, not Button. A view of an incompatible type under btn_watch
   * makes the generic lookup in bind fail with ClassCastException.
   */
  @NonNull
  public final TextView btnWatch;

  @NonNull
  public final ImageView ivDialogBg;

  @NonNull
  public final ProgressBar progressAd;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCloseText;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDialogHero;

  /**
   * No checks here; all nine arguments come from bind, which has already confirmed each one is
   * present.
   */
  private DialogAdRewardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnWatch,
      @NonNull ImageView ivDialogBg, @NonNull ProgressBar progressAd, @NonNull TextView tvAmount,
      @NonNull TextView tvCloseText, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull View viewDialogHero) {
    this.rootView = rootView;
    this.btnWatch = btnWatch;
    this.ivDialogBg = ivDialogBg;
    this.progressAd = progressAd;
    this.tvAmount = tvAmount;
    this.tvCloseText = tvCloseText;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.viewDialogHero = viewDialogHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so no parent layout
   * params apply.
   */
  @NonNull
  public static DialogAdRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params when given, but inflation itself never attaches. Passing true
   * with a null parent fails at addView.
   */
  @NonNull
  public static DialogAdRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ad_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdRewardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out with its id.
    int id;
    // Order is btn_watch through view_dialog_hero. If both tv_amount and tv_title are missing,
    // only tv_amount is reported.
    missingId: {
      id = R.id.btn_watch;
      TextView btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.iv_dialog_bg;
      ImageView ivDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogBg == null) {
        break missingId;
      }

      id = R.id.progress_ad;
      ProgressBar progressAd = ViewBindings.findChildViewById(rootView, id);
      if (progressAd == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_close_text;
      TextView tvCloseText = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseText == null) {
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

      // Any view type is accepted for view_dialog_hero, since the lookup target is View.
      id = R.id.view_dialog_hero;
      View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogHero == null) {
        break missingId;
      }

      // Reached only when all eight views exist. The root cast still throws ClassCastException if
      // the layout is not rooted in a ConstraintLayout.
      return new DialogAdRewardBinding((ConstraintLayout) rootView, btnWatch, ivDialogBg,
          progressAd, tvAmount, tvCloseText, tvDesc, tvTitle, viewDialogHero);
    }
    // If tv_desc were absent, the message would read "Missing required view with ID:
    // com.renrilin.mychat:id/tv_desc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
