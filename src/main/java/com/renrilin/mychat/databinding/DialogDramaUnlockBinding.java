/*
 * Binds the episode unlock confirmation layout, whose root is a ConstraintLayout, to fields for an
 * icon frame, title and message texts, a LinearLayout holding two action views, and a plain View.
 * inflate builds R.layout.dialog_drama_unlock and hands the result to bind. bind looks up seven
 * ids in alphabetical order and stops at the first one it cannot find by throwing
 * NullPointerException with that id's resource name. Callers then use the fields, for example to
 * fill in the message text or set click listeners on the two actions.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * 剧集解锁确认框：图标区 + 标题/说明 + 取消/观看按钮。
 */
public final class DialogDramaUnlockBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView, so the layout may declare this action as a TextView or as a Button, since
     * Button extends TextView; the same holds for btnUnlockWatch.
     */
    @NonNull
    public final TextView btnUnlockCancel;

    @NonNull
    public final TextView btnUnlockWatch;

    @NonNull
    public final FrameLayout flUnlockIcon;

    @NonNull
    public final LinearLayout llUnlockActions;

    @NonNull
    public final TextView tvUnlockMessage;

    @NonNull
    public final TextView tvUnlockTitle;

    /**
     * Kept as a plain View, so its lookup needs no cast and any view type carrying this id is
     * accepted.
     */
    @NonNull
    public final View viewDialogHero;

    /**
     * Called only from bind, after every lookup has succeeded.
     */
    private DialogDramaUnlockBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnUnlockCancel,
            @NonNull TextView btnUnlockWatch, @NonNull FrameLayout flUnlockIcon,
            @NonNull LinearLayout llUnlockActions, @NonNull TextView tvUnlockMessage,
            @NonNull TextView tvUnlockTitle, @NonNull View viewDialogHero) {
        this.rootView = rootView;
        this.btnUnlockCancel = btnUnlockCancel;
        this.btnUnlockWatch = btnUnlockWatch;
        this.flUnlockIcon = flUnlockIcon;
        this.llUnlockActions = llUnlockActions;
        this.tvUnlockMessage = tvUnlockMessage;
        this.tvUnlockTitle = tvUnlockTitle;
        this.viewDialogHero = viewDialogHero;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDramaUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false.
     */
    @NonNull
    public static DialogDramaUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater give the root layout params
        // suited to parent while still returning the layout's own root.
        View root = inflater.inflate(R.layout.dialog_drama_unlock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDramaUnlockBinding bind(@NonNull View rootView) {
        int id;
        // Order affects only the message: btn_unlock_cancel is checked first and view_dialog_hero
        // last, so a layout missing both reports btn_unlock_cancel.
        missingId: {
            id = R.id.btn_unlock_cancel;
            TextView btnUnlockCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnUnlockCancel == null) {
                break missingId;
            }

            id = R.id.btn_unlock_watch;
            TextView btnUnlockWatch = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnUnlockWatch == null) {
                break missingId;
            }

            id = R.id.fl_unlock_icon;
            FrameLayout flUnlockIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flUnlockIcon == null) {
                break missingId;
            }

            id = R.id.ll_unlock_actions;
            LinearLayout llUnlockActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llUnlockActions == null) {
                break missingId;
            }

            id = R.id.tv_unlock_message;
            TextView tvUnlockMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockMessage == null) {
                break missingId;
            }

            id = R.id.tv_unlock_title;
            TextView tvUnlockTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockTitle == null) {
                break missingId;
            }

            id = R.id.view_dialog_hero;
            // The only lookup here without a cast, so it cannot fail on type.
            View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
            if (viewDialogHero == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the view passed in is not a
            // ConstraintLayout.
            return new DialogDramaUnlockBinding((ConstraintLayout) rootView, btnUnlockCancel, btnUnlockWatch,
                    flUnlockIcon, llUnlockActions, tvUnlockMessage, tvUnlockTitle, viewDialogHero);
        }
        // Builds the readable package:id/entry name of the first missing view for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
