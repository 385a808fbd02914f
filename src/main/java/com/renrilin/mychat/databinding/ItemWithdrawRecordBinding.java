/*
 * Binds the item_withdraw_record layout, a LinearLayout root with three TextViews and one plain
 * View. Both inflation paths converge on bind, which fetches the four children by ID in order. It
 * either constructs a holder of final references or throws, naming the first ID it could not find.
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

/**
 * 提现记录 Item 的布局绑定类
 */
public final class ItemWithdrawRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvStatus;

  /**
   * Declared as a plain View, so any view class at v_status_indicator binds; only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View vStatusIndicator;

  /**
   * Private, so only bind creates instances, after checking that each argument is non-null.
   */
  private ItemWithdrawRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAmount,
      @NonNull TextView tvInfo, @NonNull TextView tvStatus, @NonNull View vStatusIndicator) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvInfo = tvInfo;
    this.tvStatus = tvStatus;
    this.vStatusIndicator = vStatusIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no container LayoutParams until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_withdraw_record, parent, false);
    // Attaching happens by hand after inflation, so the returned binding always wraps the layout
    // root; a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithdrawRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.v_status_indicator;
      // The target type is View, so this lookup fails only when the ID is absent, never because of
      // a wrong class.
      View vStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vStatusIndicator == null) {
        break missingId;
      }

      return new ItemWithdrawRecordBinding((LinearLayout) rootView, tvAmount, tvInfo, tvStatus,
          vStatusIndicator);
    }
    // id still holds the failing lookup's ID, e.g. R.id.tv_info if tv_amount was found and tv_info
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
