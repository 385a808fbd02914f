/*
 * Gives typed access to the drama detail screen's views so callers never look them up by ID.
 * inflate loads R.layout.activity_drama_detail and hands the tree to bind. bind finds all 13
 * required children in constructor-parameter order and wraps the three included state layouts
 * (empty, error, loading) in their own binding classes. It creates an instance only after every
 * lookup succeeds; the first ID not found ends the search with a NullPointerException, so this
 * class and the layout must keep the same IDs.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

@SuppressWarnings("unchecked")
public final class ActivityDramaDetailBinding implements ViewBinding {
  /**
   * The object bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardFinishReward;

  @NonNull
  public final ScrollView detailContent;

  @NonNull
  public final ImageView ivCover;

  /**
   * Holds the included layout's binding object rather than its raw View, and the same applies to
   * miaoError and miaoLoading.
   */
  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final FrameLayout stateContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDramaTitle;

  @NonNull
  public final TextView tvEpisodeInfo;

  @NonNull
  public final TextView tvFinishRewardText;

  @NonNull
  public final TextView tvFinishRewardTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments can
   * be null.
   */
  private ActivityDramaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardFinishReward, @NonNull ScrollView detailContent,
      @NonNull ImageView ivCover, @NonNull LayoutMiaoEmptyViewBinding miaoEmpty,
      @NonNull LayoutMiaoErrorViewBinding miaoError, @NonNull LayoutMiaoLoadingViewBinding miaoLoading,
      @NonNull RecyclerView rvEpisodes, @NonNull FrameLayout stateContainer,
      @NonNull Toolbar toolbar, @NonNull TextView tvDramaTitle, @NonNull TextView tvEpisodeInfo,
      @NonNull TextView tvFinishRewardText, @NonNull TextView tvFinishRewardTitle) {
    this.rootView = rootView;
    this.cardFinishReward = cardFinishReward;
    this.detailContent = detailContent;
    this.ivCover = ivCover;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvEpisodes = rvEpisodes;
    this.stateContainer = stateContainer;
    this.toolbar = toolbar;
    this.tvDramaTitle = tvDramaTitle;
    this.tvEpisodeInfo = tvEpisodeInfo;
    this.tvFinishRewardText = tvFinishRewardText;
    this.tvFinishRewardTitle = tvFinishRewardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches getRoot() itself later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root's layout parameters
    // for that parent but return the root itself, which is then added by hand only when asked.
    View root = inflater.inflate(R.layout.activity_drama_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDramaDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    // Any break skips the return at the end of the block and falls through to the throw; reaching
    // the return means all 13 views were found.
    missingId: {
      id = R.id.card_finish_reward;
      // The result type is inferred from the variable, so a view with this ID but of another class
      // fails with ClassCastException at this assignment.
      CardView cardFinishReward = ViewBindings.findChildViewById(rootView, id);
      if (cardFinishReward == null) {
        break missingId;
      }

      id = R.id.detail_content;
      ScrollView detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.miao_empty;
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
      // The include is found as a plain View and then wrapped by its own binding class before the
      // next lookup.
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

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.state_container;
      FrameLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_drama_title;
      TextView tvDramaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDramaTitle == null) {
        break missingId;
      }

      id = R.id.tv_episode_info;
      TextView tvEpisodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeInfo == null) {
        break missingId;
      }

      id = R.id.tv_finish_reward_text;
      TextView tvFinishRewardText = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishRewardText == null) {
        break missingId;
      }

      id = R.id.tv_finish_reward_title;
      TextView tvFinishRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishRewardTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDramaDetailBinding((ConstraintLayout) rootView, cardFinishReward,
          detailContent, ivCover, binding_miaoEmpty, binding_miaoError, binding_miaoLoading,
          rvEpisodes, stateContainer, toolbar, tvDramaTitle, tvEpisodeInfo, tvFinishRewardText,
          tvFinishRewardTitle);
    }
    // Turns the numeric ID into its package:type/entry name; for example, a layout without the
    // toolbar produces a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
