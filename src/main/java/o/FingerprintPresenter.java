/*
 * Sets up fingerprint authentication for the app lock and reacts when it succeeds. The constructor
 * generates an AES/CBC key named lock_key in the Android keystore that requires user
 * authentication. It then opens an encrypting cipher with that key and hands it to the host as a
 * FingerprintManager.CryptoObject. On success, onAuthenticated resets the stored attempt count,
 * sets the fingerprint flag in the saved lock config and dismisses the parent lock view;
 * DismissListener then clears the lock.
 */
package o;

import shared.AppConfig;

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

import common.LockPropertiesProvider;

public final class FingerprintPresenter implements FingerprintContract.Presenter
{
    private static final String TAG;
    private Cipher cipher;
    private LockPropertiesProvider metric;
    private FingerprintContract.Host listener;
    
    public FingerprintPresenter(final LockPropertiesProvider metric, final FingerprintContract.Host listener) {
        AppLockManager.getInstance().loadProperties();
        this.metric = metric;
        this.listener = listener;
        try {
            // Loads a default-type keystore that is not kept; any failure falls to the catch
            // below.
            KeyStore.getInstance(KeyStore.getDefaultType()).load(null);
            final KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 is encrypt plus decrypt (1 | 2), with PKCS7 padding in CBC mode to match
            // the transformation used in initCipher.
            instance.init(new KeyGenParameterSpec.Builder("lock_key", 3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
            instance.generateKey();
            // The host only gets a crypto object when the cipher was set up; otherwise it gets
            // nothing and no warning is logged.
            if (this.initCipher()) {
                listener.setCryptoObject(new FingerprintManager.CryptoObject(this.cipher));
            }
        }
        catch (NoSuchProviderException | NoSuchAlgorithmException | KeyStoreException | IOException | CertificateException | InvalidAlgorithmParameterException ex) {
            // Key generation failures are only logged, leaving cipher null and the host without a
            // crypto object.
            VitalLogger.warn(FingerprintPresenter.TAG, "Fingerprint auth is not available, was not able to generate a key " + ex);
        }
    }
    
    /**
     * Reloads lock_key from AndroidKeyStore and puts a new cipher into encrypt mode. It returns
     * false only for an unsupported algorithm or padding; keystore errors and a rejected key throw
     * RuntimeException instead.
     */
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
            // Mode 1 is Cipher.ENCRYPT_MODE.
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
        // Does nothing unless the host's parent view is an AppLockContract.View.
        if (this.listener.getParentView() != null && this.listener.getParentView() instanceof AppLockContract.View) {
            // Writes -1 as the remaining attempt count; apply persists it asynchronously.
            AppConfig.preferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
            final LockUserData settings = this.metric.getConfig();
            // Without a saved config the fingerprint flag is skipped, but the lock is still
            // dismissed; the save callback is empty.
            if (settings != null) {
                settings.setUseFingerprint(true);
                this.metric.saveConfig(settings, () -> { });
            }
            this.listener.hide();
            ((AppLockContract.View)this.listener.getParentView()).dismiss(new DismissListener());
        }
    }
    
    static {
        TAG = "FingerprintPresenter";
    }
}
