/*
 * Binds the camera-preview layout. inflate loads it and hands the root to bind, which requires a
 * PreviewView child and throws with that ID's resource name if it is absent. The FrameLayout root
 * is exposed both as rootView and as cameraSurfaceFrame, so the two fields refer to the same
 * object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentScannerCameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final FrameLayout cameraSurfaceFrame;

  private FragmentScannerCameraBinding(@NonNull FrameLayout rootView,
      @NonNull PreviewView cameraPreviewView, @NonNull FrameLayout cameraSurfaceFrame) {
    this.rootView = rootView;
    this.cameraPreviewView = cameraPreviewView;
    this.cameraSurfaceFrame = cameraSurfaceFrame;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the root itself is returned. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(2131624136, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerCameraBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the error can name the first missing view.
    int id;
    // The only break is the cameraPreviewView check, so when the throw below runs, id is always
    // R.id.cameraPreviewView.
    missingId: {
      id = R.id.cameraPreviewView;
      PreviewView cameraPreviewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      // Cast after the child lookup, so a missing cameraPreviewView is reported first. A root that
      // is not a FrameLayout throws ClassCastException here.
      FrameLayout cameraSurfaceFrame = (FrameLayout) rootView;

      return new FragmentScannerCameraBinding((FrameLayout) rootView, cameraPreviewView,
          cameraSurfaceFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
