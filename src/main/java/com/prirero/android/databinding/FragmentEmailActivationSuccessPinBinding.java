/*
 * Binds fragment_email_activation_success_pin's views under a ScrollView root. They are the title,
 * description, invalidPin, openEmailLabel and resend text views, a progress bar and the
 * RelativeLayout digitPlaceholder. inflate makes the tree, adds it to a parent when asked, and
 * calls bind. bind checks seven child ids in a fixed order and either returns a binding with every
 * field set or throws naming the first absent id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentEmailActivationSuccessPinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  /**
   * Typed RelativeLayout, so the view with id digit_placeholder must be of that class or bind
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout digitPlaceholder;

  @NonNull
  public final TextView invalidPin;

  @NonNull
  public final TextView openEmailLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resend;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the single entry point; it copies the references without checks.
   */
  private FragmentEmailActivationSuccessPinBinding(@NonNull ScrollView rootView,
      @NonNull TextView description, @NonNull RelativeLayout digitPlaceholder,
      @NonNull TextView invalidPin, @NonNull TextView openEmailLabel,
      @NonNull ProgressBar progressBar, @NonNull TextView resend, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.digitPlaceholder = digitPlaceholder;
    this.invalidPin = invalidPin;
    this.openEmailLabel = openEmailLabel;
    this.progressBar = progressBar;
    this.resend = resend;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailActivationSuccessPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailActivationSuccessPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent gives only layout parameters. It must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_email_activation_success_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailActivationSuccessPinBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // description is checked first and title last, so with both absent the error names
    // description, not title.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.digit_placeholder;
      // The generic lookup returns whatever view has this id, and the assignment casts it, so a
      // non-RelativeLayout fails here rather than on the missing-id path.
      RelativeLayout digitPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (digitPlaceholder == null) {
        break missingId;
      }

      id = R.id.invalidPin;
      TextView invalidPin = ViewBindings.findChildViewById(rootView, id);
      if (invalidPin == null) {
        break missingId;
      }

      id = R.id.openEmailLabel;
      TextView openEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (openEmailLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentEmailActivationSuccessPinBinding((ScrollView) rootView, description,
          digitPlaceholder, invalidPin, openEmailLabel, progressBar, resend, title);
    }
    // For a missing digit_placeholder the message ends with a name of the form
    // package:id/digit_placeholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
