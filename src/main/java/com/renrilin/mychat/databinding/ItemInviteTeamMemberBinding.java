/*
 * Holds typed references to the item_invite_team_member layout: a LinearLayout root with three
 * TextViews. The inflate overloads create the root and hand it to bind. bind resolves the three
 * children by ID and returns a binding only if all are present. Otherwise it throws with the
 * resource name of the first child that could not be found.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ItemInviteTeamMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMemberContribution;

  @NonNull
  public final TextView tvMemberDesc;

  @NonNull
  public final TextView tvMemberName;

  /**
   * Private; bind calls it once all three lookups have succeeded.
   */
  private ItemInviteTeamMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMemberContribution, @NonNull TextView tvMemberDesc,
      @NonNull TextView tvMemberName) {
    this.rootView = rootView;
    this.tvMemberContribution = tvMemberContribution;
    this.tvMemberDesc = tvMemberDesc;
    this.tvMemberName = tvMemberName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteTeamMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteTeamMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the item root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_invite_team_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteTeamMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run contribution, desc, name; the first null breaks out of the labelled block with
      // id still set to that child.
      id = R.id.tv_member_contribution;
      TextView tvMemberContribution = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberContribution == null) {
        break missingId;
      }

      id = R.id.tv_member_desc;
      TextView tvMemberDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberDesc == null) {
        break missingId;
      }

      id = R.id.tv_member_name;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemInviteTeamMemberBinding((LinearLayout) rootView, tvMemberContribution,
          tvMemberDesc, tvMemberName);
    }
    // Example: with tv_member_contribution and tv_member_desc present but tv_member_name absent,
    // the message names tv_member_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
