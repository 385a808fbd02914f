/*
 * Collects typed references to the settings screen's views, such as the toolbar, the clickable
 * rows and the version and cache-size labels, so activity code can set text and listeners without
 * id lookups. Both inflate overloads funnel into bind. bind resolves each required id in turn and
 * throws on the first one that is absent. Only when all are found does it hand the views to the
 * private constructor. The object holds nothing else, and its fields never change after
 * construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDeleteAccount;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final View dividerFlexibleAgreement;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llClearCache;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llFlexibleAgreement;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llUserAgreement;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDeleteAccount, @NonNull TextView btnLogout,
      @NonNull View dividerFlexibleAgreement, @NonNull LinearLayout llAbout,
      @NonNull LinearLayout llClearCache, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llFlexibleAgreement, @NonNull LinearLayout llPrivacyPolicy,
      @NonNull LinearLayout llUserAgreement, @NonNull LinearLayout llVersion,
      @NonNull Toolbar toolbar, @NonNull TextView tvCacheSize, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLogout = btnLogout;
    this.dividerFlexibleAgreement = dividerFlexibleAgreement;
    this.llAbout = llAbout;
    this.llClearCache = llClearCache;
    this.llFeedback = llFeedback;
    this.llFlexibleAgreement = llFlexibleAgreement;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llUserAgreement = llUserAgreement;
    this.llVersion = llVersion;
    this.toolbar = toolbar;
    this.tvCacheSize = tvCacheSize;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false, so the root is neither
    // attached nor given parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root itself, which bind needs;
    // attaching is done just below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_delete_account;
      // Lookups run in field order, so when several views are absent, the first in this order is
      // the one reported.
      TextView btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.divider_flexible_agreement;
      View dividerFlexibleAgreement = ViewBindings.findChildViewById(rootView, id);
      if (dividerFlexibleAgreement == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_clear_cache;
      LinearLayout llClearCache = ViewBindings.findChildViewById(rootView, id);
      if (llClearCache == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_flexible_agreement;
      LinearLayout llFlexibleAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llFlexibleAgreement == null) {
        break missingId;
      }

      id = R.id.ll_privacy_policy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ll_user_agreement;
      LinearLayout llUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llUserAgreement == null) {
        break missingId;
      }

      id = R.id.ll_version;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is an app-wide id constant, but the search is limited to this root, so a
      // toolbar in another layout cannot be picked up.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Casts the root only after all thirteen lookups pass; a root of another class fails here
      // with ClassCastException.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnDeleteAccount, btnLogout,
          dividerFlexibleAgreement, llAbout, llClearCache, llFeedback, llFlexibleAgreement,
          llPrivacyPolicy, llUserAgreement, llVersion, toolbar, tvCacheSize, tvVersion);
    }
    // Turns the numeric id left by the failed step into its resource name, for example
    // com.renrilin.mychat:id/tv_version, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
