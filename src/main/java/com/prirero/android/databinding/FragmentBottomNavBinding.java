/*
 * Binds a layout with a BottomNavigationView and a CoordinatorLayout inside a root LinearLayout;
 * inflate creates the tree and hands it to bind, which checks both children and then builds the
 * binding.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.prirero.reraa17.R;

import android.widget.LinearLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding whose root LinearLayout also serves as bottomLayoutContainer. The two fields always
 * hold the same object.
 */
public final class FragmentBottomNavBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout bottomLayoutContainer;

  public final BottomNavigationView bottomNavigation;

  public final CoordinatorLayout snackbarContainer;

  private FragmentBottomNavBinding(LinearLayout rootView,
      LinearLayout bottomLayoutContainer, BottomNavigationView bottomNavigation,
      CoordinatorLayout snackbarContainer) {
    this.rootView = rootView;
    this.bottomLayoutContainer = bottomLayoutContainer;
    this.bottomNavigation = bottomNavigation;
    this.snackbarContainer = snackbarContainer;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  public static FragmentBottomNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBottomNavBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(2131624094, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBottomNavBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another class throws ClassCastException
      // even when both children exist.
      LinearLayout bottomLayoutContainer = (LinearLayout) rootView;

      // id is assigned before each lookup and so before every break, so the message after the
      // block always names the missing child; for example, it names snackbarContainer when only
      // bottom_navigation is found.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.snackbarContainer;
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null.
      return new FragmentBottomNavBinding((LinearLayout) rootView, bottomLayoutContainer,
          bottomNavigation, snackbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
