/*
 * Binds the nine views of a RelativeLayout-rooted tree to typed final fields, one of which is
 * itself a binding built over a subtree. inflate builds the tree, attaches it to the parent if
 * asked, and calls bind. bind looks up each child through AudioAttributesImplBaseParcelizer.read
 * in a fixed order and treats a null result as missing. It hands the view at
 * R.id.llRecordingCountdown to RecordingCountdownBinding.bind, then finishes the remaining
 * lookups. The first miss ends bind with a NullPointerException that names that ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.prirero.reraa17.R;

import o.AudioAttributesImplBaseParcelizer;

public final class FragmentFeedCameraBinding {
  /**
   * The root of the bound tree. getRoot and getRootLayout both return this object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnAcceptPreview;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final ImageView btnRejectPreview;

  @NonNull
  public final ImageView btnSwitchCameras;

  @NonNull
  public final ImageView imagePreview;

  /**
   * Holds a RecordingCountdownBinding, built by RecordingCountdownBinding.bind from the child
   * found at R.id.llRecordingCountdown, rather than a raw view. That subtree's own children are
   * reached through this field.
   */
  @NonNull
  public final RecordingCountdownBinding llRecordingCountdown;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCaptureLabel;

  /**
   * Only bind calls this, once every lookup and the nested bind have succeeded.
   */
  private FragmentFeedCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnAcceptPreview, @NonNull ImageView btnCapture,
      @NonNull ImageView btnRejectPreview, @NonNull ImageView btnSwitchCameras,
      @NonNull ImageView imagePreview, @NonNull RecordingCountdownBinding llRecordingCountdown,
      @NonNull PreviewView previewView, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCaptureLabel) {
    this.rootView = rootView;
    this.btnAcceptPreview = btnAcceptPreview;
    this.btnCapture = btnCapture;
    this.btnRejectPreview = btnRejectPreview;
    this.btnSwitchCameras = btnSwitchCameras;
    this.imagePreview = imagePreview;
    this.llRecordingCountdown = llRecordingCountdown;
    this.previewView = previewView;
    this.progressBar = progressBar;
    this.tvCaptureLabel = tvCaptureLabel;
  }

  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in the inflater call, and the manual addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131624110, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedCameraBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    // A null result breaks to the throw below. id then names the view that was not found, because
    // it is reassigned before each lookup.
    missingId: {
      id = R.id.btnAcceptPreview;
      // Every lookup here goes through AudioAttributesImplBaseParcelizer.read with the root and an
      // ID, and a null return is handled as a missing view.
      ImageView btnAcceptPreview = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (btnAcceptPreview == null) {
        break missingId;
      }

      id = R.id.btnCapture;
      ImageView btnCapture = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btnRejectPreview;
      ImageView btnRejectPreview = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (btnRejectPreview == null) {
        break missingId;
      }

      id = R.id.btnSwitchCameras;
      ImageView btnSwitchCameras = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (btnSwitchCameras == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.llRecordingCountdown;
      // Kept as a plain View because it is not stored directly. It only feeds the nested bind
      // below.
      View llRecordingCountdown = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (llRecordingCountdown == null) {
        break missingId;
      }
      // Runs before the last three lookups. Anything it throws leaves this bind before
      // previewView, progressBar and tvCaptureLabel are looked up.
      RecordingCountdownBinding binding_llRecordingCountdown = RecordingCountdownBinding.bind(llRecordingCountdown);

      id = R.id.previewView;
      PreviewView previewView = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCaptureLabel;
      TextView tvCaptureLabel = AudioAttributesImplBaseParcelizer.read(rootView, id);
      if (tvCaptureLabel == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new FragmentFeedCameraBinding((RelativeLayout) rootView, btnAcceptPreview, btnCapture,
          btnRejectPreview, btnSwitchCameras, imagePreview, binding_llRecordingCountdown,
          previewView, progressBar, tvCaptureLabel);
    }
    // The message ends with the resource name of the ID that failed, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
