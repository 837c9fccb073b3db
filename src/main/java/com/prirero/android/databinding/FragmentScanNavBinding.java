/*
 * Holds typed references to the views of a RelativeLayout-rooted scan screen: a camera container
 * with CameraCrosshairs, two QR image views, each paired with its own LinearLayout container, a
 * progress bar and a further LinearLayout container. Children are found through
 * AudioAttributesImplBaseParcelizer.read with the root and an ID, and a null result counts as
 * missing. inflate creates the tree from a fixed layout resource, optionally adds it to a parent,
 * and passes it to bind. bind checks eight IDs in order, reports the first one that is missing,
 * and also stores the root itself as container.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.prirero.reraa17.R;

import o.AudioAttributesImplBaseParcelizer;
import o.CameraCrosshairs;

public final class FragmentScanNavBinding {
  private final RelativeLayout rootView;

  public final LinearLayout cameraContainer;

  public final CameraCrosshairs cameraCrosshairs;

  /**
   * Filled by bind with the root view itself, not by an ID lookup, so it is the same object as
   * rootView.
   */
  public final RelativeLayout container;

  public final ImageView imageQrCode;

  public final ImageView imageQrCodeScreen;

  public final ProgressBar loadingProgressBar;

  public final LinearLayout qrContainer;

  public final LinearLayout qrContainerScreen;

  public final LinearLayout scanWebviewContainer;

  /**
   * Delegates to getRootView, so both return the root that was cast to RelativeLayout in bind.
   */
  public final View getRoot() {
    return getRootView();
  }

  private FragmentScanNavBinding(RelativeLayout rootView,
      LinearLayout cameraContainer, CameraCrosshairs cameraCrosshairs,
      RelativeLayout container, ImageView imageQrCode,
      ImageView imageQrCodeScreen, ProgressBar loadingProgressBar,
      LinearLayout qrContainer, LinearLayout qrContainerScreen,
      LinearLayout scanWebviewContainer) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.cameraCrosshairs = cameraCrosshairs;
    this.container = container;
    this.imageQrCode = imageQrCode;
    this.imageQrCodeScreen = imageQrCodeScreen;
    this.loadingProgressBar = loadingProgressBar;
    this.qrContainer = qrContainer;
    this.qrContainerScreen = qrContainerScreen;
    this.scanWebviewContainer = scanWebviewContainer;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static FragmentScanNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentScanNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, not by the inflater, so passing attachToParent as true with
    // a null parent fails at addView.
    View root = inflater.inflate(2131624134, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentScanNavBinding bind(View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing
    int id;
    // Eight reads run in order: camera container, crosshairs, both QR images, progress bar, both
    // QR containers, then the webview container. The first null stops the sequence.
    missingId: {
      id = R.id.camera_container;
      LinearLayout cameraContainer = (LinearLayout) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_crosshairs;
      CameraCrosshairs cameraCrosshairs = (CameraCrosshairs) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (cameraCrosshairs == null) {
        break missingId;
      }

      // This cast sits between the crosshairs and image_qr_code lookups. With a non-RelativeLayout
      // root and both camera views present, it throws ClassCastException before any QR lookup
      // runs.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.image_qr_code;
      ImageView imageQrCode = (ImageView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (imageQrCode == null) {
        break missingId;
      }

      // The screen variant of the QR image gets its own ID and lookup; both image views must exist
      // for bind to succeed.
      id = R.id.image_qr_code_screen;
      ImageView imageQrCodeScreen = (ImageView) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (imageQrCodeScreen == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.qr_container;
      LinearLayout qrContainer = (LinearLayout) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (qrContainer == null) {
        break missingId;
      }

      // If qr_container and qr_container_screen are both absent, only qr_container is named, since
      // it is read first.
      id = R.id.qr_container_screen;
      LinearLayout qrContainerScreen = (LinearLayout) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (qrContainerScreen == null) {
        break missingId;
      }

      id = R.id.scan_webview_container;
      // This is the last lookup, so reaching the return below means all eight reads gave non-null
      // views.
      LinearLayout scanWebviewContainer = (LinearLayout) AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (scanWebviewContainer == null) {
        break missingId;
      }

      // rootView and container receive the same root object, cast to RelativeLayout once for each
      // parameter.
      return new FragmentScanNavBinding((RelativeLayout) rootView, cameraContainer, cameraCrosshairs,
          container, imageQrCode, imageQrCodeScreen, loadingProgressBar, qrContainer,
          qrContainerScreen, scanWebviewContainer);
    }
    // getResourceName maps the numeric ID of the failed read to its resource name, and the result
    // is thrown as a NullPointerException rather than returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
