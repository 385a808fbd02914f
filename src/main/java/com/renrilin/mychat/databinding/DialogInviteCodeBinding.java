/*
 * Binds the invite code dialog layout, with a ConstraintLayout root, to fields for a confirm
 * action, a text input, an icon frame, title and subtitle texts, and a plain View. Either inflate
 * overload inflates R.layout.dialog_invite_code and passes the root to bind. bind looks up six ids
 * and constructs the binding only if all are present, otherwise throwing NullPointerException
 * naming the first absent one. Callers typically read the code from etInviteCode when btnConfirm
 * is clicked, with both listeners set outside this class.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * 邀请码弹窗：图标区 + 标题/说明文案 + 输入框 + 确定。
 */
public final class DialogInviteCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnConfirm;

    /**
     * Typed as EditText, so the entered code is read through getText on this field.
     */
    @NonNull
    public final EditText etInviteCode;

    @NonNull
    public final FrameLayout flInviteIcon;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewDialogHero;

    /**
     * Private; bind is the only caller and passes it six non-null child views plus the root.
     */
    private DialogInviteCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnConfirm,
            @NonNull EditText etInviteCode, @NonNull FrameLayout flInviteIcon, @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle, @NonNull View viewDialogHero) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.etInviteCode = etInviteCode;
        this.flInviteIcon = flInviteIcon;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.viewDialogHero = viewDialogHero;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true parent must be non-null, because it is dereferenced to add the
     * root.
     */
    @NonNull
    public static DialogInviteCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only for layout param resolution; attaching is done on the next line so
        // that root stays the layout's own root.
        View root = inflater.inflate(R.layout.dialog_invite_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInviteCodeBinding bind(@NonNull View rootView) {
        int id;
        // Ids are checked in the order btn_confirm, et_invite_code, fl_invite_icon, tv_subtitle,
        // tv_title, view_dialog_hero; a layout lacking et_invite_code fails on the second check
        // and the message names et_invite_code.
        missingId: {
            id = R.id.btn_confirm;
            TextView btnConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.et_invite_code;
            EditText etInviteCode = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etInviteCode == null) {
                break missingId;
            }

            id = R.id.fl_invite_icon;
            FrameLayout flInviteIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flInviteIcon == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_dialog_hero;
            View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
            if (viewDialogHero == null) {
                break missingId;
            }

            // Reached only when all six lookups returned views; the root cast requires rootView to
            // be a ConstraintLayout.
            return new DialogInviteCodeBinding((ConstraintLayout) rootView, btnConfirm, etInviteCode, flInviteIcon,
                    tvSubtitle, tvTitle, viewDialogHero);
        }
        // Turns the failing id into its package:id/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
