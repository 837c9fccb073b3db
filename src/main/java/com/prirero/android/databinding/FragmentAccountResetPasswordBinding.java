/*
 * Holds typed references to the views of a form with two text-input fields, several labels, a
 * button and a progress bar, all under a ScrollView root. inflate builds the view hierarchy from a
 * layout resource and passes the root to bind. bind looks up each required child by id and then
 * either constructs the binding or throws a NullPointerException naming the first id it could not
 * find. Callers reach the hierarchy through getRoot or getRootView, which return the same
 * ScrollView.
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

/**
 * The constructor is private, so every instance comes from bind, and bind has already checked that
 * each referenced view is non-null.
 */
public final class FragmentAccountResetPasswordBinding implements ViewBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final TextView descriptionTextView;
    @NonNull
    public final LinearLayout formContainer;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final TextView passwordConfirmDescriptionTextView;
    @NonNull
    public final TextInputLayout passwordConfirmTextInput;
    @NonNull
    public final TextView passwordDescriptionTextView;
    @NonNull
    public final TextInputLayout passwordTextInput;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Kept private and exposed as a ScrollView through getRootView and as a plain View through
     * getRoot.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final View getRoot() {
        // Delegates so that the ViewBinding contract and the typed accessor always return the same
        // object.
        return getRootView();
    }

    /**
     * Only bind calls this, after every lookup has succeeded, which is what makes the NonNull
     * annotations on the fields hold.
     */
    private FragmentAccountResetPasswordBinding(@NonNull ScrollView rootView, @NonNull Button button, @NonNull TextView descriptionTextView, @NonNull LinearLayout formContainer, @NonNull LinearLayout headerContainer, @NonNull TextView passwordConfirmDescriptionTextView, @NonNull TextInputLayout passwordConfirmTextInput, @NonNull TextView passwordDescriptionTextView, @NonNull TextInputLayout passwordTextInput, @NonNull ProgressBar progressBar, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.button = button;
        this.descriptionTextView = descriptionTextView;
        this.formContainer = formContainer;
        this.headerContainer = headerContainer;
        this.passwordConfirmDescriptionTextView = passwordConfirmDescriptionTextView;
        this.passwordConfirmTextInput = passwordConfirmTextInput;
        this.passwordDescriptionTextView = passwordDescriptionTextView;
        this.passwordTextInput = passwordTextInput;
        this.progressBar = progressBar;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public final ScrollView getRootView() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAccountResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The first argument is a layout resource id. The inflater is always told not to attach,
        // and the root is added by hand below, so the returned view is the inflated layout root
        // rather than the parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(2131624075, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountResetPasswordBinding bind(@NonNull View rootView) {
        // Records the id of the first view that was not found, so that the single throw at the end
        // can name it.
        int i;
        // The lookups run in a fixed order and stop at the first miss. For example, if button is
        // found but descriptionTextView is not, i becomes R.id.descriptionTextView and the later
        // views are never searched.
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.button);
        if (button != null) {
            TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.descriptionTextView);
            if (descriptionTextView != null) {
                LinearLayout formContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.formContainer);
                if (formContainer != null) {
                    LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.headerContainer);
                    if (headerContainer != null) {
                        TextView passwordConfirmDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.passwordConfirmDescriptionTextView);
                        if (passwordConfirmDescriptionTextView != null) {
                            TextInputLayout passwordConfirmTextInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.passwordConfirmTextInput);
                            if (passwordConfirmTextInput != null) {
                                TextView passwordDescriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.passwordDescriptionTextView);
                                if (passwordDescriptionTextView != null) {
                                    TextInputLayout passwordTextInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.passwordTextInput);
                                    if (passwordTextInput != null) {
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                                        if (progressBar != null) {
                                            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleTextView);
                                            if (titleTextView != null) {
                                                // The cast assumes the layout root is a ScrollView;
                                                // a root of any other type throws ClassCastException
                                                // here.
                                                return new FragmentAccountResetPasswordBinding((ScrollView) rootView, button, descriptionTextView, formContainer, headerContainer, passwordConfirmDescriptionTextView, passwordConfirmTextInput, passwordDescriptionTextView, passwordTextInput, progressBar, titleTextView);
                                            }
                                            i = R.id.titleTextView;
                                        } else {
                                            i = R.id.progressBar;
                                        }
                                    } else {
                                        i = R.id.passwordTextInput;
                                    }
                                } else {
                                    i = R.id.passwordDescriptionTextView;
                                }
                            } else {
                                i = R.id.passwordConfirmTextInput;
                            }
                        } else {
                            i = R.id.passwordConfirmDescriptionTextView;
                        }
                    } else {
                        i = R.id.headerContainer;
                    }
                } else {
                    i = R.id.formContainer;
                }
            } else {
                i = R.id.descriptionTextView;
            }
        } else {
            i = R.id.button;
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
