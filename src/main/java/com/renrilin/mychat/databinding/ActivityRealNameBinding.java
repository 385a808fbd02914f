/*
 * Binds the real-name form layout to typed references for its toolbar, its name, ID card and phone
 * inputs, its submit button, and its trust title and description texts. inflate builds
 * R.layout.activity_real_name and passes the root to bind. bind checks all seven ids in a fixed
 * order and constructs the binding only when each is found; a missing one ends in an exception
 * naming it.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityRealNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * The three input fields are EditText, so getText on them returns an Editable, not a String.
   */
  @NonNull
  public final EditText etIdCard;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRealNameTrustDesc;

  @NonNull
  public final TextView tvRealNameTrustTitle;

  /**
   * Private: only bind calls it, after checking every view, and its argument order must match that
   * call.
   */
  private ActivityRealNameBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull EditText etIdCard, @NonNull EditText etName, @NonNull EditText etPhone,
      @NonNull Toolbar toolbar, @NonNull TextView tvRealNameTrustDesc,
      @NonNull TextView tvRealNameTrustTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etIdCard = etIdCard;
    this.etName = etName;
    this.etPhone = etPhone;
    this.toolbar = toolbar;
    this.tvRealNameTrustDesc = tvRealNameTrustDesc;
    this.tvRealNameTrustTitle = tvRealNameTrustTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so root is the layout's own LinearLayout; when
    // attachToParent is true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.activity_real_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable outlives the block and carries the last attempted id to the error path after
    // a break.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_id_card;
      EditText etIdCard = ViewBindings.findChildViewById(rootView, id);
      if (etIdCard == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      // Same toolbar id as other screens; the search stays below this root, so only this layout's
      // toolbar is matched.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_real_name_trust_desc;
      TextView tvRealNameTrustDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRealNameTrustDesc == null) {
        break missingId;
      }

      id = R.id.tv_real_name_trust_title;
      TextView tvRealNameTrustTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRealNameTrustTitle == null) {
        break missingId;
      }

      // A root of any class other than LinearLayout makes this cast throw ClassCastException after
      // all seven lookups have passed.
      return new ActivityRealNameBinding((LinearLayout) rootView, btnSubmit, etIdCard, etName,
          etPhone, toolbar, tvRealNameTrustDesc, tvRealNameTrustTitle);
    }
    // Only a break reaches this point. The message names the missing view, e.g.
    // "com.renrilin.mychat:id/et_phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
