/*
 * Binds the item_history layout, a CardView root holding a cover ImageView and two TextViews, to
 * final typed fields. Inflation goes through the three-argument inflate, which hands the new root
 * to bind. bind resolves the children one by one and either returns a binding with all of them or
 * throws for the first one it cannot find. The shape matches the item_favorite binding, differing
 * only in the layout it inflates.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * 历史记录列表项视图绑定类
 */
public final class ItemHistoryBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final ImageView ivCover;

    /**
     * Private: instances come only from bind, after every child has been found.
     */
    private ItemHistoryBinding(
        @NonNull CardView rootView,
        @NonNull TextView tvTitle,
        @NonNull TextView tvInfo,
        @NonNull ImageView ivCover
    ) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvInfo = tvInfo;
        this.ivCover = ivCover;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false here whatever the caller asks, so the return value is the item's
        // own root; a true attachToParent is honoured by the addView below and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Each successful lookup nests one level deeper; any null falls through to the break and
        // then to the throw.
        missingId: {
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover != null) {
                id = R.id.tv_info;
                TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
                if (tvInfo != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        // Casting assumes the layout's root is a CardView; another root type
                        // throws ClassCastException.
                        return new ItemHistoryBinding(
                            (CardView) rootView,
                            tvTitle,
                            tvInfo,
                            ivCover
                        );
                    }
                }
            }
            break missingId;
        }
        // Example: if only tv_title is missing, both earlier lookups succeed, id ends as
        // R.id.tv_title and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
