/*
 * Binds fragment_email_activation's email form under a ScrollView root. The bound views are a
 * Material TextInputLayout with its TextInputEditText, description and notices text views, a
 * button, a progress bar and two LinearLayout containers. inflate builds the tree and passes it to
 * bind. bind checks eight child ids in order and returns a binding with every field set, or throws
 * naming the first absent id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.reraa17.R;

import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

/**
 * All eight public fields are final and non-null once an instance exists, because bind constructs
 * one only after every lookup succeeds.
 */
public final class FragmentEmailActivationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextView emailInputDescription;

  /**
   * Both this and emailEditText are found by id anywhere under the root, so their nesting in the
   * layout does not affect bind.
   */
  @NonNull
  public final TextInputLayout emailTextInput;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final TextView noticesHtml;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout prireRoPolicyContainer;

  /**
   * Private so that only bind creates instances; it copies the references without checking them.
   */
  private FragmentEmailActivationBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull TextInputEditText emailEditText, @NonNull TextView emailInputDescription,
      @NonNull TextInputLayout emailTextInput, @NonNull LinearLayout formContainer,
      @NonNull TextView noticesHtml, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout prireRoPolicyContainer) {
    this.rootView = rootView;
    this.button = button;
    this.emailEditText = emailEditText;
    this.emailInputDescription = emailInputDescription;
    this.emailTextInput = emailTextInput;
    this.formContainer = formContainer;
    this.noticesHtml = noticesHtml;
    this.progressBar = progressBar;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so parent only provides layout parameters. parent must be
    // non-null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_email_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailActivationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // Lookups follow a fixed order from button to prireRoPolicyContainer. With both of those
    // absent, the message names button.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputDescription;
      TextView emailInputDescription = ViewBindings.findChildViewById(rootView, id);
      if (emailInputDescription == null) {
        break missingId;
      }

      id = R.id.emailTextInput;
      // findChildViewById infers TextInputLayout from this assignment, so a view with this id of
      // another class throws ClassCastException instead of reaching the missing-id message.
      TextInputLayout emailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInput == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.noticesHtml;
      TextView noticesHtml = ViewBindings.findChildViewById(rootView, id);
      if (noticesHtml == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.prireRoPolicyContainer;
      LinearLayout prireRoPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (prireRoPolicyContainer == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new FragmentEmailActivationBinding((ScrollView) rootView, button, emailEditText,
          emailInputDescription, emailTextInput, formContainer, noticesHtml, progressBar,
          prireRoPolicyContainer);
    }
    // getResourceName maps the id left by the break to a package:id/entry name, e.g. one ending in
    // id/noticesHtml.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
