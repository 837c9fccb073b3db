/*
 * A trace context holding just a label and a tag map with no ids; the traceparent extractor
 * returns one when it finds mapped headers but no trace id.
 */
package o;

import java.util.Map;

public class BaseTraceContext implements TraceContext
{
    public final String label;
    public final Map<String, String> tags;
    
    public BaseTraceContext(final String label, final Map<String, String> tags) {
        this.label = label;
        this.tags = tags;
    }
    
    @Override
    public final String traceIdText() {
        return "";
    }
    
    @Override
    public final String spanIdText() {
        return "";
    }
}
