/*
 * Binds the Miao header layout: a LinearLayout root, exposed again as miaoHeaderRoot, with six
 * required children. These are the btn_cs image view, a withdraw text view, a coin amount text
 * view, a coin area layout, a tip bar layout and a tip text view. Both inflate overloads route
 * through bind, which resolves the children one by one and throws a NullPointerException naming
 * the first absent id. All fields are final and set once in the constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class LayoutMiaoHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView miaoHeaderBtnCs;

  @NonNull
  public final TextView miaoHeaderBtnWithdraw;

  @NonNull
  public final TextView miaoHeaderCoinAmount;

  @NonNull
  public final LinearLayout miaoHeaderCoinArea;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final LinearLayout miaoHeaderRoot;

  @NonNull
  public final LinearLayout miaoHeaderTipBar;

  @NonNull
  public final TextView miaoHeaderTipText;

  private LayoutMiaoHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView miaoHeaderBtnCs, @NonNull TextView miaoHeaderBtnWithdraw,
      @NonNull TextView miaoHeaderCoinAmount, @NonNull LinearLayout miaoHeaderCoinArea,
      @NonNull LinearLayout miaoHeaderRoot, @NonNull LinearLayout miaoHeaderTipBar,
      @NonNull TextView miaoHeaderTipText) {
    this.rootView = rootView;
    this.miaoHeaderBtnCs = miaoHeaderBtnCs;
    this.miaoHeaderBtnWithdraw = miaoHeaderBtnWithdraw;
    this.miaoHeaderCoinAmount = miaoHeaderCoinAmount;
    this.miaoHeaderCoinArea = miaoHeaderCoinArea;
    this.miaoHeaderRoot = miaoHeaderRoot;
    this.miaoHeaderTipBar = miaoHeaderTipBar;
    this.miaoHeaderTipText = miaoHeaderTipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiaoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, so the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiaoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent's layout parameters while
    // inflate still returns the header root itself.
    View root = inflater.inflate(R.layout.layout_miao_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiaoHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order, and id is reassigned before each; a layout lacking only
    // miao_header_tip_text leaves id at that value, and the message names it.
    missingId: {
      id = R.id.miao_header_btn_cs;
      ImageView miaoHeaderBtnCs = ViewBindings.findChildViewById(rootView, id);
      if (miaoHeaderBtnCs == null) {
        break missingId;
      }

      id = R.id.miao_header_btn_withdraw;
      TextView miaoHeaderBtnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (miaoHeaderBtnWithdraw == null) {
        break missingId;
      }

      id = R.id.miao_header_coin_amount;
      TextView miaoHeaderCoinAmount = ViewBindings.findChildViewById(rootView, id);
      if (miaoHeaderCoinAmount == null) {
        break missingId;
      }

      id = R.id.miao_header_coin_area;
      // Nested layouts are looked up like any other view, so the coin area and tip bar are
      // required too; removing or renaming either in the layout makes bind throw.
      LinearLayout miaoHeaderCoinArea = ViewBindings.findChildViewById(rootView, id);
      if (miaoHeaderCoinArea == null) {
        break missingId;
      }

      // The root needs only a cast, which throws ClassCastException if the layout root is not a
      // LinearLayout.
      LinearLayout miaoHeaderRoot = (LinearLayout) rootView;

      id = R.id.miao_header_tip_bar;
      LinearLayout miaoHeaderTipBar = ViewBindings.findChildViewById(rootView, id);
      if (miaoHeaderTipBar == null) {
        break missingId;
      }

      id = R.id.miao_header_tip_text;
      TextView miaoHeaderTipText = ViewBindings.findChildViewById(rootView, id);
      if (miaoHeaderTipText == null) {
        break missingId;
      }

      return new LayoutMiaoHeaderBinding((LinearLayout) rootView, miaoHeaderBtnCs,
          miaoHeaderBtnWithdraw, miaoHeaderCoinAmount, miaoHeaderCoinArea, miaoHeaderRoot,
          miaoHeaderTipBar, miaoHeaderTipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
