/*
 * Collects the old password, the new one and its confirmation in a dialog, and forwards them as
 * raw strings to an AppLockPasswordPresenter. The presenter is created in onCreate with this
 * fragment as its view. Views are bound in onCreateView, and the presenter's start runs in every
 * onResume. Presenter callbacks then set the keyboard type, titles, hints and per-field errors, or
 * close the dialog through hide. Every dismissal is passed on to a listener, which must be set
 * with setOnDismissListener before the dialog can close.
 */
package com.prirero.android.lock.app.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.R;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

import app.DeviceUtils;
import o.AppLockPasswordPresenter;
import o.ChangePasswordContract;
import o.DatadogUserInfoProvider;

/**
 * This is the passive view of ChangePasswordContract. The presenter makes every decision, and this
 * fragment forwards button clicks and displays whatever the presenter pushes to it.
 */
public class EditLockDialog extends DialogFragment implements ChangePasswordContract.View {

    /**
     * Holds the presenter despite the field name. Each fragment instance gets a new one in
     * onCreate.
     */
    private ChangePasswordContract.Presenter userActionListener;

    /**
     * Takes no arguments; the caller attaches the dismiss listener separately.
     */
    public static EditLockDialog newInstance() {
        return new EditLockDialog();
    }

    private TextInputLayout oldPasswordTextInputLayout;
    private TextInputLayout newPasswordTextInputLayout;
    private TextInputLayout newPasswordConfirmTextInputLayout;
    private TextInputEditText oldPasswordTextInputEditText;
    private TextInputEditText newPasswordTextInputEditText;
    private TextInputEditText newPasswordConfirmTextInputEditText;

    private TextView editLockSubtitleTextView;

    private Button okButton;
    private Button cancelButton;
    /**
     * Fixed, untranslated labels that onCreateView applies to the two buttons.
     */
    private String okText = "OK";
    private String cancelText = "CANCEL";

    /**
     * onDismiss calls this without a null check, so it has to be set before any dismissal.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the dialog's title area, which showTitle fills through
        // getDialog().setTitle.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

        // Passing this wires the presenter's view callbacks back into this fragment.
        userActionListener = new AppLockPasswordPresenter(DatadogUserInfoProvider.performanceMetric(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_app_lock_dialog, container, false);

        oldPasswordTextInputLayout = view.findViewById(R.id.oldPasswordTextInputLayout);
        newPasswordTextInputLayout = view.findViewById(R.id.newPasswordTextInputLayout);
        newPasswordConfirmTextInputLayout = view.findViewById(R.id.newPasswordConfirmTextInputLayout);
        oldPasswordTextInputEditText = view.findViewById(R.id.oldPasswordTextInputEditText);
        newPasswordTextInputEditText = view.findViewById(R.id.newPasswordTextInputEditText);
        newPasswordConfirmTextInputEditText = view.findViewById(R.id.newPasswordConfirmTextInputEditText);
        editLockSubtitleTextView = view.findViewById(R.id.edit_lock_subtitle);
        okButton = view.findViewById(R.id.ok);
        cancelButton = view.findViewById(R.id.cancel);
        // The buttons are found before their labels and listeners are set, so initListener has to
        // run after these lookups.
        okButton.setText(okText);
        cancelButton.setText(cancelText);

        initListener();

        return view;
    }

    private void initListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Text is passed as typed, with no trimming or empty checks; validation and error
                // reporting come back from the presenter through showError.
                String oldPassword = oldPasswordTextInputEditText.getText().toString();
                String password = newPasswordTextInputEditText.getText().toString();
                String passwordConfirm = newPasswordConfirmTextInputEditText.getText().toString();

                userActionListener.changePassword(oldPassword, password, passwordConfirm);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once, so the presenter's start can run several times during
        // the dialog's life.
        userActionListener.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes the fragment's Dialog on to the external listener after the base class has
        // handled the dismissal.
        dismissListener.onDismiss(getDialog());
    }

    @Override
    public void showKeyboard(LockType type) {
        setKeyboardLayout(type);
    }

    private void setKeyboardLayout(LockType type) {
        // Only PIN changes anything: the new and confirm fields get a numeric keyboard and stay
        // masked. The old field always takes masked text, so a user switching from a password to a
        // PIN still types the old password as text.
        switch (type) {
            case PIN:
                oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case PASSWORD:
                oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            // Any other type is configured exactly like PASSWORD.
            default:
                oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void hide() {
        dismiss();
    }

    @Override
    public void showError(LockFieldType lockField, String errorMsg) {
        // Only one field's error is set per call. A field value other than these three leaves all
        // layouts unchanged.
        switch (lockField) {
            case OLD_PASSWORD:
                // Turning on error mode first reserves the layout's error area before the message
                // is set.
                oldPasswordTextInputLayout.setErrorEnabled(true);
                oldPasswordTextInputLayout.setError(errorMsg);
                break;
            case PASSWORD:
                newPasswordTextInputLayout.setErrorEnabled(true);
                newPasswordTextInputLayout.setError(errorMsg);
                break;
            case CONFIRM_PASSWORD:
                newPasswordConfirmTextInputLayout.setErrorEnabled(true);
                newPasswordConfirmTextInputLayout.setError(errorMsg);
                break;
        }
    }

    @Override
    public void clearErrors() {
        // Hides the soft keyboard as well, using the fragment's root view.
        DeviceUtils.hideKeyboard(getContext(), getView());
        oldPasswordTextInputLayout.setErrorEnabled(false);
        // An empty message together with error mode off removes both the text and the reserved
        // error space.
        oldPasswordTextInputLayout.setError("");
        newPasswordTextInputLayout.setErrorEnabled(false);
        newPasswordTextInputLayout.setError("");
        newPasswordConfirmTextInputLayout.setErrorEnabled(false);
        newPasswordConfirmTextInputLayout.setError("");
    }

    @Override
    public void showToastMessage(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String title) {
        // Needs the Dialog to exist, so this only works once the fragment's dialog has been
        // created.
        getDialog().setTitle(title);
    }

    @Override
    public void showSubtitle(String subtitle) {
        editLockSubtitleTextView.setText(subtitle);
    }

    @Override
    public void showOldPasswordHint(String label) {
        oldPasswordTextInputLayout.setHint(label);
    }

    @Override
    public void showNewPasswordHint(String label) {
        newPasswordTextInputLayout.setHint(label);
    }

    @Override
    public void showConfirmNewPasswordHint(String label) {
        newPasswordConfirmTextInputLayout.setHint(label);
    }

    /**
     * Not a constructor argument; it must be called after newInstance and before the dialog is
     * dismissed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
