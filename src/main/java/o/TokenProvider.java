/*
 * Builds request data. createJson wraps a token with branding and scheme read from the held
 * BrandingConfig. encryptMessage encrypts a payload's text with a caller-supplied public key and
 * Base64-encodes it. Both methods log failures through EventLogger and return a fallback instead
 * of throwing: null for JSON and an empty string for encryption. A single shared instance is
 * exposed through the nested Singleton holder.
 */
package o;

import android.util.Base64;

import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenProvider
implements RequestManager {
    private static final String TAG = "MailRequestManager";
    /**
     * Set to BrandingConfig.INSTANCE at construction; being public, callers may replace it before
     * createJson.
     */
    public BrandingConfig config;

    /**
     * Package-visible entry to the private constructor, used by the Singleton holder.
     */
    TokenProvider(byte b) {
        this();
    }

    private TokenProvider() {
        this.config = BrandingConfig.INSTANCE;
    }

    public final JSONObject createJson(String string) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("token", string);
            jSONObject.put("branding", this.config.getBranding());
            jSONObject.put("scheme", this.config.getScheme());
            return jSONObject;
        }
        catch (JSONException jSONException) {
            String string2 = TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("createJson - ");
            stringBuilder.append(jSONException.toString());
            EventLogger.log(string2, stringBuilder.toString());
            // Callers receive null on failure and must check for it.
            return null;
        }
    }

    /**
     * Encrypts the payload's text with the given public key and returns it Base64-encoded,
     * or an empty string if encryption fails.
     */
    public static String encryptMessage(RequestPayload payload, String encodedKey) {
        try {
            PublicKey publicKey = CryptoUtils.parsePublicKey(encodedKey);
            // Flag 0 is Base64.DEFAULT, so the output wraps lines.
            return Base64.encodeToString(CryptoUtils.encrypt(payload.toString(), publicKey), 0);
        }
        catch (Exception exception) {
            String string = TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("encryptMessage: ");
            stringBuilder.append(exception.toString());
            EventLogger.logError(string, stringBuilder.toString());
            return "";
        }
    }

    public static final class Singleton {
        /**
         * Built once, when the holder class is first initialized.
         */
        private static final TokenProvider INSTANCE = new TokenProvider((byte)0);

        public static TokenProvider get() {
            return INSTANCE;
        }
    }
}
