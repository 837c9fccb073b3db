/*
 * Wraps the views of the action_edit_text layout, whose root is a ConstraintLayout holding an
 * ImageView and an EditText. The inflate overloads build the layout and pass its root to bind.
 * bind looks up each required child by id and either returns a binding with every reference filled
 * or throws NullPointerException naming the first id it could not find. rootCL and the private
 * rootView hold the same ConstraintLayout object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.reraa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ActionEditTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView button;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ConstraintLayout rootCL;

  private ActionEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView button,
      @NonNull EditText editText, @NonNull ConstraintLayout rootCL) {
    this.rootView = rootView;
    this.button = button;
    this.editText = editText;
    this.rootCL = rootCL;
  }

  @NonNull
  public final View getRoot() {
    // Returns the same object as getRootView, typed as a plain View.
    return getRootView();
  }

  @NonNull
  public static ActionEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false, so root is the layout's own root and not the
    // parent that inflating with true would return; parent still supplies layout params. Passing
    // attachToParent true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.action_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionEditTextBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a failed lookup breaks out with the missing view's id.
    int id;
    // Lookups run in a fixed order, so when both button and edit_text are missing only button is
    // named in the exception.
    missingId: {
      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // rootCL is the root itself. A root that is not a ConstraintLayout throws ClassCastException
      // here, but only after both lookups have passed.
      ConstraintLayout rootCL = (ConstraintLayout) rootView;

      return new ActionEditTextBinding((ConstraintLayout) rootView, button, editText, rootCL);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


@NonNull
public final ConstraintLayout getRootView()
{
        return rootView;
        }
               }
