/*
 * Gives typed access to the views of the withdraw screen layout. inflate builds the view tree from
 * R.layout.activity_withdraw and hands it to bind, which finds each of the twelve required
 * children by id and passes them, with the root, to the private constructor. The views are then
 * held in public final fields that never change after construction, so callers read them directly
 * instead of calling findViewById. If the layout lacks any listed id, bind throws rather than
 * returning a partly filled binding.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityWithdrawBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirmWithdraw;

  @NonNull
  public final GridLayout gridQuickAmounts;

  @NonNull
  public final FrameLayout headerWithdraw;

  @NonNull
  public final LinearLayout layoutWithdrawMethods;

  /**
   * methodAlipay and methodWechat are each looked up separately by bind, so both ids must be
   * present in the layout or binding fails.
   */
  @NonNull
  public final LinearLayout methodAlipay;

  @NonNull
  public final LinearLayout methodWechat;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCoinBalance;

  @NonNull
  public final TextView tvWithdrawAmountDisplay;

  @NonNull
  public final TextView tvWithdrawBalance;

  @NonNull
  public final TextView tvWithdrawBoostBanner;

  @NonNull
  public final TextView tvWithdrawRecord;

  /**
   * Private, so bind is the only way to build one. It only stores references and does no checks,
   * relying on bind having found every view.
   */
  private ActivityWithdrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirmWithdraw, @NonNull GridLayout gridQuickAmounts,
      @NonNull FrameLayout headerWithdraw, @NonNull LinearLayout layoutWithdrawMethods,
      @NonNull LinearLayout methodAlipay, @NonNull LinearLayout methodWechat,
      @NonNull Toolbar toolbar, @NonNull TextView tvCoinBalance,
      @NonNull TextView tvWithdrawAmountDisplay, @NonNull TextView tvWithdrawBalance,
      @NonNull TextView tvWithdrawBoostBanner, @NonNull TextView tvWithdrawRecord) {
    this.rootView = rootView;
    this.btnConfirmWithdraw = btnConfirmWithdraw;
    this.gridQuickAmounts = gridQuickAmounts;
    this.headerWithdraw = headerWithdraw;
    this.layoutWithdrawMethods = layoutWithdrawMethods;
    this.methodAlipay = methodAlipay;
    this.methodWechat = methodWechat;
    this.toolbar = toolbar;
    this.tvCoinBalance = tvCoinBalance;
    this.tvWithdrawAmountDisplay = tvWithdrawAmountDisplay;
    this.tvWithdrawBalance = tvWithdrawBalance;
    this.tvWithdrawBoostBanner = tvWithdrawBoostBanner;
    this.tvWithdrawRecord = tvWithdrawRecord;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout. This holds because bind casts the
   * root to that type before construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent
   * container.
   */
  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to LayoutInflater.inflate and attaches by hand afterwards. A non-null
   * parent still supplies layout params, and the returned root is the layout's own root rather
   * than parent. When attachToParent is true, parent must be non-null, because addView is called
   * on it.
   */
  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the same views are found whether or not the root was added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out with its id.
    int id;
    // Lookups run in a fixed order, so when several ids are missing only the earliest is reported.
    // For example, if both tv_coin_balance and tv_withdraw_record are absent, the message names
    // tv_coin_balance.
    missingId: {
      id = R.id.btn_confirm_withdraw;
      TextView btnConfirmWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmWithdraw == null) {
        break missingId;
      }

      id = R.id.grid_quick_amounts;
      GridLayout gridQuickAmounts = ViewBindings.findChildViewById(rootView, id);
      if (gridQuickAmounts == null) {
        break missingId;
      }

      id = R.id.header_withdraw;
      FrameLayout headerWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (headerWithdraw == null) {
        break missingId;
      }

      id = R.id.layout_withdraw_methods;
      LinearLayout layoutWithdrawMethods = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawMethods == null) {
        break missingId;
      }

      id = R.id.method_alipay;
      LinearLayout methodAlipay = ViewBindings.findChildViewById(rootView, id);
      if (methodAlipay == null) {
        break missingId;
      }

      id = R.id.method_wechat;
      LinearLayout methodWechat = ViewBindings.findChildViewById(rootView, id);
      if (methodWechat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_coin_balance;
      TextView tvCoinBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBalance == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_amount_display;
      TextView tvWithdrawAmountDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawAmountDisplay == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_balance;
      TextView tvWithdrawBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawBalance == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_boost_banner;
      TextView tvWithdrawBoostBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawBoostBanner == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_record;
      TextView tvWithdrawRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawRecord == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout, even when every child was found.
      return new ActivityWithdrawBinding((ConstraintLayout) rootView, btnConfirmWithdraw,
          gridQuickAmounts, headerWithdraw, layoutWithdrawMethods, methodAlipay, methodWechat,
          toolbar, tvCoinBalance, tvWithdrawAmountDisplay, tvWithdrawBalance, tvWithdrawBoostBanner,
          tvWithdrawRecord);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into
    // "package:type/name", e.g. "com.renrilin.mychat:id/btn_confirm_withdraw".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field, which matches the
    // @NonNull annotations on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
