/*
 * Warns that no internet connection is available and offers buttons that open the system Wi‑Fi or
 * mobile network settings. Each button is added only when the device resolves the matching
 * settings screen, and both screens start from this fragment. Cancelling the dialog notifies an
 * optional NoInternetListener, kept only in a field.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prirero.reraa17.R;

import o.TrHelper;

public class NoInternetDialog extends DialogFragment
{
    private NoInternetListener noInternetDialogListener;
    
    public void setNoInternetDialogListener(final NoInternetListener noInternetDialogListener) {
        this.noInternetDialogListener = noInternetDialogListener;
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final TrHelper trHelper = TrHelper.getInstance();
        // The cancel button's handler is empty. Pressing it dismisses the dialog without going
        // through onCancel, so the listener is not notified.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity()).setTitle(trHelper.translate("instantiation.internet_connection_missed")).setMessage(trHelper.translate("instantiation.turn_on_internet_connection")).setNegativeButton(trHelper.translate("general.cancel"), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
            }
        }).setIcon(R.drawable.alert);
        final Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        // resolveActivity returns null when no installed activity handles the action. In that case
        // the Wi‑Fi button is left off, so tapping can never hit a missing activity.
        if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {
            final NoInternetDialog dialog = this;
            dialogBuilder.setPositiveButton(trHelper.translate("instantiation.turn_on_wifi"), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialogInterface, final int which) {
                    // Both settings buttons share this request code, so the code alone does not
                    // tell which screen was opened.
                    dialog.startActivityForResult(intent, 27083);
                }
            });
        }
        final Intent intent2 = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        // If the roaming action has no handler, the intent is pointed at an explicit phone
        // settings component. The check below then adds the neutral button only if that target
        // resolves.
        if (intent2.resolveActivity(this.getActivity().getPackageManager()) == null) {
            intent2.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
        }
        if (intent2.resolveActivity(this.getActivity().getPackageManager()) != null) {
            final NoInternetDialog dialog2 = this;
            dialogBuilder.setNeutralButton(trHelper.translate("instantiation.turn_on_networking_internet"), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialogInterface, final int which) {
                    dialog2.startActivityForResult(intent2, 27083);
                }
            });
        }
        return dialogBuilder.create();
    }
    
    @Override
    public void onCancel(final DialogInterface dialog) {
        // onCancel runs on cancellation, such as the back key, not on button clicks, which dismiss
        // instead.
        super.onCancel(dialog);
        if (this.noInternetDialogListener != null) {
            this.noInternetDialogListener.onDismissed();
        }
    }
    
    @Override
    public void onDestroyView() {
        // Same handling as in the annotation dialog: a retained fragment's dialog is not dismissed
        // just because its view is destroyed.
        if (this.getDialog() != null && this.getRetainInstance()) {
            this.getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
    
    public interface NoInternetListener {
        void onDismissed();
    }
}
