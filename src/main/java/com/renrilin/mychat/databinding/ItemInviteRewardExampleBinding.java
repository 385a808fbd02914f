/*
 * Binds the item_invite_reward_example layout, a LinearLayout root with four TextViews, to final
 * fields. The inflate overloads produce a root view and pass it to bind, which also serves roots
 * inflated elsewhere. bind fetches the four children by ID in a fixed order and throws for the
 * first one absent, so a returned binding has every field set. All four fields, the icon one
 * included, are TextViews.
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

public final class ItemInviteRewardExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRewardExampleAmount;

  @NonNull
  public final TextView tvRewardExampleIcon;

  @NonNull
  public final TextView tvRewardExampleSubtitle;

  @NonNull
  public final TextView tvRewardExampleTitle;

  /**
   * Private: bind is the only way an instance is made.
   */
  private ItemInviteRewardExampleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRewardExampleAmount, @NonNull TextView tvRewardExampleIcon,
      @NonNull TextView tvRewardExampleSubtitle, @NonNull TextView tvRewardExampleTitle) {
    this.rootView = rootView;
    this.tvRewardExampleAmount = tvRewardExampleAmount;
    this.tvRewardExampleIcon = tvRewardExampleIcon;
    this.tvRewardExampleSubtitle = tvRewardExampleSubtitle;
    this.tvRewardExampleTitle = tvRewardExampleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteRewardExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no parent layout params, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteRewardExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root and not the parent; the
    // addView below attaches it only on request, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_invite_reward_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteRewardExampleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The IDs are tried amount, icon, subtitle, title; id keeps the one most recently tried for
      // the error message.
      id = R.id.tv_reward_example_amount;
      TextView tvRewardExampleAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardExampleAmount == null) {
        break missingId;
      }

      id = R.id.tv_reward_example_icon;
      // The result is assigned to a TextView, so a view under tv_reward_example_icon of another
      // type throws ClassCastException rather than the missing-view error.
      TextView tvRewardExampleIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardExampleIcon == null) {
        break missingId;
      }

      id = R.id.tv_reward_example_subtitle;
      TextView tvRewardExampleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardExampleSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_reward_example_title;
      TextView tvRewardExampleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardExampleTitle == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout or this cast throws.
      return new ItemInviteRewardExampleBinding((LinearLayout) rootView, tvRewardExampleAmount,
          tvRewardExampleIcon, tvRewardExampleSubtitle, tvRewardExampleTitle);
    }
    // Example: if amount and icon are found but subtitle is not, id is
    // R.id.tv_reward_example_subtitle and the title lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
