package o;

import com.prirero.android.models.ActivationInfo;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class ActivationHelper {
    private static final String TAG = "ActivationHelper";

    private final static ContextHolder contextHolder = ContextHolder.INSTANCE;
    private final static Translator translator = ServiceLocator.getTranslator();
    private static Map<String, Object> i18n;

    public static ActivationInfo loadActivationInfo() throws IOException {
        String url = ServiceLocator.getLoginConfigUrlSource().getUrl();
        // An empty configured URL means none was set, so the context's default URL is used
        // instead.
        if (url.isEmpty()) {
            url = contextHolder.defaultUrl();
        }
        ActivationInfo activationInfo;
        final HttpCall call = new HttpCall(RequestFactory.create(url));

        try {
            InputStream inputStream = call.execute().body().byteStream();
            activationInfo = ObjectMapperFactory.getMapper().readValue(inputStream, ActivationInfo.class);
            inputStream.close();
            // i18n is set before the pages check, but loadFallback replaces it if pages turn out
            // missing.
            i18n = activationInfo.i18n;
            // A config without pages is treated as a failed load and goes to the bundled fallback.
            if (activationInfo.pages == null) {
                throw new Exception("no pages from the api");
            }
        } catch (Exception e) {
            EventLogger.error(TAG, "Unable to load login config [1720]", e);
            ErrorLogger.log(1720, "activation.login_conf_failed");
            activationInfo = loadFallback();
        }

        return activationInfo;
    }

    public static ActivationInfo loadFallback() throws IOException {
        ActivationInfo activationInfo;
        // Cleared first so a failed asset read leaves translate returning "" instead of strings
        // from an earlier config.
        i18n = null;
        final InputStream fallback = contextHolder.getResources().getAssets().open("login_conf_fallback.json");
        activationInfo = ObjectMapperFactory.getMapper().readValue(fallback, ActivationInfo.class);
        fallback.close();
        i18n = activationInfo.i18n;
        return activationInfo;
    }

    public static String translate(final String key) {
        // Until a config has loaded, every translation is the empty string.
        if (i18n == null) {
            return "";
        }
        return translator.translate(key, i18n);
    }

    public static String translate(final String key, final String defaultValue) {
        if (i18n == null) {
            return "";
        }

        if (key == null || key.isEmpty()) {
            return translator.defaultValue(defaultValue);
        }

        // a lookup that echoes the key means there is no translation for it
        if (translator.lookup(key, i18n).equalsIgnoreCase(key)) {
            return translator.identity(defaultValue);
        }

        return translator.translate(key, i18n);
    }
}
