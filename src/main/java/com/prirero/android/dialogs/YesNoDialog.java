/*
 * Adds OK and cancel buttons to the SimpleDialog base, wired to click listeners handed over
 * through showSelf. Both listeners start as no-ops. Only non-null arguments replace them, so
 * pressing a button without a listener simply closes the dialog.
 */
package com.prirero.android.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AlertDialog;

public class YesNoDialog extends SimpleDialog {

    private DialogInterface.OnClickListener onYesListener = (dialog, which) -> {
        //default Listener
    };

    private DialogInterface.OnClickListener onNoListener = (dialog, which) -> {
        //default Listener
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are not kept, so a dialog that the system recreates closes rather than
        // answer with the no-op defaults; the step that asked opens it again.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    protected void onBuilderConstructed(AlertDialog.Builder dialogBuilder) {
        // The builder keeps the listener objects passed here, so reassigning the fields after this
        // runs does not change these buttons.
        dialogBuilder.setPositiveButton(trHelper.translate("general.ok"), onYesListener);
        dialogBuilder.setNegativeButton(trHelper.translate("general.cancel"), onNoListener);
    }

    public void showSelf(FragmentManager fragmentManager, String title, String message, DialogInterface.OnClickListener yesClickListener) {
        showSelf(fragmentManager, title, message, yesClickListener, null);
    }

    public void showSelf(FragmentManager fragmentManager, String title, String message,
                         DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener) {
        // Null arguments are skipped. A later call on the same instance may therefore keep a
        // listener from an earlier call.
        if (yesClickListener != null) onYesListener = yesClickListener;
        if (noClickListener != null) onNoListener = noClickListener;

        // The fields are set before handing off to the parent, so a builder set up during or after
        // that call picks them up.
        super.showSelf(fragmentManager, title, message);
    }

    @Override
    public String getDialogPrefixName() {
        return "yes_no_dialog";
    }
}
