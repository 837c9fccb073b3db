/*
 * Gives typed access to the views of a RelativeLayout-rooted screen: a camera container, a
 * CameraCrosshairs view, a progress bar, a QR code image and a scan text. Unlike the other
 * bindings here, it finds children through AudioAttributesImplBaseParcelizer.read with the root
 * and an ID, and it treats a null result as a missing view. inflate builds the tree from a fixed
 * layout resource, optionally attaches it, and calls bind. bind also exposes the root itself as
 * container. It throws a NullPointerException naming the first ID that could not be found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.reraa17.R;

import o.AudioAttributesImplBaseParcelizer;
import o.CameraCrosshairs;

public final class FragmentScanActivationBinding {
  private final RelativeLayout rootView;

  public final LinearLayout cameraContainer;

  public final CameraCrosshairs cameraCrosshairs;

  /**
   * Not a child: bind fills it with the root view itself, so it refers to the same object as
   * rootView.
   */
  public final RelativeLayout container;

  public final ProgressBar loadingProgressBar;

  public final ImageView qrCode;

  public final TextView scanText;

  public final View getRoot() {
    return getRootView();
  }

  private FragmentScanActivationBinding(RelativeLayout rootView,
      LinearLayout cameraContainer, CameraCrosshairs cameraCrosshairs,
      RelativeLayout container, ProgressBar loadingProgressBar,
      ImageView qrCode, TextView scanText) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.cameraCrosshairs = cameraCrosshairs;
    this.container = container;
    this.loadingProgressBar = loadingProgressBar;
    this.qrCode = qrCode;
    this.scanText = scanText;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static FragmentScanActivationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentScanActivationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; attaching is done separately, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131624133, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentScanActivationBinding bind(View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing
    int id;
    missingId: {
      id = R.id.camera_container;
      // Each read result is cast to the expected view type, and a null result takes the break to
      // the error path.
      LinearLayout cameraContainer = (LinearLayout) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_crosshairs;
      CameraCrosshairs cameraCrosshairs = (CameraCrosshairs) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (cameraCrosshairs == null) {
        break missingId;
      }

      // The root is cast after the two camera lookups, so if either is missing the error comes
      // first. Otherwise a root that is not a RelativeLayout throws ClassCastException here,
      // before loading_progressBar is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.qr_code;
      // qrCode is checked fourth, after the progress bar, so a missing progress bar is reported
      // ahead of a missing QR image.
      ImageView qrCode = (ImageView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.scan_text;
      TextView scanText = (TextView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; this gives the same object as container.
      return new FragmentScanActivationBinding((RelativeLayout) rootView, cameraContainer,
          cameraCrosshairs, container, loadingProgressBar, qrCode, scanText);
    }
    // id still holds the ID whose read returned null, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
