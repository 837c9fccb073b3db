package o;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@Deprecated
public abstract class PropertyPatternFilter implements EventFilter {
    /**
     * With no patterns registered, every record is allowed.
     */
    private Map<String, Pattern> patterns;

    // Rejects a record as soon as one of its properties matches the pattern registered for that key
    @Override
    public final boolean isAllowed(Record record) {
        for (Map.Entry<String, Pattern> next : this.patterns.entrySet()) {
            Object propertyValue = record.data.getProperties().get(next.getKey());
            // Absent properties never reject a record. matches() needs the whole String.valueOf
            // form to match, not just a part of it.
            if (propertyValue != null && next.getValue().matcher(String.valueOf(propertyValue)).matches()) {
                return false;
            }
        }
        return true;
    }

    public PropertyPatternFilter() {
        this.patterns = new HashMap();
    }
}
