/*
 * Gives typed access to the activity_task_detail layout: a root LinearLayout and eight child
 * views, among them a ProgressBar and a Toolbar, held in public final fields. The inflate
 * overloads build the tree from that layout and hand it to bind. bind resolves the children one by
 * one in a fixed order and constructs the binding only when none is missing. Any absent child
 * aborts with a NullPointerException that names the first id not found.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityTaskDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final LinearLayout layoutProgressCard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvTaskSubtitle;

  @NonNull
  public final TextView tvTaskTitle;

  /**
   * Only bind calls this, so each argument has already been found and cast to its field's type.
   */
  private ActivityTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnComplete, @NonNull LinearLayout layoutProgressCard,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull TextView tvProgressText, @NonNull TextView tvReward,
      @NonNull TextView tvTaskSubtitle, @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.layoutProgressCard = layoutProgressCard;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvProgressText = tvProgressText;
    this.tvReward = tvReward;
    this.tvTaskSubtitle = tvTaskSubtitle;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout params here. Adding the root to parent is a separate
    // step, and that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.layout_progress_card;
      LinearLayout layoutProgressCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressCard == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // findChildViewById is generic, so the result is cast to ProgressBar on assignment. A view
      // with this id of another class fails with ClassCastException rather than reaching the null
      // check.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_task_subtitle;
      TextView tvTaskSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // The cast works only while the layout's top-level view is a LinearLayout.
      return new ActivityTaskDetailBinding((LinearLayout) rootView, btnComplete,
          layoutProgressCard, progressBar, toolbar, tvProgressText, tvReward, tvTaskSubtitle,
          tvTaskTitle);
    }
    // Example: with btn_complete through toolbar present but tv_progress_text absent, the four
    // checks before it pass and the message names tv_progress_text. Any later gaps go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
