/*
 * Holds typed references to a top bar's coin area, its join-group and phone-tips buttons, the
 * withdraw button with its badge, and two coin text views. Callers either inflate the layout,
 * optionally adding it to a parent, or bind a root that is already inflated. Both paths end in
 * bind, which looks up every child by id and either returns a complete binding or throws, naming
 * the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class LayoutMiaoTopActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All seven child fields are non-null once a binding exists, because bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final LinearLayout areaCoin;

  @NonNull
  public final LinearLayout btnJoinGroup;

  @NonNull
  public final FrameLayout btnPhoneTips;

  @NonNull
  public final FrameLayout btnWithdraw;

  @NonNull
  public final TextView tvCoinAmount;

  @NonNull
  public final TextView tvCoinCny;

  @NonNull
  public final TextView tvWithdrawBoostBadge;

  private LayoutMiaoTopActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout areaCoin, @NonNull LinearLayout btnJoinGroup,
      @NonNull FrameLayout btnPhoneTips, @NonNull FrameLayout btnWithdraw,
      @NonNull TextView tvCoinAmount, @NonNull TextView tvCoinCny,
      @NonNull TextView tvWithdrawBoostBadge) {
    this.rootView = rootView;
    this.areaCoin = areaCoin;
    this.btnJoinGroup = btnJoinGroup;
    this.btnPhoneTips = btnPhoneTips;
    this.btnWithdraw = btnWithdraw;
    this.tvCoinAmount = tvCoinAmount;
    this.tvCoinCny = tvCoinCny;
    this.tvWithdrawBoostBadge = tvWithdrawBoostBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiaoTopActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the bar without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiaoTopActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, the parent only supplies layout params here, and attaching
    // is a separate step.
    View root = inflater.inflate(R.layout.layout_miao_top_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiaoTopActionBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump to the shared error path with id still set to
    // the missing view; only a full set of successful lookups reaches the return.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first is
      // reported: a layout lacking both area_coin and tv_coin_cny reports area_coin.
      id = R.id.area_coin;
      LinearLayout areaCoin = ViewBindings.findChildViewById(rootView, id);
      if (areaCoin == null) {
        break missingId;
      }

      id = R.id.btn_join_group;
      LinearLayout btnJoinGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinGroup == null) {
        break missingId;
      }

      id = R.id.btn_phone_tips;
      FrameLayout btnPhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneTips == null) {
        break missingId;
      }

      id = R.id.btn_withdraw;
      FrameLayout btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.tv_coin_amount;
      TextView tvCoinAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinAmount == null) {
        break missingId;
      }

      id = R.id.tv_coin_cny;
      TextView tvCoinCny = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinCny == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_boost_badge;
      TextView tvWithdrawBoostBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawBoostBadge == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type fails
      // here with ClassCastException even when every child was found.
      return new LayoutMiaoTopActionBarBinding((LinearLayout) rootView, areaCoin, btnJoinGroup,
          btnPhoneTips, btnWithdraw, tvCoinAmount, tvCoinCny, tvWithdrawBoostBadge);
    }
    // getResourceName gives the full package:type/entry form, so a missing btn_withdraw is
    // reported as com.renrilin.mychat:id/btn_withdraw.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always holds the id whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
