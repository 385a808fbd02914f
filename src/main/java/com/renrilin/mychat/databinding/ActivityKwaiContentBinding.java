/*
 * Binds the kwai content screen's layout to typed fields. inflate builds the view tree from its
 * layout resource and passes it to bind. bind finds each required child by id and returns a
 * binding holding them, or throws naming the first id it could not find. The root is a
 * LinearLayout containing content frames, five tab views, a bottom tab touch container, and a
 * video reward overlay with a custom progress view and prompt text. The private constructor sets
 * each field once, and only bind calls it.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;
import com.renrilin.mychat.ui.widget.VideoRewardProgressView;

public final class ActivityKwaiContentBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so that view must be a LinearLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout kwaiBottomTabTouch;

  @NonNull
  public final FrameLayout kwaiContentContainer;

  @NonNull
  public final FrameLayout kwaiContentSurface;

  /**
   * The five tab fields are typed as plain View. The lookups accept any view class under those
   * ids, and callers get no widget-specific methods.
   */
  @NonNull
  public final View kwaiTabDrama;

  @NonNull
  public final View kwaiTabHongbao;

  @NonNull
  public final View kwaiTabMine;

  @NonNull
  public final View kwaiTabTask;

  @NonNull
  public final View kwaiTabVideo;

  @NonNull
  public final FrameLayout videoRewardOverlay;

  /**
   * Unlike the other fields, this one is an app widget class. The lookup's generic result is cast
   * to it, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final VideoRewardProgressView videoRewardProgress;

  @NonNull
  public final TextView videoRewardPrompt;

  private ActivityKwaiContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout kwaiBottomTabTouch, @NonNull FrameLayout kwaiContentContainer,
      @NonNull FrameLayout kwaiContentSurface, @NonNull View kwaiTabDrama,
      @NonNull View kwaiTabHongbao, @NonNull View kwaiTabMine, @NonNull View kwaiTabTask,
      @NonNull View kwaiTabVideo, @NonNull FrameLayout videoRewardOverlay,
      @NonNull VideoRewardProgressView videoRewardProgress, @NonNull TextView videoRewardPrompt) {
    this.rootView = rootView;
    this.kwaiBottomTabTouch = kwaiBottomTabTouch;
    this.kwaiContentContainer = kwaiContentContainer;
    this.kwaiContentSurface = kwaiContentSurface;
    this.kwaiTabDrama = kwaiTabDrama;
    this.kwaiTabHongbao = kwaiTabHongbao;
    this.kwaiTabMine = kwaiTabMine;
    this.kwaiTabTask = kwaiTabTask;
    this.kwaiTabVideo = kwaiTabVideo;
    this.videoRewardOverlay = videoRewardOverlay;
    this.videoRewardProgress = videoRewardProgress;
    this.videoRewardPrompt = videoRewardPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKwaiContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given the parent only for layout parameters and never attaches the root.
   * Attachment happens through addView, which needs a non-null parent whenever attachToParent is
   * true.
   */
  @NonNull
  public static ActivityKwaiContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_kwai_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so when a break leaves the labelled block, id still
   * holds the failing id. Lookups run in field order, so if two views are missing, the earlier one
   * is reported; for example, kwai_tab_drama is reported before video_reward_prompt.
   */
  @NonNull
  public static ActivityKwaiContentBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.kwai_bottom_tab_touch;
      LinearLayout kwaiBottomTabTouch = ViewBindings.findChildViewById(rootView, id);
      if (kwaiBottomTabTouch == null) {
        break missingId;
      }

      id = R.id.kwai_content_container;
      FrameLayout kwaiContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (kwaiContentContainer == null) {
        break missingId;
      }

      id = R.id.kwai_content_surface;
      FrameLayout kwaiContentSurface = ViewBindings.findChildViewById(rootView, id);
      if (kwaiContentSurface == null) {
        break missingId;
      }

      id = R.id.kwai_tab_drama;
      View kwaiTabDrama = ViewBindings.findChildViewById(rootView, id);
      if (kwaiTabDrama == null) {
        break missingId;
      }

      id = R.id.kwai_tab_hongbao;
      View kwaiTabHongbao = ViewBindings.findChildViewById(rootView, id);
      if (kwaiTabHongbao == null) {
        break missingId;
      }

      id = R.id.kwai_tab_mine;
      View kwaiTabMine = ViewBindings.findChildViewById(rootView, id);
      if (kwaiTabMine == null) {
        break missingId;
      }

      id = R.id.kwai_tab_task;
      View kwaiTabTask = ViewBindings.findChildViewById(rootView, id);
      if (kwaiTabTask == null) {
        break missingId;
      }

      id = R.id.kwai_tab_video;
      View kwaiTabVideo = ViewBindings.findChildViewById(rootView, id);
      if (kwaiTabVideo == null) {
        break missingId;
      }

      id = R.id.video_reward_overlay;
      FrameLayout videoRewardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoRewardOverlay == null) {
        break missingId;
      }

      id = R.id.video_reward_progress;
      VideoRewardProgressView videoRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoRewardProgress == null) {
        break missingId;
      }

      id = R.id.video_reward_prompt;
      TextView videoRewardPrompt = ViewBindings.findChildViewById(rootView, id);
      if (videoRewardPrompt == null) {
        break missingId;
      }

      // Runs only when all eleven lookups found a view, so the constructor never receives a null.
      return new ActivityKwaiContentBinding((LinearLayout) rootView, kwaiBottomTabTouch,
          kwaiContentContainer, kwaiContentSurface, kwaiTabDrama, kwaiTabHongbao, kwaiTabMine,
          kwaiTabTask, kwaiTabVideo, videoRewardOverlay, videoRewardProgress, videoRewardPrompt);
    }
    // getResourceName turns the numeric id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
