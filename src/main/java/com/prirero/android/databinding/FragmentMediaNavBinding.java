/*
 * Gives typed access to a play icon, a loading progress bar, a title text and a VideoPlayerView
 * within one inflated tree. inflate builds the tree and delegates to bind. bind is the only path
 * to the private constructor, so every field of a returned binding is non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;
import common.VideoPlayerView;

/**
 * Typed view references for a layout rooted at a FrameLayout. All four children are required.
 */
public final class FragmentMediaNavBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView mediaTitle;

  /**
   * Uses the custom VideoPlayerView class. The view under player_view must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final VideoPlayerView playerView;

  /**
   * Only stores references; all checking happens in bind before this is called.
   */
  private FragmentMediaNavBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconPlay,
      @NonNull ProgressBar loadingProgressBar, @NonNull TextView mediaTitle,
      @NonNull VideoPlayerView playerView) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.loadingProgressBar = loadingProgressBar;
    this.mediaTitle = mediaTitle;
    this.playerView = playerView;
  }

  /**
   * getRoot and getRootView return the same FrameLayout, the first typed only as View.
   */
  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final FrameLayout getRootView() {
    return rootView;
  }

  /**
   * Passes a null parent, so the returned root is detached and must be added to a hierarchy by the
   * caller.
   */
  @NonNull
  public static FragmentMediaNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflated root, not parent, reaches bind.
    // parent only lends layout parameters.
    View root = inflater.inflate(2131624122, parent, false);
    // Requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each missing child throws NullPointerException naming its ID, so id is set before each lookup.
   * The root is cast to FrameLayout only after every child lookup has run, so a root of another
   * type fails late with ClassCastException.
   */
  @NonNull
  public static FragmentMediaNavBinding bind(@NonNull View rootView) {
    // Left unassigned until the first lookup. Every path that reaches the error code after the
    // block has assigned it.
    int id;
    missingId: {
      id = R.id.icon_play;
      ImageView iconPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      id = R.id.player_view;
      VideoPlayerView playerView = (VideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new FragmentMediaNavBinding((FrameLayout) rootView, iconPlay, loadingProgressBar,
          mediaTitle, playerView);
    }
    // Example: with media_title absent, iconPlay and loadingProgressBar bind, id remains
    // R.id.media_title, and only that name is reported; player_view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
