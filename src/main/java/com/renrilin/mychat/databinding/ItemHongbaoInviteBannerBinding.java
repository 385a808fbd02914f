/*
 * Wraps the item_hongbao_invite_banner layout, whose root is a LinearLayout with no child views
 * bound. The inflate overloads hand the new view to bind, which only checks for null and casts.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrilin.mychat.R;

public final class ItemHongbaoInviteBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemHongbaoInviteBannerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHongbaoInviteBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHongbaoInviteBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_hongbao_invite_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHongbaoInviteBannerBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, this null check is the only failure apart from the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new ItemHongbaoInviteBannerBinding((LinearLayout) rootView);
  }
}
