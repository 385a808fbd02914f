/*
 * Binds the item_episode layout, a FrameLayout with a lock image and an episode number text view,
 * behind typed fields. Both inflate overloads end in bind, which looks up the two children and
 * either returns a fully set instance or throws naming the first missing one.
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

/**
 * 分集网格项：锁图标、集数。
 */
public final class ItemEpisodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root view to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivEpisodeLock;

  @NonNull
  public final TextView tvEpisodeNum;

  private ItemEpisodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivEpisodeLock,
      @NonNull TextView tvEpisodeNum) {
    this.rootView = rootView;
    this.ivEpisodeLock = ivEpisodeLock;
    this.tvEpisodeNum = tvEpisodeNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; with attachToParent true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // When iv_episode_lock is found but tv_episode_num is not, id holds R.id.tv_episode_num at the
    // break, so that name appears in the exception.
    missingId: {
      id = R.id.iv_episode_lock;
      ImageView ivEpisodeLock = ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodeLock == null) {
        break missingId;
      }

      id = R.id.tv_episode_num;
      TextView tvEpisodeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNum == null) {
        break missingId;
      }

      return new ItemEpisodeBinding((FrameLayout) rootView, ivEpisodeLock, tvEpisodeNum);
    }
    // getResourceName turns the failing id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
