/*
 * Gives the spin-wheel screen typed access to its toolbar, its prize list container, the app's
 * SpinWheelView and three labels. Callers inflate the layout or hand an inflated root to bind.
 * bind resolves the six required ids in order and throws on the first that is absent, before
 * building the object.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;
import com.renrilin.mychat.ui.spin.SpinWheelView;

public final class ActivitySpinWheelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llPrizeList;

  /**
   * The app's own view class, looked up the same way as the platform widgets; bind casts to it
   * when assigning.
   */
  @NonNull
  public final SpinWheelView spinWheel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final TextView tvSpinAction;

  @NonNull
  public final TextView tvSpinMaxReward;

  private ActivitySpinWheelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llPrizeList, @NonNull SpinWheelView spinWheel,
      @NonNull Toolbar toolbar, @NonNull TextView tvRules, @NonNull TextView tvSpinAction,
      @NonNull TextView tvSpinMaxReward) {
    this.rootView = rootView;
    this.llPrizeList = llPrizeList;
    this.spinWheel = spinWheel;
    this.toolbar = toolbar;
    this.tvRules = tvRules;
    this.tvSpinAction = tvSpinAction;
    this.tvSpinMaxReward = tvSpinMaxReward;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpinWheelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no layout params from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpinWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_spin_wheel, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpinWheelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.ll_prize_list;
      LinearLayout llPrizeList = ViewBindings.findChildViewById(rootView, id);
      if (llPrizeList == null) {
        break missingId;
      }

      id = R.id.spin_wheel;
      // Fails with ClassCastException, not the missing-view path, if this id belongs to a view
      // that is not a SpinWheelView.
      SpinWheelView spinWheel = ViewBindings.findChildViewById(rootView, id);
      if (spinWheel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_rules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.tv_spin_action;
      TextView tvSpinAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinAction == null) {
        break missingId;
      }

      id = R.id.tv_spin_max_reward;
      TextView tvSpinMaxReward = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinMaxReward == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast is done only after all six lookups succeed.
      return new ActivitySpinWheelBinding((ConstraintLayout) rootView, llPrizeList, spinWheel,
          toolbar, tvRules, tvSpinAction, tvSpinMaxReward);
    }
    // For an absent spin_wheel, the message reads Missing required view with ID: followed by
    // com.renrilin.mychat:id/spin_wheel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
