/*
 * Gives typed access to a mute Button, a StyledPlayerView and a Toolbar inside a ConstraintLayout
 * root. inflate builds the tree from a fixed layout resource, optionally adds it to a parent, and
 * passes it to bind. bind looks up the three children by ID in order and throws on the first that
 * is missing. Otherwise it returns an instance whose final fields point at those views.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentPlayerBinding {
  private final ConstraintLayout rootView;

  public final Button buttonMutePlayer;

  public final StyledPlayerView playerView;

  public final Toolbar toolbar;

  public final View getRoot() {
    return getRootView();
  }

  private FragmentPlayerBinding(ConstraintLayout rootView,
      Button buttonMutePlayer, StyledPlayerView playerView,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonMutePlayer = buttonMutePlayer;
    this.playerView = playerView;
    this.toolbar = toolbar;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static FragmentPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; when attachToParent is true the root is added by hand,
    // which needs a non-null parent.
    View root = inflater.inflate(2131624129, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPlayerBinding bind(View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing
    int id;
    // Lookup order is button, player view, then toolbar, so that order decides which ID the error
    // names when several children are absent.
    missingId: {
      id = R.id.button_mute_player;
      Button buttonMutePlayer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonMutePlayer == null) {
        break missingId;
      }

      id = R.id.player_view;
      // A view found under this ID that is not a StyledPlayerView throws ClassCastException here,
      // not the missing-view error.
      StyledPlayerView playerView = (StyledPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of another type fails here, after all
      // lookups succeed.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, buttonMutePlayer, playerView, toolbar);
    }
    // getResourceName turns the numeric ID of the failed lookup into its resource name for the
    // message; no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
