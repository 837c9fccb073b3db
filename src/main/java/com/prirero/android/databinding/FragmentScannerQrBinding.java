/*
 * Binds the QR layout: a FrameLayout root with an overlay view and two RoundedImageView children.
 * inflate loads the layout and passes the root to bind. bind looks up the three children in order
 * and builds the binding only when all are present. Otherwise it throws with the resource name of
 * the first one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding for the QR layout. qrAvatar and qrContainer both have the RoundedImageView view type.
 */
public final class FragmentScannerQrBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundOverlay;

  @NonNull
  public final RoundedImageView qrAvatar;

  @NonNull
  public final RoundedImageView qrContainer;

  private FragmentScannerQrBinding(@NonNull FrameLayout rootView,
      @NonNull View backgroundOverlay, @NonNull RoundedImageView qrAvatar,
      @NonNull RoundedImageView qrContainer) {
    this.rootView = rootView;
    this.backgroundOverlay = backgroundOverlay;
    this.qrAvatar = qrAvatar;
    this.qrContainer = qrContainer;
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
  public static FragmentScannerQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. It is added to parent here only when attachToParent
    // asks for it, which then requires parent to be non-null.
    View root = inflater.inflate(2131624138, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerQrBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the error can name the first missing view.
    int id;
    // A break leaves this block with id set to the lookup that failed, skipping the return and
    // reaching the throw.
    missingId: {
      id = R.id.backgroundOverlay;
      // findChildViewById searches the root's descendants and yields null when the ID is absent,
      // which triggers the break.
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.qrAvatar;
      // The view with this ID must be a RoundedImageView. Otherwise the cast throws
      // ClassCastException rather than the missing-view error.
      RoundedImageView qrAvatar = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrAvatar == null) {
        break missingId;
      }

      id = R.id.qrContainer;
      // Same rule as qrAvatar: a wrong view type fails the cast, while a null result passes
      // through it to the check below.
      RoundedImageView qrContainer = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrContainer == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root of the wrong type
      // could fail.
      return new FragmentScannerQrBinding((FrameLayout) rootView, backgroundOverlay, qrAvatar,
          qrContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
