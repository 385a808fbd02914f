/*
 * Gives typed access to the seven id-bearing views of the dialog_privacy_consent layout, including
 * the TextViews with ids btn_privacy_agree and btn_privacy_reject. The inflate overloads build the
 * tree and hand it to bind; bind can also be called on an existing tree. bind either constructs
 * the holder from all seven views or throws an exception naming the first id that is absent. The
 * fields are final, so a holder always refers to the tree it was bound to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogPrivacyConsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both actions are TextViews rather than Buttons, and bind expects that class at these ids.
   */
  @NonNull
  public final TextView btnPrivacyAgree;

  @NonNull
  public final TextView btnPrivacyReject;

  @NonNull
  public final FrameLayout flPrivacyIcon;

  @NonNull
  public final LinearLayout llPrivacyActions;

  @NonNull
  public final TextView tvPrivacyMessage;

  @NonNull
  public final TextView tvPrivacyTitle;

  @NonNull
  public final View viewPrivacyHero;

  private DialogPrivacyConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPrivacyAgree, @NonNull TextView btnPrivacyReject,
      @NonNull FrameLayout flPrivacyIcon, @NonNull LinearLayout llPrivacyActions,
      @NonNull TextView tvPrivacyMessage, @NonNull TextView tvPrivacyTitle,
      @NonNull View viewPrivacyHero) {
    this.rootView = rootView;
    this.btnPrivacyAgree = btnPrivacyAgree;
    this.btnPrivacyReject = btnPrivacyReject;
    this.flPrivacyIcon = flPrivacyIcon;
    this.llPrivacyActions = llPrivacyActions;
    this.tvPrivacyMessage = tvPrivacyMessage;
    this.tvPrivacyTitle = tvPrivacyTitle;
    this.viewPrivacyHero = viewPrivacyHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams, and the caller must
    // attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the returned view is the layout root itself.
    // Attaching to parent, if requested, happens afterwards.
    View root = inflater.inflate(R.layout.dialog_privacy_consent, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyConsentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run from btn_privacy_agree through view_privacy_hero. If both btn_privacy_reject
    // and tv_privacy_title are absent, the loop breaks at the second lookup, so only
    // btn_privacy_reject is reported.
    missingId: {
      id = R.id.btn_privacy_agree;
      TextView btnPrivacyAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyAgree == null) {
        break missingId;
      }

      id = R.id.btn_privacy_reject;
      TextView btnPrivacyReject = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyReject == null) {
        break missingId;
      }

      id = R.id.fl_privacy_icon;
      FrameLayout flPrivacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (flPrivacyIcon == null) {
        break missingId;
      }

      id = R.id.ll_privacy_actions;
      LinearLayout llPrivacyActions = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyActions == null) {
        break missingId;
      }

      id = R.id.tv_privacy_message;
      TextView tvPrivacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyMessage == null) {
        break missingId;
      }

      id = R.id.tv_privacy_title;
      TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTitle == null) {
        break missingId;
      }

      id = R.id.view_privacy_hero;
      View viewPrivacyHero = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacyHero == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the ClassCastException check on the root
      // happens here.
      return new DialogPrivacyConsentBinding((ConstraintLayout) rootView, btnPrivacyAgree,
          btnPrivacyReject, flPrivacyIcon, llPrivacyActions, tvPrivacyMessage, tvPrivacyTitle,
          viewPrivacyHero);
    }
    // Converts the int id held at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
