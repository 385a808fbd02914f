/*
 * Binds the content header layout: a search button container, a title text view and the
 * LinearLayout root, which is exposed a second time as miaoContentHeaderRoot. Both inflate
 * overloads hand the inflated root to bind. bind looks up the two children and throws a
 * NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class LayoutMiaoContentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnHeaderSearch;

  @NonNull
  public final LinearLayout miaoContentHeaderRoot;

  @NonNull
  public final TextView tvHeaderTitle;

  private LayoutMiaoContentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnHeaderSearch, @NonNull LinearLayout miaoContentHeaderRoot,
      @NonNull TextView tvHeaderTitle) {
    this.rootView = rootView;
    this.btnHeaderSearch = btnHeaderSearch;
    this.miaoContentHeaderRoot = miaoContentHeaderRoot;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiaoContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiaoContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_miao_content_header, parent, false);
    // Inflation above never attaches, so this addView is the only attach step, and it requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiaoContentHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_header_search;
      FrameLayout btnHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderSearch == null) {
        break missingId;
      }

      // The root needs no lookup, only a cast, and id is left untouched, so a later failure
      // reports tv_header_title rather than a stale id.
      LinearLayout miaoContentHeaderRoot = (LinearLayout) rootView;

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      return new LayoutMiaoContentHeaderBinding((LinearLayout) rootView, btnHeaderSearch,
          miaoContentHeaderRoot, tvHeaderTitle);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
