/*
 * Gives typed access to the views of the fragment_mine layout, so callers do not look up ids one
 * by one. Control runs from inflate to bind to the private constructor. inflate builds the view
 * tree. bind searches that tree for each required id and passes the found views to the
 * constructor, which stores them in final fields. The included miao_loading view is wrapped in its
 * own LayoutMiaoLoadingViewBinding. If any id is absent, bind throws and no binding object exists.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each field is set once by the constructor and never reassigned, so a binding stays tied to the
 * single view tree it was built from; inflating again gives a new, separate binding.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the view it is given to FrameLayout,
   * so a root of any other type fails with ClassCastException before the constructor runs.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnEditProfile;

  @NonNull
  public final FrameLayout cardInviteBanner;

  @NonNull
  public final View dividerFavoriteRealname;

  @NonNull
  public final View dividerHistoryFavorite;

  @NonNull
  public final View dividerIncomeHistory;

  @NonNull
  public final View dividerRealnameGameplay;

  @NonNull
  public final View dividerWalletIncome;

  @NonNull
  public final View dividerWalletIncomeMenu;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutBalanceSummary;

  @NonNull
  public final LinearLayout layoutMineNoticeBar;

  @NonNull
  public final LinearLayout layoutProfileHeader;

  @NonNull
  public final LinearLayout layoutWalletCard;

  @NonNull
  public final LinearLayout llFavorite;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llMenuIncome;

  @NonNull
  public final LinearLayout llMenuRealname;

  @NonNull
  public final LinearLayout llMenuSettings;

  @NonNull
  public final LinearLayout llMenuWallet;

  /**
   * Held as a nested binding rather than a raw view, so the included layout's children are reached
   * through this object instead of through fields of this class.
   */
  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final ScrollView scrollMine;

  @NonNull
  public final TextView tvCoinBalance;

  @NonNull
  public final TextView tvCoinBalanceYuan;

  @NonNull
  public final TextView tvMediaUses;

  @NonNull
  public final TextView tvMineNotice;

  @NonNull
  public final TextView tvMinePageTitle;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTodayIncome;

  @NonNull
  public final TextView tvTodayIncomeYuan;

  @NonNull
  public final TextView tvUserId;

  /**
   * Private, so every instance comes through bind, which has already rejected a null for each
   * argument. The call in bind passes arguments by position; swapping two of the same type would
   * still compile but store the wrong view in a field.
   */
  private FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull TextView btnEditProfile,
      @NonNull FrameLayout cardInviteBanner, @NonNull View dividerFavoriteRealname,
      @NonNull View dividerHistoryFavorite, @NonNull View dividerIncomeHistory,
      @NonNull View dividerRealnameGameplay, @NonNull View dividerWalletIncome,
      @NonNull View dividerWalletIncomeMenu, @NonNull CircleImageView ivAvatar,
      @NonNull LinearLayout layoutBalanceSummary, @NonNull LinearLayout layoutMineNoticeBar,
      @NonNull LinearLayout layoutProfileHeader, @NonNull LinearLayout layoutWalletCard,
      @NonNull LinearLayout llFavorite, @NonNull LinearLayout llHistory,
      @NonNull LinearLayout llMenuIncome, @NonNull LinearLayout llMenuRealname,
      @NonNull LinearLayout llMenuSettings, @NonNull LinearLayout llMenuWallet,
      @NonNull LayoutMiaoLoadingViewBinding miaoLoading, @NonNull ScrollView scrollMine,
      @NonNull TextView tvCoinBalance, @NonNull TextView tvCoinBalanceYuan,
      @NonNull TextView tvMediaUses, @NonNull TextView tvMineNotice,
      @NonNull TextView tvMinePageTitle, @NonNull TextView tvNickname,
      @NonNull TextView tvTodayIncome, @NonNull TextView tvTodayIncomeYuan,
      @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.btnEditProfile = btnEditProfile;
    this.cardInviteBanner = cardInviteBanner;
    this.dividerFavoriteRealname = dividerFavoriteRealname;
    this.dividerHistoryFavorite = dividerHistoryFavorite;
    this.dividerIncomeHistory = dividerIncomeHistory;
    this.dividerRealnameGameplay = dividerRealnameGameplay;
    this.dividerWalletIncome = dividerWalletIncome;
    this.dividerWalletIncomeMenu = dividerWalletIncomeMenu;
    this.ivAvatar = ivAvatar;
    this.layoutBalanceSummary = layoutBalanceSummary;
    this.layoutMineNoticeBar = layoutMineNoticeBar;
    this.layoutProfileHeader = layoutProfileHeader;
    this.layoutWalletCard = layoutWalletCard;
    this.llFavorite = llFavorite;
    this.llHistory = llHistory;
    this.llMenuIncome = llMenuIncome;
    this.llMenuRealname = llMenuRealname;
    this.llMenuSettings = llMenuSettings;
    this.llMenuWallet = llMenuWallet;
    this.miaoLoading = miaoLoading;
    this.scrollMine = scrollMine;
    this.tvCoinBalance = tvCoinBalance;
    this.tvCoinBalanceYuan = tvCoinBalanceYuan;
    this.tvMediaUses = tvMediaUses;
    this.tvMineNotice = tvMineNotice;
    this.tvMinePageTitle = tvMinePageTitle;
    this.tvNickname = tvNickname;
    this.tvTodayIncome = tvTodayIncome;
    this.tvTodayIncomeYuan = tvTodayIncomeYuan;
    this.tvUserId = tvUserId;
  }

  /**
   * Returns the same view that was passed to bind, typed as FrameLayout; this is the view to place
   * in a hierarchy.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build layout params, so the root's
   * layout_* attributes take no effect until the view is added to a parent.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calls the inflater with its own attach flag fixed to false, so it returns the layout's root
   * rather than the parent, which is the view bind needs; attaching is done separately afterwards.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the inflater can build layout params suited to that container,
    // even though the view is not attached here.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws. The view is added
    // before bind runs, so if bind then throws, the view stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id in a fixed order with ViewBindings.findChildViewById and stops at the first
   * null. Example: if card_invite_banner is absent, the lookup for btn_edit_profile succeeds, the
   * next returns null, and id still holds R.id.card_invite_banner when control leaves the block,
   * so the exception names that view.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of this block; id then names the missing view.
    int id;
    missingId: {
      id = R.id.btn_edit_profile;
      TextView btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.card_invite_banner;
      FrameLayout cardInviteBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardInviteBanner == null) {
        break missingId;
      }

      id = R.id.divider_favorite_realname;
      View dividerFavoriteRealname = ViewBindings.findChildViewById(rootView, id);
      if (dividerFavoriteRealname == null) {
        break missingId;
      }

      id = R.id.divider_history_favorite;
      View dividerHistoryFavorite = ViewBindings.findChildViewById(rootView, id);
      if (dividerHistoryFavorite == null) {
        break missingId;
      }

      id = R.id.divider_income_history;
      View dividerIncomeHistory = ViewBindings.findChildViewById(rootView, id);
      if (dividerIncomeHistory == null) {
        break missingId;
      }

      id = R.id.divider_realname_gameplay;
      View dividerRealnameGameplay = ViewBindings.findChildViewById(rootView, id);
      if (dividerRealnameGameplay == null) {
        break missingId;
      }

      id = R.id.divider_wallet_income;
      View dividerWalletIncome = ViewBindings.findChildViewById(rootView, id);
      if (dividerWalletIncome == null) {
        break missingId;
      }

      id = R.id.divider_wallet_income_menu;
      View dividerWalletIncomeMenu = ViewBindings.findChildViewById(rootView, id);
      if (dividerWalletIncomeMenu == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_balance_summary;
      LinearLayout layoutBalanceSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalanceSummary == null) {
        break missingId;
      }

      id = R.id.layout_mine_notice_bar;
      LinearLayout layoutMineNoticeBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutMineNoticeBar == null) {
        break missingId;
      }

      id = R.id.layout_profile_header;
      LinearLayout layoutProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileHeader == null) {
        break missingId;
      }

      id = R.id.layout_wallet_card;
      LinearLayout layoutWalletCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutWalletCard == null) {
        break missingId;
      }

      id = R.id.ll_favorite;
      LinearLayout llFavorite = ViewBindings.findChildViewById(rootView, id);
      if (llFavorite == null) {
        break missingId;
      }

      id = R.id.ll_history;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.ll_menu_income;
      LinearLayout llMenuIncome = ViewBindings.findChildViewById(rootView, id);
      if (llMenuIncome == null) {
        break missingId;
      }

      id = R.id.ll_menu_realname;
      LinearLayout llMenuRealname = ViewBindings.findChildViewById(rootView, id);
      if (llMenuRealname == null) {
        break missingId;
      }

      id = R.id.ll_menu_settings;
      LinearLayout llMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (llMenuSettings == null) {
        break missingId;
      }

      id = R.id.ll_menu_wallet;
      LinearLayout llMenuWallet = ViewBindings.findChildViewById(rootView, id);
      if (llMenuWallet == null) {
        break missingId;
      }

      id = R.id.miao_loading;
      // Declared as a plain View because only the presence of the included root is checked here;
      // the typed access comes from the nested binding built next.
      View miaoLoading = ViewBindings.findChildViewById(rootView, id);
      if (miaoLoading == null) {
        break missingId;
      }
      // The nested bind runs right after the presence check, so any exception it throws surfaces
      // before the remaining ids are looked up.
      LayoutMiaoLoadingViewBinding binding_miaoLoading = LayoutMiaoLoadingViewBinding.bind(miaoLoading);

      id = R.id.scroll_mine;
      ScrollView scrollMine = ViewBindings.findChildViewById(rootView, id);
      if (scrollMine == null) {
        break missingId;
      }

      id = R.id.tv_coin_balance;
      TextView tvCoinBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBalance == null) {
        break missingId;
      }

      id = R.id.tv_coin_balance_yuan;
      TextView tvCoinBalanceYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBalanceYuan == null) {
        break missingId;
      }

      id = R.id.tv_media_uses;
      TextView tvMediaUses = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaUses == null) {
        break missingId;
      }

      id = R.id.tv_mine_notice;
      TextView tvMineNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvMineNotice == null) {
        break missingId;
      }

      id = R.id.tv_mine_page_title;
      TextView tvMinePageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMinePageTitle == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_today_income;
      TextView tvTodayIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncome == null) {
        break missingId;
      }

      id = R.id.tv_today_income_yuan;
      TextView tvTodayIncomeYuan = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncomeYuan == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so each argument here is non-null; the
      // cast assumes the layout's root element is a FrameLayout.
      return new FragmentMineBinding((FrameLayout) rootView, btnEditProfile, cardInviteBanner,
          dividerFavoriteRealname, dividerHistoryFavorite, dividerIncomeHistory,
          dividerRealnameGameplay, dividerWalletIncome, dividerWalletIncomeMenu, ivAvatar,
          layoutBalanceSummary, layoutMineNoticeBar, layoutProfileHeader, layoutWalletCard,
          llFavorite, llHistory, llMenuIncome, llMenuRealname, llMenuSettings, llMenuWallet,
          binding_miaoLoading, scrollMine, tvCoinBalance, tvCoinBalanceYuan, tvMediaUses,
          tvMineNotice, tvMinePageTitle, tvNickname, tvTodayIncome, tvTodayIncomeYuan, tvUserId);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind's result for every
    // path that returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
