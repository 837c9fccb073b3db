/*
 * Shows a modal dialog with an editable server address, prefilled with the value passed to
 * newInstance. The address travels in the fragment arguments under LAST_USED_CUSTOM_DS_URL, while
 * the listener sits in a plain field. onCreateDialog reads the arguments back and keeps the
 * EditText in mAddress for the OK handler.
 */
package com.prirero.android.ui.elements;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

public class DsOverrideDialog extends DialogFragment {

	private static final String LAST_USED_CUSTOM_DS_URL = "last_used_custom_ds_url";

	private DsOverrideListener mListener;
	private EditText mAddress;

	public DsOverrideDialog() {
	}

	/**
	 * Creating the fragment any other way leaves getArguments null, so onCreateDialog needs this
	 * factory to reach args.getString.
	 */
	public static DsOverrideDialog newInstance(String customServerAddress, DsOverrideListener listener) {
		DsOverrideDialog fragment = new DsOverrideDialog();
		fragment.setDsOverrideDialog(listener);
		Bundle args = new Bundle();
		args.putString(LAST_USED_CUSTOM_DS_URL, customServerAddress);
		fragment.setArguments(args);
		return fragment;
	}

	private void setDsOverrideDialog(DsOverrideListener listener) {
		mListener = listener;
	}

	public interface DsOverrideListener {
	}

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		Bundle args = getArguments();
		
		final String lastValidOverrideAddress = args.getString(LAST_USED_CUSTOM_DS_URL);
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		// Only the buttons close the dialog; back presses and outside touches are ignored.
		setCancelable(false);
		
		final EditText serverAddressEditText = 
				(EditText) inflater.inflate(com.prirero.android.R.layout.alert_dialog_edit_text, null);
		this.mAddress = serverAddressEditText;
		// A null address leaves the field empty.
		serverAddressEditText.setText(lastValidOverrideAddress);
		// DsOverrideListener declares no callbacks, so the buttons notify nobody
		builder.setView(serverAddressEditText)
				.setTitle("DS Override")
    			.setPositiveButton(
    					android.R.string.ok,
						(dialog, id) -> mAddress.getText()
    			)
				.setNegativeButton(
    					android.R.string.cancel,
						(dialog, id) -> { });
		
		return builder.create();
	}
}
