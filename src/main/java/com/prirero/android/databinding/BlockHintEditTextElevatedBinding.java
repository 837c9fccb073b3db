/*
 * Binds the elevated hint text-field layout: inflate inflates its own layout resource and
 * delegates to bind, which resolves the text input and its layout by ID. If a child is absent,
 * bind throws NullPointerException naming the first one missing. Otherwise it returns an object
 * whose final fields stay fixed for its lifetime.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.reraa17.R;

import com.google.android.material.textfield.TextInputEditText;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Has the same children as the plain hint block, but the root must be an FrameLayout. bind
 * casts the root and throws ClassCastException for any other type.
 */
public final class BlockHintEditTextElevatedBinding {
    private final FrameLayout rootView;

    /**
     * Found under R.id.editText and cast to TextInputEditText; never null in a returned binding.
     */
    public final TextInputEditText editText;

    /**
     * Found under R.id.editTextInput and cast to TextInputLayout; never null in a returned
     * binding.
     */
    public final TextInputLayout editTextInput;

    private BlockHintEditTextElevatedBinding(FrameLayout rootView,
            TextInputEditText editText, TextInputLayout editTextInput) {
        this.rootView = rootView;
        this.editText = editText;
        this.editTextInput = editTextInput;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no parent-generated layout params and stays unattached.
     */
    public static BlockHintEditTextElevatedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null or addView throws NullPointerException;
     * the view is attached before bind runs, so it stays in parent even if bind then throws.
     */
    public static BlockHintEditTextElevatedBinding inflate(LayoutInflater inflater,
                                                           ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131623986, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockHintEditTextElevatedBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        // Each failed check breaks here with id still set to the ID just searched, so the order of
        // the two assignments decides which name is reported when both children are missing.
        missingId: {
            id = R.id.editText;
            TextInputEditText editText = (TextInputEditText)ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.editTextInput;
            TextInputLayout editTextInput = (TextInputLayout)ViewBindings.findChildViewById(rootView, id);
            if (editTextInput == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after both children are found, so a missing child is
            // reported before a wrong root type.
            return new BlockHintEditTextElevatedBinding((FrameLayout) rootView, editText,
                    editTextInput);
        }
        // The numeric ID becomes its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
