/*
 * Gives typed access to the four text views of a task leaderboard reward row under a LinearLayout
 * root: action, hint, progress and title. The inflate overloads create the row detached, attach it
 * only when asked, and then call bind. bind looks up the four views by id in that order and stops
 * at the first one missing, throwing with its resource name. A returned binding therefore always
 * has all four views non-null.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ItemTaskLeaderboardRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four text fields are assigned only by the private constructor and are final, so they keep
   * pointing at the views found when the binding was built.
   */
  @NonNull
  public final TextView tvTaskLeaderboardRewardAction;

  @NonNull
  public final TextView tvTaskLeaderboardRewardHint;

  @NonNull
  public final TextView tvTaskLeaderboardRewardProgress;

  @NonNull
  public final TextView tvTaskLeaderboardRewardTitle;

  /**
   * Private; bind builds an instance only after all four lookups succeed.
   */
  private ItemTaskLeaderboardRewardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTaskLeaderboardRewardAction,
      @NonNull TextView tvTaskLeaderboardRewardHint,
      @NonNull TextView tvTaskLeaderboardRewardProgress,
      @NonNull TextView tvTaskLeaderboardRewardTitle) {
    this.rootView = rootView;
    this.tvTaskLeaderboardRewardAction = tvTaskLeaderboardRewardAction;
    this.tvTaskLeaderboardRewardHint = tvTaskLeaderboardRewardHint;
    this.tvTaskLeaderboardRewardProgress = tvTaskLeaderboardRewardProgress;
    this.tvTaskLeaderboardRewardTitle = tvTaskLeaderboardRewardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskLeaderboardRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskLeaderboardRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; a non-null parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_task_leaderboard_reward, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskLeaderboardRewardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.tv_task_leaderboard_reward_action;
      // The action view is looked up first, so when several are missing the message names
      // tv_task_leaderboard_reward_action.
      TextView tvTaskLeaderboardRewardAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskLeaderboardRewardAction == null) {
        break missingId;
      }

      id = R.id.tv_task_leaderboard_reward_hint;
      TextView tvTaskLeaderboardRewardHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskLeaderboardRewardHint == null) {
        break missingId;
      }

      id = R.id.tv_task_leaderboard_reward_progress;
      TextView tvTaskLeaderboardRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskLeaderboardRewardProgress == null) {
        break missingId;
      }

      id = R.id.tv_task_leaderboard_reward_title;
      TextView tvTaskLeaderboardRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskLeaderboardRewardTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, after all four children were
      // found.
      return new ItemTaskLeaderboardRewardBinding((LinearLayout) rootView,
          tvTaskLeaderboardRewardAction, tvTaskLeaderboardRewardHint,
          tvTaskLeaderboardRewardProgress, tvTaskLeaderboardRewardTitle);
    }
    // Example: with action and hint present but progress missing, id is
    // R.id.tv_task_leaderboard_reward_progress and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
