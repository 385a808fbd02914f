/*
 * Provides typed fields for the cover image, three badge text views and title of the
 * item_drama_card layout, rooted at a CardView. Both inflate overloads feed the inflated view to
 * bind. bind needs all five children and throws naming the first one absent in its search order,
 * so a returned instance has none of them null.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ItemDramaCardBinding implements ViewBinding {
  /**
   * Outer CardView that getRoot returns for insertion into a list or container.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvAdBadge;

  @NonNull
  public final TextView tvFinishRewardBadge;

  @NonNull
  public final TextView tvHotBadge;

  @NonNull
  public final TextView tvTitle;

  private ItemDramaCardBinding(@NonNull CardView rootView, @NonNull ImageView ivCover,
      @NonNull TextView tvAdBadge, @NonNull TextView tvFinishRewardBadge,
      @NonNull TextView tvHotBadge, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvAdBadge = tvAdBadge;
    this.tvFinishRewardBadge = tvFinishRewardBadge;
    this.tvHotBadge = tvHotBadge;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDramaCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDramaCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true, the parent must be non-null because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.item_drama_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDramaCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order cover, ad badge, finish reward badge, hot badge, title. The first
    // null breaks out with id still set to that view, so if tv_hot_badge is missing the message
    // names it and tv_title is not searched.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_ad_badge;
      TextView tvAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAdBadge == null) {
        break missingId;
      }

      id = R.id.tv_finish_reward_badge;
      TextView tvFinishRewardBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishRewardBadge == null) {
        break missingId;
      }

      id = R.id.tv_hot_badge;
      TextView tvHotBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvHotBadge == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CardView.
      return new ItemDramaCardBinding((CardView) rootView, ivCover, tvAdBadge, tvFinishRewardBadge,
          tvHotBadge, tvTitle);
    }
    // Resolves the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
