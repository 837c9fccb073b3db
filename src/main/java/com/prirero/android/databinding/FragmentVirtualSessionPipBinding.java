/*
 * Binds the fragment_virtual_session_pip layout, which needs only a live player view below a
 * ContainerView root. bind is the single place that checks the tree, and both inflate overloads
 * end there.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.reraa17.R;

import ui.ContainerView;
import ui.LivePlayerView;
import ui.ViewFinder;

public final class FragmentVirtualSessionPipBinding implements ViewBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final LivePlayerView livePlayerView;

  private FragmentVirtualSessionPipBinding(@NonNull ContainerView rootView,
      @NonNull LivePlayerView livePlayerView) {
    this.rootView = rootView;
    this.livePlayerView = livePlayerView;
  }

  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is left detached and its layout_ attributes yield no layout
   * params until a caller adds it to a container.
   */
  @NonNull
  public static FragmentVirtualSessionPipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualSessionPipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_virtual_session_pip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualSessionPipBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // With one lookup, the labeled block has a single break, so id is always R.id.live_player_view
    // when the error is built.
    missingId: {
      id = R.id.live_player_view;
      // A view with this id of another class throws ClassCastException at this cast rather than
      // the missing-view error.
      LivePlayerView livePlayerView = (LivePlayerView) ViewFinder.findChildView(rootView, id);
      if (livePlayerView == null) {
        break missingId;
      }

      // The root is cast to ContainerView; any other root class throws ClassCastException.
      return new FragmentVirtualSessionPipBinding((ContainerView) rootView, livePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
