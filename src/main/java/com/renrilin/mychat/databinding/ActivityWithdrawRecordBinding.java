/*
 * Binds the withdrawal record screen. inflate builds R.layout.activity_withdraw_record, and bind
 * collects its nine required children into a binding whose root is a LinearLayout. Three of those
 * children, miao_empty, miao_error and miao_loading, are found like the others but then wrapped by
 * the matching Layout...Binding.bind. As a result, those three fields expose nested bindings
 * rather than plain views. Any missing id ends in a NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityWithdrawRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutStats;

  /**
   * A nested binding built from the view with id miao_empty, not that view itself.
   */
  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final RecyclerView rvRecords;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPendingAmount;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalCount;

  /**
   * Stores references only. bind has already resolved the three nested bindings before calling it.
   */
  private ActivityWithdrawRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutStats, @NonNull LayoutMiaoEmptyViewBinding miaoEmpty,
      @NonNull LayoutMiaoErrorViewBinding miaoError, @NonNull LayoutMiaoLoadingViewBinding miaoLoading,
      @NonNull RecyclerView rvRecords, @NonNull Toolbar toolbar,
      @NonNull TextView tvPendingAmount, @NonNull TextView tvTotalAmount,
      @NonNull TextView tvTotalCount) {
    this.rootView = rootView;
    this.layoutStats = layoutStats;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvRecords = rvRecords;
    this.toolbar = toolbar;
    this.tvPendingAmount = tvPendingAmount;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalCount = tvTotalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then calls addView itself when asked. That step needs a
   * non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivityWithdrawRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_withdraw_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.layout_stats;
      LinearLayout layoutStats = ViewBindings.findChildViewById(rootView, id);
      if (layoutStats == null) {
        break missingId;
      }

      // The view carrying id miao_empty is fetched as a plain View, since it is only handed on to
      // the nested binding.
      id = R.id.miao_empty;
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
      // The nested bind runs right away, before the next lookup. Any exception it throws
      // propagates as is, bypassing the missing-id message below.
      LayoutMiaoEmptyViewBinding binding_miaoEmpty = LayoutMiaoEmptyViewBinding.bind(miaoEmpty);

      id = R.id.miao_error;
      View miaoError = ViewBindings.findChildViewById(rootView, id);
      if (miaoError == null) {
        break missingId;
      }
      LayoutMiaoErrorViewBinding binding_miaoError = LayoutMiaoErrorViewBinding.bind(miaoError);

      id = R.id.miao_loading;
      View miaoLoading = ViewBindings.findChildViewById(rootView, id);
      if (miaoLoading == null) {
        break missingId;
      }
      LayoutMiaoLoadingViewBinding binding_miaoLoading = LayoutMiaoLoadingViewBinding.bind(miaoLoading);

      id = R.id.rv_records;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      // This lookup is confined to this rootView's tree, so reusing the id name toolbar from other
      // layouts does not clash.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pending_amount;
      TextView tvPendingAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView tvTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCount == null) {
        break missingId;
      }

      // The cast matches getRoot's LinearLayout return type. A layout rooted in another type fails
      // here with ClassCastException.
      return new ActivityWithdrawRecordBinding((LinearLayout) rootView, layoutStats,
          binding_miaoEmpty, binding_miaoError, binding_miaoLoading, rvRecords, toolbar,
          tvPendingAmount, tvTotalAmount, tvTotalCount);
    }
    // id holds whichever lookup failed, so the message names that view. For example,
    // R.id.rv_records yields a name ending in id/rv_records.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
