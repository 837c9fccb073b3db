/*
 * Shows an alert with a translated title and message about insufficient storage, plus an alert
 * icon.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prirero.reraa17.R;

import androidx.appcompat.app.AlertDialog;
import o.TrHelper;

public class InsufficientSpaceDialog extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(final Bundle state) {
        // With cancelable off and no buttons, the back key cannot close the dialog; only code that
        // dismisses it does.
        this.setCancelable(false);
        final TrHelper trHelper = TrHelper.getInstance();
        return new AlertDialog.Builder(this.getActivity()).setTitle(trHelper.translate("general.insufficient_storage")).setMessage(trHelper.translate("general.insufficient_storage_text")).setIcon(R.drawable.alert).create();
    }
}
