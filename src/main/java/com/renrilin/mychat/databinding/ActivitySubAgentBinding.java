/*
 * Gives typed access to the activity_sub_agent layout: a root LinearLayout plus five child views
 * held in public final fields. Both inflate overloads build the view tree from that layout and
 * pass it to bind. bind looks up each child by resource id and calls the private constructor only
 * after all five are found. A missing child stops bind with a NullPointerException naming the
 * first absent id, so a returned binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivitySubAgentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpenSubAgent;

  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLeaderRatio;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivitySubAgentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOpenSubAgent, @NonNull TextView empty, @NonNull LinearLayout list,
      @NonNull Toolbar toolbar, @NonNull TextView tvLeaderRatio) {
    this.rootView = rootView;
    this.btnOpenSubAgent = btnOpenSubAgent;
    this.empty = empty;
    this.list = list;
    this.toolbar = toolbar;
    this.tvLeaderRatio = tvLeaderRatio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // and attaching is done by hand below. A true attachToParent with a null parent therefore
    // fails on addView.
    View root = inflater.inflate(R.layout.activity_sub_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubAgentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.btn_open_sub_agent;
      TextView btnOpenSubAgent = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSubAgent == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_leader_ratio;
      TextView tvLeaderRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaderRatio == null) {
        break missingId;
      }

      return new ActivitySubAgentBinding((LinearLayout) rootView, btnOpenSubAgent, empty, list,
          toolbar, tvLeaderRatio);
    }
    // Example: if btn_open_sub_agent resolves but empty does not, id still holds R.id.empty and
    // the message ends with that entry's full name, such as com.renrilin.mychat:id/empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
