package o;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class FingerprintPresenter implements RumSessionListener.AuthCallback
{
    private static final String TAG;
    private Cipher cipher;
    private RumPerformanceMetric metric;
    private RumSessionListener.FingerprintView listener;
    
    public FingerprintPresenter(final RumPerformanceMetric metric, final RumSessionListener.FingerprintView listener) {
        CombinedRumSessionListener.Setup.ensureInitialized();
        this.metric = metric;
        this.listener = listener;
        try {
            KeyStore.getInstance(KeyStore.getDefaultType()).load(null);
            final KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            instance.init(new KeyGenParameterSpec.Builder("lock_key", 3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
            instance.generateKey();
            if (this.initCipher()) {
                listener.setCryptoObject(new FingerprintManager.CryptoObject(this.cipher));
            }
        }
        catch (NoSuchProviderException | NoSuchAlgorithmException | KeyStoreException | IOException | CertificateException | InvalidAlgorithmParameterException ex) {
            VitalLogger.log(FingerprintPresenter.TAG, "Fingerprint auth is not available, was not able to generate a key " + ex);
        }
    }
    
    private boolean initCipher() {
        final SecretKey key;
        try {
            final KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            instance.load(null);
            key = (SecretKey)instance.getKey("lock_key", null);
        }
        catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException ex) {
            throw new RuntimeException("Failed to init Cipher", ex);
        }
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            this.cipher.init(1, key);
            return true;
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            return false;
        }
        catch (InvalidKeyException ex) {
            throw new RuntimeException("Failed to init Cipher", ex);
        }
    }
    
    @Override
    public final void onAuthenticated() {
        if (this.listener.getParentView() != null && this.listener.getParentView() instanceof LockScreen.Container) {
            DatadogUserInfoProvider.getPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
            final AppLockSettings settings = this.metric.getSettings();
            if (settings != null) {
                settings.useFingerprint = true;
                this.metric.saveSettings(settings, new NoOpCallback());
            }
            this.listener.hide();
            ((LockScreen.Container)this.listener.getParentView()).dismiss(new DismissListener());
        }
    }
    
    static {
        TAG = "FingerprintPresenter";
    }
}
