/*
 * Binds the item_income_daily layout, a LinearLayout root with six TextViews, to final public
 * fields. The inflate overloads produce a root and pass it to bind. bind resolves the six children
 * in a fixed order, leaving the labelled block at the first one not found. The throw after the
 * block then reports that child's resource name, so a binding is returned only when all six exist.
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

public final class ItemIncomeDailyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvActivity;

  @NonNull
  public final TextView tvAd;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvTeam;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private; bind calls it only after all six lookups have returned non-null views.
   */
  private ItemIncomeDailyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvActivity,
      @NonNull TextView tvAd, @NonNull TextView tvDate, @NonNull TextView tvInvite,
      @NonNull TextView tvTeam, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.tvActivity = tvActivity;
    this.tvAd = tvAd;
    this.tvDate = tvDate;
    this.tvInvite = tvInvite;
    this.tvTeam = tvTeam;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIncomeDailyBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIncomeDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the LinearLayout itself; attaching is done by hand
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_income_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIncomeDailyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so whichever break fires, id still names the view
      // just searched for.
      id = R.id.tv_activity;
      TextView tvActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvActivity == null) {
        break missingId;
      }

      // A view found under this ID that is not a TextView fails with ClassCastException on
      // assignment, not with the missing-view error.
      id = R.id.tv_ad;
      TextView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_team;
      TextView tvTeam = ViewBindings.findChildViewById(rootView, id);
      if (tvTeam == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemIncomeDailyBinding((LinearLayout) rootView, tvActivity, tvAd, tvDate, tvInvite,
          tvTeam, tvTotal);
    }
    // Example: with tv_activity, tv_ad and tv_date present but tv_invite absent, the message names
    // tv_invite; tv_team and tv_total are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
