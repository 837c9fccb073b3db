/*
 * Loads the activation (login) config and serves translations from it. The JSON is fetched from
 * the configured login URL, or the default when that is empty, and parsed into ActivationInfo. Any
 * failure, including an empty page list, switches to a bundled asset instead. Both paths pass the
 * config's i18n map to the shared translator and keep it in a static field. The translate methods
 * return an empty string until a load has set that field.
 */
package o;

import com.prirero.android.models.ActivationInfo;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Request;

public final class ActivationHelper {
    private static final String TAG = "ActivationHelper";

    private final static TrHelper translator = new TrHelper();
    private static Map<String, Object> i18n;

    public static ActivationInfo loadActivationInfo() throws IOException {
        String url = ServerConfig.loginConfigUrl();
        if (url.isEmpty()) {
            url = ServerConfig.defaultLoginConfigUrl();
        }
        ActivationInfo activationInfo;
        final okhttp3.Call call = DatadogUserInfoProvider.INSTANCE.getOkHttpClient().newCall(new Request.Builder().url(url).build());

        try {
            InputStream inputStream = call.execute().body().byteStream();
            activationInfo = ObjectMapperFactory.getMapper().readValue(inputStream, ActivationInfo.class);
            inputStream.close();
            // Translations are applied before the page check, so a config without pages still
            // installs them until loadFallback replaces them.
            translator.updateTranslations(i18n = activationInfo.i18n);
            if (activationInfo.pages.isEmpty()) {
                throw new Exception("no pages from the api");
            }
        } catch (Exception e) {
            // Network, null-body, parse and empty-page failures all end here; a failure inside
            // loadFallback itself propagates to the caller.
            VitalLogger.error(TAG, "Unable to load login config [1720]", e);
            VitalLogger.error(TAG, "activation.login_conf_failed");
            activationInfo = loadFallback();
        }

        return activationInfo;
    }

    public static ActivationInfo loadFallback() throws IOException {
        ActivationInfo activationInfo;
        // Cleared first, so that if the asset cannot be read, translate yields an empty string
        // rather than stale remote text.
        translator.updateTranslations(i18n = null);
        final InputStream fallback = AppContextHolder.context.getResources().getAssets().open("login_conf_fallback.json");
        activationInfo = ObjectMapperFactory.getMapper().readValue(fallback, ActivationInfo.class);
        fallback.close();
        translator.updateTranslations(i18n = activationInfo.i18n);
        return activationInfo;
    }

    public static String translate(final String key) {
        if (i18n == null) {
            return "";
        }
        return translator.translate(key);
    }

    /**
     * Before any translations load, the result is an empty string, not the default; a null or
     * empty key, or an empty translation, gives the default.
     */
    public static String translate(final String key, final String defaultValue) {
        if (i18n == null) {
            return "";
        }

        if (key == null || key.isEmpty()) {
            return defaultValue;
        }

        // a key with no translation (an empty one) gives the default value
        if (translator.translate(key).isEmpty()) {
            return defaultValue;
        }

        return translator.translate(key);
    }
}
