/*
 * Gives the favorites screen typed access to its views so callers skip manual lookups. inflate
 * turns R.layout.activity_favorite into a view tree and passes it to bind. bind finds five
 * required children, wraps the three included sub-layouts in their own binding objects and stores
 * everything in final fields. A missing child stops bind with an exception, so an instance is
 * never partly filled.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final RecyclerView rvFavorites;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to get an instance is bind, which checks every argument first.
   */
  private ActivityFavoriteBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutMiaoEmptyViewBinding miaoEmpty, @NonNull LayoutMiaoErrorViewBinding miaoError,
      @NonNull LayoutMiaoLoadingViewBinding miaoLoading, @NonNull RecyclerView rvFavorites,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvFavorites = rvFavorites;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout's own root
    // rather than the parent. parent is still passed so the root gets layout params from it.
    View root = inflater.inflate(R.layout.activity_favorite, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which then needs a non-null parent or this
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoriteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Set before every lookup so that a break leaves id naming the view that was not found.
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

      id = R.id.rv_favorites;
      RecyclerView rvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorites == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFavoriteBinding((LinearLayout) rootView, binding_miaoEmpty,
          binding_miaoError, binding_miaoLoading, rvFavorites, toolbar);
    }
    // getResourceName gives the full name; for example, a missing toolbar yields a name ending in
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
