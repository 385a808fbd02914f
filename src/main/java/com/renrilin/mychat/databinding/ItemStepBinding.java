/*
 * Binds a step row to typed fields: a check icon, a status text and a step text under a
 * LinearLayout root. inflate creates the row detached, attaches it to the parent on request, and
 * passes it to bind. bind resolves the three children in order and throws, naming the first one
 * absent.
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

public final class ItemStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvStepStatus;

  @NonNull
  public final TextView tvStepText;

  /**
   * Private; bind calls it only after all three lookups returned non-null.
   */
  private ItemStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView tvStepStatus, @NonNull TextView tvStepText) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvStepStatus = tvStepStatus;
    this.tvStepText = tvStepText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root's layout params come only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attaching happens solely through the addView below.
    View root = inflater.inflate(R.layout.item_step, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise it throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStepBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_check;
      // Checked before both text views, so a row missing all three reports only iv_check.
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_step_status;
      TextView tvStepStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStepStatus == null) {
        break missingId;
      }

      id = R.id.tv_step_text;
      TextView tvStepText = ViewBindings.findChildViewById(rootView, id);
      if (tvStepText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ItemStepBinding((LinearLayout) rootView, ivCheck, tvStepStatus, tvStepText);
    }
    // id holds the lookup that returned null, for example R.id.tv_step_text when the first two
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
