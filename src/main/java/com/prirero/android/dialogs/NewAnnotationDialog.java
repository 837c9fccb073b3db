/*
 * Shows a dialog with one scrollable text field for an annotation and reports the text to an
 * AnnotationListener when OK is pressed. Title, hint and starting text come from the fragment
 * arguments, read in onCreateDialog before getDialogBuilder runs. Subclasses override
 * getDialogBuilder to change the buttons. The listener lives only in a field set through
 * setNewAnnotationListener, so a recreated fragment starts without one.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import o.TrHelper;

public class NewAnnotationDialog extends DialogFragment {
    /**
     * Argument keys for callers. onCreateDialog reads the same values as string literals, so
     * changing a constant alone would not change what is read.
     */
    public static final String ANNOTATION_HINT_ARG = "ANNOTATION_HINT_ARG";
    public static final String ANNOTATION_TEXT_ARG = "ANNOTATION_TEXT_ARG";
    public static final String ANNOTATION_TITLE_ARG = "ANNOTATION_TITLE_ARG";
    private AnnotationListener annotationDialogListener;
    private String annotationHintArg;
    private String annotationTextArg;
    private String annotationTitleArg;
    
    public void setNewAnnotationListener(final AnnotationListener annotationDialogListener) {
        this.annotationDialogListener = annotationDialogListener;
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // getArguments must be non-null here. A missing key yields null, which leaves the title,
        // hint or text unset.
        this.annotationTitleArg = this.getArguments().getString("ANNOTATION_TITLE_ARG");
        this.annotationHintArg = this.getArguments().getString("ANNOTATION_HINT_ARG");
        this.annotationTextArg = this.getArguments().getString("ANNOTATION_TEXT_ARG");
        // The field is built here and passed into getDialogBuilder, so an override works on the
        // same EditText that OK reads from.
        final EditText annotationEditText = new EditText(this.getActivity(), null);
        annotationEditText.setHint(this.annotationHintArg);
        annotationEditText.setText(this.annotationTextArg);
        return this.getDialogBuilder(annotationEditText).create();
    }
    
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    
    protected AlertDialog.Builder getDialogBuilder(final EditText annotationEditText) {
        // The ScrollView keeps long text scrollable inside the dialog, and it becomes the dialog's
        // content view below.
        final ScrollView view = new ScrollView(this.getActivity());
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.addView(annotationEditText);
        final NewAnnotationDialog annotationDialog = this;
        annotationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(final Editable s) {
            }

            @Override
            public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (annotationDialog.annotationDialogListener != null) {
                    AnnotationListener listener = annotationDialog.annotationDialogListener;
                }
            }
        });
        // OK passes the field's current text to the listener if one is set. As with any
        // AlertDialog button, each press also closes the dialog.
        return new AlertDialog.Builder(this.getActivity()).setTitle(this.annotationTitleArg).setView(view).setPositiveButton(TrHelper.getInstance().translate("general.ok"), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int i) {
                if (annotationDialog.annotationDialogListener != null) {
                    AnnotationListener listener = annotationDialog.annotationDialogListener;
                    listener.onNewAnnotation(annotationEditText.getText().toString());
                }
            }
        }).setNeutralButton(TrHelper.getInstance().translate("general.cancel"), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int i) {
                if (annotationDialog.annotationDialogListener != null) {
                    AnnotationListener listener = annotationDialog.annotationDialogListener;
                }
            }
        });
    }
    
    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message keeps the view teardown from
        // delivering a dismiss callback, so the dialog survives the view being rebuilt.
        if (this.getDialog() != null && this.getRetainInstance()) {
            this.getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
    
    public interface AnnotationListener {
        void onNewAnnotation(String annotation);
    }
}
