/*
 * Binds the history screen: inflate builds R.layout.activity_history, and bind finds seven
 * required children under the root. Four of them, filter_tabs and the three miao_ views, are
 * included sub-layouts. Each of these found Views is passed to its own binding class's bind, and
 * the field holds that binding rather than the View. The other three, a RecyclerView, a Toolbar
 * and a TextView, are stored directly. Construction happens only in bind, after every lookup
 * succeeds.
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

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutListFilterTabsBinding filterTabs;

  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvClearAll;

  /**
   * Private; bind is the sole caller and passes only non-null views and bindings.
   */
  private ActivityHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutListFilterTabsBinding filterTabs,
      @NonNull LayoutMiaoEmptyViewBinding miaoEmpty,
      @NonNull LayoutMiaoErrorViewBinding miaoError,
      @NonNull LayoutMiaoLoadingViewBinding miaoLoading, @NonNull RecyclerView rvHistory,
      @NonNull Toolbar toolbar, @NonNull TextView tvClearAll) {
    this.rootView = rootView;
    this.filterTabs = filterTabs;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvHistory = rvHistory;
    this.toolbar = toolbar;
    this.tvClearAll = tvClearAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root. Passing parent still
    // gives that root layout params from it.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break carries out the first missing ID in this
      // order: filter_tabs, miao_empty, miao_error, miao_loading, rv_history, toolbar,
      // tv_clear_all.
      id = R.id.filter_tabs;
      View filterTabs = ViewBindings.findChildViewById(rootView, id);
      if (filterTabs == null) {
        break missingId;
      }
      // Wrapped only after the null check, so a missing filter_tabs surfaces as this method's
      // exception naming filter_tabs.
      LayoutListFilterTabsBinding binding_filterTabs = LayoutListFilterTabsBinding.bind(filterTabs);

      id = R.id.miao_empty;
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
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

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_clear_all;
      TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAll == null) {
        break missingId;
      }

      return new ActivityHistoryBinding((LinearLayout) rootView, binding_filterTabs,
          binding_miaoEmpty, binding_miaoError, binding_miaoLoading, rvHistory, toolbar,
          tvClearAll);
    }
    // Example: if tv_clear_all is the only absent view, six lookups pass and the block breaks with
    // that ID. The message then ends with its resource name, id/tv_clear_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
