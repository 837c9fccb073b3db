/*
 * Holds the views of the dialog_video_call_full layout: its LinearLayout root, a title, a subtitle
 * and a leave button. Both inflate overloads create the layout and hand its root to bind. bind
 * finds each view by id and builds the holder, so every public field is set once and is non-null
 * afterwards.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.prirero.reraa17.R;

/** Binding for dialog_video_call_full: the full room's message and its leave button. */
public final class DialogVideoCallFullBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button leave;

  private DialogVideoCallFullBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull Button leave) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.leave = leave;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCallFullBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and adds the root itself, so bind always gets the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_video_call_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallFullBinding bind(@NonNull View rootView) {
    // A view absent from the layout throws a NullPointerException naming its resource, and the
    // lookups stop at the first one missing.
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
    if (subtitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.subtitle));
    }
    Button leave = ViewBindings.findChildViewById(rootView, R.id.leave);
    if (leave == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.leave));
    }
    // The root must be a LinearLayout, or the cast throws.
    return new DialogVideoCallFullBinding((LinearLayout) rootView, title, subtitle, leave);
  }
}
