/*
 * Holds the views of dialog_video_call_hang_up: a LinearLayout root, a title, a subtitle and the
 * hangUp and stay buttons. inflate builds the layout and passes its root to bind. bind checks
 * title, subtitle, hang_up and stay in that order and constructs the holder only when all four are
 * found.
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

/** Binding for dialog_video_call_hang_up: the hang-up question and its two buttons. */
public final class DialogVideoCallHangUpBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button hangUp;

  @NonNull
  public final Button stay;

  private DialogVideoCallHangUpBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull Button hangUp, @NonNull Button stay) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.hangUp = hangUp;
    this.stay = stay;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCallHangUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallHangUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false and the root is added by hand, so bind receives the inflated
    // root and not the parent.
    View root = inflater.inflate(R.layout.dialog_video_call_hang_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallHangUpBinding bind(@NonNull View rootView) {
    // Each lookup searches the root's descendants by id. The first one not found ends bind with a
    // NullPointerException that names the resource, for example hang_up if only that button is
    // missing.
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
    if (subtitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.subtitle));
    }
    Button hangUp = ViewBindings.findChildViewById(rootView, R.id.hang_up);
    if (hangUp == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.hang_up));
    }
    Button stay = ViewBindings.findChildViewById(rootView, R.id.stay);
    if (stay == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.stay));
    }
    // The cast needs the layout's top view to be a LinearLayout.
    return new DialogVideoCallHangUpBinding((LinearLayout) rootView, title, subtitle, hangUp, stay);
  }
}
