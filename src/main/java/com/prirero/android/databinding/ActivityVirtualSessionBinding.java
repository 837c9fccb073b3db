/*
 * Wraps activity_virtual_session, whose root is a lone FrameLayout, so bind does no child lookups.
 * inflate creates the layout and passes its root to bind, which rejects null and casts.
 * virtualSessionContainer is the same object as the private rootView.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import android.widget.FrameLayout;

public final class ActivityVirtualSessionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout virtualSessionContainer;

  private ActivityVirtualSessionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout virtualSessionContainer) {
    this.rootView = rootView;
    this.virtualSessionContainer = virtualSessionContainer;
  }

  @NonNull
  public final View getRoot() {
    // Same object as getRootView, returned as a plain View.
    return getRootView();
  }

  @NonNull
  public static ActivityVirtualSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVirtualSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root. If attachToParent is true, the
    // caller must supply a non-null parent.
    View root = inflater.inflate(R.layout.activity_virtual_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVirtualSessionBinding bind(@NonNull View rootView) {
    // A null cast would succeed in Java, so without this check a null root would produce a binding
    // with null fields. Here it throws NullPointerException with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException.
    FrameLayout virtualSessionContainer = (FrameLayout) rootView;
    return new ActivityVirtualSessionBinding((FrameLayout) rootView, virtualSessionContainer);
  }


@NonNull
public final FrameLayout getRootView()
{
        return rootView;
        }
               }
