/*
 * Binds the version update dialog layout to eight typed views under a ConstraintLayout root,
 * including the LinearLayout llChangelog and three fixed TextViews tvChange1 to tvChange3. Each
 * inflate overload ends in bind, which looks up the ids in a fixed order and builds the binding
 * only when all are found. Otherwise it throws a NullPointerException naming the first missing id.
 * There is no list or adapter, so the count of these text fields is fixed at three.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ImageView ivDialogBg;

  @NonNull
  public final LinearLayout llChangelog;

  @NonNull
  public final TextView tvChange1;

  @NonNull
  public final TextView tvChange2;

  @NonNull
  public final TextView tvChange3;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDialogHero;

  /**
   * Private and called only from bind, so all eight public fields are non-null once a binding
   * exists.
   */
  private DialogVersionUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnUpdate, @NonNull ImageView ivDialogBg, @NonNull LinearLayout llChangelog,
      @NonNull TextView tvChange1, @NonNull TextView tvChange2, @NonNull TextView tvChange3,
      @NonNull TextView tvTitle, @NonNull View viewDialogHero) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ivDialogBg = ivDialogBg;
    this.llChangelog = llChangelog;
    this.tvChange1 = tvChange1;
    this.tvChange2 = tvChange2;
    this.tvChange3 = tvChange3;
    this.tvTitle = tvTitle;
    this.viewDialogHero = viewDialogHero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the dialog's top view and bind can cast it.
    View root = inflater.inflate(R.layout.dialog_version_update, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The three change rows are checked as tv_change1, tv_change2, tv_change3. A layout with only
    // two rows passes the first two lookups and then reports tv_change3.
    missingId: {
      id = R.id.btn_update;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_dialog_bg;
      ImageView ivDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogBg == null) {
        break missingId;
      }

      id = R.id.ll_changelog;
      LinearLayout llChangelog = ViewBindings.findChildViewById(rootView, id);
      if (llChangelog == null) {
        break missingId;
      }

      id = R.id.tv_change1;
      TextView tvChange1 = ViewBindings.findChildViewById(rootView, id);
      if (tvChange1 == null) {
        break missingId;
      }

      id = R.id.tv_change2;
      TextView tvChange2 = ViewBindings.findChildViewById(rootView, id);
      if (tvChange2 == null) {
        break missingId;
      }

      id = R.id.tv_change3;
      TextView tvChange3 = ViewBindings.findChildViewById(rootView, id);
      if (tvChange3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_dialog_hero;
      View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogHero == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout. A layout with another root class fails here with
      // ClassCastException.
      return new DialogVersionUpdateBinding((ConstraintLayout) rootView, btnUpdate, ivDialogBg,
          llChangelog, tvChange1, tvChange2, tvChange3, tvTitle, viewDialogHero);
    }
    // Resolves the failing int id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
