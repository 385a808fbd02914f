/*
 * Holds typed references to the views of the item_video_feed layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout without attaching, add it to a
 * parent if asked, and then call bind; bind can also be called directly on a view inflated
 * elsewhere. bind looks up twenty-one children by ID in a fixed sequence and constructs the
 * binding only when every one is present, so each public field is non-null for the object's life.
 * One child is the app's own VideoRewardProgressView, so the layout must declare that exact class
 * at its ID.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;
import com.renrilin.mychat.ui.widget.VideoRewardProgressView;

/**
 * 视频Feed Item布局
 */
public final class ItemVideoFeedBinding implements ViewBinding {
  /**
   * Stored as ConstraintLayout, the type bind casts the inflated root to, and returned unchanged
   * by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once from bind; its name is the camel-case form of the
   * layout ID it was found under, e.g. btnFavorite from R.id.btn_favorite. The btn-prefixed fields
   * are typed as LinearLayout.
   */
  @NonNull
  public final LinearLayout btnFavorite;

  @NonNull
  public final LinearLayout btnLike;

  @NonNull
  public final LinearLayout btnVideoReward;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivFeedPlay;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivVideoReward;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final LinearLayout layoutAdBadge;

  @NonNull
  public final LinearLayout layoutBottomInfo;

  @NonNull
  public final FrameLayout layoutCoinAnim;

  /**
   * Typed as FrameLayout, a ViewGroup, so child views can be added to it without a cast.
   */
  @NonNull
  public final FrameLayout playerContainer;

  /**
   * A plain ProgressBar; its range and style come from the layout, since this class sets nothing
   * on it.
   */
  @NonNull
  public final ProgressBar progressPlayback;

  @NonNull
  public final TextView tvAdText;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvFavoriteLabel;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoRewardLabel;

  @NonNull
  public final TextView tvVideoTags;

  /**
   * Custom view class from com.renrilin.mychat.ui.widget; the lookup result is cast to it on
   * assignment in bind, so a different class at view_reward_progress throws ClassCastException.
   */
  @NonNull
  public final VideoRewardProgressView viewRewardProgress;

  /**
   * Parameter order matches the argument order in bind's return statement; because many parameters
   * share a type, swapping two of them still compiles but wires the wrong view to a field.
   */
  private ItemVideoFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnFavorite, @NonNull LinearLayout btnLike,
      @NonNull LinearLayout btnVideoReward, @NonNull ImageView ivFavorite,
      @NonNull ImageView ivFeedPlay, @NonNull ImageView ivLike, @NonNull ImageView ivVideoReward,
      @NonNull LinearLayout layoutActions, @NonNull LinearLayout layoutAdBadge,
      @NonNull LinearLayout layoutBottomInfo, @NonNull FrameLayout layoutCoinAnim,
      @NonNull FrameLayout playerContainer, @NonNull ProgressBar progressPlayback,
      @NonNull TextView tvAdText, @NonNull TextView tvAuthor, @NonNull TextView tvFavoriteLabel,
      @NonNull TextView tvLikeCount, @NonNull TextView tvTitle,
      @NonNull TextView tvVideoRewardLabel, @NonNull TextView tvVideoTags,
      @NonNull VideoRewardProgressView viewRewardProgress) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnLike = btnLike;
    this.btnVideoReward = btnVideoReward;
    this.ivFavorite = ivFavorite;
    this.ivFeedPlay = ivFeedPlay;
    this.ivLike = ivLike;
    this.ivVideoReward = ivVideoReward;
    this.layoutActions = layoutActions;
    this.layoutAdBadge = layoutAdBadge;
    this.layoutBottomInfo = layoutBottomInfo;
    this.layoutCoinAnim = layoutCoinAnim;
    this.playerContainer = playerContainer;
    this.progressPlayback = progressPlayback;
    this.tvAdText = tvAdText;
    this.tvAuthor = tvAuthor;
    this.tvFavoriteLabel = tvFavoriteLabel;
    this.tvLikeCount = tvLikeCount;
    this.tvTitle = tvTitle;
    this.tvVideoRewardLabel = tvVideoRewardLabel;
    this.tvVideoTags = tvVideoTags;
    this.viewRewardProgress = viewRewardProgress;
  }

  /**
   * Narrows the return type to ConstraintLayout and returns the same root instance every time.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root gets no LayoutParams from a container; the three-argument form
   * supplies them when the target parent is known.
   */
  @NonNull
  public static ItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the root of item_video_feed itself; the parent, if any,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_video_feed, parent, false);
    // Attaching is done by hand, so a true flag requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemVideoFeedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A null lookup breaks out of this labeled block, skipping the return, with id left at the ID
    // that failed; the code after the block turns that ID into the error.
    missingId: {
      id = R.id.btn_favorite;
      LinearLayout btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_like;
      LinearLayout btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_video_reward;
      LinearLayout btnVideoReward = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoReward == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_feed_play;
      ImageView ivFeedPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedPlay == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_video_reward;
      ImageView ivVideoReward = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoReward == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_ad_badge;
      LinearLayout layoutAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdBadge == null) {
        break missingId;
      }

      id = R.id.layout_bottom_info;
      LinearLayout layoutBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomInfo == null) {
        break missingId;
      }

      id = R.id.layout_coin_anim;
      FrameLayout layoutCoinAnim = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoinAnim == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.progress_playback;
      ProgressBar progressPlayback = ViewBindings.findChildViewById(rootView, id);
      if (progressPlayback == null) {
        break missingId;
      }

      id = R.id.tv_ad_text;
      TextView tvAdText = ViewBindings.findChildViewById(rootView, id);
      if (tvAdText == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_favorite_label;
      TextView tvFavoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteLabel == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_reward_label;
      TextView tvVideoRewardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoRewardLabel == null) {
        break missingId;
      }

      id = R.id.tv_video_tags;
      TextView tvVideoTags = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTags == null) {
        break missingId;
      }

      // Last lookup; only after it are all twenty-one locals assigned on the path to the
      // constructor call, as Java's definite-assignment rules require.
      id = R.id.view_reward_progress;
      VideoRewardProgressView viewRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewRewardProgress == null) {
        break missingId;
      }

      // Reached only if no lookup broke out; the ConstraintLayout cast throws ClassCastException
      // for any other root type.
      return new ItemVideoFeedBinding((ConstraintLayout) rootView, btnFavorite, btnLike,
          btnVideoReward, ivFavorite, ivFeedPlay, ivLike, ivVideoReward, layoutActions, layoutAdBadge,
          layoutBottomInfo, layoutCoinAnim, playerContainer, progressPlayback, tvAdText, tvAuthor,
          tvFavoriteLabel, tvLikeCount, tvTitle, tvVideoRewardLabel, tvVideoTags, viewRewardProgress);
    }
    // Converts the int ID left by the failing lookup into its resource name, e.g. one ending in
    // id/tv_title when only tv_title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it; the message carries the
    // resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
