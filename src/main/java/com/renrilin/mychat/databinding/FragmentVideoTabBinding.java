/*
 * Binds the fragment_video_tab layout: a ViewPager2, a ProgressBar and three included state
 * layouts (empty, error, loading), each wrapped in its own binding. inflate builds the view tree
 * and hands it to bind. Bind checks every required ID and only then calls the private constructor.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renrilin.mychat.R;

/**
 * 视频Tab 视图绑定类（对应布局：fragment_video_tab.xml）
 */
public final class FragmentVideoTabBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts it to ConstraintLayout, so a different root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included empty-state layout, built by that class's own bind after its root was
   * found by ID.
   */
  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Called only from bind, after every lookup has succeeded, so every field is non-null.
   */
  private FragmentVideoTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutMiaoEmptyViewBinding miaoEmpty,
      @NonNull LayoutMiaoErrorViewBinding miaoError,
      @NonNull LayoutMiaoLoadingViewBinding miaoLoading, @NonNull ProgressBar progressLoading,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.progressLoading = progressLoading;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only supplies LayoutParams during inflation. Attaching is done by addView, which needs
   * a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentVideoTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoTabBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Each step sets id before its lookup. On a break, id therefore holds the first missing ID in
    // the order miao_empty, miao_error, miao_loading, progress_loading, view_pager. A nested bind
    // can also throw for IDs inside its own include.
    missingId: {
      id = R.id.miao_empty;
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
      LayoutMiaoEmptyViewBinding miaoEmptyBinding = LayoutMiaoEmptyViewBinding.bind(miaoEmpty);

      id = R.id.miao_error;
      View miaoError = ViewBindings.findChildViewById(rootView, id);
      if (miaoError == null) {
        break missingId;
      }
      LayoutMiaoErrorViewBinding miaoErrorBinding = LayoutMiaoErrorViewBinding.bind(miaoError);

      id = R.id.miao_loading;
      View miaoLoading = ViewBindings.findChildViewById(rootView, id);
      if (miaoLoading == null) {
        break missingId;
      }
      LayoutMiaoLoadingViewBinding miaoLoadingBinding = LayoutMiaoLoadingViewBinding.bind(miaoLoading);

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentVideoTabBinding((ConstraintLayout) rootView, miaoEmptyBinding,
          miaoErrorBinding, miaoLoadingBinding, progressLoading, viewPager);
    }
    // Converts the leftover ID into its resource name for the exception message. For example, a
    // missing pager is reported by a name ending in id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
