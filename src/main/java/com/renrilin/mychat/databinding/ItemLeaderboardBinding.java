/*
 * Binds the item_leaderboard layout to eight typed fields: a CircleImageView avatar, two
 * ImageViews, a nested LinearLayout and four TextViews under a LinearLayout root. Both inflate
 * overloads pass the new root to bind. bind resolves the eight children in a fixed order and stops
 * at the first one missing, throwing with its resource name. Only when all eight are found does it
 * build the binding, so no field is ever null. The icon ImageView and the label TextView for the
 * rank type have separate IDs, iv_rank_type and tv_rank_type.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemLeaderboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the CircleImageView class from the de.hdodenhof library, so the view under
   * iv_rank_avatar must be that class or a subclass of it.
   */
  @NonNull
  public final CircleImageView ivRankAvatar;

  @NonNull
  public final ImageView ivRankMedal;

  @NonNull
  public final ImageView ivRankType;

  /**
   * A LinearLayout nested inside the root LinearLayout; it is a child of the root, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout layoutRankTypeChip;

  @NonNull
  public final TextView tvRankName;

  @NonNull
  public final TextView tvRankNum;

  @NonNull
  public final TextView tvRankScore;

  @NonNull
  public final TextView tvRankType;

  /**
   * Private: instances come only from bind after all eight lookups succeed.
   */
  private ItemLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivRankAvatar, @NonNull ImageView ivRankMedal,
      @NonNull ImageView ivRankType, @NonNull LinearLayout layoutRankTypeChip,
      @NonNull TextView tvRankName, @NonNull TextView tvRankNum, @NonNull TextView tvRankScore,
      @NonNull TextView tvRankType) {
    this.rootView = rootView;
    this.ivRankAvatar = ivRankAvatar;
    this.ivRankMedal = ivRankMedal;
    this.ivRankType = ivRankType;
    this.layoutRankTypeChip = layoutRankTypeChip;
    this.tvRankName = tvRankName;
    this.tvRankNum = tvRankNum;
    this.tvRankScore = tvRankScore;
    this.tvRankType = tvRankType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own LinearLayout; a requested attach
    // goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeaderboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each of the eight lookups, so on any failure it names the view
      // just searched for.
      id = R.id.iv_rank_avatar;
      // If the view found under this ID is a plain ImageView rather than a CircleImageView,
      // assignment throws ClassCastException instead of the missing-view error.
      CircleImageView ivRankAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRankAvatar == null) {
        break missingId;
      }

      id = R.id.iv_rank_medal;
      ImageView ivRankMedal = ViewBindings.findChildViewById(rootView, id);
      if (ivRankMedal == null) {
        break missingId;
      }

      id = R.id.iv_rank_type;
      ImageView ivRankType = ViewBindings.findChildViewById(rootView, id);
      if (ivRankType == null) {
        break missingId;
      }

      id = R.id.layout_rank_type_chip;
      // Found as a child like the others; a view of another type under this ID fails the implicit
      // LinearLayout cast.
      LinearLayout layoutRankTypeChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutRankTypeChip == null) {
        break missingId;
      }

      id = R.id.tv_rank_name;
      TextView tvRankName = ViewBindings.findChildViewById(rootView, id);
      if (tvRankName == null) {
        break missingId;
      }

      id = R.id.tv_rank_num;
      TextView tvRankNum = ViewBindings.findChildViewById(rootView, id);
      if (tvRankNum == null) {
        break missingId;
      }

      id = R.id.tv_rank_score;
      TextView tvRankScore = ViewBindings.findChildViewById(rootView, id);
      if (tvRankScore == null) {
        break missingId;
      }

      id = R.id.tv_rank_type;
      TextView tvRankType = ViewBindings.findChildViewById(rootView, id);
      if (tvRankType == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookup order; the cast requires a
      // LinearLayout root.
      return new ItemLeaderboardBinding((LinearLayout) rootView, ivRankAvatar, ivRankMedal,
          ivRankType, layoutRankTypeChip, tvRankName, tvRankNum, tvRankScore, tvRankType);
    }
    // Example: with the three image lookups and layout_rank_type_chip found but tv_rank_name
    // missing, id is R.id.tv_rank_name and the last three TextViews are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
