/*
 * Binds the income screen: inflate builds R.layout.activity_income, and bind looks up twenty-two
 * required views in a fixed order before calling the private constructor. Four of them,
 * filter_tabs and the three miao_ views, are included sub-layouts stored as their own binding
 * objects. The others are stored as found, typed as View, LinearLayout, RecyclerView, Toolbar or
 * TextView. Any one missing view makes bind throw, so a returned binding has all twenty-two public
 * fields set.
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

public final class ActivityIncomeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Its LinearLayout type comes from the cast in bind, which throws
   * ClassCastException for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutListFilterTabsBinding filterTabs;

  /**
   * Declared as a plain View, so any view class with this ID passes the lookup; no cast narrows
   * it.
   */
  @NonNull
  public final View indicatorIncomeMode;

  /**
   * Typed LinearLayout, so the lookup's result is cast on assignment. A view of another class
   * under layout_income_mode_tabs throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout layoutIncomeModeTabs;

  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  /**
   * One of two RecyclerViews in this binding; rvIncomeStats is the other, and each is looked up
   * under its own ID.
   */
  @NonNull
  public final RecyclerView rvEarnings;

  @NonNull
  public final RecyclerView rvIncomeStats;

  @NonNull
  public final TextView tabIncomeDetail;

  @NonNull
  public final TextView tabIncomeStats;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Each of the five amounts here (activity, ad, month, today and week) has a second TextView with
   * the Yuan suffix. Both views of a pair are required, so a layout carrying only one of them
   * fails bind.
   */
  @NonNull
  public final TextView tvActivityAmount;

  @NonNull
  public final TextView tvActivityAmountYuan;

  @NonNull
  public final TextView tvAdAmount;

  @NonNull
  public final TextView tvAdAmountYuan;

  @NonNull
  public final TextView tvMonthAmount;

  @NonNull
  public final TextView tvMonthAmountYuan;

  /**
   * A TextView under its own ID, separate from the miaoEmpty binding; both are required.
   */
  @NonNull
  public final TextView tvStatsEmpty;

  @NonNull
  public final TextView tvTodayAmount;

  @NonNull
  public final TextView tvTodayAmountYuan;

  @NonNull
  public final TextView tvWeekAmount;

  @NonNull
  public final TextView tvWeekAmountYuan;

  /**
   * Twenty-three parameters, with the root first and the rest in the same alphabetical order as
   * the fields. bind passes them by position, so reordering here without matching the call in bind
   * would swap same-typed views without any compile error.
   */
  private ActivityIncomeBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutListFilterTabsBinding filterTabs, @NonNull View indicatorIncomeMode,
      @NonNull LinearLayout layoutIncomeModeTabs, @NonNull LayoutMiaoEmptyViewBinding miaoEmpty,
      @NonNull LayoutMiaoErrorViewBinding miaoError,
      @NonNull LayoutMiaoLoadingViewBinding miaoLoading, @NonNull RecyclerView rvEarnings,
      @NonNull RecyclerView rvIncomeStats, @NonNull TextView tabIncomeDetail,
      @NonNull TextView tabIncomeStats, @NonNull Toolbar toolbar,
      @NonNull TextView tvActivityAmount, @NonNull TextView tvActivityAmountYuan,
      @NonNull TextView tvAdAmount, @NonNull TextView tvAdAmountYuan,
      @NonNull TextView tvMonthAmount, @NonNull TextView tvMonthAmountYuan,
      @NonNull TextView tvStatsEmpty, @NonNull TextView tvTodayAmount,
      @NonNull TextView tvTodayAmountYuan, @NonNull TextView tvWeekAmount,
      @NonNull TextView tvWeekAmountYuan) {
    this.rootView = rootView;
    this.filterTabs = filterTabs;
    this.indicatorIncomeMode = indicatorIncomeMode;
    this.layoutIncomeModeTabs = layoutIncomeModeTabs;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvEarnings = rvEarnings;
    this.rvIncomeStats = rvIncomeStats;
    this.tabIncomeDetail = tabIncomeDetail;
    this.tabIncomeStats = tabIncomeStats;
    this.toolbar = toolbar;
    this.tvActivityAmount = tvActivityAmount;
    this.tvActivityAmountYuan = tvActivityAmountYuan;
    this.tvAdAmount = tvAdAmount;
    this.tvAdAmountYuan = tvAdAmountYuan;
    this.tvMonthAmount = tvMonthAmount;
    this.tvMonthAmountYuan = tvMonthAmountYuan;
    this.tvStatsEmpty = tvStatsEmpty;
    this.tvTodayAmount = tvTodayAmount;
    this.tvTodayAmountYuan = tvTodayAmountYuan;
    this.tvWeekAmount = tvWeekAmount;
    this.tvWeekAmountYuan = tvWeekAmountYuan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the layout root rather than parent. parent,
    // if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_income, parent, false);
    if (attachToParent) {
      // Attaching is done by hand and needs a non-null parent, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // First lookup. id moves forward through all twenty-two IDs, so whichever check breaks
      // leaves id at the first missing one and skips every later lookup.
      id = R.id.filter_tabs;
      View filterTabs = ViewBindings.findChildViewById(rootView, id);
      if (filterTabs == null) {
        break missingId;
      }
      // Wrapped into its binding only after the null check passes, the same pattern used for the
      // three miao_ views below.
      LayoutListFilterTabsBinding binding_filterTabs = LayoutListFilterTabsBinding.bind(filterTabs);

      id = R.id.indicator_income_mode;
      View indicatorIncomeMode = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIncomeMode == null) {
        break missingId;
      }

      id = R.id.layout_income_mode_tabs;
      LinearLayout layoutIncomeModeTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncomeModeTabs == null) {
        break missingId;
      }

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

      id = R.id.rv_earnings;
      RecyclerView rvEarnings = ViewBindings.findChildViewById(rootView, id);
      if (rvEarnings == null) {
        break missingId;
      }

      id = R.id.rv_income_stats;
      RecyclerView rvIncomeStats = ViewBindings.findChildViewById(rootView, id);
      if (rvIncomeStats == null) {
        break missingId;
      }

      id = R.id.tab_income_detail;
      TextView tabIncomeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabIncomeDetail == null) {
        break missingId;
      }

      id = R.id.tab_income_stats;
      TextView tabIncomeStats = ViewBindings.findChildViewById(rootView, id);
      if (tabIncomeStats == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Amount views come in pairs, each plain ID followed by its _yuan ID, with tv_stats_empty
      // checked between the month and today pairs.
      id = R.id.tv_activity_amount;
      TextView tvActivityAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityAmount == null) {
        break missingId;
      }

      id = R.id.tv_activity_amount_yuan;
      TextView tvActivityAmountYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityAmountYuan == null) {
        break missingId;
      }

      id = R.id.tv_ad_amount;
      TextView tvAdAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAdAmount == null) {
        break missingId;
      }

      id = R.id.tv_ad_amount_yuan;
      TextView tvAdAmountYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvAdAmountYuan == null) {
        break missingId;
      }

      id = R.id.tv_month_amount;
      TextView tvMonthAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthAmount == null) {
        break missingId;
      }

      id = R.id.tv_month_amount_yuan;
      TextView tvMonthAmountYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthAmountYuan == null) {
        break missingId;
      }

      id = R.id.tv_stats_empty;
      TextView tvStatsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsEmpty == null) {
        break missingId;
      }

      id = R.id.tv_today_amount;
      TextView tvTodayAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayAmount == null) {
        break missingId;
      }

      id = R.id.tv_today_amount_yuan;
      TextView tvTodayAmountYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayAmountYuan == null) {
        break missingId;
      }

      id = R.id.tv_week_amount;
      TextView tvWeekAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekAmount == null) {
        break missingId;
      }

      id = R.id.tv_week_amount_yuan;
      TextView tvWeekAmountYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekAmountYuan == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed. The argument order must match the
      // constructor's parameter order exactly.
      return new ActivityIncomeBinding((LinearLayout) rootView, binding_filterTabs,
          indicatorIncomeMode, layoutIncomeModeTabs, binding_miaoEmpty, binding_miaoError,
          binding_miaoLoading, rvEarnings, rvIncomeStats, tabIncomeDetail, tabIncomeStats, toolbar,
          tvActivityAmount, tvActivityAmountYuan, tvAdAmount, tvAdAmountYuan, tvMonthAmount,
          tvMonthAmountYuan, tvStatsEmpty, tvTodayAmount, tvTodayAmountYuan, tvWeekAmount,
          tvWeekAmountYuan);
    }
    // Example: with only tv_week_amount_yuan absent, the first twenty-one lookups pass and the
    // last one breaks out. The message then ends with id/tv_week_amount_yuan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
