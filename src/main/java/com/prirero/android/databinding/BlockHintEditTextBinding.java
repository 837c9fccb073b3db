/*
 * Binds an inflated hint text-field layout whose root is cast to FrameLayout, and exposes the
 * TextInputEditText and TextInputLayout inside it. inflate inflates the layout and delegates to
 * bind. bind looks up both children with ViewBindings.findChildViewById and, when one is absent,
 * throws NullPointerException naming the first missing ID, so a returned binding never has a null
 * child.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.reraa17.R;

import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

public final class BlockHintEditTextBinding {
    /**
     * Root cast to FrameLayout in bind; getRoot returns the same object typed as View.
     */
    private final FrameLayout rootView;

    public final TextInputEditText editText;

    public final TextInputLayout editTextInput;

    private BlockHintEditTextBinding(FrameLayout rootView, TextInputEditText editText,
            TextInputLayout editTextInput) {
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

    public static BlockHintEditTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then adds to parent only when asked; attachToParent true with a
     * null parent throws NullPointerException at addView before any binding.
     */
    public static BlockHintEditTextBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131623985, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockHintEditTextBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        // A break leaves id at the ID just searched: with editText absent, id is R.id.editText and
        // the editTextInput lookup never runs.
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

            // The root is cast only after both lookups succeed, so a missing child is reported
            // even when the root type is also wrong.
            return new BlockHintEditTextBinding((FrameLayout) rootView, editText, editTextInput);
        }
        // getResourceName gives the full package:type/entry name for the message, or throws
        // Resources.NotFoundException if the ID has none.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
