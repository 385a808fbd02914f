/*
 * Binds the skeleton item layout, a LinearLayout holding four placeholder views named for a
 * header, a row, and a left and right grid cell. Both inflate variants route through bind, which
 * requires all four ids to be present and otherwise throws, naming the first missing one.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class LayoutSkeletonItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four placeholders are typed as plain View, so any view class in the layout satisfies the
   * lookup, but no subclass methods are reachable through these fields.
   */
  @NonNull
  public final View skeletonGridLeft;

  @NonNull
  public final View skeletonGridRight;

  @NonNull
  public final View skeletonHeader;

  @NonNull
  public final View skeletonRow;

  private LayoutSkeletonItemBinding(@NonNull LinearLayout rootView, @NonNull View skeletonGridLeft,
      @NonNull View skeletonGridRight, @NonNull View skeletonHeader, @NonNull View skeletonRow) {
    this.rootView = rootView;
    this.skeletonGridLeft = skeletonGridLeft;
    this.skeletonGridRight = skeletonGridRight;
    this.skeletonHeader = skeletonHeader;
    this.skeletonRow = skeletonRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkeletonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated item has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkeletonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_skeleton_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkeletonItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The order is grid left, grid right, header, then row, so if the header and row are both
      // absent, skeleton_header is the one reported.
      id = R.id.skeleton_grid_left;
      View skeletonGridLeft = ViewBindings.findChildViewById(rootView, id);
      if (skeletonGridLeft == null) {
        break missingId;
      }

      id = R.id.skeleton_grid_right;
      View skeletonGridRight = ViewBindings.findChildViewById(rootView, id);
      if (skeletonGridRight == null) {
        break missingId;
      }

      id = R.id.skeleton_header;
      View skeletonHeader = ViewBindings.findChildViewById(rootView, id);
      if (skeletonHeader == null) {
        break missingId;
      }

      id = R.id.skeleton_row;
      View skeletonRow = ViewBindings.findChildViewById(rootView, id);
      if (skeletonRow == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // four lookups have succeeded.
      return new LayoutSkeletonItemBinding((LinearLayout) rootView, skeletonGridLeft,
          skeletonGridRight, skeletonHeader, skeletonRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
