/*
 * Gives typed access to the seven id-bearing views of the dialog_realname_submit layout: three
 * EditText inputs, two action TextViews, and title and warning TextViews, all under a LinearLayout
 * root. The inflate overloads create the tree and pass it to bind, and bind can also be called on
 * a tree built elsewhere. bind returns a holder only when every view is found; otherwise it throws
 * with the first absent id. The holder stores view references only, not the entered text.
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

public final class DialogRealnameSubmitBinding implements ViewBinding {
  /**
   * Typed as LinearLayout. bind's cast of its argument requires this class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRealnameDialogCancel;

  @NonNull
  public final TextView btnRealnameDialogSubmit;

  /**
   * The three EditText fields hold no copy of their input here. Reading what the user entered
   * means reading these views when it is needed.
   */
  @NonNull
  public final EditText etRealnameDialogIdCard;

  @NonNull
  public final EditText etRealnameDialogName;

  @NonNull
  public final EditText etRealnameDialogPhone;

  @NonNull
  public final TextView tvRealnameDialogTitle;

  @NonNull
  public final TextView tvRealnameDialogWarning;

  /**
   * Private, so holders only come from bind once every view has been found.
   */
  private DialogRealnameSubmitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRealnameDialogCancel, @NonNull TextView btnRealnameDialogSubmit,
      @NonNull EditText etRealnameDialogIdCard, @NonNull EditText etRealnameDialogName,
      @NonNull EditText etRealnameDialogPhone, @NonNull TextView tvRealnameDialogTitle,
      @NonNull TextView tvRealnameDialogWarning) {
    this.rootView = rootView;
    this.btnRealnameDialogCancel = btnRealnameDialogCancel;
    this.btnRealnameDialogSubmit = btnRealnameDialogSubmit;
    this.etRealnameDialogIdCard = etRealnameDialogIdCard;
    this.etRealnameDialogName = etRealnameDialogName;
    this.etRealnameDialogPhone = etRealnameDialogPhone;
    this.tvRealnameDialogTitle = tvRealnameDialogTitle;
    this.tvRealnameDialogWarning = tvRealnameDialogWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRealnameSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRealnameSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root. Attaching happens below only
    // when requested.
    View root = inflater.inflate(R.layout.dialog_realname_submit, parent, false);
    // attachToParent true with a null parent would call addView on null, so parent must be given
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRealnameSubmitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order is cancel, submit, id card, name, phone, title, warning. If only
    // et_realname_dialog_phone is absent, the first four lookups succeed and id holds the phone id
    // at the break.
    missingId: {
      id = R.id.btn_realname_dialog_cancel;
      TextView btnRealnameDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRealnameDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_realname_dialog_submit;
      TextView btnRealnameDialogSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnRealnameDialogSubmit == null) {
        break missingId;
      }

      id = R.id.et_realname_dialog_id_card;
      EditText etRealnameDialogIdCard = ViewBindings.findChildViewById(rootView, id);
      if (etRealnameDialogIdCard == null) {
        break missingId;
      }

      id = R.id.et_realname_dialog_name;
      EditText etRealnameDialogName = ViewBindings.findChildViewById(rootView, id);
      if (etRealnameDialogName == null) {
        break missingId;
      }

      id = R.id.et_realname_dialog_phone;
      EditText etRealnameDialogPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRealnameDialogPhone == null) {
        break missingId;
      }

      id = R.id.tv_realname_dialog_title;
      TextView tvRealnameDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRealnameDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_realname_dialog_warning;
      TextView tvRealnameDialogWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvRealnameDialogWarning == null) {
        break missingId;
      }

      // Reached only with all seven views present. The root must be a LinearLayout here.
      return new DialogRealnameSubmitBinding((LinearLayout) rootView, btnRealnameDialogCancel,
          btnRealnameDialogSubmit, etRealnameDialogIdCard, etRealnameDialogName,
          etRealnameDialogPhone, tvRealnameDialogTitle, tvRealnameDialogWarning);
    }
    // Builds the exception message from the resource name of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
