/*
 * Drives a fingerprint prompt's icon and message from FingerprintManager authentication callbacks.
 * Failure, help and error events go through showMessage, which shows the error icon and text and
 * schedules resetTextRunnable to restore the default hint after 1600 ms. Success cancels that
 * pending reset and notifies AuthCallback.onAuthenticated. Errors, unless isAuthenticationLocked
 * is set, notify AuthCallback.onError after the same delay.
 */
package app;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {
    public final FingerprintManager fingerprintManager;
    // When set, authentication errors are neither shown nor reported to the callback.
    public boolean isAuthenticationLocked;
    public final ImageView iconView;
    public CancellationSignal cancellationSignal;
    private final AuthCallback callback;
    private final TextView messageView;
    /**
     * Supplies the strings looked up by key for the default hint and the not-recognized message.
     */
    private StringProvider stringProvider = StringProviders.getDefault();
    // Restores the default hint text, color and icon after a message was shown.
    private Runnable resetTextRunnable = new Runnable() {

        @Override
        public final void run() {
            FingerprintUiHelper.this.messageView.setTextColor(FingerprintUiHelper.this.messageView.getResources().getColor(2131099805, null));
            FingerprintUiHelper.this.messageView.setText(FingerprintUiHelper.this.stringProvider.getString("event_lock.label.touch_sensor"));
            FingerprintUiHelper.this.iconView.setImageResource(com.prirero.reraa17.R.drawable.ic_fp_40px);
        }
    };

    private FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView iconView, TextView messageView, AuthCallback callback) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.messageView = messageView;
        this.callback = callback;
    }

    public FingerprintUiHelper(FingerprintManager fingerprintManager, ImageView iconView, TextView messageView, AuthCallback callback, byte b) {
        this(fingerprintManager, iconView, messageView, callback);
    }

    @Override
    public void onAuthenticationError(int i, CharSequence charSequence) {
        if (!this.isAuthenticationLocked) {
            showMessage(charSequence);
            // Delaying onError by 1600 ms, the same span as the message reset, keeps the error
            // text visible before the callback reacts. It is posted on iconView, so removing
            // callbacks from messageView does not cancel it.
            this.iconView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FingerprintUiHelper.this.callback.onError();
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int i, CharSequence charSequence) {
        // Help text is shown regardless of isAuthenticationLocked; only errors are suppressed by
        // that flag.
        showMessage(charSequence);
    }

    @Override
    public void onAuthenticationFailed() {
        showMessage(this.stringProvider.getString("event_lock.error.fingerprint_not_recognized"));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        // Cancelling the pending reset keeps resetTextRunnable from changing the view after
        // success has been reported.
        this.messageView.removeCallbacks(this.resetTextRunnable);
        this.callback.onAuthenticated();
    }

    private void showMessage(CharSequence charSequence) {
        this.iconView.setImageResource(com.prirero.reraa17.R.drawable.ic_fingerprint_error);
        this.messageView.setText(charSequence);
        this.messageView.setTextColor(this.messageView.getResources().getColor(2131100095, null));
        // Removing before posting keeps a single pending reset and restarts its timer. Messages at
        // 0 ms and 1000 ms leave the reset running at 2600 ms, not 1600 ms.
        this.messageView.removeCallbacks(this.resetTextRunnable);
        this.messageView.postDelayed(this.resetTextRunnable, 1600);
    }

    public interface AuthCallback {
        void onAuthenticated();

        void onError();
    }

    /**
     * Only wraps a FingerprintManager reference in a final field.
     */
    public static final class FingerprintManagerHolder {
        public final FingerprintManager fingerprintManager;

        public FingerprintManagerHolder(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }
    }
}
