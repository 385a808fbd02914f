/*
 * Holds direct references to the views of the daily chest dialog layout, so callers can read and
 * update them without repeated id lookups. A caller gets an instance from either inflate overload,
 * which inflates R.layout.dialog_daily_chest and passes the result to bind, or from bind alone
 * when the view tree already exists. bind resolves every required id beneath the root before
 * calling the private constructor, so each public field of a returned instance is non-null. If any
 * id cannot be found, no instance is made and bind throws instead.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * 每日宝箱弹窗：三档宝箱，每档含区域、按钮、进度条与文字，另有标题、总进度与关闭按钮。
 */
public final class DialogDailyChestBinding implements ViewBinding {
    /**
     * Root of the inflated layout; it stays private and is handed out through getRoot, which
     * narrows the return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The fields ending in 1, 2 or 3 come in matching sets of LinearLayout, Button, ProgressBar
     * and TextView, one set per number; this button, tvChestProgress and tvChestTitle belong to no
     * numbered set.
     */
    @NonNull
    public final Button btnChestClose;

    @NonNull
    public final Button btnChestTier1;

    @NonNull
    public final Button btnChestTier2;

    @NonNull
    public final Button btnChestTier3;

    @NonNull
    public final LinearLayout chestTier1;

    @NonNull
    public final LinearLayout chestTier2;

    @NonNull
    public final LinearLayout chestTier3;

    @NonNull
    public final ProgressBar progressChest1;

    @NonNull
    public final ProgressBar progressChest2;

    @NonNull
    public final ProgressBar progressChest3;

    @NonNull
    public final TextView tvChestProgress;

    @NonNull
    public final TextView tvChestTier1;

    @NonNull
    public final TextView tvChestTier2;

    @NonNull
    public final TextView tvChestTier3;

    @NonNull
    public final TextView tvChestTitle;

    /**
     * Private, so bind is the only path that creates an instance; it stores the views it is given
     * and does no checking of its own.
     */
    private DialogDailyChestBinding(@NonNull LinearLayout rootView, @NonNull Button btnChestClose,
            @NonNull Button btnChestTier1, @NonNull Button btnChestTier2, @NonNull Button btnChestTier3,
            @NonNull LinearLayout chestTier1, @NonNull LinearLayout chestTier2, @NonNull LinearLayout chestTier3,
            @NonNull ProgressBar progressChest1, @NonNull ProgressBar progressChest2,
            @NonNull ProgressBar progressChest3, @NonNull TextView tvChestProgress,
            @NonNull TextView tvChestTier1, @NonNull TextView tvChestTier2, @NonNull TextView tvChestTier3,
            @NonNull TextView tvChestTitle) {
        this.rootView = rootView;
        this.btnChestClose = btnChestClose;
        this.btnChestTier1 = btnChestTier1;
        this.btnChestTier2 = btnChestTier2;
        this.btnChestTier3 = btnChestTier3;
        this.chestTier1 = chestTier1;
        this.chestTier2 = chestTier2;
        this.chestTier3 = chestTier3;
        this.progressChest1 = progressChest1;
        this.progressChest2 = progressChest2;
        this.progressChest3 = progressChest3;
        this.tvChestProgress = tvChestProgress;
        this.tvChestTier1 = tvChestTier1;
        this.tvChestTier2 = tvChestTier2;
        this.tvChestTier3 = tvChestTier3;
        this.tvChestTitle = tvChestTitle;
    }

    /**
     * Returns the same root on every call; every view in the public fields was found beneath it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the tree comes back detached and the root's layout_ attributes
     * have no container to resolve against; the caller attaches it, for example as dialog content.
     */
    @NonNull
    public static DialogDailyChestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because it is then
     * dereferenced to add the root.
     */
    @NonNull
    public static DialogDailyChestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here; parent is still passed so the inflater can build
        // layout params for the root from the parent's type, and attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.dialog_daily_chest, parent, false);
        if (attachToParent) {
            // Adding after inflation gives the same tree as inflating with attachToRoot true, but
            // keeps root pointing at the layout's own root rather than at parent, which is what
            // bind needs.
            parent.addView(root);
        }
        // bind runs whether or not the root was attached; attaching does not change which
        // descendants it can find.
        return bind(root);
    }

    /**
     * Accepts any already inflated view whose tree carries these ids; the root must be a
     * LinearLayout and each found view must have the type it is cast to, or a ClassCastException
     * is thrown.
     */
    @NonNull
    public static DialogDailyChestBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; since it is set before each lookup, it still names the
        // missing view when control leaves the block below.
        int id;
        // Each failed lookup breaks out of this labeled block to the error path; only a pass
        // through every check reaches the return. Lookups run in alphabetical order of id name,
        // and only the first missing id is reported: if both tv_chest_tier_2 and tv_chest_title
        // were absent, the exception names tv_chest_tier_2 and the title check is never reached.
        missingId: {
            id = R.id.btn_chest_close;
            Button btnChestClose = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnChestClose == null) {
                break missingId;
            }

            id = R.id.btn_chest_tier_1;
            Button btnChestTier1 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnChestTier1 == null) {
                break missingId;
            }

            id = R.id.btn_chest_tier_2;
            Button btnChestTier2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnChestTier2 == null) {
                break missingId;
            }

            id = R.id.btn_chest_tier_3;
            Button btnChestTier3 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnChestTier3 == null) {
                break missingId;
            }

            id = R.id.chest_tier_1;
            LinearLayout chestTier1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chestTier1 == null) {
                break missingId;
            }

            id = R.id.chest_tier_2;
            LinearLayout chestTier2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chestTier2 == null) {
                break missingId;
            }

            id = R.id.chest_tier_3;
            LinearLayout chestTier3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chestTier3 == null) {
                break missingId;
            }

            id = R.id.progress_chest_1;
            ProgressBar progressChest1 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressChest1 == null) {
                break missingId;
            }

            id = R.id.progress_chest_2;
            ProgressBar progressChest2 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressChest2 == null) {
                break missingId;
            }

            id = R.id.progress_chest_3;
            ProgressBar progressChest3 = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressChest3 == null) {
                break missingId;
            }

            id = R.id.tv_chest_progress;
            TextView tvChestProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvChestProgress == null) {
                break missingId;
            }

            id = R.id.tv_chest_tier_1;
            TextView tvChestTier1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvChestTier1 == null) {
                break missingId;
            }

            id = R.id.tv_chest_tier_2;
            TextView tvChestTier2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvChestTier2 == null) {
                break missingId;
            }

            id = R.id.tv_chest_tier_3;
            TextView tvChestTier3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvChestTier3 == null) {
                break missingId;
            }

            id = R.id.tv_chest_title;
            TextView tvChestTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvChestTitle == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups succeeded, so every argument here is
            // non-null.
            return new DialogDailyChestBinding((LinearLayout) rootView, btnChestClose, btnChestTier1,
                    btnChestTier2, btnChestTier3, chestTier1, chestTier2, chestTier3, progressChest1,
                    progressChest2, progressChest3, tvChestProgress, tvChestTier1, tvChestTier2,
                    tvChestTier3, tvChestTitle);
        }
        // getResourceName turns the numeric id into its full resource name, of the form
        // package:id/entry, so the message names the view readably.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException with that name appended, for example
        // ending in id/btn_chest_tier_3 when that button is absent from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
