/*
 * Binds every view the fragment_task_tab layout needs to a typed, final field, so a fragment can
 * use the sign-in card, task rows, leaderboard, discover-app card and included sub-layouts without
 * looking them up again. Control runs from inflate to bind to the private constructor. Bind checks
 * each required ID before anything is built, so a binding object exists only when all of its views
 * were found. Views that come from included layouts are wrapped in their own binding classes,
 * which reach their own children. getRoot hands back the FrameLayout the layout was inflated into.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * 任务Tab 视图绑定类（对应布局：fragment_task_tab.xml）
 * 任务Tab - 顶部操作栏 + 签到板块 + 任务列表 + 排行榜 + 发现APP
 */
public final class FragmentTaskTabBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts it to FrameLayout, so the layout's root element
   * must be a FrameLayout or bind throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is assigned once in the constructor, from a non-null lookup in bind, so
   * callers can use it without a null check.
   */
  @NonNull
  public final TextView btnDiscoverAppDownload;

  @NonNull
  public final TextView btnGoSign;

  @NonNull
  public final LinearLayout cardDiscoverApp;

  /**
   * Binding for an included layout, not a raw view: bind finds the include's root by ID and wraps
   * it with ItemOnlineActivityBinding.bind, so its children are reached through this object.
   */
  @NonNull
  public final ItemOnlineActivityBinding cardOnlineActivity;

  /**
   * Row container for one task entry. Its title, progress, reward and action texts are separate
   * fields, not children reached through it.
   */
  @NonNull
  public final LinearLayout itemTaskDrama;

  /**
   * Another included layout, wrapped in its own binding class the same way as cardOnlineActivity.
   */
  @NonNull
  public final ItemTaskLeaderboardRewardBinding itemTaskLeaderboardReward;

  @NonNull
  public final LinearLayout itemTaskRedpacket;

  @NonNull
  public final LinearLayout itemTaskSpin;

  @NonNull
  public final LinearLayout itemTaskVideo;

  @NonNull
  public final ImageView ivTaskDramaType;

  @NonNull
  public final LinearLayout layoutSignCard;

  @NonNull
  public final LinearLayout llSignWeekRow;

  /**
   * Binding for the included loading layout, found under the miao_loading ID.
   */
  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final ScrollView scrollTask;

  /**
   * Binding for the included top action bar layout, created by LayoutMiaoTopActionBarBinding.bind
   * on the view found by ID.
   */
  @NonNull
  public final LayoutMiaoTopActionBarBinding topActionBar;

  @NonNull
  public final TextView tvAllTasks;

  @NonNull
  public final TextView tvDiscoverAppName;

  @NonNull
  public final TextView tvDiscoverAppVersion;

  @NonNull
  public final TextView tvSignDays;

  @NonNull
  public final TextView tvSignRewardAmount;

  @NonNull
  public final TextView tvSignRewardHint;

  @NonNull
  public final TextView tvSignWithdrawRequirement;

  @NonNull
  public final TextView tvTaskDramaAction;

  @NonNull
  public final TextView tvTaskDramaProgress;

  @NonNull
  public final TextView tvTaskDramaReward;

  @NonNull
  public final TextView tvTaskDramaTitle;

  @NonNull
  public final TextView tvTaskRedpacketAction;

  @NonNull
  public final TextView tvTaskRedpacketProgress;

  @NonNull
  public final TextView tvTaskRedpacketReward;

  @NonNull
  public final TextView tvTaskRedpacketTitle;

  @NonNull
  public final TextView tvTaskSpinAction;

  @NonNull
  public final TextView tvTaskSpinProgress;

  @NonNull
  public final TextView tvTaskSpinReward;

  @NonNull
  public final TextView tvTaskVideoAction;

  @NonNull
  public final TextView tvTaskVideoProgress;

  @NonNull
  public final TextView tvTaskVideoReward;

  /**
   * Binding for the included leaderboard layout. Any child that layout requires must also exist,
   * or its own bind fails.
   */
  @NonNull
  public final ViewLeaderboardBinding viewLeaderboard;

  /**
   * Kept as a plain View, because bind only needs it to exist and never casts it to a narrower
   * widget type.
   */
  @NonNull
  public final View viewSpinProgressFill;

  /**
   * Only bind calls this, after every lookup has returned non-null. The parameter order must match
   * the argument order in bind exactly, because many neighbouring parameters share the TextView
   * type and a swap would still compile.
   */
  private FragmentTaskTabBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnDiscoverAppDownload, @NonNull TextView btnGoSign,
      @NonNull LinearLayout cardDiscoverApp, @NonNull ItemOnlineActivityBinding cardOnlineActivity,
      @NonNull LinearLayout itemTaskDrama,
      @NonNull ItemTaskLeaderboardRewardBinding itemTaskLeaderboardReward,
      @NonNull LinearLayout itemTaskRedpacket, @NonNull LinearLayout itemTaskSpin,
      @NonNull LinearLayout itemTaskVideo, @NonNull ImageView ivTaskDramaType,
      @NonNull LinearLayout layoutSignCard, @NonNull LinearLayout llSignWeekRow,
      @NonNull LayoutMiaoLoadingViewBinding miaoLoading, @NonNull ScrollView scrollTask,
      @NonNull LayoutMiaoTopActionBarBinding topActionBar, @NonNull TextView tvAllTasks,
      @NonNull TextView tvDiscoverAppName, @NonNull TextView tvDiscoverAppVersion,
      @NonNull TextView tvSignDays, @NonNull TextView tvSignRewardAmount,
      @NonNull TextView tvSignRewardHint, @NonNull TextView tvSignWithdrawRequirement,
      @NonNull TextView tvTaskDramaAction, @NonNull TextView tvTaskDramaProgress,
      @NonNull TextView tvTaskDramaReward, @NonNull TextView tvTaskDramaTitle,
      @NonNull TextView tvTaskRedpacketAction, @NonNull TextView tvTaskRedpacketProgress,
      @NonNull TextView tvTaskRedpacketReward, @NonNull TextView tvTaskRedpacketTitle,
      @NonNull TextView tvTaskSpinAction, @NonNull TextView tvTaskSpinProgress,
      @NonNull TextView tvTaskSpinReward, @NonNull TextView tvTaskVideoAction,
      @NonNull TextView tvTaskVideoProgress, @NonNull TextView tvTaskVideoReward,
      @NonNull ViewLeaderboardBinding viewLeaderboard, @NonNull View viewSpinProgressFill) {
    this.rootView = rootView;
    this.btnDiscoverAppDownload = btnDiscoverAppDownload;
    this.btnGoSign = btnGoSign;
    this.cardDiscoverApp = cardDiscoverApp;
    this.cardOnlineActivity = cardOnlineActivity;
    this.itemTaskDrama = itemTaskDrama;
    this.itemTaskLeaderboardReward = itemTaskLeaderboardReward;
    this.itemTaskRedpacket = itemTaskRedpacket;
    this.itemTaskSpin = itemTaskSpin;
    this.itemTaskVideo = itemTaskVideo;
    this.ivTaskDramaType = ivTaskDramaType;
    this.layoutSignCard = layoutSignCard;
    this.llSignWeekRow = llSignWeekRow;
    this.miaoLoading = miaoLoading;
    this.scrollTask = scrollTask;
    this.topActionBar = topActionBar;
    this.tvAllTasks = tvAllTasks;
    this.tvDiscoverAppName = tvDiscoverAppName;
    this.tvDiscoverAppVersion = tvDiscoverAppVersion;
    this.tvSignDays = tvSignDays;
    this.tvSignRewardAmount = tvSignRewardAmount;
    this.tvSignRewardHint = tvSignRewardHint;
    this.tvSignWithdrawRequirement = tvSignWithdrawRequirement;
    this.tvTaskDramaAction = tvTaskDramaAction;
    this.tvTaskDramaProgress = tvTaskDramaProgress;
    this.tvTaskDramaReward = tvTaskDramaReward;
    this.tvTaskDramaTitle = tvTaskDramaTitle;
    this.tvTaskRedpacketAction = tvTaskRedpacketAction;
    this.tvTaskRedpacketProgress = tvTaskRedpacketProgress;
    this.tvTaskRedpacketReward = tvTaskRedpacketReward;
    this.tvTaskRedpacketTitle = tvTaskRedpacketTitle;
    this.tvTaskSpinAction = tvTaskSpinAction;
    this.tvTaskSpinProgress = tvTaskSpinProgress;
    this.tvTaskSpinReward = tvTaskSpinReward;
    this.tvTaskVideoAction = tvTaskVideoAction;
    this.tvTaskVideoProgress = tvTaskVideoProgress;
    this.tvTaskVideoReward = tvTaskVideoReward;
    this.viewLeaderboard = viewLeaderboard;
    this.viewSpinProgressFill = viewSpinProgressFill;
  }

  /**
   * Satisfies ViewBinding with the narrower FrameLayout return type, so callers need no cast. A
   * fragment would usually return it from onCreateView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching. Without a parent, the root's own
   * layout_* attributes have no parent whose params they could fill in.
   */
  @NonNull
  public static FragmentTaskTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls addView on it
   * directly.
   */
  @NonNull
  public static FragmentTaskTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always attachToParent=false. The parent is used only to build fitting
    // LayoutParams for the root, and attaching is left to the explicit addView below. That way the
    // inflater returns the new root itself and not the parent.
    View root = inflater.inflate(R.layout.fragment_task_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation happens here and not during inflation, so a layout that lacks a required ID still
    // inflates and only then fails in bind.
    return bind(root);
  }

  /**
   * Can be called on a view that was inflated elsewhere, for example by a fragment, as long as it
   * came from this layout.
   */
  @NonNull
  public static FragmentTaskTabBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Labelled block used as a single exit for failures. Each lookup first stores its ID in id and
    // then breaks out if the view is null, so after the block id names the first missing view. The
    // views are checked in alphabetical field order. If both tv_sign_days and tv_task_video_reward
    // were missing, the error would name tv_sign_days.
    missingId: {
      id = R.id.btn_discover_app_download;
      // ViewBindings.findChildViewById searches the children of rootView and returns null when
      // nothing matches, which triggers the break.
      TextView btnDiscoverAppDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscoverAppDownload == null) {
        break missingId;
      }

      id = R.id.btn_go_sign;
      TextView btnGoSign = ViewBindings.findChildViewById(rootView, id);
      if (btnGoSign == null) {
        break missingId;
      }

      id = R.id.card_discover_app;
      LinearLayout cardDiscoverApp = ViewBindings.findChildViewById(rootView, id);
      if (cardDiscoverApp == null) {
        break missingId;
      }

      id = R.id.card_online_activity;
      // Included layouts are found as plain View first. Only after the null check are they handed
      // to their binding class's bind.
      View cardOnlineActivity = ViewBindings.findChildViewById(rootView, id);
      if (cardOnlineActivity == null) {
        break missingId;
      }
      // The nested bind runs its own lookups and throws its own NullPointerException if one of the
      // included layout's children is missing. Such an error names an ID inside the include, not
      // one in this list.
      ItemOnlineActivityBinding cardOnlineActivityBinding = ItemOnlineActivityBinding.bind(cardOnlineActivity);

      id = R.id.item_task_drama;
      LinearLayout itemTaskDrama = ViewBindings.findChildViewById(rootView, id);
      if (itemTaskDrama == null) {
        break missingId;
      }

      id = R.id.item_task_leaderboard_reward;
      View itemTaskLeaderboardReward = ViewBindings.findChildViewById(rootView, id);
      if (itemTaskLeaderboardReward == null) {
        break missingId;
      }
      ItemTaskLeaderboardRewardBinding itemTaskLeaderboardRewardBinding = ItemTaskLeaderboardRewardBinding.bind(itemTaskLeaderboardReward);

      id = R.id.item_task_redpacket;
      LinearLayout itemTaskRedpacket = ViewBindings.findChildViewById(rootView, id);
      if (itemTaskRedpacket == null) {
        break missingId;
      }

      id = R.id.item_task_spin;
      LinearLayout itemTaskSpin = ViewBindings.findChildViewById(rootView, id);
      if (itemTaskSpin == null) {
        break missingId;
      }

      id = R.id.item_task_video;
      LinearLayout itemTaskVideo = ViewBindings.findChildViewById(rootView, id);
      if (itemTaskVideo == null) {
        break missingId;
      }

      id = R.id.iv_task_drama_type;
      ImageView ivTaskDramaType = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskDramaType == null) {
        break missingId;
      }

      id = R.id.layout_sign_card;
      LinearLayout layoutSignCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignCard == null) {
        break missingId;
      }

      id = R.id.ll_sign_week_row;
      LinearLayout llSignWeekRow = ViewBindings.findChildViewById(rootView, id);
      if (llSignWeekRow == null) {
        break missingId;
      }

      id = R.id.miao_loading;
      View miaoLoading = ViewBindings.findChildViewById(rootView, id);
      if (miaoLoading == null) {
        break missingId;
      }
      // The same nested-binding step as above, here for the loading layout.
      LayoutMiaoLoadingViewBinding miaoLoadingBinding = LayoutMiaoLoadingViewBinding.bind(miaoLoading);

      id = R.id.scroll_task;
      ScrollView scrollTask = ViewBindings.findChildViewById(rootView, id);
      if (scrollTask == null) {
        break missingId;
      }

      id = R.id.top_action_bar;
      View topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }
      LayoutMiaoTopActionBarBinding topActionBarBinding = LayoutMiaoTopActionBarBinding.bind(topActionBar);

      id = R.id.tv_all_tasks;
      TextView tvAllTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTasks == null) {
        break missingId;
      }

      id = R.id.tv_discover_app_name;
      TextView tvDiscoverAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscoverAppName == null) {
        break missingId;
      }

      id = R.id.tv_discover_app_version;
      TextView tvDiscoverAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscoverAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_sign_days;
      TextView tvSignDays = ViewBindings.findChildViewById(rootView, id);
      if (tvSignDays == null) {
        break missingId;
      }

      id = R.id.tv_sign_reward_amount;
      TextView tvSignRewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSignRewardAmount == null) {
        break missingId;
      }

      id = R.id.tv_sign_reward_hint;
      TextView tvSignRewardHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSignRewardHint == null) {
        break missingId;
      }

      id = R.id.tv_sign_withdraw_requirement;
      TextView tvSignWithdrawRequirement = ViewBindings.findChildViewById(rootView, id);
      if (tvSignWithdrawRequirement == null) {
        break missingId;
      }

      id = R.id.tv_task_drama_action;
      TextView tvTaskDramaAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDramaAction == null) {
        break missingId;
      }

      id = R.id.tv_task_drama_progress;
      TextView tvTaskDramaProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDramaProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_drama_reward;
      TextView tvTaskDramaReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDramaReward == null) {
        break missingId;
      }

      id = R.id.tv_task_drama_title;
      TextView tvTaskDramaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDramaTitle == null) {
        break missingId;
      }

      id = R.id.tv_task_redpacket_action;
      TextView tvTaskRedpacketAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRedpacketAction == null) {
        break missingId;
      }

      id = R.id.tv_task_redpacket_progress;
      TextView tvTaskRedpacketProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRedpacketProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_redpacket_reward;
      TextView tvTaskRedpacketReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRedpacketReward == null) {
        break missingId;
      }

      id = R.id.tv_task_redpacket_title;
      TextView tvTaskRedpacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskRedpacketTitle == null) {
        break missingId;
      }

      id = R.id.tv_task_spin_action;
      TextView tvTaskSpinAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSpinAction == null) {
        break missingId;
      }

      id = R.id.tv_task_spin_progress;
      TextView tvTaskSpinProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSpinProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_spin_reward;
      TextView tvTaskSpinReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSpinReward == null) {
        break missingId;
      }

      id = R.id.tv_task_video_action;
      TextView tvTaskVideoAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskVideoAction == null) {
        break missingId;
      }

      id = R.id.tv_task_video_progress;
      TextView tvTaskVideoProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskVideoProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_video_reward;
      TextView tvTaskVideoReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskVideoReward == null) {
        break missingId;
      }

      id = R.id.view_leaderboard;
      View viewLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (viewLeaderboard == null) {
        break missingId;
      }
      // The leaderboard include is bound last among the nested bindings. Any failure inside it
      // happens after all the earlier IDs have already been found.
      ViewLeaderboardBinding viewLeaderboardBinding = ViewLeaderboardBinding.bind(viewLeaderboard);

      id = R.id.view_spin_progress_fill;
      View viewSpinProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (viewSpinProgressFill == null) {
        break missingId;
      }

      // Reached only when no break happened, so every argument is non-null. This is the only point
      // where the root is cast to FrameLayout.
      return new FragmentTaskTabBinding((FrameLayout) rootView, btnDiscoverAppDownload, btnGoSign,
          cardDiscoverApp, cardOnlineActivityBinding, itemTaskDrama, itemTaskLeaderboardRewardBinding,
          itemTaskRedpacket, itemTaskSpin, itemTaskVideo, ivTaskDramaType, layoutSignCard,
          llSignWeekRow, miaoLoadingBinding, scrollTask, topActionBarBinding, tvAllTasks,
          tvDiscoverAppName, tvDiscoverAppVersion, tvSignDays, tvSignRewardAmount, tvSignRewardHint,
          tvSignWithdrawRequirement, tvTaskDramaAction, tvTaskDramaProgress, tvTaskDramaReward,
          tvTaskDramaTitle, tvTaskRedpacketAction, tvTaskRedpacketProgress, tvTaskRedpacketReward,
          tvTaskRedpacketTitle, tvTaskSpinAction, tvTaskSpinProgress, tvTaskSpinReward,
          tvTaskVideoAction, tvTaskVideoProgress, tvTaskVideoReward, viewLeaderboardBinding,
          viewSpinProgressFill);
    }
    // Turns the numeric ID left in id into its resource name, in package:type/entry form, for
    // example a name ending in id/btn_go_sign when that view is absent. This makes the error
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException and not returned as null, so the @NonNull promise of bind
    // holds for every return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
