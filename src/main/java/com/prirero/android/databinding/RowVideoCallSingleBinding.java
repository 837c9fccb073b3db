/*
 * Wraps an inflated participant tile and gives direct access to its video container, two text
 * views and a generic view. inflate loads row_video_call_single and hands the result to bind;
 * callers that already have the view call bind themselves. bind checks for every required child
 * before constructing anything, so a binding only exists when all four views were found, and its
 * fields are non-null from then on.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.prirero.reraa17.R;

/** Binding for row_video_call_single: one participant's tile (video, name, initials). */
public final class RowVideoCallSingleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView shortName;

  /**
   * Typed as a plain View, so the layout may use any widget type under the active id and bind
   * still accepts it.
   */
  @NonNull
  public final View active;

  private RowVideoCallSingleBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout videoContainer, @NonNull TextView name, @NonNull TextView shortName, @NonNull View active) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.name = name;
    this.shortName = shortName;
    this.active = active;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVideoCallSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes from the XML have nothing to
    // resolve against until the tile is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVideoCallSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding the view explicitly gives the parent's layout params to the root
    // while attachToParent alone controls attachment; true here requires a non-null parent.
    View root = inflater.inflate(R.layout.row_video_call_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVideoCallSingleBinding bind(@NonNull View rootView) {
    // Each id is searched among the root's descendants in this order; the first one absent throws
    // a NullPointerException whose message names the missing resource.
    FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, R.id.video_container);
    if (videoContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.video_container));
    }
    TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
    if (name == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.name));
    }
    TextView shortName = ViewBindings.findChildViewById(rootView, R.id.short_name);
    if (shortName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.short_name));
    }
    View active = ViewBindings.findChildViewById(rootView, R.id.active);
    if (active == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.active));
    }
    // The root must be a ConstraintLayout for this cast; a layout with any other root type throws
    // ClassCastException.
    return new RowVideoCallSingleBinding((ConstraintLayout) rootView, videoContainer, name, shortName, active);
  }
}
