/*
 * Wraps the item_daily_task layout, a CardView holding a button, an icon and three text views, so
 * callers read them from final fields. Either inflate overload ends in bind. bind searches for
 * each child in a fixed order and throws with the name of the first missing id; otherwise it
 * returns an instance with all five children set.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ItemDailyTaskBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * bind assigns the lookup result to AppCompatButton, so if the view under btn_go_complete is of
   * another class, bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnGoComplete;

  @NonNull
  public final ImageView ivTaskIcon;

  @NonNull
  public final TextView tvMustGetBadge;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskReward;

  /**
   * Private; bind is the only caller and passes only views it has already found.
   */
  private ItemDailyTaskBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnGoComplete, @NonNull ImageView ivTaskIcon,
      @NonNull TextView tvMustGetBadge, @NonNull TextView tvTaskName,
      @NonNull TextView tvTaskReward) {
    this.rootView = rootView;
    this.btnGoComplete = btnGoComplete;
    this.ivTaskIcon = ivTaskIcon;
    this.tvMustGetBadge = tvMustGetBadge;
    this.tvTaskName = tvTaskName;
    this.tvTaskReward = tvTaskReward;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout parameters. Attaching happens through addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_daily_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // For example, if btn_go_complete and iv_task_icon are found but tv_must_get_badge is missing,
    // id equals R.id.tv_must_get_badge after the break and the last two lookups are skipped.
    missingId: {
      id = R.id.btn_go_complete;
      AppCompatButton btnGoComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnGoComplete == null) {
        break missingId;
      }

      id = R.id.iv_task_icon;
      ImageView ivTaskIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskIcon == null) {
        break missingId;
      }

      id = R.id.tv_must_get_badge;
      TextView tvMustGetBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMustGetBadge == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_reward;
      TextView tvTaskReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskReward == null) {
        break missingId;
      }

      // Every constructor argument here has been checked non-null by the lookups above; the cast
      // requires a CardView at the top of the layout.
      return new ItemDailyTaskBinding((CardView) rootView, btnGoComplete, ivTaskIcon,
          tvMustGetBadge, tvTaskName, tvTaskReward);
    }
    // The message names the resource rather than the raw integer, so a missing id is identified
    // directly in the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
