/*
 * Preference that opens EditLockCodeDialog and acts as the host the lock code presenter reports
 * to. The presenter is built with this instance, and the dialog and its arguments are created once
 * in the constructor. Error, clear and dismiss requests from the presenter are forwarded to that
 * dialog.
 */
package com.prirero.android.lock.event.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.DialogPreference;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.reraa17.R;

import o.LockCodeConstants;
import o.LockCodeContract;
import o.LockCodePresenter;

public class EditLockCodePreference extends DialogPreference implements LockCodeContract.LockCodeHost {

    /**
     * Created during construction with this preference as its host; the dialog submits entered
     * codes through it.
     */
    LockCodeContract.Presenter presenter = new LockCodePresenter(LockCodeConstants.LOCK_TYPE, this);

    public EditLockCodeDialog dialog;

    private boolean showDigitKeyboard, showAppLockAlert;

    public EditLockCodePreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.edit_event_lock_dialog);
        setPositiveButtonText(getContext().getString(android.R.string.ok));
        setNegativeButtonText(getContext().getString(android.R.string.cancel));
        setDialogMessage(null);
        // The flags are copied into the bundle here, so setShowDigitKeyboard or
        // setShowAppLockAlert called afterwards do not change these arguments.
        dialog = new EditLockCodeDialog();
        final Bundle args = new Bundle();
        args.putString(EditLockCodeDialog.KEY_ARG, getKey());
        args.putBoolean(EditLockCodeDialog.SHOW_DIGIT_KEYBOARD_ARG, showDigitKeyboard);
        args.putBoolean(EditLockCodeDialog.SHOW_APP_LOCK_ALERT_ARG, showAppLockAlert);
        dialog.setArguments(args);
    }

    @Override
    public final void showToast(final String message) {
        // Posted to the main looper so the presenter can call this from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void setShowDigitKeyboard() {
        showDigitKeyboard = true;
    }

    @Override
    public final void setShowAppLockAlert() {
        showAppLockAlert = true;
    }

    @Override
    public final void showError(LockFieldType fieldToDisplay, String errorToDisplay) {
        // Goes to the dialog built in the constructor, whose views exist only once it has been
        // bound.
        dialog.showError(fieldToDisplay, errorToDisplay);
    }

    @Override
    public final void clearErrors() {
        dialog.clearErrors();
    }

    @Override
    public final void dismissDialog() {
        dialog.dismiss();
    }
}
