/*
 * Gives typed access to the seventeen id-bearing views of the dialog_reward layout. These include
 * container layouts (three LinearLayouts, a FrameLayout and a nested ConstraintLayout), a
 * ProgressBar, an ImageView, a plain View and nine TextViews. The inflate overloads build the tree
 * and hand it to bind, which looks up every id under the root in a fixed order. bind then either
 * constructs the holder, whose fields stay fixed, or throws an exception naming the first absent
 * id. All seventeen views must exist in the layout for binding to succeed.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRewardAcknowledge;

  @NonNull
  public final TextView btnRewardGuide;

  /**
   * Containers are bound as well as the views inside them, so a whole group can be hidden or shown
   * through one field.
   */
  @NonNull
  public final LinearLayout guideRewardRow;

  @NonNull
  public final ImageView ivRewardBg;

  @NonNull
  public final LinearLayout nextTierContainer;

  /**
   * Bound as a ProgressBar, so its progress and max can be set through this field without a cast.
   */
  @NonNull
  public final ProgressBar progressWatchAds;

  /**
   * bind requires a FrameLayout at reward_banner_container; a view of another class under that id
   * fails the typed lookup.
   */
  @NonNull
  public final FrameLayout rewardBannerContainer;

  @NonNull
  public final ConstraintLayout rewardCard;

  @NonNull
  public final TextView tvAdProgressHint;

  @NonNull
  public final TextView tvCheckinProgress;

  @NonNull
  public final TextView tvNextTierHint;

  @NonNull
  public final TextView tvRewardAmount;

  @NonNull
  public final TextView tvRewardDesc;

  @NonNull
  public final TextView tvRewardTitle;

  @NonNull
  public final TextView tvWatchProgress;

  /**
   * The id view_dialog_hero is also used by DialogMiaoConfirmBinding. The lookup here only
   * searches under this root.
   */
  @NonNull
  public final View viewDialogHero;

  @NonNull
  public final LinearLayout watchProgressContainer;

  /**
   * Many parameters share the TextView or LinearLayout type, so only the argument order in bind
   * matches each view to its field. Reordering either side still compiles but binds the wrong
   * views.
   */
  private DialogRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRewardAcknowledge, @NonNull TextView btnRewardGuide,
      @NonNull LinearLayout guideRewardRow, @NonNull ImageView ivRewardBg,
      @NonNull LinearLayout nextTierContainer, @NonNull ProgressBar progressWatchAds,
      @NonNull FrameLayout rewardBannerContainer, @NonNull ConstraintLayout rewardCard,
      @NonNull TextView tvAdProgressHint, @NonNull TextView tvCheckinProgress,
      @NonNull TextView tvNextTierHint, @NonNull TextView tvRewardAmount,
      @NonNull TextView tvRewardDesc, @NonNull TextView tvRewardTitle,
      @NonNull TextView tvWatchProgress, @NonNull View viewDialogHero,
      @NonNull LinearLayout watchProgressContainer) {
    this.rootView = rootView;
    this.btnRewardAcknowledge = btnRewardAcknowledge;
    this.btnRewardGuide = btnRewardGuide;
    this.guideRewardRow = guideRewardRow;
    this.ivRewardBg = ivRewardBg;
    this.nextTierContainer = nextTierContainer;
    this.progressWatchAds = progressWatchAds;
    this.rewardBannerContainer = rewardBannerContainer;
    this.rewardCard = rewardCard;
    this.tvAdProgressHint = tvAdProgressHint;
    this.tvCheckinProgress = tvCheckinProgress;
    this.tvNextTierHint = tvNextTierHint;
    this.tvRewardAmount = tvRewardAmount;
    this.tvRewardDesc = tvRewardDesc;
    this.tvRewardTitle = tvRewardTitle;
    this.tvWatchProgress = tvWatchProgress;
    this.viewDialogHero = viewDialogHero;
    this.watchProgressContainer = watchProgressContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the result is this layout's root; parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.dialog_reward, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // There are seventeen lookups in a fixed order. If progress_watch_ads (sixth) and
    // tv_watch_progress are both absent, the block breaks at the sixth, so only progress_watch_ads
    // is reported and the eleven ids after it are not searched.
    missingId: {
      id = R.id.btn_reward_acknowledge;
      TextView btnRewardAcknowledge = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardAcknowledge == null) {
        break missingId;
      }

      id = R.id.btn_reward_guide;
      TextView btnRewardGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardGuide == null) {
        break missingId;
      }

      id = R.id.guide_reward_row;
      LinearLayout guideRewardRow = ViewBindings.findChildViewById(rootView, id);
      if (guideRewardRow == null) {
        break missingId;
      }

      id = R.id.iv_reward_bg;
      ImageView ivRewardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardBg == null) {
        break missingId;
      }

      id = R.id.next_tier_container;
      LinearLayout nextTierContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextTierContainer == null) {
        break missingId;
      }

      id = R.id.progress_watch_ads;
      // The found view must be a ProgressBar for this typed lookup to succeed.
      ProgressBar progressWatchAds = ViewBindings.findChildViewById(rootView, id);
      if (progressWatchAds == null) {
        break missingId;
      }

      id = R.id.reward_banner_container;
      FrameLayout rewardBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardBannerContainer == null) {
        break missingId;
      }

      id = R.id.reward_card;
      ConstraintLayout rewardCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardCard == null) {
        break missingId;
      }

      id = R.id.tv_ad_progress_hint;
      TextView tvAdProgressHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAdProgressHint == null) {
        break missingId;
      }

      id = R.id.tv_checkin_progress;
      TextView tvCheckinProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckinProgress == null) {
        break missingId;
      }

      id = R.id.tv_next_tier_hint;
      TextView tvNextTierHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTierHint == null) {
        break missingId;
      }

      id = R.id.tv_reward_amount;
      TextView tvRewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardAmount == null) {
        break missingId;
      }

      id = R.id.tv_reward_desc;
      TextView tvRewardDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardDesc == null) {
        break missingId;
      }

      id = R.id.tv_reward_title;
      TextView tvRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      id = R.id.tv_watch_progress;
      TextView tvWatchProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchProgress == null) {
        break missingId;
      }

      id = R.id.view_dialog_hero;
      View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogHero == null) {
        break missingId;
      }

      id = R.id.watch_progress_container;
      LinearLayout watchProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (watchProgressContainer == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root must be a ConstraintLayout for
      // this cast.
      return new DialogRewardBinding((ConstraintLayout) rootView, btnRewardAcknowledge,
          btnRewardGuide, guideRewardRow, ivRewardBg, nextTierContainer, progressWatchAds,
          rewardBannerContainer, rewardCard, tvAdProgressHint, tvCheckinProgress, tvNextTierHint,
          tvRewardAmount, tvRewardDesc, tvRewardTitle, tvWatchProgress, viewDialogHero,
          watchProgressContainer);
    }
    // Resolves the id held at the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
