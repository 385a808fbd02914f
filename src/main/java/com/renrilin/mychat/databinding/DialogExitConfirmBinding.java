/*
 * Binds the exit confirmation layout, with a ConstraintLayout root, to fields for an icon frame,
 * title and hint texts, a LinearLayout holding cancel and exit actions, and a plain View. Both
 * inflate overloads inflate R.layout.dialog_exit_confirm and pass the root to bind, the only
 * caller of the private constructor. bind checks seven ids in alphabetical order and throws on the
 * first one missing, so a returned binding always holds all seven views.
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
 * 退出确认框：图标区 + 标题/提示 + 取消/退出按钮。
 */
public final class DialogExitConfirmBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as TextView; a Button declared in the layout would also cast here, since Button extends
     * TextView.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnExit;

    @NonNull
    public final FrameLayout flExitIcon;

    @NonNull
    public final LinearLayout llButtons;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvTitle;

    /**
     * The view_dialog_hero id also appears in other bindings; each bind searches only beneath its
     * own root, so shared id names across layouts do not collide.
     */
    @NonNull
    public final View viewDialogHero;

    private DialogExitConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
            @NonNull TextView btnExit, @NonNull FrameLayout flExitIcon, @NonNull LinearLayout llButtons,
            @NonNull TextView tvHint, @NonNull TextView tvTitle, @NonNull View viewDialogHero) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnExit = btnExit;
        this.flExitIcon = flExitIcon;
        this.llButtons = llButtons;
        this.tvHint = tvHint;
        this.tvTitle = tvTitle;
        this.viewDialogHero = viewDialogHero;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a detached tree whose root layout_ attributes have no parent to resolve against.
     */
    @NonNull
    public static DialogExitConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExitConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching; when attachToParent is true the root is added to
        // parent below, so parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_exit_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExitConfirmBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run btn_cancel, btn_exit, fl_exit_icon, ll_buttons, tv_hint, tv_title,
        // view_dialog_hero; if tv_hint is missing, tv_title and view_dialog_hero are never looked
        // up and the exception names tv_hint.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_exit;
            TextView btnExit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.fl_exit_icon;
            FrameLayout flExitIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flExitIcon == null) {
                break missingId;
            }

            id = R.id.ll_buttons;
            LinearLayout llButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llButtons == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_dialog_hero;
            // No cast here, unlike the six lookups above.
            View viewDialogHero = ViewBindings.findChildViewById(rootView, id);
            if (viewDialogHero == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new DialogExitConfirmBinding((ConstraintLayout) rootView, btnCancel, btnExit, flExitIcon,
                    llButtons, tvHint, tvTitle, viewDialogHero);
        }
        // Converts the id left in id into its package:id/entry name so the NullPointerException
        // says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
