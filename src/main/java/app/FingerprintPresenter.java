/*
 * Sets up an AES encryption cipher whose key lives in the Android keystore, and hands it to the
 * view as a fingerprint crypto object. The constructor generates the key under the alias lock_key,
 * with CBC mode, PKCS7 padding and user authentication required. initCipher then loads that key
 * back from the AndroidKeyStore and initialises the cipher for encryption. If key generation
 * throws one of the caught exceptions, a warning is logged and the view gets no crypto object.
 */
package app;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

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

import o.FingerprintContract;
import o.VitalLogger;

public final class FingerprintPresenter implements FingerprintContract.UserActionListener {
    private static final String TAG = "FingerprintPresenter";
    private Cipher cipher;

    public FingerprintPresenter(FingerprintContract.Host view) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before use; load(null) initialises it without an input
            // stream.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder("lock_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(new String[]{"CBC"}).setUserAuthenticationRequired(true).setEncryptionPaddings(new String[]{"PKCS7Padding"}).build());
            keyGenerator.generateKey();
            // The crypto object is handed over only when initCipher returned true, that is, when
            // the cipher transformation was available.
            if (initCipher()) {
                view.setCryptoObject(new FingerprintManager.CryptoObject(this.cipher));
            }
        } catch (NoSuchProviderException | NoSuchAlgorithmException | KeyStoreException | IOException | CertificateException | InvalidAlgorithmParameterException e) {
            VitalLogger.warn(TAG, "Fingerprint auth is not available, was not able to generate a key ".concat(String.valueOf(e)));
        }
    }

    /**
     * Returns false when AES/CBC/PKCS7Padding or its padding is unavailable. Other keystore or key
     * failures become a RuntimeException, which the constructor's catch does not cover, so it
     * reaches whoever creates the presenter.
     */
    private boolean initCipher() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey("lock_key", null);
            try {
                this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                // The key demands user authentication, so the cipher is only usable through the
                // fingerprint crypto object.
                this.cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                return true;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                return false;
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }
}
