/*
 * Gives typed access to the drama player screen, whose root is a FrameLayout. inflate loads
 * R.layout.activity_drama_player and hands the tree to bind. bind resolves 31 child views by ID,
 * one at a time and in the same order as the constructor's parameters. It also wraps the included
 * online-reward layout in ItemOnlineActivityBinding. A new instance is returned only after every
 * lookup succeeds; the first ID not found stops the search and is reported in a
 * NullPointerException, so every ID here must exist in that layout.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.renrilin.mychat.R;
import com.renrilin.mychat.ui.widget.VideoRewardProgressView;

/**
 * Covers the generic findChildViewById calls, whose result type comes from each variable's
 * declared type rather than from a check inside the lookup.
 */
@SuppressWarnings("unchecked")
public final class ActivityDramaPlayerBinding implements ViewBinding {
  /**
   * The FrameLayout that bind was given; getRoot hands it back so the caller can set it as the
   * screen's content or attach it to a parent.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityRewardOverlay;

  /**
   * Declared as the app's VideoRewardProgressView, so the layout must use that class at
   * activity_reward_progress or bind throws ClassCastException on assignment.
   */
  @NonNull
  public final VideoRewardProgressView activityRewardProgress;

  @NonNull
  public final TextView btnCloseFinishReward;

  @NonNull
  public final LinearLayout btnEpisodePicker;

  @NonNull
  public final LinearLayout btnFavorite;

  @NonNull
  public final LinearLayout btnLike;

  @NonNull
  public final LinearLayout btnPlaySpeed;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenterPlay;

  @NonNull
  public final ImageView ivEpisodePickerArrow;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivLockedCover;

  @NonNull
  public final ImageView ivPlaySpeed;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final LinearLayout layoutFinishRewardTop;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llTopBar;

  /**
   * Holds the included layout's binding object, so its children are reached through this field
   * rather than as fields of this class.
   */
  @NonNull
  public final ItemOnlineActivityBinding onlineRewardFloat;

  /**
   * Comes from the ExoPlayer UI library, so the view at player_view must be that exact class or a
   * subclass of it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBuffering;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEpisodeIndicator;

  @NonNull
  public final TextView tvEpisodePicker;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvFinishRewardTip;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvPlaySpeed;

  @NonNull
  public final TextView tvPlayerTitle;

  /**
   * Only bind calls this, after all 31 lookups have succeeded, so no argument is ever null.
   */
  private ActivityDramaPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityRewardOverlay,
      @NonNull VideoRewardProgressView activityRewardProgress,
      @NonNull TextView btnCloseFinishReward, @NonNull LinearLayout btnEpisodePicker,
      @NonNull LinearLayout btnFavorite, @NonNull LinearLayout btnLike,
      @NonNull LinearLayout btnPlaySpeed, @NonNull ImageView ivBack, @NonNull ImageView ivCenterPlay,
      @NonNull ImageView ivEpisodePickerArrow, @NonNull ImageView ivFavorite,
      @NonNull ImageView ivLike, @NonNull ImageView ivLockedCover, @NonNull ImageView ivPlaySpeed,
      @NonNull LinearLayout layoutActions, @NonNull LinearLayout layoutFinishRewardTop,
      @NonNull LinearLayout llBottomBar, @NonNull LinearLayout llTopBar,
      @NonNull ItemOnlineActivityBinding onlineRewardFloat, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBuffering, @NonNull SeekBar seekbar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvDuration,
      @NonNull TextView tvEpisodeIndicator, @NonNull TextView tvEpisodePicker,
      @NonNull TextView tvFavorite, @NonNull TextView tvFinishRewardTip, @NonNull TextView tvLike,
      @NonNull TextView tvPlaySpeed, @NonNull TextView tvPlayerTitle) {
    this.rootView = rootView;
    this.activityRewardOverlay = activityRewardOverlay;
    this.activityRewardProgress = activityRewardProgress;
    this.btnCloseFinishReward = btnCloseFinishReward;
    this.btnEpisodePicker = btnEpisodePicker;
    this.btnFavorite = btnFavorite;
    this.btnLike = btnLike;
    this.btnPlaySpeed = btnPlaySpeed;
    this.ivBack = ivBack;
    this.ivCenterPlay = ivCenterPlay;
    this.ivEpisodePickerArrow = ivEpisodePickerArrow;
    this.ivFavorite = ivFavorite;
    this.ivLike = ivLike;
    this.ivLockedCover = ivLockedCover;
    this.ivPlaySpeed = ivPlaySpeed;
    this.layoutActions = layoutActions;
    this.layoutFinishRewardTop = layoutFinishRewardTop;
    this.llBottomBar = llBottomBar;
    this.llTopBar = llTopBar;
    this.onlineRewardFloat = onlineRewardFloat;
    this.playerView = playerView;
    this.progressBuffering = progressBuffering;
    this.seekbar = seekbar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
    this.tvEpisodeIndicator = tvEpisodeIndicator;
    this.tvEpisodePicker = tvEpisodePicker;
    this.tvFavorite = tvFavorite;
    this.tvFinishRewardTip = tvFinishRewardTip;
    this.tvLike = tvLike;
    this.tvPlaySpeed = tvPlaySpeed;
    this.tvPlayerTitle = tvPlayerTitle;
  }

  /**
   * Declared as FrameLayout instead of View, so callers get the concrete root type without
   * casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDramaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout's own root, not the parent,
    // which is what bind expects; any attachment happens on the next line.
    View root = inflater.inflate(R.layout.activity_drama_player, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDramaPlayerBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was missing.
    // Because the checks run in this fixed order, the earliest missing field is the one reported.
    // For example, if both seekbar and tv_like are absent, the message names seekbar, since it is
    // checked eight steps before tv_like.
    missingId: {
      id = R.id.activity_reward_overlay;
      FrameLayout activityRewardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (activityRewardOverlay == null) {
        break missingId;
      }

      id = R.id.activity_reward_progress;
      // The generic return is cast to VideoRewardProgressView at this assignment, so a view of
      // another class under this ID fails here rather than returning null.
      VideoRewardProgressView activityRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityRewardProgress == null) {
        break missingId;
      }

      id = R.id.btn_close_finish_reward;
      TextView btnCloseFinishReward = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseFinishReward == null) {
        break missingId;
      }

      id = R.id.btn_episode_picker;
      LinearLayout btnEpisodePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnEpisodePicker == null) {
        break missingId;
      }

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

      id = R.id.btn_play_speed;
      LinearLayout btnPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaySpeed == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_center_play;
      ImageView ivCenterPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterPlay == null) {
        break missingId;
      }

      id = R.id.iv_episode_picker_arrow;
      ImageView ivEpisodePickerArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodePickerArrow == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_locked_cover;
      ImageView ivLockedCover = ViewBindings.findChildViewById(rootView, id);
      if (ivLockedCover == null) {
        break missingId;
      }

      id = R.id.iv_play_speed;
      ImageView ivPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaySpeed == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_finish_reward_top;
      LinearLayout layoutFinishRewardTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinishRewardTop == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_top_bar;
      LinearLayout llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.online_reward_float;
      // The include is found as a plain View and then wrapped by ItemOnlineActivityBinding before
      // the search moves on to player_view.
      View onlineRewardFloat = ViewBindings.findChildViewById(rootView, id);
      if (onlineRewardFloat == null) {
        break missingId;
      }
      ItemOnlineActivityBinding binding_onlineRewardFloat = ItemOnlineActivityBinding.bind(onlineRewardFloat);

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress_buffering;
      ProgressBar progressBuffering = ViewBindings.findChildViewById(rootView, id);
      if (progressBuffering == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_episode_indicator;
      TextView tvEpisodeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeIndicator == null) {
        break missingId;
      }

      id = R.id.tv_episode_picker;
      TextView tvEpisodePicker = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodePicker == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_finish_reward_tip;
      TextView tvFinishRewardTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishRewardTip == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_play_speed;
      TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      id = R.id.tv_player_title;
      TextView tvPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; any other root type throws
      // ClassCastException even after every child was found.
      return new ActivityDramaPlayerBinding((FrameLayout) rootView, activityRewardOverlay,
          activityRewardProgress, btnCloseFinishReward, btnEpisodePicker, btnFavorite, btnLike,
          btnPlaySpeed, ivBack, ivCenterPlay, ivEpisodePickerArrow, ivFavorite, ivLike,
          ivLockedCover, ivPlaySpeed, layoutActions, layoutFinishRewardTop, llBottomBar, llTopBar,
          binding_onlineRewardFloat, playerView, progressBuffering, seekbar, tvCurrentTime,
          tvDuration, tvEpisodeIndicator, tvEpisodePicker, tvFavorite, tvFinishRewardTip, tvLike,
          tvPlaySpeed, tvPlayerTitle);
    }
    // Turns the numeric ID into its package:type/entry name, for example a name ending in
    // id/seekbar, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
