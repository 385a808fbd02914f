/*
 * Binds the red-packet message row layout to typed fields, so callers can reach its views without
 * looking them up again. Both inflate overloads hand off to bind. bind looks up nine child views
 * by id in a fixed order and either builds the binding or throws, naming the first view that is
 * absent. The root is cast to LinearLayout, so the layout's top element must be of that type. An
 * instance holds only final view references and never changes after construction.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemRedpacketMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardAd;

  @NonNull
  public final CardView cardRedpacket;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivRedpacketIcon;

  @NonNull
  public final FrameLayout layoutNativeAd;

  @NonNull
  public final TextView tvClickHint;

  @NonNull
  public final TextView tvRedpacketSender;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnreadBadge;

  /**
   * Private, so bind is the only place an instance is built, and only after all nine views were
   * found non-null.
   */
  private ItemRedpacketMessageBinding(@NonNull LinearLayout rootView, @NonNull CardView cardAd,
      @NonNull CardView cardRedpacket, @NonNull CircleImageView ivAvatar,
      @NonNull ImageView ivRedpacketIcon, @NonNull FrameLayout layoutNativeAd,
      @NonNull TextView tvClickHint, @NonNull TextView tvRedpacketSender, @NonNull TextView tvTime,
      @NonNull TextView tvUnreadBadge) {
    this.rootView = rootView;
    this.cardAd = cardAd;
    this.cardRedpacket = cardRedpacket;
    this.ivAvatar = ivAvatar;
    this.ivRedpacketIcon = ivRedpacketIcon;
    this.layoutNativeAd = layoutNativeAd;
    this.tvClickHint = tvClickHint;
    this.tvRedpacketSender = tvRedpacketSender;
    this.tvTime = tvTime;
    this.tvUnreadBadge = tvUnreadBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrowing the return type from the interface's View to LinearLayout is a legal covariant
    // override.
    return rootView;
  }

  @NonNull
  public static ItemRedpacketMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and no attach, so the root gets no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRedpacketMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the parent only lets the inflater derive the root's layout params,
    // and attaching happens separately below.
    View root = inflater.inflate(R.layout.item_redpacket_message, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRedpacketMessageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.card_ad;
      CardView cardAd = ViewBindings.findChildViewById(rootView, id);
      if (cardAd == null) {
        break missingId;
      }

      id = R.id.card_redpacket;
      // Example: if the layout had card_ad but no card_redpacket, this lookup returns null, id
      // still holds R.id.card_redpacket, and the thrown message ends with that resource name.
      CardView cardRedpacket = ViewBindings.findChildViewById(rootView, id);
      if (cardRedpacket == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_redpacket_icon;
      ImageView ivRedpacketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRedpacketIcon == null) {
        break missingId;
      }

      id = R.id.layout_native_ad;
      FrameLayout layoutNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutNativeAd == null) {
        break missingId;
      }

      id = R.id.tv_click_hint;
      TextView tvClickHint = ViewBindings.findChildViewById(rootView, id);
      if (tvClickHint == null) {
        break missingId;
      }

      id = R.id.tv_redpacket_sender;
      TextView tvRedpacketSender = ViewBindings.findChildViewById(rootView, id);
      if (tvRedpacketSender == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_unread_badge;
      TextView tvUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadBadge == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even when all nine children
      // were found.
      return new ItemRedpacketMessageBinding((LinearLayout) rootView, cardAd, cardRedpacket,
          ivAvatar, ivRedpacketIcon, layoutNativeAd, tvClickHint, tvRedpacketSender, tvTime,
          tvUnreadBadge);
    }
    // Reached only through a break, with id holding the lookup that failed, because each step
    // assigns id before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
