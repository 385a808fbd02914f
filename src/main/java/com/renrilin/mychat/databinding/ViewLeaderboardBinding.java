/*
 * Binds the leaderboard view: daily, weekly and monthly tab labels, three numbered sets of avatar,
 * name and score views, containers for the top three, the tabs and the rank list, and an
 * empty-state image and text. Callers either inflate the layout or bind a root they already have.
 * Both paths reach bind, which fetches all twenty child views by id in a fixed order and either
 * builds the binding or throws, naming the first id not found. bind changes no view state, so
 * filling, showing and hiding views is left to the caller.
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

public final class ViewLeaderboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The avatars are CircleImageView from the hdodenhof library, so the layout must use that class
   * at these ids; a plain ImageView there fails the typed assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView ivAvatarRank1;

  @NonNull
  public final CircleImageView ivAvatarRank2;

  @NonNull
  public final CircleImageView ivAvatarRank3;

  /**
   * The empty-state image and text are required like every other field, so they exist in every
   * binding alongside the podium and the list; bind sets no visibility on any of them.
   */
  @NonNull
  public final ImageView ivLeaderboardEmpty;

  @NonNull
  public final LinearLayout llLeaderboardTabs;

  /**
   * The containers for ranks 1 to 3 match by number with the avatar, name and score fields;
   * ll_top3_area and ll_rank_list are separate containers found by their own ids.
   */
  @NonNull
  public final LinearLayout llRank1;

  @NonNull
  public final LinearLayout llRank2;

  @NonNull
  public final LinearLayout llRank3;

  @NonNull
  public final LinearLayout llRankList;

  @NonNull
  public final LinearLayout llTop3Area;

  /**
   * The daily, monthly and weekly labels are plain TextViews, and bind attaches no listeners to
   * them, so switching tabs is handled entirely by the caller.
   */
  @NonNull
  public final TextView tvLeaderboardDaily;

  @NonNull
  public final TextView tvLeaderboardEmpty;

  @NonNull
  public final TextView tvLeaderboardMonthly;

  @NonNull
  public final TextView tvLeaderboardWeekly;

  /**
   * Names and scores are kept in separate TextViews per rank, so filling in one place takes three
   * writes: its avatar, its name and its score.
   */
  @NonNull
  public final TextView tvNameRank1;

  @NonNull
  public final TextView tvNameRank2;

  @NonNull
  public final TextView tvNameRank3;

  @NonNull
  public final TextView tvScoreRank1;

  @NonNull
  public final TextView tvScoreRank2;

  @NonNull
  public final TextView tvScoreRank3;

  /**
   * The constructor is private, so only bind creates instances, and each instance has passed all
   * twenty lookups.
   */
  private ViewLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivAvatarRank1, @NonNull CircleImageView ivAvatarRank2,
      @NonNull CircleImageView ivAvatarRank3, @NonNull ImageView ivLeaderboardEmpty,
      @NonNull LinearLayout llLeaderboardTabs, @NonNull LinearLayout llRank1,
      @NonNull LinearLayout llRank2, @NonNull LinearLayout llRank3, @NonNull LinearLayout llRankList,
      @NonNull LinearLayout llTop3Area, @NonNull TextView tvLeaderboardDaily,
      @NonNull TextView tvLeaderboardEmpty, @NonNull TextView tvLeaderboardMonthly,
      @NonNull TextView tvLeaderboardWeekly, @NonNull TextView tvNameRank1,
      @NonNull TextView tvNameRank2, @NonNull TextView tvNameRank3, @NonNull TextView tvScoreRank1,
      @NonNull TextView tvScoreRank2, @NonNull TextView tvScoreRank3) {
    this.rootView = rootView;
    this.ivAvatarRank1 = ivAvatarRank1;
    this.ivAvatarRank2 = ivAvatarRank2;
    this.ivAvatarRank3 = ivAvatarRank3;
    this.ivLeaderboardEmpty = ivLeaderboardEmpty;
    this.llLeaderboardTabs = llLeaderboardTabs;
    this.llRank1 = llRank1;
    this.llRank2 = llRank2;
    this.llRank3 = llRank3;
    this.llRankList = llRankList;
    this.llTop3Area = llTop3Area;
    this.tvLeaderboardDaily = tvLeaderboardDaily;
    this.tvLeaderboardEmpty = tvLeaderboardEmpty;
    this.tvLeaderboardMonthly = tvLeaderboardMonthly;
    this.tvLeaderboardWeekly = tvLeaderboardWeekly;
    this.tvNameRank1 = tvNameRank1;
    this.tvNameRank2 = tvNameRank2;
    this.tvNameRank3 = tvNameRank3;
    this.tvScoreRank1 = tvScoreRank1;
    this.tvScoreRank2 = tvScoreRank2;
    this.tvScoreRank3 = tvScoreRank3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the leaderboard gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLeaderboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the field order, so a layout missing both ll_rank_2 and tv_score_rank3
      // reports ll_rank_2 and never reaches the score lookups.
      id = R.id.iv_avatar_rank1;
      CircleImageView ivAvatarRank1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRank1 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_rank2;
      CircleImageView ivAvatarRank2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRank2 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_rank3;
      CircleImageView ivAvatarRank3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRank3 == null) {
        break missingId;
      }

      id = R.id.iv_leaderboard_empty;
      ImageView ivLeaderboardEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivLeaderboardEmpty == null) {
        break missingId;
      }

      id = R.id.ll_leaderboard_tabs;
      LinearLayout llLeaderboardTabs = ViewBindings.findChildViewById(rootView, id);
      if (llLeaderboardTabs == null) {
        break missingId;
      }

      // The rank container ids put an underscore before the digit, as in ll_rank_1, while the
      // avatar, name and score ids do not, as in tv_name_rank1; an id renamed in the layout must
      // match this spelling exactly.
      id = R.id.ll_rank_1;
      LinearLayout llRank1 = ViewBindings.findChildViewById(rootView, id);
      if (llRank1 == null) {
        break missingId;
      }

      id = R.id.ll_rank_2;
      LinearLayout llRank2 = ViewBindings.findChildViewById(rootView, id);
      if (llRank2 == null) {
        break missingId;
      }

      id = R.id.ll_rank_3;
      LinearLayout llRank3 = ViewBindings.findChildViewById(rootView, id);
      if (llRank3 == null) {
        break missingId;
      }

      id = R.id.ll_rank_list;
      LinearLayout llRankList = ViewBindings.findChildViewById(rootView, id);
      if (llRankList == null) {
        break missingId;
      }

      id = R.id.ll_top3_area;
      LinearLayout llTop3Area = ViewBindings.findChildViewById(rootView, id);
      if (llTop3Area == null) {
        break missingId;
      }

      id = R.id.tv_leaderboard_daily;
      TextView tvLeaderboardDaily = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderboardDaily == null) {
        break missingId;
      }

      id = R.id.tv_leaderboard_empty;
      TextView tvLeaderboardEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderboardEmpty == null) {
        break missingId;
      }

      id = R.id.tv_leaderboard_monthly;
      TextView tvLeaderboardMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderboardMonthly == null) {
        break missingId;
      }

      id = R.id.tv_leaderboard_weekly;
      TextView tvLeaderboardWeekly = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderboardWeekly == null) {
        break missingId;
      }

      id = R.id.tv_name_rank1;
      TextView tvNameRank1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameRank1 == null) {
        break missingId;
      }

      id = R.id.tv_name_rank2;
      TextView tvNameRank2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameRank2 == null) {
        break missingId;
      }

      id = R.id.tv_name_rank3;
      TextView tvNameRank3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameRank3 == null) {
        break missingId;
      }

      id = R.id.tv_score_rank1;
      TextView tvScoreRank1 = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreRank1 == null) {
        break missingId;
      }

      id = R.id.tv_score_rank2;
      TextView tvScoreRank2 = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreRank2 == null) {
        break missingId;
      }

      id = R.id.tv_score_rank3;
      TextView tvScoreRank3 = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreRank3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top view fails this cast with
      // ClassCastException after every child lookup has succeeded.
      return new ViewLeaderboardBinding((LinearLayout) rootView, ivAvatarRank1, ivAvatarRank2,
          ivAvatarRank3, ivLeaderboardEmpty, llLeaderboardTabs, llRank1, llRank2, llRank3,
          llRankList, llTop3Area, tvLeaderboardDaily, tvLeaderboardEmpty, tvLeaderboardMonthly,
          tvLeaderboardWeekly, tvNameRank1, tvNameRank2, tvNameRank3, tvScoreRank1, tvScoreRank2,
          tvScoreRank3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name, so a missing weekly tab
    // produces a message ending in id/tv_leaderboard_weekly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
