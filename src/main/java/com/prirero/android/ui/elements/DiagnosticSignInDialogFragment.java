/*
 * Shows a modal dialog that asks for a diagnostic password and notifies a listener when the
 * entered text is in a fixed list. newInstance stores the listener in a field. onCreateDialog
 * builds an AlertDialog around an inflated EditText with a translated title and message. The OK
 * handler does the comparison.
 */
package com.prirero.android.ui.elements;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import o.TrHelper;

public class DiagnosticSignInDialogFragment extends DialogFragment {

	private OnPasswordMatchedListener mListener;

	private String mEnteredPassword;

	/**
	 * Compared with List.contains, so a match must be exact and case-sensitive.
	 */
	private List<String> passwords = Arrays.asList("<diagnostic-password-1>", "<diagnostic-password-2>", "<diagnostic-password-3>");

	public DiagnosticSignInDialogFragment() {
	}

	/**
	 * The listener lives only in a field, so a copy the framework recreates through the empty
	 * constructor has none, and a match then triggers nothing.
	 */
	public static DiagnosticSignInDialogFragment newInstance(OnPasswordMatchedListener listener) {
		DiagnosticSignInDialogFragment fragment = new DiagnosticSignInDialogFragment();
		fragment.setMatchedPasswordListener(listener);
		return fragment;
	}

	private void setMatchedPasswordListener(OnPasswordMatchedListener listener) {
		mListener = listener;
	}

	public interface OnPasswordMatchedListener {
		void onPasswordMatched(Context context);
	}

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		TrHelper t = TrHelper.getInstance();
	
		// Disables back-button and outside-touch dismissal, so only the two buttons close the
		// dialog.
		setCancelable(false);
		
		final EditText input = (EditText) inflater.
				inflate(com.prirero.android.R.layout.alert_dialog_text_view, null);
		
		builder.setView(input)
				.setTitle(t.translate("diagnostic.validation.alert.title"))
    			.setMessage(t.translate("diagnostic.validation.alert.text"))
    			.setPositiveButton(
    					android.R.string.ok, 
    					new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int buttonId) {
				    			mEnteredPassword = input.getText().toString();
				    			// A null listener or a wrong password closes the dialog without
				    			// any callback.
				    			if (passwords.contains(mEnteredPassword) && mListener != null) {
									mListener.onPasswordMatched(getContext());
				    			}
			    			}
			    		}
    			)
    			.setNegativeButton(
    					android.R.string.cancel, 
    					new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int buttonId) {
		    					DiagnosticSignInDialogFragment.this.getDialog().cancel();
	    					}
	    				}
	    			);
		
		return builder.create();
	}
}
