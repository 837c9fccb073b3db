/*
 * Holds direct references to the eleven child views of a tree whose root is a ScrollView, so
 * callers can reach them without repeated lookups. Control runs from either inflate overload
 * through bind to the private constructor. inflate builds the view tree, attaches it to a parent
 * if asked, and hands the root to bind. bind looks up each child by ID in a fixed order and stops
 * at the first one it cannot find. Only when all eleven are present does it cast the root and
 * build the binding, whose final fields then stay tied to that one tree.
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

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEventLoginActivationBinding implements ViewBinding {
  /**
   * The root of the bound tree. getRootLayout returns it typed as a ScrollView, and getRoot
   * returns the same object as a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextInputLayout emailTextInput;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView noticesHtml;

  @NonNull
  public final TextView passwordDescriptionTextView;

  @NonNull
  public final TextInputLayout passwordTextInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout prireRoPolicyContainer;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no argument is
   * ever null here.
   */
  private FragmentEventLoginActivationBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull TextView descriptionTextView, @NonNull TextInputLayout emailTextInput,
      @NonNull LinearLayout formContainer, @NonNull LinearLayout headerContainer,
      @NonNull TextView noticesHtml, @NonNull TextView passwordDescriptionTextView,
      @NonNull TextInputLayout passwordTextInput, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout prireRoPolicyContainer, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.button = button;
    this.descriptionTextView = descriptionTextView;
    this.emailTextInput = emailTextInput;
    this.formContainer = formContainer;
    this.headerContainer = headerContainer;
    this.noticesHtml = noticesHtml;
    this.passwordDescriptionTextView = passwordDescriptionTextView;
    this.passwordTextInput = passwordTextInput;
    this.progressBar = progressBar;
    this.prireRoPolicyContainer = prireRoPolicyContainer;
    this.titleTextView = titleTextView;
  }

  /**
   * Delegates to getRootLayout, so both accessors always return the identical root object.
   */
  @NonNull
  public final View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public final ScrollView getRootLayout() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment. With a null parent the inflater has no container to build
   * the root's layout parameters from.
   */
  @NonNull
  public static FragmentEventLoginActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventLoginActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attaching is
    // always false here and done by hand below, so inflate returns the inflated root itself rather
    // than the parent.
    View root = inflater.inflate(2131624108, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventLoginActivationBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    // Any failed lookup breaks straight to the throw below and skips the return. Lookups stop at
    // the first miss, so only that view is reported even if several are absent. For example, if
    // button exists but descriptionTextView does not, id holds R.id.descriptionTextView when the
    // block exits.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.emailTextInput;
      TextInputLayout emailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInput == null) {
        break missingId;
      }

      id = R.id.formContainer;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.noticesHtml;
      TextView noticesHtml = ViewBindings.findChildViewById(rootView, id);
      if (noticesHtml == null) {
        break missingId;
      }

      id = R.id.passwordDescriptionTextView;
      TextView passwordDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.passwordTextInput;
      TextInputLayout passwordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInput == null) {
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

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after all eleven children are found. A root that is not a ScrollView
      // throws ClassCastException here rather than the missing-view error.
      return new FragmentEventLoginActivationBinding((ScrollView) rootView, button,
          descriptionTextView, emailTextInput, formContainer, headerContainer, noticesHtml,
          passwordDescriptionTextView, passwordTextInput, progressBar, prireRoPolicyContainer,
          titleTextView);
    }
    // getResourceName returns the full name in package:type/entry form, so the message ends with
    // something like ":id/titleTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
