/*
 * Binds the feedback screen. inflate builds R.layout.activity_feedback, and bind looks up its six
 * required views (one EditText, one Toolbar and four TextViews) and keeps them in final fields
 * with a ConstraintLayout root. bind is the only caller of the private constructor and throws on
 * the first missing view, so every field of a returned binding is non-null.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTagBug;

  @NonNull
  public final TextView tvTagOther;

  @NonNull
  public final TextView tvTagSuggest;

  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmit, @NonNull EditText etDescription, @NonNull Toolbar toolbar,
      @NonNull TextView tvTagBug, @NonNull TextView tvTagOther, @NonNull TextView tvTagSuggest) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etDescription = etDescription;
    this.toolbar = toolbar;
    this.tvTagBug = tvTagBug;
    this.tvTagOther = tvTagOther;
    this.tvTagSuggest = tvTagSuggest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less form. The result is not attached, and its root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent, while
    // the inflater still returns the root itself rather than parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order. For example, if only tv_tag_other is absent, four lookups
      // succeed and id is left at R.id.tv_tag_other. tv_tag_suggest is then never checked, and the
      // message names tv_tag_other.
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_tag_bug;
      TextView tvTagBug = ViewBindings.findChildViewById(rootView, id);
      if (tvTagBug == null) {
        break missingId;
      }

      id = R.id.tv_tag_other;
      TextView tvTagOther = ViewBindings.findChildViewById(rootView, id);
      if (tvTagOther == null) {
        break missingId;
      }

      id = R.id.tv_tag_suggest;
      TextView tvTagSuggest = ViewBindings.findChildViewById(rootView, id);
      if (tvTagSuggest == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, btnSubmit, etDescription,
          toolbar, tvTagBug, tvTagOther, tvTagSuggest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
