/*
 * Binds the wallet bar layout: a LinearLayout root with a withdraw text view and a balance text
 * view. Both inflate overloads funnel into bind, which looks the two children up in a fixed order.
 * It either returns a binding holding both or throws, naming the first id not found.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class LayoutHongbaoWalletBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnWalletWithdraw;

  @NonNull
  public final TextView tvWalletBalance;

  private LayoutHongbaoWalletBarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnWalletWithdraw, @NonNull TextView tvWalletBalance) {
    this.rootView = rootView;
    this.btnWalletWithdraw = btnWalletWithdraw;
    this.tvWalletBalance = tvWalletBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHongbaoWalletBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHongbaoWalletBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself; attaching, when asked,
    // is done by addView, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_hongbao_wallet_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHongbaoWalletBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_wallet_withdraw;
      TextView btnWalletWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWalletWithdraw == null) {
        break missingId;
      }

      // If the withdraw view was found but the balance view is not, id already holds
      // tv_wallet_balance, so the message names that id.
      id = R.id.tv_wallet_balance;
      TextView tvWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      return new LayoutHongbaoWalletBarBinding((LinearLayout) rootView, btnWalletWithdraw,
          tvWalletBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
