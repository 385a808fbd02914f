/*
 * Wraps the inflated fragment_hot_play layout and exposes its required child views as final
 * fields, so callers reach them without repeated lookups. An instance is built by inflate, then
 * bind, then the private constructor: inflate creates the view tree, bind finds each required
 * child by id, and the constructor only stores what bind found. Four of the children are included
 * layouts, so bind hands each to its own binding class and keeps the nested binding. getRoot
 * returns the same ConstraintLayout that bind received.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class FragmentHotPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LayoutMiaoTopActionBarBinding topActionBar;

  private FragmentHotPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutMiaoEmptyViewBinding miaoEmpty, @NonNull LayoutMiaoErrorViewBinding miaoError,
      @NonNull LayoutMiaoLoadingViewBinding miaoLoading, @NonNull RecyclerView rvVideo,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LayoutMiaoTopActionBarBinding topActionBar) {
    this.rootView = rootView;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvVideo = rvVideo;
    this.swipeRefresh = swipeRefresh;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while still returning the root itself, which bind needs; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_hot_play, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotPlayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.miao_empty;
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
      // The included view is passed to its own binding class as soon as it is found; if a later id
      // is missing, this nested binding is simply dropped.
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

      id = R.id.rv_video;
      RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.top_action_bar;
      View topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }
      LayoutMiaoTopActionBarBinding binding_topActionBar = LayoutMiaoTopActionBarBinding.bind(topActionBar);

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child lookup has already succeeded.
      return new FragmentHotPlayBinding((ConstraintLayout) rootView, binding_miaoEmpty,
          binding_miaoError, binding_miaoLoading, rvVideo, swipeRefresh, binding_topActionBar);
    }
    // getResourceName gives the full name, e.g. "com.renrilin.mychat:id/rv_video", so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only rv_video is absent, the three miao lookups and their nested binds
    // succeed, id is set to R.id.rv_video, the break skips the return, and the message ends with
    // that id's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
