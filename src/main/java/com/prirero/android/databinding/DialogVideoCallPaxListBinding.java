/*
 * Holds the views of dialog_video_call_pax_list: a LinearLayout root with a title, a close button
 * and a RecyclerView for the participants. inflate creates the layout and passes its root to bind.
 * bind looks up the three views by id and constructs the holder, throwing if any of them is
 * absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.prirero.reraa17.R;

/** Binding for dialog_video_call_pax_list: the call's participants sheet. */
public final class DialogVideoCallPaxListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button close;

  @NonNull
  public final RecyclerView list;

  private DialogVideoCallPaxListBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull Button close, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.title = title;
    this.close = close;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoCallPaxListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is inflated without its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoCallPaxListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent here instead of by the inflater, so bind sees the layout's root,
    // not the parent.
    View root = inflater.inflate(R.layout.dialog_video_call_pax_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoCallPaxListBinding bind(@NonNull View rootView) {
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    Button close = ViewBindings.findChildViewById(rootView, R.id.close);
    if (close == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.close));
    }
    // As with the title and close button, a missing list ends bind with a NullPointerException
    // naming R.id.list.
    RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
    if (list == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.list));
    }
    // The cast requires the layout's root to be a LinearLayout.
    return new DialogVideoCallPaxListBinding((LinearLayout) rootView, title, close, list);
  }
}
