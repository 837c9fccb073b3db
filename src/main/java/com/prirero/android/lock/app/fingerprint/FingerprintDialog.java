/*
 * Shows a non-cancelable dialog that asks for a fingerprint and reports a successful scan to a
 * presenter. onCreateView builds the UI and a FingerprintHandler that wraps the system
 * FingerprintManager together with the icon and hint views. onResume starts a scan only if a
 * crypto object was supplied beforehand and the device has sensor hardware and enrolled
 * fingerprints. The handler reports back through onAuthenticated and onError. hide cancels any
 * running scan before dismissing.
 */
package com.prirero.android.lock.app.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.R;

import o.DatadogUserInfoProvider;
import o.FingerprintContract;
import o.FingerprintHandler;
import o.FingerprintPresenter;
import o.PrireRoApplication;
import o.TrHelper;

public class FingerprintDialog extends DialogFragment implements FingerprintContract.Host, FingerprintHandler.Callback {

    private static final String TITLE_TEXT = "app_lock.label.unlock_event";
    private static final String HINT_TEXT = "app_lock.label.touch_sensor";
    private static final String NO_FINGERPRINT_REGISTERED_TEXT = "app_lock.error.fingerprint_setup_android";
    private static final String BUTTON_TEXT = "app_lock.label.enter_master_password";

    private final TrHelper trHelper = TrHelper.getInstance();
    /**
     * Created in onCreate; receives the successful-scan event forwarded from the handler callback.
     */
    private FingerprintContract.Presenter userActionListener;
    /**
     * Stays null until setCryptoObject is called; while null, onResume never starts a scan, so it
     * must be set before the dialog resumes.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Assigned in onCreateView; onResume, hide and showNoFingerprintAlertIfNecessary all
     * dereference it, so they rely on the view having been created first.
     */
    private FingerprintHandler fingerprintCallback;

    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DialogFragment styles only take effect when set before the dialog is built, so this
        // belongs in onCreate rather than later.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        userActionListener = new FingerprintPresenter(DatadogUserInfoProvider.performanceMetric(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(trHelper.translate(TITLE_TEXT));
        // Back press and outside taps no longer close the dialog; the two buttons below, via hide,
        // are the only way out.
        setCancelable(false);

        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);

        TextView hintView = view.findViewById(R.id.fingerprintHint);
        hintView.setText(trHelper.translate(HINT_TEXT));

        Button cancelButton = view.findViewById(R.id.cancel);
        cancelButton.setText(trHelper.translate("general.cancel"));
        // Cancel and the master-password button run the same hide path, so either one stops a
        // running scan before the dialog closes.
        cancelButton.setOnClickListener(b -> hide());

        Button masterPasswordButton = view.findViewById(R.id.use_master_button);
        masterPasswordButton.setText(trHelper.translate(BUTTON_TEXT));
        masterPasswordButton.setOnClickListener(b -> hide());

        FingerprintManager fingerprintManager = (FingerprintManager) PrireRoApplication.INSTANCE.getSystemService(Context.FINGERPRINT_SERVICE);
        FingerprintHandler.ManagerHolder managerWrapper = new FingerprintHandler.ManagerHolder(fingerprintManager);
        ImageView iconView = view.findViewById(R.id.fingerprintIcon);
        // The handler gets the manager, both views it may update, and this dialog as its callback
        // target.
        fingerprintCallback = new FingerprintHandler(managerWrapper.getFingerprintManager(), iconView, hintView, this);

        showNoFingerprintAlertIfNecessary(view);
        return view;
    }

    private void showNoFingerprintAlertIfNecessary(final View view) {
        final FingerprintHandler authenticator = fingerprintCallback;
        // The alert is shown when either the sensor is missing or no fingerprint is enrolled; only
        // when both exist is it hidden.
        if (!(authenticator.getManager().isHardwareDetected()
                && authenticator.getManager().hasEnrolledFingerprints())) {
            TextView noFingerprintRegisteredTextView = view.findViewById(R.id.noFingerprintAlertTextView);
            noFingerprintRegisteredTextView.setText(trHelper.translate(NO_FINGERPRINT_REGISTERED_TEXT));
            noFingerprintRegisteredTextView.setVisibility(View.VISIBLE);
            return;
        }
        view.findViewById(R.id.noFingerprintAlertTextView).setVisibility(View.GONE);
    }

    @Override
    public Fragment getParentView() {
        return getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cryptoObject != null) {
            final FingerprintHandler authenticator = fingerprintCallback;
            if (authenticator.getManager().isHardwareDetected()
                    && authenticator.getManager().hasEnrolledFingerprints()) {
                CancellationSignal signal = new CancellationSignal();
                authenticator.setCancellationSignal(signal);
                authenticator.setStopped(false);
                // Flags are 0 and the Handler is null, so the framework delivers results on the
                // main looper; the new signal is stored first so hide can cancel this exact
                // request.
                authenticator.getManager().authenticate(cryptoObject, signal, 0, authenticator, null);
                // The icon reference may yield null, so the resource is set only when the view is
                // still reachable.
                if (authenticator.getIcon().get() != null) {
                    authenticator.getIcon().get().setImageResource(R.drawable.ic_fp_40px);
                }
            }
        }
    }

    @Override
    public void onAuthenticated() {
        userActionListener.onAuthenticated();
    }

    /**
     * Scan errors are ignored here; the dialog stays open until a button calls hide.
     */
    @Override
    public void onError() {
        // nop
    }

    @Override
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "fingerprint_dialog");
    }

    @Override
    public void hide() {
        final FingerprintHandler authenticator = fingerprintCallback;
        CancellationSignal signal = authenticator.getCancellationSignal();
        if (signal != null) {
            // The stopped flag is raised before cancelling, and the signal is cleared afterwards,
            // so a second hide finds null and only dismisses.
            authenticator.setStopped(true);
            signal.cancel();
            authenticator.setCancellationSignal(null);
        }
        dismiss();
    }
}
