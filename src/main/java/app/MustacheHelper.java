/*
 * Renders Mustache templates, compiling each distinct template string once and keeping the
 * compiled form in a shared concurrent map keyed by the template text. Missing variables render as
 * empty text, and any failure during compiling or execution is logged and yields an empty string.
 * The map helpers walk nested maps and collections recursively. They render keys and string values
 * and return other values unchanged.
 */
package app;

import android.text.TextUtils;

import com.prirero.android.utils.DoNotRenderValues;
import com.prirero.android.utils.RenderValues;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import o.VitalLogger;

public final class MustacheHelper {
    private static final String TAG = "MustacheHelper";

    /**
     * Nothing here removes entries, so each distinct template string stays cached while the class
     * is loaded. The 500 is only an initial capacity.
     */
    private static ConcurrentMap<String, Template> templateCache =
            new ConcurrentHashMap<>(500);

    /**
     * Render a template with the parameters passed.
     * If the parameters object is {@link DoNotRenderValues#INSTANCE} the template will
     * not be rendered
     *
     * @param template   String.
     * @param parameters Object.
     * @return String with replaced data.
     */
    public static String render(String template, Object parameters) {
        // This is an identity check against the sentinel. The raw template is returned unrendered,
        // even when it is null or empty.
        if (parameters == DoNotRenderValues.INSTANCE) {
            return template;
        }

        try {

            // Null and empty templates return before the cache is touched, which matters because
            // ConcurrentHashMap rejects null keys.
            if (TextUtils.isEmpty(template)) {
                return "";
            }

            Template mustache;

            // containsKey followed by get is not atomic. Two threads that miss on the same
            // template may both compile it, and the later put replaces the entry with an
            // equivalent template.
            if (templateCache.containsKey(template)) {
                mustache = templateCache.get(template);
            } else {
                // defaultValue("") makes unresolved or null variables render as empty text.
                mustache = Mustache.compiler()
                        .defaultValue("").compile(template);
                templateCache.put(template, mustache);
            }

            return mustache.execute(parameters);

        } catch (Exception e) {
            // Logged at debug level only. The caller receives the same empty string as a template
            // that renders to nothing.
            VitalLogger.debug(TAG, "Failed to execute template:" + template + " error: " + e.getMessage());
            return "";
        }
    }

    public static String render(String template) {
        return render(template, new RenderValues());
    }

    /**
     * Wraps the single key and value pair in a new RenderValues before rendering.
     */
    public static String render(String template, String key, String value) {
        RenderValues renderValues = new RenderValues();
        renderValues.put(key, value);
        return render(template, renderValues);
    }

    /**
     * An absent key or a null value renders as the empty string. A non-string value is rendered
     * from its toString text.
     */
    public static String renderKey(String key, Map<String, Object> data, RenderValues parameters) {
        Object content = data.get(key);
        return render(content == null ? "" : content.toString(), parameters);
    }

    public static Map<String, Object> renderMap(Map<String, Object> mapToRender, Object parameters) {
        // LinkedHashMap keeps the input's iteration order. If two keys render to the same text,
        // the later entry overwrites the earlier one.
        Map<String, Object> renderedMap = new LinkedHashMap<>(mapToRender.size());
        for (Map.Entry<String, Object> entry : mapToRender.entrySet()) {
            String key = render(entry.getKey(), parameters);
            Object value = renderValue(entry.getValue(), parameters);
            renderedMap.put(key, value);
        }
        return renderedMap;
    }

    private static Object renderValue(Object value, Object parameters) {
        // Maps and collections recurse, and strings and null are rendered. Any other object is
        // returned as the same reference.
        if (value instanceof Map) {
            return renderMap((Map<String, Object>) value, parameters);
        } else if (value instanceof Collection) {
            return renderCollection((Collection) value, parameters);
        } else if (value instanceof String || value == null) {
            // A null value reaches render as null and comes back as the empty string.
            return render((String) value, parameters);
        } else {
            return value;
        }
    }

    private static Object renderCollection(Collection listToRender, Object parameters) {
        // Every collection, including sets, comes back as an ArrayList in the source's iteration
        // order.
        List<Object> renderedList = new ArrayList<>(listToRender.size());
        for (Object object : listToRender) {
            Object renderedObject = renderValue(object, parameters);
            renderedList.add(renderedObject);
        }
        return renderedList;
    }
}
