/*
 * Holds typed references to the views of one inflated layout whose root is a CoordinatorLayout, so
 * callers reach each child through a field instead of repeated lookups. Either inflate overload
 * creates the view tree and hands its root to bind. bind resolves fourteen children by ID, takes
 * the root itself as a fifteenth reference, and only then calls the private constructor. A binding
 * is therefore either complete, with every field non-null, or never created because bind throws.
 * All fields are final, so a binding stays tied to the one tree it was built from.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.prirero.reraa17.R;

import shared.PasswordField;
import shared.ViewFinder;

public final class FragmentLockNewBinding {
  /**
   * Kept private and exposed through getRoot and getRootView. It is the same object as
   * fragmentLockNew, since both come from the root passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView blurredView;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventName;

  /**
   * Not looked up by ID: bind casts the root view itself, so this field and rootView always refer
   * to one object.
   */
  @NonNull
  public final CoordinatorLayout fragmentLockNew;

  @NonNull
  public final Toolbar headerLayout;

  @NonNull
  public final TextView lockDescription;

  @NonNull
  public final TextView lockTitle;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final FloatingActionButton okButton;

  /**
   * Both password fields are typed as the custom PasswordField. The views under these IDs must be
   * PasswordField or a subclass, or the cast in bind fails with ClassCastException.
   */
  @NonNull
  public final PasswordField password;

  @NonNull
  public final PasswordField passwordConfirm;

  @NonNull
  public final TextInputLayout passwordConfirmTextInputLayout;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  /**
   * Private, so a binding can only come from bind, which has already checked that every argument
   * was found. The constructor itself only stores references and checks nothing.
   */
  private FragmentLockNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView blurredView, @NonNull RelativeLayout bottomSheet,
      @NonNull LinearLayout contentLayout, @NonNull ImageView eventIcon, @NonNull TextView eventName,
      @NonNull CoordinatorLayout fragmentLockNew, @NonNull Toolbar headerLayout,
      @NonNull TextView lockDescription, @NonNull TextView lockTitle,
      @NonNull NestedScrollView nestedScrollView, @NonNull FloatingActionButton okButton,
      @NonNull PasswordField password, @NonNull PasswordField passwordConfirm,
      @NonNull TextInputLayout passwordConfirmTextInputLayout,
      @NonNull TextInputLayout passwordTextInputLayout) {
    this.rootView = rootView;
    this.blurredView = blurredView;
    this.bottomSheet = bottomSheet;
    this.contentLayout = contentLayout;
    this.eventIcon = eventIcon;
    this.eventName = eventName;
    this.fragmentLockNew = fragmentLockNew;
    this.headerLayout = headerLayout;
    this.lockDescription = lockDescription;
    this.lockTitle = lockTitle;
    this.nestedScrollView = nestedScrollView;
    this.okButton = okButton;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.passwordConfirmTextInputLayout = passwordConfirmTextInputLayout;
    this.passwordTextInputLayout = passwordTextInputLayout;
  }

  /**
   * Returns the same root as getRootView, widened to View for callers that need only the generic
   * type.
   */
  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final CoordinatorLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and gets no layout parameters from a
   * container. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentLockNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the inflated root rather than
    // parent. When parent is given, it still supplies layout parameters for that root.
    View root = inflater.inflate(2131624120, parent, false);
    // Attaching is done by hand after inflation, which needs a non-null parent whenever
    // attachToParent is true; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockNewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When the labeled block is left by break, it names
    // the view that was missing.
    int id;
    // Each lookup that returns null breaks out of this block and skips the return, so lookups
    // after the first missing one never run and only the first absent view is reported. Example:
    // if header_layout is absent, the five earlier lookups succeed, id is left at
    // R.id.header_layout, and the error names that ID.
    missingId: {
      id = R.id.blurred_view;
      // A view found under this ID but of another class throws ClassCastException here rather than
      // the missing-view exception.
      ImageView blurredView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (blurredView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      RelativeLayout bottomSheet = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.event_icon;
      ImageView eventIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      // Taken by cast between lookups. A root that is not a CoordinatorLayout therefore fails with
      // ClassCastException after the first five children were found, before header_layout is
      // searched.
      CoordinatorLayout fragmentLockNew = (CoordinatorLayout) rootView;

      id = R.id.header_layout;
      Toolbar headerLayout = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.lock_description;
      TextView lockDescription = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (lockDescription == null) {
        break missingId;
      }

      id = R.id.lock_title;
      TextView lockTitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (lockTitle == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView =
          (NestedScrollView) ViewFinder.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.ok_button;
      FloatingActionButton okButton =
          (FloatingActionButton) ViewFinder.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.password;
      PasswordField password = (PasswordField) ViewFinder.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_confirm;
      PasswordField passwordConfirm = (PasswordField) ViewFinder.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.passwordConfirmTextInputLayout;
      TextInputLayout passwordConfirmTextInputLayout =
          (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (passwordConfirmTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout =
          (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; the root is cast again for the
      // private rootView field.
      return new FragmentLockNewBinding((CoordinatorLayout) rootView, blurredView, bottomSheet,
          contentLayout, eventIcon, eventName, fragmentLockNew, headerLayout, lockDescription,
          lockTitle, nestedScrollView, okButton, password, passwordConfirm,
          passwordConfirmTextInputLayout, passwordTextInputLayout);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // message. It throws Resources.NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so that a missing required view fails at bind time rather
    // than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
