/*
 * Binds a dialog form built from R.layout.dialog_alipay_bind: four EditText fields, a LinearLayout
 * and two TextView buttons, all under a LinearLayout root. inflate creates the tree and calls
 * bind, which finds all seven children in a fixed order and stores them in public final fields.
 * Reading entered text and reacting to the buttons are left to whoever holds the binding. This
 * class only locates the views and fails with a NullPointerException if any id is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class DialogAlipayBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The cancel and submit controls are TextViews, so click handling must be attached by the
   * caller; nothing here wires them.
   */
  @NonNull
  public final TextView btnAlipayBindCancel;

  @NonNull
  public final TextView btnAlipayBindSubmit;

  @NonNull
  public final EditText etAlipayAccount;

  @NonNull
  public final EditText etAlipayIdCard;

  @NonNull
  public final EditText etAlipayPhone;

  @NonNull
  public final EditText etAlipayRealName;

  /**
   * Bound as its own field alongside the EditTexts, so the container can be handled as a unit
   * while the fields stay reachable directly.
   */
  @NonNull
  public final LinearLayout layoutAlipayRealnameFields;

  /**
   * Private constructor that only assigns fields; bind has already verified that all seven views
   * exist.
   */
  private DialogAlipayBindBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAlipayBindCancel, @NonNull TextView btnAlipayBindSubmit,
      @NonNull EditText etAlipayAccount, @NonNull EditText etAlipayIdCard,
      @NonNull EditText etAlipayPhone, @NonNull EditText etAlipayRealName,
      @NonNull LinearLayout layoutAlipayRealnameFields) {
    this.rootView = rootView;
    this.btnAlipayBindCancel = btnAlipayBindCancel;
    this.btnAlipayBindSubmit = btnAlipayBindSubmit;
    this.etAlipayAccount = etAlipayAccount;
    this.etAlipayIdCard = etAlipayIdCard;
    this.etAlipayPhone = etAlipayPhone;
    this.etAlipayRealName = etAlipayRealName;
    this.layoutAlipayRealnameFields = layoutAlipayRealnameFields;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static DialogAlipayBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never attaches during inflation. When attachToParent is true, parent must be non-null, because
   * addView is called on it.
   */
  @NonNull
  public static DialogAlipayBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alipay_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlipayBindBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out with its id.
    int id;
    // The two buttons are checked first, then the EditTexts, then the container. A missing
    // btn_alipay_bind_cancel is reported even if later ids are also absent.
    missingId: {
      id = R.id.btn_alipay_bind_cancel;
      TextView btnAlipayBindCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnAlipayBindCancel == null) {
        break missingId;
      }

      id = R.id.btn_alipay_bind_submit;
      TextView btnAlipayBindSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnAlipayBindSubmit == null) {
        break missingId;
      }

      // Each EditText lookup also acts as a type check, since a view of another class under that
      // id fails with ClassCastException on assignment.
      id = R.id.et_alipay_account;
      EditText etAlipayAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAlipayAccount == null) {
        break missingId;
      }

      id = R.id.et_alipay_id_card;
      EditText etAlipayIdCard = ViewBindings.findChildViewById(rootView, id);
      if (etAlipayIdCard == null) {
        break missingId;
      }

      id = R.id.et_alipay_phone;
      EditText etAlipayPhone = ViewBindings.findChildViewById(rootView, id);
      if (etAlipayPhone == null) {
        break missingId;
      }

      id = R.id.et_alipay_real_name;
      EditText etAlipayRealName = ViewBindings.findChildViewById(rootView, id);
      if (etAlipayRealName == null) {
        break missingId;
      }

      id = R.id.layout_alipay_realname_fields;
      LinearLayout layoutAlipayRealnameFields = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlipayRealnameFields == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast requires the layout's root to be a
      // LinearLayout, matching getRoot.
      return new DialogAlipayBindBinding((LinearLayout) rootView, btnAlipayBindCancel,
          btnAlipayBindSubmit, etAlipayAccount, etAlipayIdCard, etAlipayPhone, etAlipayRealName,
          layoutAlipayRealnameFields);
    }
    // getResourceName gives "package:id/name", e.g. "com.renrilin.mychat:id/et_alipay_phone"
    // when that field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
