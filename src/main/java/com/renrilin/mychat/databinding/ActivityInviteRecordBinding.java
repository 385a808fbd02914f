/*
 * Binds the invite-record screen's layout to typed fields. inflate builds the view tree from its
 * layout resource and passes it to bind. bind finds each required child by id and returns a
 * binding holding all of them, or throws naming the first id it could not find. The root is a
 * LinearLayout holding search, tab, stats and record-list views, plus three included sub-layouts
 * exposed as their own binding objects. Instances are made only through bind, so every public
 * field is non-null and fixed for the binding's life.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ActivityInviteRecordBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. bind fills it by casting the view it is given, so that
   * view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final View indicatorTeam;

  @NonNull
  public final LinearLayout layoutInviteTabs;

  @NonNull
  public final LinearLayout layoutSearchHeader;

  @NonNull
  public final LinearLayout layoutStats;

  /**
   * The three miao fields hold nested binding objects rather than views. bind looks up each
   * included root by id and wraps it with that layout's own bind, so callers reach the included
   * children through these objects.
   */
  @NonNull
  public final LayoutMiaoEmptyViewBinding miaoEmpty;

  @NonNull
  public final LayoutMiaoErrorViewBinding miaoError;

  @NonNull
  public final LayoutMiaoLoadingViewBinding miaoLoading;

  @NonNull
  public final RecyclerView rvRecords;

  @NonNull
  public final TextView tabCommission;

  @NonNull
  public final TextView tabIndirect;

  @NonNull
  public final TextView tabTeam;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCommissionPending;

  @NonNull
  public final TextView tvCommissionTotal;

  @NonNull
  public final TextView tvTeamCount;

  /**
   * Private so that bind is the only way to create an instance. It just stores each argument, and
   * bind has already checked every one against null.
   */
  private ActivityInviteRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSearch,
      @NonNull EditText etSearch, @NonNull View indicatorTeam,
      @NonNull LinearLayout layoutInviteTabs, @NonNull LinearLayout layoutSearchHeader,
      @NonNull LinearLayout layoutStats, @NonNull LayoutMiaoEmptyViewBinding miaoEmpty,
      @NonNull LayoutMiaoErrorViewBinding miaoError, @NonNull LayoutMiaoLoadingViewBinding miaoLoading,
      @NonNull RecyclerView rvRecords, @NonNull TextView tabCommission,
      @NonNull TextView tabIndirect, @NonNull TextView tabTeam, @NonNull Toolbar toolbar,
      @NonNull TextView tvCommissionPending, @NonNull TextView tvCommissionTotal,
      @NonNull TextView tvTeamCount) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.indicatorTeam = indicatorTeam;
    this.layoutInviteTabs = layoutInviteTabs;
    this.layoutSearchHeader = layoutSearchHeader;
    this.layoutStats = layoutStats;
    this.miaoEmpty = miaoEmpty;
    this.miaoError = miaoError;
    this.miaoLoading = miaoLoading;
    this.rvRecords = rvRecords;
    this.tabCommission = tabCommission;
    this.tabIndirect = tabIndirect;
    this.tabTeam = tabTeam;
    this.toolbar = toolbar;
    this.tvCommissionPending = tvCommissionPending;
    this.tvCommissionTotal = tvCommissionTotal;
    this.tvTeamCount = tvTeamCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only so it can apply the parent's layout parameters, and it never
   * attaches the root itself. The root is added with addView afterwards, so parent must be
   * non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityInviteRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invite_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fields in a fixed order inside a labelled block. Any failed lookup breaks out of
   * the block to the error path, so only a full set of views reaches the constructor.
   */
  @NonNull
  public static ActivityInviteRecordBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.btn_search;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type at the assignment, so a view of the wrong type under this id raises
      // ClassCastException rather than returning null.
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.indicator_team;
      View indicatorTeam = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTeam == null) {
        break missingId;
      }

      id = R.id.layout_invite_tabs;
      LinearLayout layoutInviteTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteTabs == null) {
        break missingId;
      }

      id = R.id.layout_search_header;
      LinearLayout layoutSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchHeader == null) {
        break missingId;
      }

      id = R.id.layout_stats;
      LinearLayout layoutStats = ViewBindings.findChildViewById(rootView, id);
      if (layoutStats == null) {
        break missingId;
      }

      id = R.id.miao_empty;
      View miaoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (miaoEmpty == null) {
        break missingId;
      }
      // Bound only after the null check above, so the nested bind always receives a real view.
      LayoutMiaoEmptyViewBinding binding_miaoEmpty = LayoutMiaoEmptyViewBinding.bind(miaoEmpty);

      id = R.id.miao_error;
      View miaoError = ViewBindings.findChildViewById(rootView, id);
      if (miaoError == null) {
        break missingId;
      }
      LayoutMiaoErrorViewBinding binding_miaoError = LayoutMiaoErrorViewBinding.bind(miaoError);

      id = R.id.miao_loading;
      View miaoLoading = ViewBindings.findChildViewById(rootView, id);
      if (miaoLoading == null) {
        break missingId;
      }
      LayoutMiaoLoadingViewBinding binding_miaoLoading = LayoutMiaoLoadingViewBinding.bind(miaoLoading);

      id = R.id.rv_records;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      id = R.id.tab_commission;
      TextView tabCommission = ViewBindings.findChildViewById(rootView, id);
      if (tabCommission == null) {
        break missingId;
      }

      id = R.id.tab_indirect;
      TextView tabIndirect = ViewBindings.findChildViewById(rootView, id);
      if (tabIndirect == null) {
        break missingId;
      }

      id = R.id.tab_team;
      TextView tabTeam = ViewBindings.findChildViewById(rootView, id);
      if (tabTeam == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_commission_pending;
      TextView tvCommissionPending = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionPending == null) {
        break missingId;
      }

      id = R.id.tv_commission_total;
      TextView tvCommissionTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionTotal == null) {
        break missingId;
      }

      id = R.id.tv_team_count;
      TextView tvTeamCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamCount == null) {
        break missingId;
      }

      // The cast holds only if the root of the bound tree is a LinearLayout. Any other root type
      // throws ClassCastException here, after all the lookups have succeeded.
      return new ActivityInviteRecordBinding((LinearLayout) rootView, btnSearch, etSearch,
          indicatorTeam, layoutInviteTabs, layoutSearchHeader, layoutStats, binding_miaoEmpty,
          binding_miaoError, binding_miaoLoading, rvRecords, tabCommission, tabIndirect, tabTeam,
          toolbar, tvCommissionPending, tvCommissionTotal, tvTeamCount);
    }
    // Reached only by a break. getResourceName gives the full package:type/entry form, so a
    // missing et_search yields a message ending in :id/et_search.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always surfaces as this exception, and no partly filled binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
