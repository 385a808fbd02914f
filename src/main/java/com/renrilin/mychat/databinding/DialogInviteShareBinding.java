/*
 * Binds the invite share layout, a LinearLayout root holding four LinearLayout entries for copying
 * a link, saving a poster and two share targets. Both inflate overloads inflate
 * R.layout.dialog_invite_share and pass the root to bind, which looks up the four ids and builds
 * the binding only when all are found. Since each entry is a container rather than a button,
 * callers set click listeners on these LinearLayouts themselves.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * Every field here, root included, is a LinearLayout, so each lookup casts to the same type.
 */
public final class DialogInviteShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set once in the constructor and never reassigned; non-null in any instance bind returns.
     */
    @NonNull
    public final LinearLayout shareCopyLink;

    @NonNull
    public final LinearLayout shareSavePoster;

    @NonNull
    public final LinearLayout shareWechatFriend;

    @NonNull
    public final LinearLayout shareWechatTimeline;

    /**
     * Private; only bind constructs an instance, after all four lookups succeed.
     */
    private DialogInviteShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout shareCopyLink,
            @NonNull LinearLayout shareSavePoster, @NonNull LinearLayout shareWechatFriend,
            @NonNull LinearLayout shareWechatTimeline) {
        this.rootView = rootView;
        this.shareCopyLink = shareCopyLink;
        this.shareSavePoster = shareSavePoster;
        this.shareWechatFriend = shareWechatFriend;
        this.shareWechatTimeline = shareWechatTimeline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInviteShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInviteShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated detached; parent, when given, only shapes the root's layout params until
        // the optional add below, which requires it to be non-null.
        View root = inflater.inflate(R.layout.dialog_invite_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInviteShareBinding bind(@NonNull View rootView) {
        int id;
        // Ids are checked alphabetically, share_copy_link through share_wechat_timeline; if both
        // share_save_poster and share_wechat_friend are missing, the exception names
        // share_save_poster.
        missingId: {
            id = R.id.share_copy_link;
            LinearLayout shareCopyLink = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shareCopyLink == null) {
                break missingId;
            }

            id = R.id.share_save_poster;
            LinearLayout shareSavePoster = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shareSavePoster == null) {
                break missingId;
            }

            id = R.id.share_wechat_friend;
            LinearLayout shareWechatFriend = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shareWechatFriend == null) {
                break missingId;
            }

            id = R.id.share_wechat_timeline;
            LinearLayout shareWechatTimeline = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (shareWechatTimeline == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if rootView is not a LinearLayout.
            return new DialogInviteShareBinding((LinearLayout) rootView, shareCopyLink, shareSavePoster,
                    shareWechatFriend, shareWechatTimeline);
        }
        // The id still held in id is the first one that failed; its resource name, of the form
        // package:id/entry, ends the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
