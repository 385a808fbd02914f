/*
 * Binds the item_drama_episode_chip layout, a FrameLayout root with a lock image and a label text
 * view. The inflate overloads inflate the layout and pass it to bind, which requires both children
 * and throws naming the first it cannot find.
 */
package com.renrilin.mychat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrilin.mychat.R;

public final class ItemDramaEpisodeChipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivEpisodeLock;

  @NonNull
  public final TextView tvEpisodeLabel;

  private ItemDramaEpisodeChipBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivEpisodeLock, @NonNull TextView tvEpisodeLabel) {
    this.rootView = rootView;
    this.ivEpisodeLock = ivEpisodeLock;
    this.tvEpisodeLabel = tvEpisodeLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDramaEpisodeChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDramaEpisodeChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when requested, goes through addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_drama_episode_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDramaEpisodeChipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If iv_episode_lock is missing, the block exits with id equal to R.id.iv_episode_lock and
    // tv_episode_label is never looked up.
    missingId: {
      id = R.id.iv_episode_lock;
      ImageView ivEpisodeLock = ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodeLock == null) {
        break missingId;
      }

      id = R.id.tv_episode_label;
      TextView tvEpisodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeLabel == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast requires a FrameLayout at the top of the
      // layout.
      return new ItemDramaEpisodeChipBinding((FrameLayout) rootView, ivEpisodeLock, tvEpisodeLabel);
    }
    // Maps the id that failed back to its resource name for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
