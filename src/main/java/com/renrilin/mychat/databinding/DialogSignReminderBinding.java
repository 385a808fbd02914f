/*
 * Binds the sign reminder dialog layout to nine typed child views and its ConstraintLayout root.
 * Both inflate overloads inflate the layout resource, optionally attach it to a parent, and then
 * hand the root to bind. bind looks up every required id in a fixed order and calls the private
 * constructor only when all nine are found. A binding therefore never holds a null view, and a bad
 * layout fails at once with a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogSignReminderBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. It is typed as ConstraintLayout because bind casts the
   * root to that class, so a layout whose root is any other class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSignLater;

  @NonNull
  public final TextView btnSignNow;

  @NonNull
  public final ImageView ivSignIcon;

  @NonNull
  public final LinearLayout llSignActions;

  @NonNull
  public final TextView tvSignDesc;

  @NonNull
  public final TextView tvSignEligibility;

  @NonNull
  public final TextView tvSignReward;

  @NonNull
  public final TextView tvSignTitle;

  @NonNull
  public final View viewSignHero;

  /**
   * Private, so bind is the only caller. It does no checks of its own and relies on bind having
   * rejected every null lookup first.
   */
  private DialogSignReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSignLater, @NonNull TextView btnSignNow, @NonNull ImageView ivSignIcon,
      @NonNull LinearLayout llSignActions, @NonNull TextView tvSignDesc,
      @NonNull TextView tvSignEligibility, @NonNull TextView tvSignReward,
      @NonNull TextView tvSignTitle, @NonNull View viewSignHero) {
    this.rootView = rootView;
    this.btnSignLater = btnSignLater;
    this.btnSignNow = btnSignNow;
    this.ivSignIcon = ivSignIcon;
    this.llSignActions = llSignActions;
    this.tvSignDesc = tvSignDesc;
    this.tvSignEligibility = tvSignEligibility;
    this.tvSignReward = tvSignReward;
    this.tvSignTitle = tvSignTitle;
    this.viewSignHero = viewSignHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. The inflater then uses parent only to build layout params
    // and returns the layout root itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_sign_reminder, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException before any binding is built.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignReminderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup. If both btn_sign_later and tv_sign_title are absent,
    // the break leaves id at btn_sign_later, so only that first one is reported.
    missingId: {
      id = R.id.btn_sign_later;
      TextView btnSignLater = ViewBindings.findChildViewById(rootView, id);
      if (btnSignLater == null) {
        break missingId;
      }

      id = R.id.btn_sign_now;
      TextView btnSignNow = ViewBindings.findChildViewById(rootView, id);
      if (btnSignNow == null) {
        break missingId;
      }

      id = R.id.iv_sign_icon;
      ImageView ivSignIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSignIcon == null) {
        break missingId;
      }

      id = R.id.ll_sign_actions;
      LinearLayout llSignActions = ViewBindings.findChildViewById(rootView, id);
      if (llSignActions == null) {
        break missingId;
      }

      id = R.id.tv_sign_desc;
      TextView tvSignDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSignDesc == null) {
        break missingId;
      }

      id = R.id.tv_sign_eligibility;
      TextView tvSignEligibility = ViewBindings.findChildViewById(rootView, id);
      if (tvSignEligibility == null) {
        break missingId;
      }

      id = R.id.tv_sign_reward;
      TextView tvSignReward = ViewBindings.findChildViewById(rootView, id);
      if (tvSignReward == null) {
        break missingId;
      }

      id = R.id.tv_sign_title;
      TextView tvSignTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignTitle == null) {
        break missingId;
      }

      id = R.id.view_sign_hero;
      View viewSignHero = ViewBindings.findChildViewById(rootView, id);
      if (viewSignHero == null) {
        break missingId;
      }

      return new DialogSignReminderBinding((ConstraintLayout) rootView, btnSignLater, btnSignNow,
          ivSignIcon, llSignActions, tvSignDesc, tvSignEligibility, tvSignReward, tvSignTitle,
          viewSignHero);
    }
    // getResourceName returns the package:type/entry form, so a missing first button gives a
    // message ending in com.renrilin.mychat:id/btn_sign_later.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
