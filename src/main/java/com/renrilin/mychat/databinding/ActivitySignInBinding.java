/*
 * Binds the sign-in screen layout to typed fields: the sign-in button container, the week and tier
 * rows, and the labels for streak, rules, reward and tier. Instances are created through inflate
 * or bind. bind checks each required id under the root and stops with an exception naming the
 * first absent one; otherwise it builds the object through the private constructor. Nothing in the
 * object changes after that.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnSignIn;

  @NonNull
  public final LinearLayout llWeekRow;

  @NonNull
  public final LinearLayout signTierRow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvConsecutiveDays;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView tvSignBonusHint;

  @NonNull
  public final TextView tvSignBtnLabel;

  @NonNull
  public final TextView tvSignRewardAmount;

  @NonNull
  public final TextView tvSignTierMax;

  @NonNull
  public final TextView tvSignTierName;

  /**
   * Private; bind is the only path that creates an instance.
   */
  private ActivitySignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnSignIn, @NonNull LinearLayout llWeekRow,
      @NonNull LinearLayout signTierRow, @NonNull Toolbar toolbar,
      @NonNull TextView tvConsecutiveDays, @NonNull TextView tvRules,
      @NonNull TextView tvSignBonusHint, @NonNull TextView tvSignBtnLabel,
      @NonNull TextView tvSignRewardAmount, @NonNull TextView tvSignTierMax,
      @NonNull TextView tvSignTierName) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.llWeekRow = llWeekRow;
    this.signTierRow = signTierRow;
    this.toolbar = toolbar;
    this.tvConsecutiveDays = tvConsecutiveDays;
    this.tvRules = tvRules;
    this.tvSignBonusHint = tvSignBonusHint;
    this.tvSignBtnLabel = tvSignBtnLabel;
    this.tvSignRewardAmount = tvSignRewardAmount;
    this.tvSignTierMax = tvSignTierMax;
    this.tvSignTierName = tvSignTierName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to place getRoot() in the view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the call returns the inflated root rather than the parent; attaching, if
    // asked, is done by hand right after.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_sign_in;
      // Each found view is cast to the declared local type as it is assigned, so a wrong view
      // class fails with ClassCastException rather than taking the missing-view path.
      LinearLayout btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.ll_week_row;
      LinearLayout llWeekRow = ViewBindings.findChildViewById(rootView, id);
      if (llWeekRow == null) {
        break missingId;
      }

      id = R.id.sign_tier_row;
      LinearLayout signTierRow = ViewBindings.findChildViewById(rootView, id);
      if (signTierRow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_consecutive_days;
      TextView tvConsecutiveDays = ViewBindings.findChildViewById(rootView, id);
      if (tvConsecutiveDays == null) {
        break missingId;
      }

      id = R.id.tv_rules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.tv_sign_bonus_hint;
      TextView tvSignBonusHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSignBonusHint == null) {
        break missingId;
      }

      id = R.id.tv_sign_btn_label;
      TextView tvSignBtnLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSignBtnLabel == null) {
        break missingId;
      }

      id = R.id.tv_sign_reward_amount;
      TextView tvSignRewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSignRewardAmount == null) {
        break missingId;
      }

      id = R.id.tv_sign_tier_max;
      TextView tvSignTierMax = ViewBindings.findChildViewById(rootView, id);
      if (tvSignTierMax == null) {
        break missingId;
      }

      id = R.id.tv_sign_tier_name;
      TextView tvSignTierName = ViewBindings.findChildViewById(rootView, id);
      if (tvSignTierName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have found a view.
      return new ActivitySignInBinding((ConstraintLayout) rootView, btnSignIn, llWeekRow,
          signTierRow, toolbar, tvConsecutiveDays, tvRules, tvSignBonusHint, tvSignBtnLabel,
          tvSignRewardAmount, tvSignTierMax, tvSignTierName);
    }
    // id holds the last value assigned before the break, which is the lookup that failed; an
    // absent tv_rules is reported even if tv_sign_tier_name is absent too, because tv_rules is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
