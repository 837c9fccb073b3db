/*
 * Wraps an inflated participant row and gives direct access to its three child views (the image
 * and two text views) without repeated lookups. Callers either start from a LayoutInflater with
 * inflate, which loads row_video_call_pax and then delegates to bind, or pass an already inflated
 * view straight to bind. The binding is only created once every required view has been found, so
 * its public fields are never null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.prirero.reraa17.R;

/** Binding for row_video_call_pax: one participant of the sheet (photo, or initials when it fails, and name). */
public final class RowVideoCallPaxBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paxImg;

  @NonNull
  public final TextView paxNameImg;

  @NonNull
  public final TextView paxName;

  private RowVideoCallPaxBinding(@NonNull LinearLayout rootView, @NonNull ImageView paxImg, @NonNull TextView paxNameImg, @NonNull TextView paxName) {
    this.rootView = rootView;
    this.paxImg = paxImg;
    this.paxNameImg = paxNameImg;
    this.paxName = paxName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVideoCallPaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root layout_* attributes are not resolved against any
    // container until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVideoCallPaxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and adding the view afterwards still lets the parent supply layout
    // params during inflation, while attachToParent alone decides attachment; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.row_video_call_pax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVideoCallPaxBinding bind(@NonNull View rootView) {
    // Lookups run in order, and the first missing id throws a NullPointerException naming that
    // resource, so a layout without pax_img fails before the name views are checked.
    ImageView paxImg = ViewBindings.findChildViewById(rootView, R.id.pax_img);
    if (paxImg == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pax_img));
    }
    TextView paxNameImg = ViewBindings.findChildViewById(rootView, R.id.pax_name_img);
    if (paxNameImg == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pax_name_img));
    }
    TextView paxName = ViewBindings.findChildViewById(rootView, R.id.pax_name);
    if (paxName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pax_name));
    }
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new RowVideoCallPaxBinding((LinearLayout) rootView, paxImg, paxNameImg, paxName);
  }
}
