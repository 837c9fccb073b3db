package o;

import android.net.Uri;

import com.prirero.android.functions.PrireRoFunction;

import java.util.Map;

/**
 * The URI of an app function: {@code prirero://<host>?<url-encoded JSON params>}, or the map form
 * {@code {"method": <host>, "params": {...}}} of block and button actions. Any other scheme is a
 * system URI.
 */
public class EventRegistry {
    public Uri uri;
    public String scheme;
    public String host;
    public Map<String, Object> params;
    public String encodedParams;
    public boolean beforeStart;
    public boolean withoutUi;
    public boolean isOffline;

    public static EventRegistry parse(String uri) {
        return parse(uri, false);
    }

    /** A function run before the event starts runs without UI, unless it shows some itself. */
    public static EventRegistry parse(String uri, boolean beforeStart) {
        EventRegistry registry = new EventRegistry();
        registry.uri = Uri.parse(uri.trim());
        registry.scheme = registry.uri.getScheme();
        registry.host = registry.uri.getHost();
        registry.encodedParams = registry.uri.getEncodedQuery();
        registry.beforeStart = beforeStart;
        registry.withoutUi = beforeStart;
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static EventRegistry fromMap(Map<String, ?> map) {
        EventRegistry registry = parse("prirero://" + map.get("method"));
        registry.params = (Map<String, Object>) map.get("params");
        return registry;
    }

    public PrireRoFunction toFunction() {
        return PrireRoFunction.create(this);
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }
}
