package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import views.ContainerView;

/**
 * Binding for activity_video_call. The layout has no looked-up children, and videoCallContainer is
 * the root itself.
 */
public final class ActivityVideoCallBinding {
  @NonNull
  private final ContainerView rootView;

  @NonNull
  public final ContainerView videoCallContainer;

  private ActivityVideoCallBinding(@NonNull ContainerView rootView,
      @NonNull ContainerView videoCallContainer) {
    this.rootView = rootView;
    this.videoCallContainer = videoCallContainer;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's top view.
    View root = inflater.inflate(R.layout.activity_video_call, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCallBinding bind(@NonNull View rootView) {
    // Casting null never throws in Java. Without this check, a null root would produce a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ContainerView fails here with ClassCastException.
    ContainerView videoCallContainer = (ContainerView) rootView;
    return new ActivityVideoCallBinding((ContainerView) rootView, videoCallContainer);
  }


@NonNull
public final ContainerView getRootView()
{
        return rootView;
        }
               }
