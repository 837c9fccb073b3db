/*
 * Binds the fragment_webview_nav layout, a FrameLayout root holding one FrameLayout with id
 * web_view_container. With a single required view, bind checks it inline and throws right away
 * rather than leaving a labeled block.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentWebviewNavBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The container found by id under rootView; bind fails before construction if it is absent, so
   * this is never null.
   */
  @NonNull
  public final FrameLayout webViewContainer;

  private FragmentWebviewNavBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and then adding by hand keeps the returned root the layout
   * root. A true attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentWebviewNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewNavBinding bind(@NonNull View rootView) {
    int id = R.id.web_view_container;
    FrameLayout webViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
    // A null here means no child carries the id; the message gives its resource name in
    // package:type/entry form.
    if (webViewContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or this cast throws a ClassCastException.
    return new FragmentWebviewNavBinding((FrameLayout) rootView, webViewContainer);
  }
}
