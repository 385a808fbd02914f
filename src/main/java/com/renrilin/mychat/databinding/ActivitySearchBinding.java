/*
 * Holds typed references to the views of the search screen layout, so activity code reaches them
 * as fields instead of calling findViewById. Callers either inflate the layout through an inflate
 * overload or pass an already inflated root to bind, and both paths end in bind. bind looks up
 * each required id in a fixed order and then calls the private constructor. Three fields are
 * nested bindings for the included empty, error and loading layouts, each built by its own bind
 * method on the matching child view. Once built, the object only stores references and never
 * changes them.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ImageButton btnClearHistory;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout layoutSearchBar;

  @NonNull
  public final LinearLayout layoutSearchHistory;

  @NonNull
  public final LinearLayout llSearchHistoryItems;

  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final FrameLayout searchContent;

  @NonNull
  public final FrameLayout searchHeader;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view;
   * that is what makes the NonNull markings on the fields hold.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnClear, @NonNull ImageButton btnClearHistory,
      @NonNull TextView btnSearch, @NonNull EditText etSearch, @NonNull LinearLayout layoutSearchBar,
      @NonNull LinearLayout layoutSearchHistory, @NonNull LinearLayout llSearchHistoryItems,
      @NonNull LayoutMiaoEmptyViewBinding miaoEmpty, @NonNull LayoutMiaoErrorViewBinding miaoError,
      @NonNull LayoutMiaoLoadingViewBinding miaoLoading, @NonNull RecyclerView rvResults,
      @NonNull FrameLayout searchContent, @NonNull FrameLayout searchHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnClearHistory = btnClearHistory;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.layoutSearchBar = layoutSearchBar;
    this.layoutSearchHistory = layoutSearchHistory;
    this.llSearchHistoryItems = llSearchHistoryItems;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvResults = rvResults;
    this.searchContent = searchContent;
    this.searchHeader = searchHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater would return the parent
    // instead of the layout root, and bind needs the root; a given parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since the view is added
      // here by hand.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_back;
      // The result is cast to the declared local type on assignment, so a view of another class
      // under this id throws ClassCastException instead of taking the break.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_clear_history;
      ImageButton btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layout_search_bar;
      LinearLayout layoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBar == null) {
        break missingId;
      }

      id = R.id.layout_search_history;
      LinearLayout layoutSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchHistory == null) {
        break missingId;
      }

      id = R.id.ll_search_history_items;
      LinearLayout llSearchHistoryItems = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistoryItems == null) {
        break missingId;
      }

      id = R.id.miao_empty;
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
      // The included view is bound at once, so a view missing inside the include is reported by
      // that nested bind before later ids here, such as rv_results, are checked.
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

      id = R.id.rv_results;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.search_content;
      FrameLayout searchContent = ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      id = R.id.search_header;
      FrameLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivitySearchBinding((ConstraintLayout) rootView, btnBack, btnClear,
          btnClearHistory, btnSearch, etSearch, layoutSearchBar, layoutSearchHistory,
          llSearchHistoryItems, binding_miaoEmpty, binding_miaoError, binding_miaoLoading, rvResults,
          searchContent, searchHeader);
    }
    // Reached only through a break, with id still holding the lookup that failed; a missing
    // btn_clear, for example, yields a message ending in com.renrilin.mychat:id/btn_clear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
