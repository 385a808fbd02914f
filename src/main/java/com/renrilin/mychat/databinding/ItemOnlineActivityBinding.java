/*
 * Exposes the item_online_activity layout through typed fields: a LinearLayout root holding a
 * nested LinearLayout, a ProgressBar and three TextViews. Either inflate overload produces the
 * root and hands it to bind. bind looks up the five children in a fixed order and throws for the
 * first missing one, so a returned binding always has every field set. The fields are final and
 * public, and the binding keeps no other state.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ItemOnlineActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout found by ID under the root; it is a different view from rootView.
   */
  @NonNull
  public final LinearLayout llTiers;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMaxReward;

  @NonNull
  public final TextView tvOnlineAction;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private: only bind calls it, once all five children are found.
   */
  private ItemOnlineActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTiers,
      @NonNull ProgressBar progressBar, @NonNull TextView tvMaxReward,
      @NonNull TextView tvOnlineAction, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.llTiers = llTiers;
    this.progressBar = progressBar;
    this.tvMaxReward = tvMaxReward;
    this.tvOnlineAction = tvOnlineAction;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the view is created without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item root; attaching happens via addView
    // only when asked, and a null parent then throws.
    View root = inflater.inflate(R.layout.item_online_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlineActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run ll_tiers, progress_bar, tv_max_reward, tv_online_action, tv_timer; id keeps
      // the one tried last.
      id = R.id.ll_tiers;
      LinearLayout llTiers = ViewBindings.findChildViewById(rootView, id);
      if (llTiers == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // A view under progress_bar that is not a ProgressBar throws ClassCastException on this
      // assignment.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_max_reward;
      TextView tvMaxReward = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxReward == null) {
        break missingId;
      }

      id = R.id.tv_online_action;
      TextView tvOnlineAction = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineAction == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ItemOnlineActivityBinding((LinearLayout) rootView, llTiers, progressBar,
          tvMaxReward, tvOnlineAction, tvTimer);
    }
    // Example: if only tv_timer is missing, the first four lookups succeed, id ends as
    // R.id.tv_timer and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
