/*
 * Holds the views of a layout rooted in a FrameLayout, including a title and a description text, a
 * content LinearLayout and two text inputs. inflate turns the layout resource into a tree and
 * hands the root to bind. bind resolves fourteen children by id with
 * ViewBindings.findChildViewById, casting each one, and calls the private constructor only after
 * the last lookup succeeds. The first lookup in order that comes back null ends bind with a
 * NullPointerException naming that id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the views of the new app lock layout. coordinator is the same FrameLayout as the root, and
 * every field is non-null once bind returns. password and passwordConfirm are two distinct
 * TextInputEditText views, each with its own TextInputLayout field.
 */
public final class FragmentAppLockNewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final View blink;

  public final RelativeLayout bottom;

  /**
   * A LinearLayout, unlike top and bottom, which are RelativeLayout. The cast in bind fails if the
   * layout gives content_layout another type.
   */
  public final LinearLayout contentLayout;

  public final FrameLayout coordinator;

  public final View dial;

  public final View dialBackground;

  public final View knob;

  public final FrameLayout lockCircle;

  public final TextView lockDescription;

  public final TextView lockTitle;

  public final TextInputEditText password;

  public final TextInputEditText passwordConfirm;

  public final TextInputLayout passwordConfirmTextInputLayout;

  public final TextInputLayout passwordTextInputLayout;

  public final RelativeLayout top;

  private FragmentAppLockNewBinding(FrameLayout rootView, View blink,
      RelativeLayout bottom, LinearLayout contentLayout,
      FrameLayout coordinator, View dial, View dialBackground,
      View knob, FrameLayout lockCircle, TextView lockDescription,
      TextView lockTitle, TextInputEditText password,
      TextInputEditText passwordConfirm,
      TextInputLayout passwordConfirmTextInputLayout,
      TextInputLayout passwordTextInputLayout, RelativeLayout top) {
    this.rootView = rootView;
    this.blink = blink;
    this.bottom = bottom;
    this.contentLayout = contentLayout;
    this.coordinator = coordinator;
    this.dial = dial;
    this.dialBackground = dialBackground;
    this.knob = knob;
    this.lockCircle = lockCircle;
    this.lockDescription = lockDescription;
    this.lockTitle = lockTitle;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.passwordConfirmTextInputLayout = passwordConfirmTextInputLayout;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.top = top;
  }

  /**
   * getRoot widens the root to View, while getRootLayout keeps the FrameLayout type.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final FrameLayout getRootLayout() {
    return rootView;
  }

  public static FragmentAppLockNewBinding inflate(LayoutInflater inflater) {
    // A null parent means LayoutInflater creates no LayoutParams for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static FragmentAppLockNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Layout resource of the new app lock fragment
    View root = inflater.inflate(2131624089, parent, false);
    // The parent is passed to inflate with false, so it supplies LayoutParams while the add stays
    // under this check. true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAppLockNewBinding bind(View rootView) {
    // Each lookup that fails leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.blink;
      View blink = ViewBindings.findChildViewById(rootView, id);
      if (blink == null) {
        break missingId;
      }

      id = R.id.bottom;
      RelativeLayout bottom = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root cast follows the blink, bottom and content_layout lookups, so a wrong root type
      // is reported only after those three are found.
      FrameLayout coordinator = (FrameLayout) rootView;

      id = R.id.dial;
      View dial = ViewBindings.findChildViewById(rootView, id);
      if (dial == null) {
        break missingId;
      }

      id = R.id.dialBackground;
      View dialBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialBackground == null) {
        break missingId;
      }

      id = R.id.knob;
      View knob = ViewBindings.findChildViewById(rootView, id);
      if (knob == null) {
        break missingId;
      }

      id = R.id.lockCircle;
      FrameLayout lockCircle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (lockCircle == null) {
        break missingId;
      }

      id = R.id.lock_description;
      TextView lockDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockDescription == null) {
        break missingId;
      }

      id = R.id.lock_title;
      TextView lockTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockTitle == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = (TextInputEditText) ViewBindings.findChildViewById(rootView,
          id);
      if (password == null) {
        break missingId;
      }

      // Checked after password, so a layout lacking both inputs reports password, not
      // password_confirm.
      id = R.id.password_confirm;
      TextInputEditText passwordConfirm =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.passwordConfirmTextInputLayout;
      TextInputLayout passwordConfirmTextInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmTextInputLayout == null) {
        break missingId;
      }

      // Checked after passwordConfirmTextInputLayout, the reverse of the order used for the two
      // edit texts. This only changes which id the error names when both layouts are missing.
      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new FragmentAppLockNewBinding((FrameLayout) rootView, blink, bottom, contentLayout,
          coordinator, dial, dialBackground, knob, lockCircle, lockDescription, lockTitle, password,
          passwordConfirm, passwordConfirmTextInputLayout, passwordTextInputLayout, top);
    }
    // Reached only via a break, with id holding the failing lookup. A layout without lock_title
    // yields a message ending in its full resource name, of the form package:id/lock_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
