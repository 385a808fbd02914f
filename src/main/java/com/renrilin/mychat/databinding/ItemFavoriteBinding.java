/*
 * Holds typed references to the views of the item_favorite layout: a CardView root with a cover
 * ImageView and two TextViews. Both inflate overloads end in bind, which can also be given a root
 * that was inflated elsewhere. bind looks up each child by ID and builds the instance only when
 * all three are found. A missing child ends the call with a NullPointerException naming that ID,
 * so a returned binding never holds a null field.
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
 * 收藏列表项视图绑定类
 */
public final class ItemFavoriteBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final ImageView ivCover;

    private ItemFavoriteBinding(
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
    public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view gets no parent layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFavoriteBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is told never to attach, so it returns the layout root that bind needs
        // rather than the parent. A null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_favorite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFavoriteBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID tried last, so after a failed lookup it names the first missing
        // view and the later views are not searched; the order is iv_cover, tv_info, tv_title.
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
                        return new ItemFavoriteBinding(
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
        // Example: with iv_cover present but tv_info absent, id is R.id.tv_info and the message
        // ends with its full name in the form package:id/tv_info.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
