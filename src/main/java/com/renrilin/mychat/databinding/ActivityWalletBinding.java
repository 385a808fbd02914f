/*
 * Gives typed access to the activity_wallet layout: a ConstraintLayout root plus seventeen child
 * views held in public final fields. Among them are three TextViews with tab_ ids, three
 * LinearLayouts with panel_ ids, several balance TextViews and a Toolbar. The inflate overloads
 * create the tree from that layout and pass it to bind. bind resolves each child by resource id in
 * field order and constructs the binding only if all seventeen are found. The first id that cannot
 * be found aborts bind with a NullPointerException naming it, so a binding's fields are never
 * null.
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

public final class ActivityWalletBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept as ConstraintLayout so getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnWithdraw;

  @NonNull
  public final LinearLayout cardBalance;

  @NonNull
  public final LinearLayout headerWallet;

  @NonNull
  public final LinearLayout llIncomeEntry;

  @NonNull
  public final LinearLayout llWithdrawEntry;

  @NonNull
  public final LinearLayout panelAccount;

  @NonNull
  public final LinearLayout panelCoin;

  @NonNull
  public final LinearLayout panelRecord;

  @NonNull
  public final TextView tabAccount;

  @NonNull
  public final TextView tabCoin;

  @NonNull
  public final TextView tabRecord;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAccountAmount;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceCny;

  @NonNull
  public final TextView tvBalanceTitle;

  @NonNull
  public final LinearLayout walletTabs;

  /**
   * Private, so every instance passes through bind's checks; the eighteen arguments follow the
   * field order.
   */
  private ActivityWalletBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnWithdraw,
      @NonNull LinearLayout cardBalance, @NonNull LinearLayout headerWallet,
      @NonNull LinearLayout llIncomeEntry, @NonNull LinearLayout llWithdrawEntry,
      @NonNull LinearLayout panelAccount, @NonNull LinearLayout panelCoin,
      @NonNull LinearLayout panelRecord, @NonNull TextView tabAccount, @NonNull TextView tabCoin,
      @NonNull TextView tabRecord, @NonNull Toolbar toolbar, @NonNull TextView tvAccountAmount,
      @NonNull TextView tvBalance, @NonNull TextView tvBalanceCny, @NonNull TextView tvBalanceTitle,
      @NonNull LinearLayout walletTabs) {
    this.rootView = rootView;
    this.btnWithdraw = btnWithdraw;
    this.cardBalance = cardBalance;
    this.headerWallet = headerWallet;
    this.llIncomeEntry = llIncomeEntry;
    this.llWithdrawEntry = llWithdrawEntry;
    this.panelAccount = panelAccount;
    this.panelCoin = panelCoin;
    this.panelRecord = panelRecord;
    this.tabAccount = tabAccount;
    this.tabCoin = tabCoin;
    this.tabRecord = tabRecord;
    this.toolbar = toolbar;
    this.tvAccountAmount = tvAccountAmount;
    this.tvBalance = tvBalance;
    this.tvBalanceCny = tvBalanceCny;
    this.tvBalanceTitle = tvBalanceTitle;
    this.walletTabs = walletTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view stays this layout's root for bind; parent
    // only supplies layout params. A true attachToParent needs a non-null parent, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.btn_withdraw;
      // The generic result is cast to TextView on assignment. A btn_withdraw view of another class
      // fails with ClassCastException instead of reaching the null check.
      TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.card_balance;
      LinearLayout cardBalance = ViewBindings.findChildViewById(rootView, id);
      if (cardBalance == null) {
        break missingId;
      }

      id = R.id.header_wallet;
      LinearLayout headerWallet = ViewBindings.findChildViewById(rootView, id);
      if (headerWallet == null) {
        break missingId;
      }

      id = R.id.ll_income_entry;
      LinearLayout llIncomeEntry = ViewBindings.findChildViewById(rootView, id);
      if (llIncomeEntry == null) {
        break missingId;
      }

      id = R.id.ll_withdraw_entry;
      LinearLayout llWithdrawEntry = ViewBindings.findChildViewById(rootView, id);
      if (llWithdrawEntry == null) {
        break missingId;
      }

      id = R.id.panel_account;
      LinearLayout panelAccount = ViewBindings.findChildViewById(rootView, id);
      if (panelAccount == null) {
        break missingId;
      }

      id = R.id.panel_coin;
      LinearLayout panelCoin = ViewBindings.findChildViewById(rootView, id);
      if (panelCoin == null) {
        break missingId;
      }

      id = R.id.panel_record;
      LinearLayout panelRecord = ViewBindings.findChildViewById(rootView, id);
      if (panelRecord == null) {
        break missingId;
      }

      id = R.id.tab_account;
      TextView tabAccount = ViewBindings.findChildViewById(rootView, id);
      if (tabAccount == null) {
        break missingId;
      }

      id = R.id.tab_coin;
      TextView tabCoin = ViewBindings.findChildViewById(rootView, id);
      if (tabCoin == null) {
        break missingId;
      }

      id = R.id.tab_record;
      TextView tabRecord = ViewBindings.findChildViewById(rootView, id);
      if (tabRecord == null) {
        break missingId;
      }

      // R.id.toolbar is one app-wide id that other layouts can also use. The search is limited to
      // rootView's tree, so only this layout's toolbar can be found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_account_amount;
      TextView tvAccountAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountAmount == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_balance_cny;
      TextView tvBalanceCny = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceCny == null) {
        break missingId;
      }

      id = R.id.tv_balance_title;
      TextView tvBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceTitle == null) {
        break missingId;
      }

      // walletTabs is the last lookup, so a layout missing only this view passes sixteen checks
      // before failing.
      id = R.id.wallet_tabs;
      LinearLayout walletTabs = ViewBindings.findChildViewById(rootView, id);
      if (walletTabs == null) {
        break missingId;
      }

      // Needs the layout's top-level view to be a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new ActivityWalletBinding((ConstraintLayout) rootView, btnWithdraw, cardBalance,
          headerWallet, llIncomeEntry, llWithdrawEntry, panelAccount, panelCoin, panelRecord,
          tabAccount, tabCoin, tabRecord, toolbar, tvAccountAmount, tvBalance, tvBalanceCny,
          tvBalanceTitle, walletTabs);
    }
    // Example: if every view through panel_coin exists but panel_record does not, id holds
    // R.id.panel_record and the message names it. A second gap further on, say in tab_coin, is
    // reported only on a later call once panel_record exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
