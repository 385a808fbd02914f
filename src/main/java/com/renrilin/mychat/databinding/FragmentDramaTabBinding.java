/*
 * Binds the fragment_drama_tab layout, a ConstraintLayout root whose children include a category
 * strip, a refreshable list, a search row, and a reward overlay with a custom progress view. It
 * also holds four sub-layouts that have their own binding classes. For each sub-layout, bind finds
 * its root view and wraps it in that sub-layout's binding, so the fields expose nested binding
 * objects rather than raw views. The inflate overloads only create the tree and pass its root to
 * bind. All lookups finish before the constructor runs, so a partly built binding is never
 * returned.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;
import com.renrilin.mychat.ui.widget.VideoRewardProgressView;

public final class FragmentDramaTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout kwaiContentContainer;

  @NonNull
  public final LinearLayout layoutDramaSearch;

  @NonNull
  public final LinearLayout llCategories;

  /**
   * The sub-layout fields each hold a binding made from one child view, so code reaches their
   * widgets through the nested binding rather than through this class.
   */
  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoCoinLoadingViewBinding miaoLoading;

  @NonNull
  public final RecyclerView rvDrama;

  @NonNull
  public final HorizontalScrollView scrollCategories;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LayoutMiaoTopActionBarBinding topActionBar;

  @NonNull
  public final TextView tvDramaSearchHint;

  @NonNull
  public final FrameLayout videoRewardOverlay;

  @NonNull
  public final VideoRewardProgressView videoRewardProgress;

  @NonNull
  public final TextView videoRewardPrompt;

  /**
   * Takes views and sub-bindings that bind has already resolved. Nothing here checks them, so
   * bind's null checks are what keep the fields non-null.
   */
  private FragmentDramaTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout kwaiContentContainer, @NonNull LinearLayout layoutDramaSearch,
      @NonNull LinearLayout llCategories, @NonNull LayoutMiaoEmptyViewBinding miaoEmpty,
      @NonNull LayoutMiaoErrorViewBinding miaoError,
      @NonNull LayoutMiaoCoinLoadingViewBinding miaoLoading, @NonNull RecyclerView rvDrama,
      @NonNull HorizontalScrollView scrollCategories, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LayoutMiaoTopActionBarBinding topActionBar, @NonNull TextView tvDramaSearchHint,
      @NonNull FrameLayout videoRewardOverlay,
      @NonNull VideoRewardProgressView videoRewardProgress,
      @NonNull TextView videoRewardPrompt) {
    this.rootView = rootView;
    this.kwaiContentContainer = kwaiContentContainer;
    this.layoutDramaSearch = layoutDramaSearch;
    this.llCategories = llCategories;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvDrama = rvDrama;
    this.scrollCategories = scrollCategories;
    this.swipeRefresh = swipeRefresh;
    this.topActionBar = topActionBar;
    this.tvDramaSearchHint = tvDramaSearchHint;
    this.videoRewardOverlay = videoRewardOverlay;
    this.videoRewardProgress = videoRewardProgress;
    this.videoRewardPrompt = videoRewardPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDramaTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDramaTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the layout's own root even with a parent.
    // Attaching is left to the addView step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_drama_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDramaTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress. The first null result breaks out with id still set,
    // skipping the remaining lookups and the constructor.
    missingId: {
      id = R.id.kwai_content_container;
      FrameLayout kwaiContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (kwaiContentContainer == null) {
        break missingId;
      }

      id = R.id.layout_drama_search;
      LinearLayout layoutDramaSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutDramaSearch == null) {
        break missingId;
      }

      id = R.id.ll_categories;
      LinearLayout llCategories = ViewBindings.findChildViewById(rootView, id);
      if (llCategories == null) {
        break missingId;
      }

      id = R.id.miao_empty;
      // Found as a plain View because only its wrapping binding is kept; the sub-layout's bind is
      // called right after the null check, before the next lookup.
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
      // The nested bind runs immediately, so its own lookups happen in the middle of this sequence
      // rather than after it.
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
      LayoutMiaoCoinLoadingViewBinding binding_miaoLoading = LayoutMiaoCoinLoadingViewBinding.bind(miaoLoading);

      id = R.id.rv_drama;
      RecyclerView rvDrama = ViewBindings.findChildViewById(rootView, id);
      if (rvDrama == null) {
        break missingId;
      }

      id = R.id.scroll_categories;
      HorizontalScrollView scrollCategories = ViewBindings.findChildViewById(rootView, id);
      if (scrollCategories == null) {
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

      id = R.id.tv_drama_search_hint;
      TextView tvDramaSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDramaSearchHint == null) {
        break missingId;
      }

      id = R.id.video_reward_overlay;
      FrameLayout videoRewardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoRewardOverlay == null) {
        break missingId;
      }

      id = R.id.video_reward_progress;
      // The result is assigned to VideoRewardProgressView, so a view with this id of another class
      // fails with ClassCastException rather than the missing-view exception.
      VideoRewardProgressView videoRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoRewardProgress == null) {
        break missingId;
      }

      id = R.id.video_reward_prompt;
      TextView videoRewardPrompt = ViewBindings.findChildViewById(rootView, id);
      if (videoRewardPrompt == null) {
        break missingId;
      }

      // Reaching here means all fourteen lookups succeeded in the order written; the cast to
      // ConstraintLayout is the last check on the root.
      return new FragmentDramaTabBinding((ConstraintLayout) rootView, kwaiContentContainer,
          layoutDramaSearch, llCategories, binding_miaoEmpty, binding_miaoError,
          binding_miaoLoading, rvDrama, scrollCategories, swipeRefresh, binding_topActionBar,
          tvDramaSearchHint, videoRewardOverlay, videoRewardProgress, videoRewardPrompt);
    }
    // getResourceName maps the saved id back to a name such as com.renrilin.mychat:id/rv_drama for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
