/*
 * Gives typed access to the views of the item_video_card layout, whose root is a LinearLayout.
 * Callers either inflate the layout through one of the two inflate methods or pass an already
 * inflated view to bind, and both paths end in bind. bind looks up fifteen children by ID under
 * the root and passes them, with the root, to the private constructor. The resulting object holds
 * only final references, fixed at bind time. A missing ID aborts binding with an exception instead
 * of returning a partly filled object.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 视频卡片 Item 的布局绑定类
 */
public final class ItemVideoCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot as its concrete LinearLayout type; bind casts
   * the given view to it, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is assigned once in the constructor and matches the layout ID of the
   * same name in snake case, e.g. btnFollow comes from R.id.btn_follow.
   */
  @NonNull
  public final TextView btnFollow;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Typed as the CircleImageView from the hdodenhof library, so the layout must declare that class
   * at iv_video_avatar or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivVideoAvatar;

  @NonNull
  public final ImageView ivVideoThumb;

  @NonNull
  public final LinearLayout llAdNotice;

  @NonNull
  public final LinearLayout llFavorite;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvCoinBadge;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvPlayCount;

  @NonNull
  public final TextView tvVideoAuthor;

  @NonNull
  public final TextView tvVideoCoin;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Private, so instances only come from bind, which passes each argument only after checking it
   * is non-null; references are stored as given.
   */
  private ItemVideoCardBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFollow,
      @NonNull ImageView ivPlay, @NonNull CircleImageView ivVideoAvatar,
      @NonNull ImageView ivVideoThumb, @NonNull LinearLayout llAdNotice,
      @NonNull LinearLayout llFavorite, @NonNull LinearLayout llLike, @NonNull LinearLayout llShare,
      @NonNull TextView tvCoinBadge, @NonNull TextView tvDuration, @NonNull TextView tvLikeCount,
      @NonNull TextView tvPlayCount, @NonNull TextView tvVideoAuthor, @NonNull TextView tvVideoCoin,
      @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.ivPlay = ivPlay;
    this.ivVideoAvatar = ivVideoAvatar;
    this.ivVideoThumb = ivVideoThumb;
    this.llAdNotice = llAdNotice;
    this.llFavorite = llFavorite;
    this.llLike = llLike;
    this.llShare = llShare;
    this.tvCoinBadge = tvCoinBadge;
    this.tvDuration = tvDuration;
    this.tvLikeCount = tvLikeCount;
    this.tvPlayCount = tvPlayCount;
    this.tvVideoAuthor = tvVideoAuthor;
    this.tvVideoCoin = tvVideoCoin;
    this.tvVideoTitle = tvVideoTitle;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast, and returns the
   * same instance on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns this layout's own root rather than the
    // parent; parent, when given, only supplies LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_video_card, parent, false);
    // A true flag requires a non-null parent, since the root is added with parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing ID throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemVideoCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed; only a run where every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.btn_follow;
      TextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_avatar;
      CircleImageView ivVideoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoAvatar == null) {
        break missingId;
      }

      id = R.id.iv_video_thumb;
      ImageView ivVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      id = R.id.ll_ad_notice;
      LinearLayout llAdNotice = ViewBindings.findChildViewById(rootView, id);
      if (llAdNotice == null) {
        break missingId;
      }

      id = R.id.ll_favorite;
      LinearLayout llFavorite = ViewBindings.findChildViewById(rootView, id);
      if (llFavorite == null) {
        break missingId;
      }

      id = R.id.ll_like;
      LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tv_coin_badge;
      TextView tvCoinBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBadge == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_play_count;
      TextView tvPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCount == null) {
        break missingId;
      }

      id = R.id.tv_video_author;
      TextView tvVideoAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAuthor == null) {
        break missingId;
      }

      id = R.id.tv_video_coin;
      TextView tvVideoCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCoin == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ItemVideoCardBinding((LinearLayout) rootView, btnFollow, ivPlay, ivVideoAvatar,
          ivVideoThumb, llAdNotice, llFavorite, llLike, llShare, tvCoinBadge, tvDuration,
          tvLikeCount, tvPlayCount, tvVideoAuthor, tvVideoCoin, tvVideoTitle);
    }
    // Turns the failing numeric ID into its resource name in package:id/name form, e.g. one ending
    // in id/tv_duration when that lookup failed, so the message names the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding whose non-null fields would be partly empty.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
