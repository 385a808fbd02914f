/*
 * Wraps the views of the item_chat_redpacket layout so callers reach them through typed fields
 * instead of repeated lookups. Both inflate overloads end in bind. bind finds every required child
 * under the root and either builds the instance or throws when one is absent, so a returned object
 * always has all ten view fields set. getRoot gives the outer LinearLayout for adding to a list or
 * parent.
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

public final class ItemChatRedpacketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnOpen;

  @NonNull
  public final CardView cardRedpacket;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutRedpacketInner;

  @NonNull
  public final TextView tvOpenLabel;

  @NonNull
  public final TextView tvRedpacketAmount;

  @NonNull
  public final TextView tvRedpacketFooter;

  @NonNull
  public final TextView tvRedpacketMask;

  @NonNull
  public final TextView tvRedpacketSenderName;

  @NonNull
  public final TextView tvRedpacketTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemChatRedpacketBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnOpen,
      @NonNull CardView cardRedpacket, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout layoutRedpacketInner, @NonNull TextView tvOpenLabel,
      @NonNull TextView tvRedpacketAmount, @NonNull TextView tvRedpacketFooter,
      @NonNull TextView tvRedpacketMask, @NonNull TextView tvRedpacketSenderName,
      @NonNull TextView tvRedpacketTitle) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.cardRedpacket = cardRedpacket;
    this.ivAvatar = ivAvatar;
    this.layoutRedpacketInner = layoutRedpacketInner;
    this.tvOpenLabel = tvOpenLabel;
    this.tvRedpacketAmount = tvRedpacketAmount;
    this.tvRedpacketFooter = tvRedpacketFooter;
    this.tvRedpacketMask = tvRedpacketMask;
    this.tvRedpacketSenderName = tvRedpacketSenderName;
    this.tvRedpacketTitle = tvRedpacketTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRedpacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout parameters are not resolved against any
    // container and the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRedpacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching. The parent, if given, is only used to build
    // layout parameters, and attaching is done by the addView below. When attachToParent is true
    // the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_chat_redpacket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRedpacketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its resource id in id before searching, so at the first missing view the
    // break leaves id naming that view. For example, if btn_open and card_redpacket are found but
    // iv_avatar is not, the block exits with id equal to R.id.iv_avatar and the later lookups
    // never run.
    missingId: {
      id = R.id.btn_open;
      // findChildViewById searches the views below rootView; a null result means the layout has no
      // view with this id.
      FrameLayout btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.card_redpacket;
      CardView cardRedpacket = ViewBindings.findChildViewById(rootView, id);
      if (cardRedpacket == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_redpacket_inner;
      LinearLayout layoutRedpacketInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutRedpacketInner == null) {
        break missingId;
      }

      id = R.id.tv_open_label;
      TextView tvOpenLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenLabel == null) {
        break missingId;
      }

      id = R.id.tv_redpacket_amount;
      TextView tvRedpacketAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRedpacketAmount == null) {
        break missingId;
      }

      id = R.id.tv_redpacket_footer;
      TextView tvRedpacketFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvRedpacketFooter == null) {
        break missingId;
      }

      id = R.id.tv_redpacket_mask;
      TextView tvRedpacketMask = ViewBindings.findChildViewById(rootView, id);
      if (tvRedpacketMask == null) {
        break missingId;
      }

      id = R.id.tv_redpacket_sender_name;
      TextView tvRedpacketSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvRedpacketSenderName == null) {
        break missingId;
      }

      id = R.id.tv_redpacket_title;
      TextView tvRedpacketTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRedpacketTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, so every argument passed to the constructor
      // is non-null.
      return new ItemChatRedpacketBinding((LinearLayout) rootView, btnOpen, cardRedpacket, ivAvatar,
          layoutRedpacketInner, tvOpenLabel, tvRedpacketAmount, tvRedpacketFooter, tvRedpacketMask,
          tvRedpacketSenderName, tvRedpacketTitle);
    }
    // Turns the numeric id into its resource name in package:type/entry form, so the exception
    // message names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
