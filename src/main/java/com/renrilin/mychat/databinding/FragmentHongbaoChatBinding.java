/*
 * Binds the fragment_hongbao_chat layout: a FrameLayout root over a message list, a daily chest
 * entry, a progress banner text, and an online reward overlay with a VideoRewardProgressView. It
 * also holds six sub-layouts that each get their own binding class. bind walks the ids in a fixed
 * order and wraps each sub-layout root in its binding as soon as it is found. It builds the
 * instance only once every lookup has succeeded. inflate simply produces the tree and delegates to
 * bind.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;
import com.renrilin.mychat.ui.widget.VideoRewardProgressView;

public final class FragmentHongbaoChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout dailyChestEntry;

  /**
   * groupHeader and inviteBanner are sub-layout bindings, not views; their widgets are reached
   * through these objects.
   */
  @NonNull
  public final LayoutHongbaoGroupHeaderBinding groupHeader;

  @NonNull
  public final ItemHongbaoInviteBannerBinding inviteBanner;

  @NonNull
  public final ImageView ivDailyChest;

  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoCoinLoadingViewBinding miaoLoading;

  @NonNull
  public final FrameLayout onlineRewardOverlay;

  @NonNull
  public final VideoRewardProgressView onlineRewardProgress;

  @NonNull
  public final RecyclerView rvChatMessages;

  @NonNull
  public final LayoutMiaoTopActionBarBinding topActionBar;

  @NonNull
  public final TextView tvAdProgressBanner;

  @NonNull
  public final TextView tvDailyChestLabel;

  /**
   * Fed only by bind after every view and sub-binding has been found, so the fields never hold
   * null.
   */
  private FragmentHongbaoChatBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout dailyChestEntry, @NonNull LayoutHongbaoGroupHeaderBinding groupHeader,
      @NonNull ItemHongbaoInviteBannerBinding inviteBanner, @NonNull ImageView ivDailyChest,
      @NonNull LayoutMiaoEmptyViewBinding miaoEmpty, @NonNull LayoutMiaoErrorViewBinding miaoError,
      @NonNull LayoutMiaoCoinLoadingViewBinding miaoLoading,
      @NonNull FrameLayout onlineRewardOverlay,
      @NonNull VideoRewardProgressView onlineRewardProgress,
      @NonNull RecyclerView rvChatMessages, @NonNull LayoutMiaoTopActionBarBinding topActionBar,
      @NonNull TextView tvAdProgressBanner, @NonNull TextView tvDailyChestLabel) {
    this.rootView = rootView;
    this.dailyChestEntry = dailyChestEntry;
    this.groupHeader = groupHeader;
    this.inviteBanner = inviteBanner;
    this.ivDailyChest = ivDailyChest;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.onlineRewardOverlay = onlineRewardOverlay;
    this.onlineRewardProgress = onlineRewardProgress;
    this.rvChatMessages = rvChatMessages;
    this.topActionBar = topActionBar;
    this.tvAdProgressBanner = tvAdProgressBanner;
    this.tvDailyChestLabel = tvDailyChestLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHongbaoChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHongbaoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the layout root, not the parent.
    // Attaching then depends on attachToParent and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_hongbao_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHongbaoChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup sets id first, so breaking out leaves the id of the first absent view for the
    // error message and skips all later lookups.
    missingId: {
      id = R.id.daily_chest_entry;
      LinearLayout dailyChestEntry = ViewBindings.findChildViewById(rootView, id);
      if (dailyChestEntry == null) {
        break missingId;
      }

      id = R.id.group_header;
      // Looked up as a plain View and kept only long enough to be wrapped by the header's binding
      // after the null check.
      View groupHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader == null) {
        break missingId;
      }
      LayoutHongbaoGroupHeaderBinding binding_groupHeader = LayoutHongbaoGroupHeaderBinding.bind(groupHeader);

      id = R.id.invite_banner;
      View inviteBanner = ViewBindings.findChildViewById(rootView, id);
      if (inviteBanner == null) {
        break missingId;
      }
      // Binding each sub-layout right after its null check means its nested lookups run before the
      // outer lookups that follow.
      ItemHongbaoInviteBannerBinding binding_inviteBanner = ItemHongbaoInviteBannerBinding.bind(inviteBanner);

      id = R.id.iv_daily_chest;
      ImageView ivDailyChest = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyChest == null) {
        break missingId;
      }

      // miao_empty, miao_error, miao_loading and top_action_bar carry the same ids as in the drama
      // tab layout. Lookups search only beneath this root, so the two layouts do not clash.
      id = R.id.miao_empty;
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
      LayoutMiaoEmptyViewBinding binding_miaoEmpty = LayoutMiaoEmptyViewBinding.bind(miaoEmpty);

      id = R.id.miao_error;
      View miaoError = ViewBindings.findChildViewById(rootView, id);
      if (miaoError == null) {
        break missingId;
      }
      LayoutMiaoErrorViewBinding binding_miaoError = LayoutMiaoErrorViewBinding.bind(miaoError);

      id = R.id.miao_loading;
      View miaoLoading = ViewBindings.findChildViewById(rootView, id);
      if (miaoLoading == null) {
        break missingId;
      }
      LayoutMiaoCoinLoadingViewBinding binding_miaoLoading = LayoutMiaoCoinLoadingViewBinding.bind(miaoLoading);

      id = R.id.online_reward_overlay;
      FrameLayout onlineRewardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (onlineRewardOverlay == null) {
        break missingId;
      }

      id = R.id.online_reward_progress;
      // Typed as VideoRewardProgressView, so a view with this id of a different class fails with
      // ClassCastException instead of the missing-view error.
      VideoRewardProgressView onlineRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (onlineRewardProgress == null) {
        break missingId;
      }

      id = R.id.rv_chat_messages;
      RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMessages == null) {
        break missingId;
      }

      id = R.id.top_action_bar;
      View topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }
      LayoutMiaoTopActionBarBinding binding_topActionBar = LayoutMiaoTopActionBarBinding.bind(topActionBar);

      id = R.id.tv_ad_progress_banner;
      TextView tvAdProgressBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvAdProgressBanner == null) {
        break missingId;
      }

      id = R.id.tv_daily_chest_label;
      TextView tvDailyChestLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyChestLabel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast to FrameLayout is the final
      // requirement on the root.
      return new FragmentHongbaoChatBinding((FrameLayout) rootView, dailyChestEntry,
          binding_groupHeader, binding_inviteBanner, ivDailyChest, binding_miaoEmpty,
          binding_miaoError, binding_miaoLoading, onlineRewardOverlay, onlineRewardProgress,
          rvChatMessages, binding_topActionBar, tvAdProgressBanner, tvDailyChestLabel);
    }
    // The id's resource name, such as com.renrilin.mychat:id/daily_chest_entry, goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
