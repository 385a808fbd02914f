/*
 * Binds the episode picker layout, a LinearLayout root holding an episode RecyclerView and a title
 * TextView, to typed fields. Both inflate overloads inflate R.layout.dialog_drama_episode_picker
 * and pass the tree to bind, which looks up the two ids and either builds the binding or throws.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

/**
 * 剧集选单：标题与剧集列表 RecyclerView。
 */
public final class DialogDramaEpisodePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * No adapter or layout manager is set here; the caller must supply both before the list can
     * show any episodes.
     */
    @NonNull
    public final RecyclerView rvEpisodes;

    @NonNull
    public final TextView tvSheetTitle;

    private DialogDramaEpisodePickerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvEpisodes,
            @NonNull TextView tvSheetTitle) {
        this.rootView = rootView;
        this.rvEpisodes = rvEpisodes;
        this.tvSheetTitle = tvSheetTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDramaEpisodePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDramaEpisodePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached; a true attachToParent adds the root to parent on the next
        // line, which then must not be null.
        View root = inflater.inflate(R.layout.dialog_drama_episode_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDramaEpisodePickerBinding bind(@NonNull View rootView) {
        int id;
        // rv_episodes is checked before tv_sheet_title, so if both are missing the exception names
        // rv_episodes.
        missingId: {
            id = R.id.rv_episodes;
            RecyclerView rvEpisodes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvEpisodes == null) {
                break missingId;
            }

            id = R.id.tv_sheet_title;
            TextView tvSheetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSheetTitle == null) {
                break missingId;
            }

            return new DialogDramaEpisodePickerBinding((LinearLayout) rootView, rvEpisodes, tvSheetTitle);
        }
        // Converts the last id tried into its resource name for the exception text; the root cast
        // above throws ClassCastException instead if rootView is not a LinearLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
