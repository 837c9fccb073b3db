/*
 * Wraps activity_video_call, whose root is a single FragmentContainerView, so bind does no child
 * lookups. inflate builds the layout and passes its root to bind, which checks for null and casts.
 * videoCallContainer and the private rootView both refer to that one root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import androidx.fragment.app.FragmentContainerView;

public final class ActivityVideoCallBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView videoCallContainer;

  private ActivityVideoCallBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView videoCallContainer) {
    this.rootView = rootView;
    this.videoCallContainer = videoCallContainer;
  }

  @NonNull
  public final View getRoot() {
    // Returns the FragmentContainerView root widened to View.
    return getRootView();
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so root is the layout root itself; with attachToParent true, parent must
    // not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCallBinding bind(@NonNull View rootView) {
    // With no lookups to dereference the root, this check is the only guard against null. Without
    // it, a null root would cast without error and yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FragmentContainerView fails here with ClassCastException.
    FragmentContainerView videoCallContainer = (FragmentContainerView) rootView;
    return new ActivityVideoCallBinding((FragmentContainerView) rootView, videoCallContainer);
  }


@NonNull
public final FragmentContainerView getRootView()
{
        return rootView;
        }
               }
