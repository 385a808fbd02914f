/*
 * Binds the three tab text views of the filter-tabs layout under a LinearLayout root. Both inflate
 * overloads end in bind, which checks the ids in the order all, first, second. It stops at the
 * first one absent and throws a NullPointerException carrying that id's resource name.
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

public final class LayoutListFilterTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTabAll;

  @NonNull
  public final TextView tvTabFirst;

  @NonNull
  public final TextView tvTabSecond;

  private LayoutListFilterTabsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTabAll,
      @NonNull TextView tvTabFirst, @NonNull TextView tvTabSecond) {
    this.rootView = rootView;
    this.tvTabAll = tvTabAll;
    this.tvTabFirst = tvTabFirst;
    this.tvTabSecond = tvTabSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListFilterTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListFilterTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_list_filter_tabs, parent, false);
    // parent must be non-null here; with attachToParent true and parent null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListFilterTabsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to a single error path, and id holds the id
    // being looked up at the moment of the jump.
    missingId: {
      id = R.id.tv_tab_all;
      TextView tvTabAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAll == null) {
        break missingId;
      }

      id = R.id.tv_tab_first;
      TextView tvTabFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFirst == null) {
        break missingId;
      }

      id = R.id.tv_tab_second;
      TextView tvTabSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSecond == null) {
        break missingId;
      }

      return new LayoutListFilterTabsBinding((LinearLayout) rootView, tvTabAll, tvTabFirst,
          tvTabSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
