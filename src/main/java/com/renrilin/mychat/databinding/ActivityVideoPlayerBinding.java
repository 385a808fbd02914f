/*
 * Gives typed access to the activity_video_player layout: a ConstraintLayout root with fifteen
 * child views, including a FrameLayout, a SeekBar, a RecyclerView and several TextViews and
 * ImageViews, each in a public final field. inflate builds the tree from the layout and passes it
 * to bind. bind looks up all fifteen ids in the same order as the fields and builds the binding
 * only after every lookup succeeds. The first missing id ends the call with a NullPointerException
 * carrying that id's resource name, so callers never see a partly filled binding.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutTopBar;

  @NonNull
  public final FrameLayout layoutVideo;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvClaim;

  @NonNull
  public final TextView tvCoinHint;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoDesc;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Private; bind is the only caller and passes only views it has found, in the order of the
   * fields.
   */
  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivPlay, @NonNull LinearLayout layoutInfo,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutTopBar,
      @NonNull FrameLayout layoutVideo, @NonNull RecyclerView rvRecommend,
      @NonNull SeekBar seekbar, @NonNull TextView tvClaim, @NonNull TextView tvCoinHint,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvDuration, @NonNull TextView tvTitle,
      @NonNull TextView tvVideoDesc, @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivPlay = ivPlay;
    this.layoutInfo = layoutInfo;
    this.layoutProgress = layoutProgress;
    this.layoutTopBar = layoutTopBar;
    this.layoutVideo = layoutVideo;
    this.rvRecommend = rvRecommend;
    this.seekbar = seekbar;
    this.tvClaim = tvClaim;
    this.tvCoinHint = tvCoinHint;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
    this.tvVideoDesc = tvVideoDesc;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller is responsible for putting getRoot() on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view the layout's own ConstraintLayout root,
    // which bind needs; parent only supplies layout params. A true attachToParent with a null
    // parent throws on addView.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.layout_info;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_top_bar;
      LinearLayout layoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBar == null) {
        break missingId;
      }

      id = R.id.layout_video;
      FrameLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.rv_recommend;
      // The generic lookup is cast to RecyclerView on assignment, so an id bound to a different
      // view class fails with ClassCastException before this null check.
      RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_claim;
      TextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      id = R.id.tv_coin_hint;
      TextView tvCoinHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinHint == null) {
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

      // tv_title and tv_video_title are separate ids. Both must exist, and a layout holding only
      // one of them fails here or at the last lookup.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_desc;
      TextView tvVideoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDesc == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast assumes the top-level
      // view is a ConstraintLayout.
      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, ivBack, ivPlay, layoutInfo,
          layoutProgress, layoutTopBar, layoutVideo, rvRecommend, seekbar, tvClaim, tvCoinHint,
          tvCurrentTime, tvDuration, tvTitle, tvVideoDesc, tvVideoTitle);
    }
    // Example: if iv_back, iv_play and layout_info are present but layout_progress is not, id was
    // last set to R.id.layout_progress. The message then names that entry, e.g.
    // com.renrilin.mychat:id/layout_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
