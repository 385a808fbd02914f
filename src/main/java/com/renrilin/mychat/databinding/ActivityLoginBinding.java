/*
 * Binds the login screen's layout to typed fields. inflate builds the tree from its layout
 * resource and passes it to bind, which resolves each required child by id and returns a binding,
 * or throws naming the first id missing. The root is a ScrollView, and getRoot returns that
 * narrower type. Instances are made only by bind through the private constructor, so all thirteen
 * public fields are non-null once a binding exists.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the login layout's root must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A Barrier is a ConstraintLayout helper that is itself a View. That is why it can be found and
   * required by id like the visible widgets.
   */
  @NonNull
  public final Barrier barrierLoginBottom;

  @NonNull
  public final CardView cardAppIcon;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final ImageView ivWechatIcon;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvLoginSubtitle;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Despite the tv prefix, this field is a LinearLayout and has no setText. The separate
   * tvWechatLoginLabel field is the TextView.
   */
  @NonNull
  public final LinearLayout tvWechatLoginEntry;

  @NonNull
  public final TextView tvWechatLoginLabel;

  @NonNull
  public final TextView tvWelcome;

  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull Barrier barrierLoginBottom, @NonNull CardView cardAppIcon,
      @NonNull CheckBox cbAgree, @NonNull ImageView ivAppLogo, @NonNull ImageView ivWechatIcon,
      @NonNull LinearLayout llAgreement, @NonNull TextView tvAppName,
      @NonNull TextView tvLoginSubtitle, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvUserAgreement, @NonNull LinearLayout tvWechatLoginEntry,
      @NonNull TextView tvWechatLoginLabel, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.barrierLoginBottom = barrierLoginBottom;
    this.cardAppIcon = cardAppIcon;
    this.cbAgree = cbAgree;
    this.ivAppLogo = ivAppLogo;
    this.ivWechatIcon = ivWechatIcon;
    this.llAgreement = llAgreement;
    this.tvAppName = tvAppName;
    this.tvLoginSubtitle = tvLoginSubtitle;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserAgreement = tvUserAgreement;
    this.tvWechatLoginEntry = tvWechatLoginEntry;
    this.tvWechatLoginLabel = tvWechatLoginLabel;
    this.tvWelcome = tvWelcome;
  }

  /**
   * Overrides ViewBinding.getRoot with the covariant ScrollView return type, so callers can use
   * scroll methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root directly. When attachToParent is true, the root is added
   * with addView afterwards, which requires a non-null parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All thirteen lookups must succeed before the constructor runs. The first null breaks out of
   * the labelled block, leaving id set to that view's id.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.barrier_login_bottom;
      Barrier barrierLoginBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierLoginBottom == null) {
        break missingId;
      }

      id = R.id.card_app_icon;
      CardView cardAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardAppIcon == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.iv_wechat_icon;
      ImageView ivWechatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatIcon == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // This id is spelled in camel case while the others use underscores, so a missing view here
      // is reported with a name ending in :id/tvLoginSubtitle.
      id = R.id.tvLoginSubtitle;
      TextView tvLoginSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_wechat_login_entry;
      LinearLayout tvWechatLoginEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatLoginEntry == null) {
        break missingId;
      }

      id = R.id.tv_wechat_login_label;
      TextView tvWechatLoginLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatLoginLabel == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The ScrollView cast happens last, after every child lookup. A wrong root type therefore
      // surfaces as ClassCastException only when all the children exist.
      return new ActivityLoginBinding((ScrollView) rootView, barrierLoginBottom, cardAppIcon,
          cbAgree, ivAppLogo, ivWechatIcon, llAgreement, tvAppName, tvLoginSubtitle,
          tvPrivacyPolicy, tvUserAgreement, tvWechatLoginEntry, tvWechatLoginLabel, tvWelcome);
    }
    // For example, a layout without cb_agree reaches this line with id set to R.id.cb_agree. The
    // message is then "Missing required view with ID:" followed by that resource's
    // package:id/cb_agree name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
