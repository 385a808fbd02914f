/*
 * Holds typed references to the views of the main activity layout, so callers reach them without
 * repeated lookups. The two inflate overloads build the tree from R.layout.activity_main and hand
 * its root to bind. bind finds each required child by id, wraps the online reward view in its own
 * nested binding and passes everything to the private constructor. bind is the only way to get an
 * instance, so every public field is non-null once construction succeeds; a missing view fails the
 * whole bind with an exception naming that id, and no partial binding is returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it is given to
   * FrameLayout, so this field always holds the layout's outer element.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomFeedAdContainer;

  @NonNull
  public final LinearLayout bottomTabBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * The five indicator fields are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View indicatorTabDrama;

  @NonNull
  public final View indicatorTabHongbao;

  @NonNull
  public final View indicatorTabMine;

  @NonNull
  public final View indicatorTabTask;

  @NonNull
  public final View indicatorTabVideo;

  /**
   * Typed as TextView, unlike the ImageView fields that share its iv prefix; bind looks it up as a
   * TextView, so an element of an incompatible class fails that lookup with a ClassCastException.
   */
  @NonNull
  public final TextView ivFortuneCatClose;

  @NonNull
  public final ImageView ivFortuneCatFloat;

  @NonNull
  public final ImageView ivTabDrama;

  @NonNull
  public final ImageView ivTabHongbao;

  @NonNull
  public final ImageView ivTabMine;

  @NonNull
  public final ImageView ivTabTask;

  @NonNull
  public final ImageView ivTabVideo;

  @NonNull
  public final FrameLayout layoutFortuneCatFloat;

  @NonNull
  public final LinearLayout llBottomTab;

  /**
   * Not a raw view but the nested binding built over the online_reward_float subtree, so that
   * subtree's children are reached through this object's own fields.
   */
  @NonNull
  public final ItemOnlineActivityBinding onlineRewardFloat;

  @NonNull
  public final LinearLayout tabDrama;

  @NonNull
  public final LinearLayout tabHongbao;

  @NonNull
  public final LinearLayout tabMine;

  @NonNull
  public final LinearLayout tabTask;

  @NonNull
  public final LinearLayout tabVideo;

  @NonNull
  public final TextView tvFortuneCatFloatTip;

  @NonNull
  public final TextView tvTabDrama;

  @NonNull
  public final TextView tvTabHongbao;

  @NonNull
  public final TextView tvTabMine;

  @NonNull
  public final TextView tvTabTask;

  @NonNull
  public final TextView tvTabTaskReminder;

  @NonNull
  public final TextView tvTabVideo;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * it stores the references without further checks, and its parameter order must match the call
   * at the end of bind.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomFeedAdContainer, @NonNull LinearLayout bottomTabBar,
      @NonNull FrameLayout fragmentContainer, @NonNull View indicatorTabDrama,
      @NonNull View indicatorTabHongbao, @NonNull View indicatorTabMine,
      @NonNull View indicatorTabTask, @NonNull View indicatorTabVideo,
      @NonNull TextView ivFortuneCatClose, @NonNull ImageView ivFortuneCatFloat,
      @NonNull ImageView ivTabDrama, @NonNull ImageView ivTabHongbao, @NonNull ImageView ivTabMine,
      @NonNull ImageView ivTabTask, @NonNull ImageView ivTabVideo,
      @NonNull FrameLayout layoutFortuneCatFloat, @NonNull LinearLayout llBottomTab,
      @NonNull ItemOnlineActivityBinding onlineRewardFloat, @NonNull LinearLayout tabDrama,
      @NonNull LinearLayout tabHongbao, @NonNull LinearLayout tabMine,
      @NonNull LinearLayout tabTask, @NonNull LinearLayout tabVideo,
      @NonNull TextView tvFortuneCatFloatTip, @NonNull TextView tvTabDrama,
      @NonNull TextView tvTabHongbao, @NonNull TextView tvTabMine, @NonNull TextView tvTabTask,
      @NonNull TextView tvTabTaskReminder, @NonNull TextView tvTabVideo) {
    this.rootView = rootView;
    this.bottomFeedAdContainer = bottomFeedAdContainer;
    this.bottomTabBar = bottomTabBar;
    this.fragmentContainer = fragmentContainer;
    this.indicatorTabDrama = indicatorTabDrama;
    this.indicatorTabHongbao = indicatorTabHongbao;
    this.indicatorTabMine = indicatorTabMine;
    this.indicatorTabTask = indicatorTabTask;
    this.indicatorTabVideo = indicatorTabVideo;
    this.ivFortuneCatClose = ivFortuneCatClose;
    this.ivFortuneCatFloat = ivFortuneCatFloat;
    this.ivTabDrama = ivTabDrama;
    this.ivTabHongbao = ivTabHongbao;
    this.ivTabMine = ivTabMine;
    this.ivTabTask = ivTabTask;
    this.ivTabVideo = ivTabVideo;
    this.layoutFortuneCatFloat = layoutFortuneCatFloat;
    this.llBottomTab = llBottomTab;
    this.onlineRewardFloat = onlineRewardFloat;
    this.tabDrama = tabDrama;
    this.tabHongbao = tabHongbao;
    this.tabMine = tabMine;
    this.tabTask = tabTask;
    this.tabVideo = tabVideo;
    this.tvFortuneCatFloatTip = tvFortuneCatFloatTip;
    this.tvTabDrama = tvTabDrama;
    this.tvTabHongbao = tvTabHongbao;
    this.tvTabMine = tvTabMine;
    this.tvTabTask = tvTabTask;
    this.tvTabTaskReminder = tvTabTaskReminder;
    this.tvTabVideo = tvTabVideo;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the XML layout params of the root element are not applied and the root is
   * attached nowhere, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout params
    // here and attachment happens in the explicit addView below. This keeps root pointing at the
    // layout's own root, because inflate returns the parent instead when it attaches itself.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true and a null parent this fails with a NullPointerException, so
    // callers must supply a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws only after the root is already in the
    // parent.
    return bind(root);
  }

  /**
   * Looks up the ids in a fixed order and stores each in id before its lookup. When a view is
   * missing, id therefore still holds that view's identifier for the error path below. The first
   * missing id in this order is the one reported, even if later ones are missing too.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: every failed lookup breaks out of it to the shared error path, and only a
    // complete set of views reaches the return inside it.
    missingId: {
      id = R.id.bottom_feed_ad_container;
      // findChildViewById returns null when no view below rootView carries the id. The result is
      // assigned to the declared type through a generic cast, so an element of a different class
      // throws ClassCastException here instead of returning null.
      FrameLayout bottomFeedAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomFeedAdContainer == null) {
        break missingId;
      }

      id = R.id.bottom_tab_bar;
      LinearLayout bottomTabBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.indicator_tab_drama;
      View indicatorTabDrama = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabDrama == null) {
        break missingId;
      }

      id = R.id.indicator_tab_hongbao;
      View indicatorTabHongbao = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabHongbao == null) {
        break missingId;
      }

      id = R.id.indicator_tab_mine;
      View indicatorTabMine = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabMine == null) {
        break missingId;
      }

      id = R.id.indicator_tab_task;
      View indicatorTabTask = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabTask == null) {
        break missingId;
      }

      id = R.id.indicator_tab_video;
      View indicatorTabVideo = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTabVideo == null) {
        break missingId;
      }

      id = R.id.iv_fortune_cat_close;
      TextView ivFortuneCatClose = ViewBindings.findChildViewById(rootView, id);
      if (ivFortuneCatClose == null) {
        break missingId;
      }

      id = R.id.iv_fortune_cat_float;
      ImageView ivFortuneCatFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFortuneCatFloat == null) {
        break missingId;
      }

      id = R.id.iv_tab_drama;
      ImageView ivTabDrama = ViewBindings.findChildViewById(rootView, id);
      if (ivTabDrama == null) {
        break missingId;
      }

      id = R.id.iv_tab_hongbao;
      ImageView ivTabHongbao = ViewBindings.findChildViewById(rootView, id);
      if (ivTabHongbao == null) {
        break missingId;
      }

      id = R.id.iv_tab_mine;
      ImageView ivTabMine = ViewBindings.findChildViewById(rootView, id);
      if (ivTabMine == null) {
        break missingId;
      }

      id = R.id.iv_tab_task;
      ImageView ivTabTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTabTask == null) {
        break missingId;
      }

      id = R.id.iv_tab_video;
      ImageView ivTabVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivTabVideo == null) {
        break missingId;
      }

      id = R.id.layout_fortune_cat_float;
      FrameLayout layoutFortuneCatFloat = ViewBindings.findChildViewById(rootView, id);
      if (layoutFortuneCatFloat == null) {
        break missingId;
      }

      id = R.id.ll_bottom_tab;
      LinearLayout llBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (llBottomTab == null) {
        break missingId;
      }

      id = R.id.online_reward_float;
      // Looked up as plain View, because only the nested binding needs its concrete type.
      View onlineRewardFloat = ViewBindings.findChildViewById(rootView, id);
      if (onlineRewardFloat == null) {
        break missingId;
      }
      // Wrapped at once in its own binding, before the tab lookups that follow; the constructor
      // receives this wrapper, not the raw view.
      ItemOnlineActivityBinding binding_onlineRewardFloat = ItemOnlineActivityBinding.bind(onlineRewardFloat);

      id = R.id.tab_drama;
      LinearLayout tabDrama = ViewBindings.findChildViewById(rootView, id);
      if (tabDrama == null) {
        break missingId;
      }

      id = R.id.tab_hongbao;
      LinearLayout tabHongbao = ViewBindings.findChildViewById(rootView, id);
      if (tabHongbao == null) {
        break missingId;
      }

      id = R.id.tab_mine;
      LinearLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tab_task;
      LinearLayout tabTask = ViewBindings.findChildViewById(rootView, id);
      if (tabTask == null) {
        break missingId;
      }

      id = R.id.tab_video;
      LinearLayout tabVideo = ViewBindings.findChildViewById(rootView, id);
      if (tabVideo == null) {
        break missingId;
      }

      id = R.id.tv_fortune_cat_float_tip;
      TextView tvFortuneCatFloatTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFortuneCatFloatTip == null) {
        break missingId;
      }

      id = R.id.tv_tab_drama;
      TextView tvTabDrama = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDrama == null) {
        break missingId;
      }

      id = R.id.tv_tab_hongbao;
      TextView tvTabHongbao = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHongbao == null) {
        break missingId;
      }

      id = R.id.tv_tab_mine;
      TextView tvTabMine = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMine == null) {
        break missingId;
      }

      id = R.id.tv_tab_task;
      TextView tvTabTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTask == null) {
        break missingId;
      }

      id = R.id.tv_tab_task_reminder;
      TextView tvTabTaskReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTaskReminder == null) {
        break missingId;
      }

      id = R.id.tv_tab_video;
      TextView tvTabVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabVideo == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's outer element is a FrameLayout; any other class
      // throws ClassCastException even after every child was found.
      return new ActivityMainBinding((FrameLayout) rootView, bottomFeedAdContainer, bottomTabBar,
          fragmentContainer, indicatorTabDrama, indicatorTabHongbao, indicatorTabMine,
          indicatorTabTask, indicatorTabVideo, ivFortuneCatClose, ivFortuneCatFloat, ivTabDrama,
          ivTabHongbao, ivTabMine, ivTabTask, ivTabVideo, layoutFortuneCatFloat, llBottomTab,
          binding_onlineRewardFloat, tabDrama, tabHongbao, tabMine, tabTask, tabVideo,
          tvFortuneCatFloatTip, tvTabDrama, tvTabHongbao, tvTabMine, tvTabTask, tvTabTaskReminder,
          tvTabVideo);
    }
    // Reached only through a break. getResourceName returns the full name, such as
    // "com.renrilin.mychat:id/tab_mine", which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is caught, so this exception propagates out of both inflate overloads to their
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
