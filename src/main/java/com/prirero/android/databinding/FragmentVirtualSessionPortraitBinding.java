/*
 * Binds the fragment_virtual_session_portrait layout to a ContainerView root plus its interactive
 * container and live player view. Callers either inflate, which creates the tree and binds it, or
 * bind an existing tree. In both cases the result holds non-null references, or construction fails
 * with a NullPointerException naming the absent id.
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

public final class FragmentVirtualSessionPortraitBinding implements ViewBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ContainerView interactiveContainer;

  @NonNull
  public final LivePlayerView livePlayerView;

  /**
   * Private; bind passes in the root together with the two views it found.
   */
  private FragmentVirtualSessionPortraitBinding(@NonNull ContainerView rootView,
      @NonNull ContainerView interactiveContainer, @NonNull LivePlayerView livePlayerView) {
    this.rootView = rootView;
    this.interactiveContainer = interactiveContainer;
    this.livePlayerView = livePlayerView;
  }

  @Override
  @NonNull
  public ContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVirtualSessionPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is optional, but it must be non-null when attachToParent is true, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentVirtualSessionPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_virtual_session_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualSessionPortraitBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run interactive_container, then live_player_view. Each assignment to id comes before
    // its lookup, so a break leaves id naming the view that failed.
    missingId: {
      id = R.id.interactive_container;
      ContainerView interactiveContainer = (ContainerView) ViewFinder.findChildView(rootView, id);
      if (interactiveContainer == null) {
        break missingId;
      }

      id = R.id.live_player_view;
      LivePlayerView livePlayerView = (LivePlayerView) ViewFinder.findChildView(rootView, id);
      if (livePlayerView == null) {
        break missingId;
      }

      return new FragmentVirtualSessionPortraitBinding((ContainerView) rootView,
          interactiveContainer, livePlayerView);
    }
    // getResourceName resolves the id against rootView's resources, giving a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
