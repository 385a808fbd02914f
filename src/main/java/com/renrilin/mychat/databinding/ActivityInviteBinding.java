/*
 * Turns the invite screen layout, R.layout.activity_invite, into one object that holds typed
 * references to the views named below, so callers read fields instead of calling findViewById.
 * Control flows from either inflate overload into bind, and from bind into the private
 * constructor. Callers that already hold an inflated view can call bind directly. bind looks up
 * every id under the root and refuses to build a partial object: the first id that finds nothing
 * ends the search with an exception naming that id. Every field is final and set once, so a
 * binding never changes after bind returns it.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * The only way to get an instance is through bind, directly or via inflate, because the
 * constructor is private. Every public field is therefore non-null once an instance exists. The
 * object holds references only, so its views live as long as the view tree rooted at getRoot().
 */
public final class ActivityInviteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(). It is typed ConstraintLayout because bind casts
   * the view it receives to that class, so a layout whose root is any other class fails in bind
   * with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from R.id.btn_bind_invite. Because the field is declared TextView, the view under that
   * id must be a TextView or a subclass of it, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final TextView btnBindInvite;

  @NonNull
  public final TextView btnContactService;

  @NonNull
  public final TextView btnCopyCode;

  @NonNull
  public final TextView btnCopyCodeProxy;

  @NonNull
  public final TextView btnInviteDataDetail;

  @NonNull
  public final TextView btnInviteIncomeEntry;

  @NonNull
  public final TextView btnInviteIncomeEntryLingying;

  @NonNull
  public final TextView btnInviteNow;

  @NonNull
  public final TextView btnInviteRecordEntry;

  @NonNull
  public final TextView btnInviteRecordEntryLingying;

  /**
   * Like the other card, layout and ll fields, this one is typed LinearLayout. Changing the layout
   * element under R.id.card_agent_apply to another container class means changing this type and
   * its matching local in bind.
   */
  @NonNull
  public final LinearLayout cardAgentApply;

  @NonNull
  public final LinearLayout cardAgentDashboard;

  @NonNull
  public final LinearLayout cardInviteFlow;

  @NonNull
  public final LinearLayout cardInvitePromo;

  @NonNull
  public final LinearLayout cardInviter;

  @NonNull
  public final LinearLayout cardMilestone;

  /**
   * The fab prefix says nothing about the class here: the field is a TextView, so the view under
   * R.id.fab_agent_apply must be a TextView or a subclass for bind to succeed.
   */
  @NonNull
  public final TextView fabAgentApply;

  @NonNull
  public final TextView fabBindInvite;

  @NonNull
  public final TextView fabSubAgent;

  /**
   * Holds the ConstraintLayout Guideline under R.id.guide_invite_copy_end. It is looked up like
   * every other view, so removing the guideline from the layout makes bind throw even though the
   * guideline draws nothing.
   */
  @NonNull
  public final Guideline guideInviteCopyEnd;

  @NonNull
  public final ImageView ivInviteBannerBg;

  @NonNull
  public final ImageView ivInviteHeroArt;

  @NonNull
  public final ImageView ivInviteLogo;

  @NonNull
  public final ImageView ivInviteOnlineRedEnvelope;

  /**
   * The four milestone images and their labels use the suffixes 1, 3, 5 and 10. Fields, parameters
   * and lookups are kept in sorted name order, which places 10 before 3 and 5.
   */
  @NonNull
  public final ImageView ivMilestone1;

  @NonNull
  public final ImageView ivMilestone10;

  @NonNull
  public final ImageView ivMilestone3;

  @NonNull
  public final ImageView ivMilestone5;

  @NonNull
  public final LinearLayout layoutHeroRewardExamples;

  @NonNull
  public final LinearLayout layoutInviteCodeInline;

  @NonNull
  public final LinearLayout layoutInviteLingyingActions;

  @NonNull
  public final LinearLayout layoutInviteProfitPoints;

  @NonNull
  public final LinearLayout layoutInviteShareActions;

  @NonNull
  public final LinearLayout layoutInviteStats;

  @NonNull
  public final LinearLayout llShareLink;

  @NonNull
  public final LinearLayout llSharePoster;

  @NonNull
  public final LinearLayout llShareTimeline;

  @NonNull
  public final LinearLayout llShareWechat;

  /**
   * The type is the androidx.appcompat Toolbar, not the platform android.widget.Toolbar. The view
   * under R.id.toolbar must be the appcompat class or a subclass of it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAgentDesc;

  @NonNull
  public final TextView tvAgentMonthCommission;

  @NonNull
  public final TextView tvAgentPendingCommission;

  @NonNull
  public final TextView tvAgentSummary;

  @NonNull
  public final TextView tvAgentTeamCount;

  @NonNull
  public final TextView tvAgentTodayCommission;

  @NonNull
  public final TextView tvHeroReward1;

  @NonNull
  public final TextView tvHeroReward2;

  @NonNull
  public final TextView tvHeroReward3;

  @NonNull
  public final TextView tvHeroReward4;

  @NonNull
  public final TextView tvInviteBindStatus;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvInviteCodeLabel;

  @NonNull
  public final TextView tvInviteDesc;

  @NonNull
  public final TextView tvInviteLingyingLogo;

  @NonNull
  public final TextView tvInviteLingyingNote;

  @NonNull
  public final TextView tvInviteRecord;

  @NonNull
  public final TextView tvInviteSubtitle;

  @NonNull
  public final TextView tvInviteTag;

  @NonNull
  public final TextView tvInviteTitle;

  @NonNull
  public final TextView tvInviterDesc;

  @NonNull
  public final TextView tvMilestoneLabel1;

  @NonNull
  public final TextView tvMilestoneLabel10;

  @NonNull
  public final TextView tvMilestoneLabel3;

  @NonNull
  public final TextView tvMilestoneLabel5;

  @NonNull
  public final TextView tvMilestoneProgress;

  @NonNull
  public final TextView tvRewardDaily;

  @NonNull
  public final TextView tvRewardDailyYuan;

  @NonNull
  public final TextView tvRewardRegister;

  @NonNull
  public final TextView tvRewardWithdraw;

  @NonNull
  public final TextView tvRewardWithdrawYuan;

  /**
   * Declared as plain View, so any view class under R.id.view_invite_lingying_card passes bind.
   * The same holds for viewMilestoneProgress and viewMilestoneTrack, the only other View-typed
   * fields.
   */
  @NonNull
  public final View viewInviteLingyingCard;

  @NonNull
  public final View viewMilestoneProgress;

  @NonNull
  public final View viewMilestoneTrack;

  /**
   * Arguments are positional and many neighbouring ones share the type TextView or LinearLayout.
   * The argument order at the call in bind must match this list exactly, because swapping two
   * same-typed arguments still compiles and would silently bind the wrong views to fields.
   */
  private ActivityInviteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBindInvite,
      @NonNull TextView btnContactService, @NonNull TextView btnCopyCode,
      @NonNull TextView btnCopyCodeProxy, @NonNull TextView btnInviteDataDetail,
      @NonNull TextView btnInviteIncomeEntry, @NonNull TextView btnInviteIncomeEntryLingying,
      @NonNull TextView btnInviteNow, @NonNull TextView btnInviteRecordEntry,
      @NonNull TextView btnInviteRecordEntryLingying, @NonNull LinearLayout cardAgentApply,
      @NonNull LinearLayout cardAgentDashboard, @NonNull LinearLayout cardInviteFlow,
      @NonNull LinearLayout cardInvitePromo, @NonNull LinearLayout cardInviter,
      @NonNull LinearLayout cardMilestone, @NonNull TextView fabAgentApply,
      @NonNull TextView fabBindInvite, @NonNull TextView fabSubAgent,
      @NonNull Guideline guideInviteCopyEnd, @NonNull ImageView ivInviteBannerBg,
      @NonNull ImageView ivInviteHeroArt, @NonNull ImageView ivInviteLogo,
      @NonNull ImageView ivInviteOnlineRedEnvelope, @NonNull ImageView ivMilestone1,
      @NonNull ImageView ivMilestone10, @NonNull ImageView ivMilestone3,
      @NonNull ImageView ivMilestone5, @NonNull LinearLayout layoutHeroRewardExamples,
      @NonNull LinearLayout layoutInviteCodeInline,
      @NonNull LinearLayout layoutInviteLingyingActions,
      @NonNull LinearLayout layoutInviteProfitPoints,
      @NonNull LinearLayout layoutInviteShareActions, @NonNull LinearLayout layoutInviteStats,
      @NonNull LinearLayout llShareLink, @NonNull LinearLayout llSharePoster,
      @NonNull LinearLayout llShareTimeline, @NonNull LinearLayout llShareWechat,
      @NonNull Toolbar toolbar, @NonNull TextView tvAgentDesc,
      @NonNull TextView tvAgentMonthCommission, @NonNull TextView tvAgentPendingCommission,
      @NonNull TextView tvAgentSummary, @NonNull TextView tvAgentTeamCount,
      @NonNull TextView tvAgentTodayCommission, @NonNull TextView tvHeroReward1,
      @NonNull TextView tvHeroReward2, @NonNull TextView tvHeroReward3,
      @NonNull TextView tvHeroReward4, @NonNull TextView tvInviteBindStatus,
      @NonNull TextView tvInviteCode, @NonNull TextView tvInviteCodeLabel,
      @NonNull TextView tvInviteDesc, @NonNull TextView tvInviteLingyingLogo,
      @NonNull TextView tvInviteLingyingNote, @NonNull TextView tvInviteRecord,
      @NonNull TextView tvInviteSubtitle, @NonNull TextView tvInviteTag,
      @NonNull TextView tvInviteTitle, @NonNull TextView tvInviterDesc,
      @NonNull TextView tvMilestoneLabel1, @NonNull TextView tvMilestoneLabel10,
      @NonNull TextView tvMilestoneLabel3, @NonNull TextView tvMilestoneLabel5,
      @NonNull TextView tvMilestoneProgress, @NonNull TextView tvRewardDaily,
      @NonNull TextView tvRewardDailyYuan, @NonNull TextView tvRewardRegister,
      @NonNull TextView tvRewardWithdraw, @NonNull TextView tvRewardWithdrawYuan,
      @NonNull View viewInviteLingyingCard, @NonNull View viewMilestoneProgress,
      @NonNull View viewMilestoneTrack) {
    // No null checks happen here. bind has already stopped at any missing view, so every value
    // reaching this constructor is non-null and the @NonNull field annotations hold.
    this.rootView = rootView;
    this.btnBindInvite = btnBindInvite;
    this.btnContactService = btnContactService;
    this.btnCopyCode = btnCopyCode;
    this.btnCopyCodeProxy = btnCopyCodeProxy;
    this.btnInviteDataDetail = btnInviteDataDetail;
    this.btnInviteIncomeEntry = btnInviteIncomeEntry;
    this.btnInviteIncomeEntryLingying = btnInviteIncomeEntryLingying;
    this.btnInviteNow = btnInviteNow;
    this.btnInviteRecordEntry = btnInviteRecordEntry;
    this.btnInviteRecordEntryLingying = btnInviteRecordEntryLingying;
    this.cardAgentApply = cardAgentApply;
    this.cardAgentDashboard = cardAgentDashboard;
    this.cardInviteFlow = cardInviteFlow;
    this.cardInvitePromo = cardInvitePromo;
    this.cardInviter = cardInviter;
    this.cardMilestone = cardMilestone;
    this.fabAgentApply = fabAgentApply;
    this.fabBindInvite = fabBindInvite;
    this.fabSubAgent = fabSubAgent;
    this.guideInviteCopyEnd = guideInviteCopyEnd;
    this.ivInviteBannerBg = ivInviteBannerBg;
    this.ivInviteHeroArt = ivInviteHeroArt;
    this.ivInviteLogo = ivInviteLogo;
    this.ivInviteOnlineRedEnvelope = ivInviteOnlineRedEnvelope;
    this.ivMilestone1 = ivMilestone1;
    this.ivMilestone10 = ivMilestone10;
    this.ivMilestone3 = ivMilestone3;
    this.ivMilestone5 = ivMilestone5;
    this.layoutHeroRewardExamples = layoutHeroRewardExamples;
    this.layoutInviteCodeInline = layoutInviteCodeInline;
    this.layoutInviteLingyingActions = layoutInviteLingyingActions;
    this.layoutInviteProfitPoints = layoutInviteProfitPoints;
    this.layoutInviteShareActions = layoutInviteShareActions;
    this.layoutInviteStats = layoutInviteStats;
    this.llShareLink = llShareLink;
    this.llSharePoster = llSharePoster;
    this.llShareTimeline = llShareTimeline;
    this.llShareWechat = llShareWechat;
    this.toolbar = toolbar;
    this.tvAgentDesc = tvAgentDesc;
    this.tvAgentMonthCommission = tvAgentMonthCommission;
    this.tvAgentPendingCommission = tvAgentPendingCommission;
    this.tvAgentSummary = tvAgentSummary;
    this.tvAgentTeamCount = tvAgentTeamCount;
    this.tvAgentTodayCommission = tvAgentTodayCommission;
    this.tvHeroReward1 = tvHeroReward1;
    this.tvHeroReward2 = tvHeroReward2;
    this.tvHeroReward3 = tvHeroReward3;
    this.tvHeroReward4 = tvHeroReward4;
    this.tvInviteBindStatus = tvInviteBindStatus;
    this.tvInviteCode = tvInviteCode;
    this.tvInviteCodeLabel = tvInviteCodeLabel;
    this.tvInviteDesc = tvInviteDesc;
    this.tvInviteLingyingLogo = tvInviteLingyingLogo;
    this.tvInviteLingyingNote = tvInviteLingyingNote;
    this.tvInviteRecord = tvInviteRecord;
    this.tvInviteSubtitle = tvInviteSubtitle;
    this.tvInviteTag = tvInviteTag;
    this.tvInviteTitle = tvInviteTitle;
    this.tvInviterDesc = tvInviterDesc;
    this.tvMilestoneLabel1 = tvMilestoneLabel1;
    this.tvMilestoneLabel10 = tvMilestoneLabel10;
    this.tvMilestoneLabel3 = tvMilestoneLabel3;
    this.tvMilestoneLabel5 = tvMilestoneLabel5;
    this.tvMilestoneProgress = tvMilestoneProgress;
    this.tvRewardDaily = tvRewardDaily;
    this.tvRewardDailyYuan = tvRewardDailyYuan;
    this.tvRewardRegister = tvRewardRegister;
    this.tvRewardWithdraw = tvRewardWithdraw;
    this.tvRewardWithdrawYuan = tvRewardWithdrawYuan;
    this.viewInviteLingyingCard = viewInviteLingyingCard;
    this.viewMilestoneProgress = viewMilestoneProgress;
    this.viewMilestoneTrack = viewMilestoneTrack;
  }

  /**
   * Implements ViewBinding.getRoot() with a narrower return type, ConstraintLayout instead of
   * View, so callers get the root class without casting. It returns the same view that was passed
   * to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a view that is not yet placed in a container. Because no parent is given,
   * LayoutInflater creates no LayoutParams for the root, and the root element's layout_ attributes
   * go unused until the view is added somewhere.
   */
  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it is dereferenced to add the
   * root. When it is false, parent may be null or non-null and is only used to build the root's
   * LayoutParams.
   */
  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when the caller wants the view attached. With true,
    // LayoutInflater.inflate returns the parent instead of the inflated root, and bind needs the
    // root. Passing parent still lets the inflater create LayoutParams that fit that parent from
    // the root's layout_ attributes.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    // Attaching by hand after inflating gives the same end result as inflating with attach set to
    // true, but keeps the inflated root in hand for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach. If a view is missing, the exception thrown here comes
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds every required id. The view need not come from the inflate
   * methods of this class, but it must be a ConstraintLayout for the final cast to succeed. Each
   * lookup runs once. If bind is called twice on the same tree, the two results hold the same
   * views.
   */
  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets every lookup jump to one shared error path with break. The block's
    // last statement is a return, so code after the block runs only when a lookup has failed.
    missingId: {
      // Lookups run in the same sorted order as the fields. When several views are missing, only
      // the first one in this order is reported. For example, if btn_copy_code and tv_invite_code
      // are both absent, the exception names btn_copy_code.
      id = R.id.btn_bind_invite;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing matches. Its return type is generic, so the
      // cast to TextView happens at this assignment.
      TextView btnBindInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnBindInvite == null) {
        break missingId;
      }

      id = R.id.btn_contact_service;
      TextView btnContactService = ViewBindings.findChildViewById(rootView, id);
      if (btnContactService == null) {
        break missingId;
      }

      id = R.id.btn_copy_code;
      TextView btnCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCode == null) {
        break missingId;
      }

      id = R.id.btn_copy_code_proxy;
      TextView btnCopyCodeProxy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCodeProxy == null) {
        break missingId;
      }

      id = R.id.btn_invite_data_detail;
      TextView btnInviteDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteDataDetail == null) {
        break missingId;
      }

      id = R.id.btn_invite_income_entry;
      TextView btnInviteIncomeEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteIncomeEntry == null) {
        break missingId;
      }

      id = R.id.btn_invite_income_entry_lingying;
      TextView btnInviteIncomeEntryLingying = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteIncomeEntryLingying == null) {
        break missingId;
      }

      id = R.id.btn_invite_now;
      TextView btnInviteNow = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteNow == null) {
        break missingId;
      }

      id = R.id.btn_invite_record_entry;
      TextView btnInviteRecordEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteRecordEntry == null) {
        break missingId;
      }

      id = R.id.btn_invite_record_entry_lingying;
      TextView btnInviteRecordEntryLingying = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteRecordEntryLingying == null) {
        break missingId;
      }

      // A LinearLayout lookup follows the same rule as the TextView ones: a null result breaks
      // out, and a view of another class fails the assignment with a ClassCastException instead of
      // reaching the error path.
      id = R.id.card_agent_apply;
      LinearLayout cardAgentApply = ViewBindings.findChildViewById(rootView, id);
      if (cardAgentApply == null) {
        break missingId;
      }

      id = R.id.card_agent_dashboard;
      LinearLayout cardAgentDashboard = ViewBindings.findChildViewById(rootView, id);
      if (cardAgentDashboard == null) {
        break missingId;
      }

      id = R.id.card_invite_flow;
      LinearLayout cardInviteFlow = ViewBindings.findChildViewById(rootView, id);
      if (cardInviteFlow == null) {
        break missingId;
      }

      id = R.id.card_invite_promo;
      LinearLayout cardInvitePromo = ViewBindings.findChildViewById(rootView, id);
      if (cardInvitePromo == null) {
        break missingId;
      }

      id = R.id.card_inviter;
      LinearLayout cardInviter = ViewBindings.findChildViewById(rootView, id);
      if (cardInviter == null) {
        break missingId;
      }

      id = R.id.card_milestone;
      LinearLayout cardMilestone = ViewBindings.findChildViewById(rootView, id);
      if (cardMilestone == null) {
        break missingId;
      }

      id = R.id.fab_agent_apply;
      TextView fabAgentApply = ViewBindings.findChildViewById(rootView, id);
      if (fabAgentApply == null) {
        break missingId;
      }

      id = R.id.fab_bind_invite;
      TextView fabBindInvite = ViewBindings.findChildViewById(rootView, id);
      if (fabBindInvite == null) {
        break missingId;
      }

      id = R.id.fab_sub_agent;
      TextView fabSubAgent = ViewBindings.findChildViewById(rootView, id);
      if (fabSubAgent == null) {
        break missingId;
      }

      // A Guideline is a view in the tree, so it is found by the same search as the visible views.
      id = R.id.guide_invite_copy_end;
      Guideline guideInviteCopyEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideInviteCopyEnd == null) {
        break missingId;
      }

      id = R.id.iv_invite_banner_bg;
      ImageView ivInviteBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteBannerBg == null) {
        break missingId;
      }

      id = R.id.iv_invite_hero_art;
      ImageView ivInviteHeroArt = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteHeroArt == null) {
        break missingId;
      }

      id = R.id.iv_invite_logo;
      ImageView ivInviteLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteLogo == null) {
        break missingId;
      }

      id = R.id.iv_invite_online_red_envelope;
      ImageView ivInviteOnlineRedEnvelope = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteOnlineRedEnvelope == null) {
        break missingId;
      }

      id = R.id.iv_milestone_1;
      ImageView ivMilestone1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMilestone1 == null) {
        break missingId;
      }

      // Sorting by name puts iv_milestone_10 before iv_milestone_3. If both of those ids are
      // missing, the reported id is iv_milestone_10.
      id = R.id.iv_milestone_10;
      ImageView ivMilestone10 = ViewBindings.findChildViewById(rootView, id);
      if (ivMilestone10 == null) {
        break missingId;
      }

      id = R.id.iv_milestone_3;
      ImageView ivMilestone3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMilestone3 == null) {
        break missingId;
      }

      id = R.id.iv_milestone_5;
      ImageView ivMilestone5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMilestone5 == null) {
        break missingId;
      }

      id = R.id.layout_hero_reward_examples;
      LinearLayout layoutHeroRewardExamples = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeroRewardExamples == null) {
        break missingId;
      }

      id = R.id.layout_invite_code_inline;
      LinearLayout layoutInviteCodeInline = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteCodeInline == null) {
        break missingId;
      }

      id = R.id.layout_invite_lingying_actions;
      LinearLayout layoutInviteLingyingActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteLingyingActions == null) {
        break missingId;
      }

      id = R.id.layout_invite_profit_points;
      LinearLayout layoutInviteProfitPoints = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteProfitPoints == null) {
        break missingId;
      }

      id = R.id.layout_invite_share_actions;
      LinearLayout layoutInviteShareActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteShareActions == null) {
        break missingId;
      }

      id = R.id.layout_invite_stats;
      LinearLayout layoutInviteStats = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteStats == null) {
        break missingId;
      }

      id = R.id.ll_share_link;
      LinearLayout llShareLink = ViewBindings.findChildViewById(rootView, id);
      if (llShareLink == null) {
        break missingId;
      }

      id = R.id.ll_share_poster;
      LinearLayout llSharePoster = ViewBindings.findChildViewById(rootView, id);
      if (llSharePoster == null) {
        break missingId;
      }

      id = R.id.ll_share_timeline;
      LinearLayout llShareTimeline = ViewBindings.findChildViewById(rootView, id);
      if (llShareTimeline == null) {
        break missingId;
      }

      id = R.id.ll_share_wechat;
      LinearLayout llShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (llShareWechat == null) {
        break missingId;
      }

      // The id name toolbar is shared with the field. The lookup and the cast both need the
      // appcompat class, since a platform Toolbar under this id would fail the assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_agent_desc;
      TextView tvAgentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentDesc == null) {
        break missingId;
      }

      id = R.id.tv_agent_month_commission;
      TextView tvAgentMonthCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentMonthCommission == null) {
        break missingId;
      }

      id = R.id.tv_agent_pending_commission;
      TextView tvAgentPendingCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentPendingCommission == null) {
        break missingId;
      }

      id = R.id.tv_agent_summary;
      TextView tvAgentSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentSummary == null) {
        break missingId;
      }

      id = R.id.tv_agent_team_count;
      TextView tvAgentTeamCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentTeamCount == null) {
        break missingId;
      }

      id = R.id.tv_agent_today_commission;
      TextView tvAgentTodayCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentTodayCommission == null) {
        break missingId;
      }

      id = R.id.tv_hero_reward_1;
      TextView tvHeroReward1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroReward1 == null) {
        break missingId;
      }

      id = R.id.tv_hero_reward_2;
      TextView tvHeroReward2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroReward2 == null) {
        break missingId;
      }

      id = R.id.tv_hero_reward_3;
      TextView tvHeroReward3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroReward3 == null) {
        break missingId;
      }

      id = R.id.tv_hero_reward_4;
      TextView tvHeroReward4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroReward4 == null) {
        break missingId;
      }

      id = R.id.tv_invite_bind_status;
      TextView tvInviteBindStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteBindStatus == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_invite_code_label;
      TextView tvInviteCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCodeLabel == null) {
        break missingId;
      }

      id = R.id.tv_invite_desc;
      TextView tvInviteDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteDesc == null) {
        break missingId;
      }

      id = R.id.tv_invite_lingying_logo;
      TextView tvInviteLingyingLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteLingyingLogo == null) {
        break missingId;
      }

      id = R.id.tv_invite_lingying_note;
      TextView tvInviteLingyingNote = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteLingyingNote == null) {
        break missingId;
      }

      id = R.id.tv_invite_record;
      TextView tvInviteRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteRecord == null) {
        break missingId;
      }

      id = R.id.tv_invite_subtitle;
      TextView tvInviteSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_invite_tag;
      TextView tvInviteTag = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTag == null) {
        break missingId;
      }

      id = R.id.tv_invite_title;
      TextView tvInviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTitle == null) {
        break missingId;
      }

      id = R.id.tv_inviter_desc;
      TextView tvInviterDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvInviterDesc == null) {
        break missingId;
      }

      id = R.id.tv_milestone_label_1;
      TextView tvMilestoneLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMilestoneLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_milestone_label_10;
      TextView tvMilestoneLabel10 = ViewBindings.findChildViewById(rootView, id);
      if (tvMilestoneLabel10 == null) {
        break missingId;
      }

      id = R.id.tv_milestone_label_3;
      TextView tvMilestoneLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMilestoneLabel3 == null) {
        break missingId;
      }

      id = R.id.tv_milestone_label_5;
      TextView tvMilestoneLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMilestoneLabel5 == null) {
        break missingId;
      }

      id = R.id.tv_milestone_progress;
      TextView tvMilestoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMilestoneProgress == null) {
        break missingId;
      }

      id = R.id.tv_reward_daily;
      TextView tvRewardDaily = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardDaily == null) {
        break missingId;
      }

      id = R.id.tv_reward_daily_yuan;
      TextView tvRewardDailyYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardDailyYuan == null) {
        break missingId;
      }

      id = R.id.tv_reward_register;
      TextView tvRewardRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardRegister == null) {
        break missingId;
      }

      id = R.id.tv_reward_withdraw;
      TextView tvRewardWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardWithdraw == null) {
        break missingId;
      }

      id = R.id.tv_reward_withdraw_yuan;
      TextView tvRewardWithdrawYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardWithdrawYuan == null) {
        break missingId;
      }

      // With a plain View target, no cast can fail here; only absence of the id breaks out.
      id = R.id.view_invite_lingying_card;
      View viewInviteLingyingCard = ViewBindings.findChildViewById(rootView, id);
      if (viewInviteLingyingCard == null) {
        break missingId;
      }

      id = R.id.view_milestone_progress;
      View viewMilestoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewMilestoneProgress == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, id is no longer read, and every local needed by
      // the constructor is non-null.
      id = R.id.view_milestone_track;
      View viewMilestoneTrack = ViewBindings.findChildViewById(rootView, id);
      if (viewMilestoneTrack == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only after all lookups succeed. A root of
      // the wrong class therefore surfaces as a ClassCastException here, not as the missing-view
      // error.
      return new ActivityInviteBinding((ConstraintLayout) rootView, btnBindInvite,
          btnContactService, btnCopyCode, btnCopyCodeProxy, btnInviteDataDetail,
          btnInviteIncomeEntry, btnInviteIncomeEntryLingying, btnInviteNow, btnInviteRecordEntry,
          btnInviteRecordEntryLingying, cardAgentApply, cardAgentDashboard, cardInviteFlow,
          cardInvitePromo, cardInviter, cardMilestone, fabAgentApply, fabBindInvite, fabSubAgent,
          guideInviteCopyEnd, ivInviteBannerBg, ivInviteHeroArt, ivInviteLogo,
          ivInviteOnlineRedEnvelope, ivMilestone1, ivMilestone10, ivMilestone3, ivMilestone5,
          layoutHeroRewardExamples, layoutInviteCodeInline, layoutInviteLingyingActions,
          layoutInviteProfitPoints, layoutInviteShareActions, layoutInviteStats, llShareLink,
          llSharePoster, llShareTimeline, llShareWechat, toolbar, tvAgentDesc,
          tvAgentMonthCommission, tvAgentPendingCommission, tvAgentSummary, tvAgentTeamCount,
          tvAgentTodayCommission, tvHeroReward1, tvHeroReward2, tvHeroReward3, tvHeroReward4,
          tvInviteBindStatus, tvInviteCode, tvInviteCodeLabel, tvInviteDesc, tvInviteLingyingLogo,
          tvInviteLingyingNote, tvInviteRecord, tvInviteSubtitle, tvInviteTag, tvInviteTitle,
          tvInviterDesc, tvMilestoneLabel1, tvMilestoneLabel10, tvMilestoneLabel3,
          tvMilestoneLabel5, tvMilestoneProgress, tvRewardDaily, tvRewardDailyYuan,
          tvRewardRegister, tvRewardWithdraw, tvRewardWithdrawYuan, viewInviteLingyingCard,
          viewMilestoneProgress, viewMilestoneTrack);
    }
    // Reached only through a break, so id still holds the id assigned just before the failed
    // lookup. getResourceName turns it into text of the form package:id/entry, such as one ending
    // in id/tv_invite_code when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message names the resource.
    // Callers that catch it can tell which view is missing from the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
