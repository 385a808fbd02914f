/*
 * Gives typed access to the title and subtitle text views of a feature item whose root is a
 * LinearLayout. inflate creates the view detached and adds it to the parent only on request, then
 * passes it to bind. bind resolves both children by id and throws if either is absent.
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

public final class ItemReviewMineFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFeatureSubtitle;

  @NonNull
  public final TextView tvFeatureTitle;

  /**
   * Private, so only bind creates an instance, and only after both text views were found.
   */
  private ItemReviewMineFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFeatureSubtitle, @NonNull TextView tvFeatureTitle) {
    this.rootView = rootView;
    this.tvFeatureSubtitle = tvFeatureSubtitle;
    this.tvFeatureTitle = tvFeatureTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewMineFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewMineFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for the
    // root, while the addView below is the only place the root is attached.
    View root = inflater.inflate(R.layout.item_review_mine_feature, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; the single-argument overload passes null
      // with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewMineFeatureBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.tv_feature_subtitle;
      TextView tvFeatureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_feature_title;
      TextView tvFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemReviewMineFeatureBinding((LinearLayout) rootView, tvFeatureSubtitle,
          tvFeatureTitle);
    }
    // Example: if tv_feature_subtitle exists but tv_feature_title does not, id here is
    // R.id.tv_feature_title and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
