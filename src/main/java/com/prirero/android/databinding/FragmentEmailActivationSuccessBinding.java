/*
 * Typed view binding for the email activation success layout, holding its root LinearLayout and
 * its required child views in final fields. Both inflate overloads create the layout and delegate
 * to bind, which resolves every child once in a fixed order. The holder is built only when every
 * lookup succeeds; otherwise bind throws with the name of the first missing view. Callers read the
 * public fields instead of searching the hierarchy again.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirero.android.R;

public final class FragmentEmailActivationSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button openEmailButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView question;

  @NonNull
  public final TextView resend;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which passes in non-null views only.
   */
  private FragmentEmailActivationSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull Button openEmailButton,
      @NonNull ProgressBar progressBar, @NonNull TextView question, @NonNull TextView resend,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.openEmailButton = openEmailButton;
    this.progressBar = progressBar;
    this.question = question;
    this.resend = resend;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailActivationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means that any root layout attributes depending on a parent are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailActivationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the view is added to parent afterwards when
    // attachToParent is set, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_email_activation_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailActivationSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first miss; for example, if openEmailButton is
    // absent, id holds R.id.openEmailButton and the later views are never searched.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.openEmailButton;
      Button openEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (openEmailButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.resend;
      TextView resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentEmailActivationSuccessBinding((LinearLayout) rootView, description,
          openEmailButton, progressBar, question, resend, title);
    }
    // Turns the numeric id into its resource name, such as com.prirero.android:id/resend, for a
    // readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
