/*
 * Holds the views of a lock screen whose root is a CoordinatorLayout: a blurred image, a bottom
 * sheet, a header toolbar, title and description texts, an event icon and name, a password field
 * with its TextInputLayout, and an OK floating action button. bind finds each required child by ID
 * in a fixed order and throws for the first one missing. Both inflate overloads inflate the layout
 * and pass its root to bind. getRoot and getRootView return the same root with no further work.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.prirero.reraa17.R;

import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

public final class FragmentLockBinding {
    public final ImageView blurredView;

    public final RelativeLayout bottomSheet;

    public final LinearLayout contentLayout;

    public final ImageView eventIcon;

    public final TextView eventName;

    /**
     * The root view itself rather than a child found by ID, so it is the same object as rootView.
     */
    public final CoordinatorLayout fragmentLock;

    public final Toolbar headerLayout;

    public final TextView lockDescription;

    public final TextView lockTitle;

    public final NestedScrollView nestedScrollView;

    public final FloatingActionButton okButton;

    /**
     * Looked up separately from passwordTextInputLayout; bind requires both to exist.
     */
    public final TextInputEditText password;

    public final TextInputLayout passwordTextInputLayout;

    private final CoordinatorLayout rootView;

    /**
     * Only bind calls this, after every lookup has returned non-null.
     */
    private FragmentLockBinding(CoordinatorLayout rootView, ImageView blurredView,
                                RelativeLayout bottomSheet, LinearLayout contentLayout, ImageView eventIcon, TextView eventName,
                                CoordinatorLayout fragmentLock, Toolbar headerLayout, TextView lockDescription,
                                TextView lockTitle, NestedScrollView nestedScrollView, FloatingActionButton okButton,
                                TextInputEditText password, TextInputLayout passwordTextInputLayout) {
        this.rootView = rootView;
        this.blurredView = blurredView;
        this.bottomSheet = bottomSheet;
        this.contentLayout = contentLayout;
        this.eventIcon = eventIcon;
        this.eventName = eventName;
        this.fragmentLock = fragmentLock;
        this.headerLayout = headerLayout;
        this.lockDescription = lockDescription;
        this.lockTitle = lockTitle;
        this.nestedScrollView = nestedScrollView;
        this.okButton = okButton;
        this.password = password;
        this.passwordTextInputLayout = passwordTextInputLayout;
    }

    /**
     * Each lookup runs only if the previous one found its view, so the thrown ID is always the
     * earliest missing one in this order.
     */
    public static FragmentLockBinding bind(View view) {
        View view2 = view;
        // i tracks the ID under lookup so the exception can name it.
        int i = R.id.blurred_view;
        ImageView blurredView = ViewBindings.findChildViewById(view2, R.id.blurred_view);
        if (blurredView != null) {
            i = R.id.bottom_sheet;
            RelativeLayout bottomSheet = ViewBindings.findChildViewById(view2, R.id.bottom_sheet);
            if (bottomSheet != null) {
                i = R.id.content_layout;
                LinearLayout contentLayout = ViewBindings.findChildViewById(view2, R.id.content_layout);
                if (contentLayout != null) {
                    i = R.id.event_icon;
                    ImageView eventIcon = ViewBindings.findChildViewById(view2, R.id.event_icon);
                    if (eventIcon != null) {
                        i = R.id.event_name;
                        TextView eventName = ViewBindings.findChildViewById(view2, R.id.event_name);
                        if (eventName != null) {
                            // fragmentLock needs no lookup; the root is cast here, so a root that
                            // is not a CoordinatorLayout throws ClassCastException at this point.
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view2;
                            i = R.id.header_layout;
                            Toolbar headerLayout = ViewBindings.findChildViewById(view2, R.id.header_layout);
                            if (headerLayout != null) {
                                i = R.id.lock_description;
                                TextView lockDescription = ViewBindings.findChildViewById(view2, R.id.lock_description);
                                if (lockDescription != null) {
                                    i = R.id.lock_title;
                                    TextView lockTitle = ViewBindings.findChildViewById(view2, R.id.lock_title);
                                    if (lockTitle != null) {
                                        i = R.id.nestedScrollView;
                                        NestedScrollView nestedScrollView = ViewBindings.findChildViewById(view2, R.id.nestedScrollView);
                                        if (nestedScrollView != null) {
                                            i = R.id.ok_button;
                                            FloatingActionButton okButton = ViewBindings.findChildViewById(view2, R.id.ok_button);
                                            if (okButton != null) {
                                                i = R.id.password;
                                                TextInputEditText password = ViewBindings.findChildViewById(view2, R.id.password);
                                                if (password != null) {
                                                    i = R.id.passwordTextInputLayout;
                                                    TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(view2, R.id.passwordTextInputLayout);
                                                    if (passwordTextInputLayout != null) {
                                                        FragmentLockBinding fragmentLockBinding = new FragmentLockBinding((CoordinatorLayout) view2, blurredView, bottomSheet, contentLayout, eventIcon, eventName, coordinatorLayout, headerLayout, lockDescription, lockTitle, nestedScrollView, okButton, password, passwordTextInputLayout);
                                                        return fragmentLockBinding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if ok_button is absent, i holds R.id.ok_button and the message ends with
        // that ID's full package:type/entry resource name.
        String resourceName = view2.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentLockBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the result is never attached.
        return inflate(inflater, null, false);
    }

    public static FragmentLockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflated with attachToRoot false so the layout's own root, not the parent, reaches bind;
        // attaching is then done by hand, which needs a non-null root.
        View inflate = inflater.inflate(2131624119, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Same object as getRootView and fragmentLock, typed as a plain View.
     */
    public final View getRoot() {
        return this.rootView;
    }

    public final CoordinatorLayout getRootView() {
        return this.rootView;
    }
}
