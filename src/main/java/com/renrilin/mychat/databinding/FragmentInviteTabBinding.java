/*
 * Wraps the inflated fragment_invite_tab layout and exposes 25 required child views as public
 * final fields: buttons, cards, images, layouts, a RecyclerView, a ScrollView, text views and
 * three nested bindings. Instances are built only through bind, which either finds every required
 * view and calls the private constructor, or stops at the first missing id and throws. inflate is
 * a front end that creates the view tree and then delegates to bind. The object holds no other
 * state; the fields never change after construction.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class FragmentInviteTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCopyCode;

  @NonNull
  public final AppCompatButton btnShare;

  @NonNull
  public final CardView cardFriendWithdrawReward;

  @NonNull
  public final CardView cardInviteQrcode;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ImageView ivService;

  @NonNull
  public final LinearLayout layoutAntiFraud;

  @NonNull
  public final LinearLayout layoutInviteRewardExamples;

  @NonNull
  public final LinearLayout layoutInviteTopActions;

  @NonNull
  public final FrameLayout layoutTeamContent;

  @NonNull
  public final LinearLayout layoutTeamHeader;

  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoTeamEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoTeamError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoTeamLoading;

  @NonNull
  public final RecyclerView rvTeam;

  @NonNull
  public final ScrollView scrollInviteContent;

  @NonNull
  public final TextView tvDirectIncome;

  @NonNull
  public final TextView tvIncome;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvInviteCount;

  @NonNull
  public final TextView tvInviteRecords;

  @NonNull
  public final TextView tvInviteRuleHint;

  @NonNull
  public final TextView tvTeamIncome;

  @NonNull
  public final TextView tvViewAllTeam;

  /**
   * The constructor does no checks and only stores its arguments, because bind has already
   * confirmed each view is non-null. Eight parameters are TextViews, so swapping two of them in
   * the call in bind would still compile but would wire the fields to the wrong views.
   */
  private FragmentInviteTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCopyCode, @NonNull AppCompatButton btnShare,
      @NonNull CardView cardFriendWithdrawReward, @NonNull CardView cardInviteQrcode,
      @NonNull ImageView ivGroup, @NonNull ImageView ivQrcode, @NonNull ImageView ivService,
      @NonNull LinearLayout layoutAntiFraud, @NonNull LinearLayout layoutInviteRewardExamples,
      @NonNull LinearLayout layoutInviteTopActions, @NonNull FrameLayout layoutTeamContent,
      @NonNull LinearLayout layoutTeamHeader, @NonNull LayoutMiaoEmptyViewBinding miaoTeamEmpty,
      @NonNull LayoutMiaoErrorViewBinding miaoTeamError,
      @NonNull LayoutMiaoLoadingViewBinding miaoTeamLoading, @NonNull RecyclerView rvTeam,
      @NonNull ScrollView scrollInviteContent, @NonNull TextView tvDirectIncome,
      @NonNull TextView tvIncome, @NonNull TextView tvInviteCode, @NonNull TextView tvInviteCount,
      @NonNull TextView tvInviteRecords, @NonNull TextView tvInviteRuleHint,
      @NonNull TextView tvTeamIncome, @NonNull TextView tvViewAllTeam) {
    this.rootView = rootView;
    this.btnCopyCode = btnCopyCode;
    this.btnShare = btnShare;
    this.cardFriendWithdrawReward = cardFriendWithdrawReward;
    this.cardInviteQrcode = cardInviteQrcode;
    this.ivGroup = ivGroup;
    this.ivQrcode = ivQrcode;
    this.ivService = ivService;
    this.layoutAntiFraud = layoutAntiFraud;
    this.layoutInviteRewardExamples = layoutInviteRewardExamples;
    this.layoutInviteTopActions = layoutInviteTopActions;
    this.layoutTeamContent = layoutTeamContent;
    this.layoutTeamHeader = layoutTeamHeader;
    this.miaoTeamEmpty = miaoTeamEmpty;
    this.miaoTeamError = miaoTeamError;
    this.miaoTeamLoading = miaoTeamLoading;
    this.rvTeam = rvTeam;
    this.scrollInviteContent = scrollInviteContent;
    this.tvDirectIncome = tvDirectIncome;
    this.tvIncome = tvIncome;
    this.tvInviteCode = tvInviteCode;
    this.tvInviteCount = tvInviteCount;
    this.tvInviteRecords = tvInviteRecords;
    this.tvInviteRuleHint = tvInviteRuleHint;
    this.tvTeamIncome = tvTeamIncome;
    this.tvViewAllTeam = tvViewAllTeam;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attachToRoot
    // stays false so the root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.fragment_invite_tab, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteTabBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id, which decides what is reported when several views
      // are absent. If both btn_share and tv_income are missing, only btn_share appears in the
      // message.
      id = R.id.btn_copy_code;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view of an unrelated class under this id fails with ClassCastException rather than the
      // missing-view exception below.
      AppCompatButton btnCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCode == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.card_friend_withdraw_reward;
      CardView cardFriendWithdrawReward = ViewBindings.findChildViewById(rootView, id);
      if (cardFriendWithdrawReward == null) {
        break missingId;
      }

      id = R.id.card_invite_qrcode;
      CardView cardInviteQrcode = ViewBindings.findChildViewById(rootView, id);
      if (cardInviteQrcode == null) {
        break missingId;
      }

      id = R.id.iv_group;
      ImageView ivGroup = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.iv_service;
      ImageView ivService = ViewBindings.findChildViewById(rootView, id);
      if (ivService == null) {
        break missingId;
      }

      id = R.id.layout_anti_fraud;
      LinearLayout layoutAntiFraud = ViewBindings.findChildViewById(rootView, id);
      if (layoutAntiFraud == null) {
        break missingId;
      }

      id = R.id.layout_invite_reward_examples;
      LinearLayout layoutInviteRewardExamples = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteRewardExamples == null) {
        break missingId;
      }

      id = R.id.layout_invite_top_actions;
      LinearLayout layoutInviteTopActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteTopActions == null) {
        break missingId;
      }

      id = R.id.layout_team_content;
      FrameLayout layoutTeamContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeamContent == null) {
        break missingId;
      }

      id = R.id.layout_team_header;
      LinearLayout layoutTeamHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutTeamHeader == null) {
        break missingId;
      }

      id = R.id.miao_team_empty;
      View miaoTeamEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoTeamEmpty == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found; if a later lookup fails, this nested
      // binding is discarded along with the rest.
      LayoutMiaoEmptyViewBinding binding_miaoTeamEmpty = LayoutMiaoEmptyViewBinding.bind(miaoTeamEmpty);

      id = R.id.miao_team_error;
      View miaoTeamError = ViewBindings.findChildViewById(rootView, id);
      if (miaoTeamError == null) {
        break missingId;
      }
      LayoutMiaoErrorViewBinding binding_miaoTeamError = LayoutMiaoErrorViewBinding.bind(miaoTeamError);

      id = R.id.miao_team_loading;
      View miaoTeamLoading = ViewBindings.findChildViewById(rootView, id);
      if (miaoTeamLoading == null) {
        break missingId;
      }
      LayoutMiaoLoadingViewBinding binding_miaoTeamLoading = LayoutMiaoLoadingViewBinding.bind(miaoTeamLoading);

      id = R.id.rv_team;
      RecyclerView rvTeam = ViewBindings.findChildViewById(rootView, id);
      if (rvTeam == null) {
        break missingId;
      }

      id = R.id.scroll_invite_content;
      ScrollView scrollInviteContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollInviteContent == null) {
        break missingId;
      }

      id = R.id.tv_direct_income;
      TextView tvDirectIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectIncome == null) {
        break missingId;
      }

      id = R.id.tv_income;
      TextView tvIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvIncome == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_invite_count;
      TextView tvInviteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCount == null) {
        break missingId;
      }

      id = R.id.tv_invite_records;
      TextView tvInviteRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteRecords == null) {
        break missingId;
      }

      id = R.id.tv_invite_rule_hint;
      TextView tvInviteRuleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteRuleHint == null) {
        break missingId;
      }

      id = R.id.tv_team_income;
      TextView tvTeamIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamIncome == null) {
        break missingId;
      }

      id = R.id.tv_view_all_team;
      TextView tvViewAllTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllTeam == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. The ConstraintLayout
      // cast is the last step that can fail, after all 25 lookups.
      return new FragmentInviteTabBinding((ConstraintLayout) rootView, btnCopyCode, btnShare,
          cardFriendWithdrawReward, cardInviteQrcode, ivGroup, ivQrcode, ivService, layoutAntiFraud,
          layoutInviteRewardExamples, layoutInviteTopActions, layoutTeamContent, layoutTeamHeader,
          binding_miaoTeamEmpty, binding_miaoTeamError, binding_miaoTeamLoading, rvTeam,
          scrollInviteContent, tvDirectIncome, tvIncome, tvInviteCode, tvInviteCount,
          tvInviteRecords, tvInviteRuleHint, tvTeamIncome, tvViewAllTeam);
    }
    // id holds the last value assigned before the break. For example, a missing tv_invite_code
    // resolves to "com.renrilin.mychat:id/tv_invite_code".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only tv_view_all_team is absent, all 24 earlier lookups and the three nested
    // binds complete before the break, so the failure shows up only at the end of a full pass.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
