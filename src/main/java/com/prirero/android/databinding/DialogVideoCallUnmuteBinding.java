/*
 * Holds the views of dialog_video_call_unmute: a LinearLayout root, a title, a subtitle and the
 * unmute and cancel buttons. The inflate overloads build the layout and pass its root to bind.
 * bind resolves the four views by id in order and returns the holder only when all are present.
 * The first missing one makes it throw a NullPointerException naming that resource.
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

/** Binding for dialog_video_call_unmute: the moderator's unmute request and its two buttons. */
public final class DialogVideoCallUnmuteBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button unmute;

  @NonNull
  public final Button cancel;

  private DialogVideoCallUnmuteBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull Button unmute, @NonNull Button cancel) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.unmute = unmute;
    this.cancel = cancel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCallUnmuteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallUnmuteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches the root itself when asked, so bind
    // gets this layout's root view rather than the parent.
    View root = inflater.inflate(R.layout.dialog_video_call_unmute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallUnmuteBinding bind(@NonNull View rootView) {
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
    if (subtitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.subtitle));
    }
    Button unmute = ViewBindings.findChildViewById(rootView, R.id.unmute);
    if (unmute == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.unmute));
    }
    Button cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
    if (cancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancel));
    }
    // The root is cast to LinearLayout, so a layout with another root type throws here.
    return new DialogVideoCallUnmuteBinding((LinearLayout) rootView, title, subtitle, unmute, cancel);
  }
}
