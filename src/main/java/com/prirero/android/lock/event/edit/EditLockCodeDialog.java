/*
 * Shows a dialog with current, new and confirm-new code fields for a lock code preference, and
 * hands the typed values to the preference's presenter when the dialog is closed with the OK
 * button. The arguments bundle filled by EditLockCodePreference decides whether the new-code
 * fields take digits only and whether all fields are hidden behind an alert message.
 * onBindDialogView caches the views, onClick records the pressed button and onDismiss submits. The
 * presenter then reports back through showError and clearErrors on this same instance, and
 * showError reopens the dialog saved in onDismiss.
 */
package com.prirero.android.lock.event.edit;

import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.reraa17.R;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import o.TrHelper;

public class EditLockCodeDialog extends PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment {

    /**
     * Keys passed to TrHelper.translate for the hints and subtitle; the alert message is shown as
     * written, without translation.
     */
    private static final String SUBTITLE_TEXT = "event_lock.label.subtitle",
                                PASSWORD_OLD_HINT_TEXT = "event_lock.label.old_password",
                                PASSWORD_NEW_HINT_TEXT = "event_lock.label.new_password",
                                PASSWORD_CONFIRM_HINT_TEXT = "event_lock.label.confirm_new_password",
                                APP_LOCK_ENABLED_ERROR_MSG = "App lock is set, event lock is disabled";

    /**
     * Argument keys read in onBindDialogView; the bundle is filled in EditLockCodePreference's
     * constructor.
     */
    public static final String KEY_ARG = "key",
                               SHOW_DIGIT_KEYBOARD_ARG = "showDigitKeyboard",
                               SHOW_APP_LOCK_ALERT_ARG = "showAppLockAlert";

    private TextInputLayout oldPasswordTextInputLayout,
                            newPasswordTextInputLayout,
                            newPasswordConfirmTextInputLayout;

    private TextInputEditText oldPasswordTextInputEditText,
                        newPasswordTextInputEditText,
                        newPasswordConfirmTextInputEditText;

    private TextView editLockSubtitleTextView;

    /**
     * Last button value reported to onClick, read and reset to 0 in onDismiss; 0 matches none of
     * the DialogInterface button constants.
     */
    private int whichButtonClicked;

    /**
     * Dialog saved on dismissal so showError can show it again; null until the first dismissal.
     */
    private AlertDialog alertDialog;

    private boolean showDigitKeyboard,
                    showAppLockAlert;
    
    /**
     * Left empty because submission happens in onDismiss, which knows which button was pressed.
     */
    @Override
    public void onDialogClosed(final boolean positiveResult) {
    }

    @Override
    public void onBindDialogView(final View view) {
        super.onBindDialogView(view);

        // getArguments() must be set before the dialog is bound; a missing key reads as false.
        showDigitKeyboard = getArguments().getBoolean(SHOW_DIGIT_KEYBOARD_ARG);

        showAppLockAlert = getArguments().getBoolean(SHOW_APP_LOCK_ALERT_ARG);

        oldPasswordTextInputLayout = view.findViewById(R.id.oldPasswordTextInputLayout);
        newPasswordTextInputLayout = view.findViewById(R.id.newPasswordTextInputLayout);
        newPasswordConfirmTextInputLayout = view.findViewById(R.id.newPasswordConfirmTextInputLayout);

        oldPasswordTextInputEditText = view.findViewById(R.id.oldPasswordTextInputEditText);
        newPasswordTextInputEditText = view.findViewById(R.id.newPasswordTextInputEditText);
        newPasswordConfirmTextInputEditText = view.findViewById(R.id.newPasswordConfirmTextInputEditText);

        editLockSubtitleTextView = view.findViewById(R.id.event_lock_subtitle);

        // Must run after the views are found and before showAppLockAlert, whose message would
        // otherwise be replaced by the translated subtitle.
        setI18NTranslations();

        useDigitKeyboard();

        showAppLockAlert();
    }

    private void useDigitKeyboard() {
        if (showDigitKeyboard) {
            // The current code is always typed as masked text, even when the new code is limited
            // to digits.
            oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            
            oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // TYPE_CLASS_NUMBER alone brings up a numeric keypad, and the transformation method
            // then masks the digits.
            newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void showAppLockAlert() {
        if (showAppLockAlert) {
            // With the fields gone, only the subtitle remains to carry the alert text; onDismiss
            // also skips submission in this mode.
            oldPasswordTextInputLayout.setVisibility(View.GONE);
            newPasswordTextInputLayout.setVisibility(View.GONE);
            newPasswordConfirmTextInputLayout.setVisibility(View.GONE);
            editLockSubtitleTextView.setText(APP_LOCK_ENABLED_ERROR_MSG);
        }
    }

    private void setI18NTranslations() {
        TrHelper translations = TrHelper.getInstance();
        oldPasswordTextInputLayout.setHint(translations.translate(PASSWORD_OLD_HINT_TEXT));
        newPasswordTextInputLayout.setHint(translations.translate(PASSWORD_NEW_HINT_TEXT));
        newPasswordConfirmTextInputLayout.setHint(translations.translate(PASSWORD_CONFIRM_HINT_TEXT));
        editLockSubtitleTextView.setText(translations.translate(SUBTITLE_TEXT));
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // super.onClick records whether the result was positive; the raw button value is kept here
        // because onDismiss runs after this.
        super.onClick(dialog, which);
        whichButtonClicked = which;
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        // Stored before submitting so that a showError call from the presenter can show this
        // dialog again.
        alertDialog = (AlertDialog) dialog;
        // Submits only when the OK button closed the dialog; cancel, back or an outside tap leaves
        // whichButtonClicked at another value.
        if (!showAppLockAlert && whichButtonClicked == DialogInterface.BUTTON_POSITIVE) {
            // Get the values from the EditText objects
            final String oldPassword = oldPasswordTextInputEditText.getText().toString(),
                         newPassword = newPasswordTextInputEditText.getText().toString(),
                         newPasswordConfirm = newPasswordConfirmTextInputEditText.getText().toString();

            ((EditLockCodePreference) getPreference()).presenter.submit(oldPassword, newPassword, newPasswordConfirm);

        }
        // Reset so that a later dismissal with no button press does not submit again with a stale
        // BUTTON_POSITIVE.
        whichButtonClicked = 0;
        super.onDismiss(dialog);
    }

    @Override
    public Preference findPreference(final CharSequence key) {
        // Ignores the key and returns this dialog's own preference.
        return getPreference();
    }

    /**
     * Marks one layout with the message; a field type not listed changes no layout, but the saved
     * dialog is still shown again.
     */
    public void showError(LockFieldType fieldToDisplay, String errorToDisplay) {
        switch (fieldToDisplay) {
            case OLD_PASSWORD:
                oldPasswordTextInputLayout.setErrorEnabled(true);
                oldPasswordTextInputLayout.setError(errorToDisplay);
                break;
            case PASSWORD:
                newPasswordTextInputLayout.setErrorEnabled(true);
                newPasswordTextInputLayout.setError(errorToDisplay);
                break;
            case CONFIRM_PASSWORD:
                newPasswordConfirmTextInputLayout.setErrorEnabled(true);
                newPasswordConfirmTextInputLayout.setError(errorToDisplay);
                break;
            default:
                break;
        }

        // Show the last dismissed dialog again so the error is visible
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * Turns off and empties the error on all three layouts, whatever showError set before.
     */
    public void clearErrors() {
        oldPasswordTextInputLayout.setErrorEnabled(false);
        oldPasswordTextInputLayout.setError("");
        newPasswordTextInputLayout.setErrorEnabled(false);
        newPasswordTextInputLayout.setError("");
        newPasswordConfirmTextInputLayout.setErrorEnabled(false);
        newPasswordConfirmTextInputLayout.setError("");
    }
}
