/*
 * A tag context that also carries parsed numeric trace and span ids, a sampling flag and a
 * tracestate map, built by the traceparent extractor.
 */
package o;

import com.datadog.opentracing.propagation.TagContext;
import java.math.BigInteger;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractedTraceContext extends TagContext {
    public final BigInteger spanId;
    public final BigInteger traceId;
    public final int flags;
    public final Map<String, String> tracestate;
    /**
     * Starts false; the extractor sets it to true right after construction.
     */
    final AtomicBoolean flagged = new AtomicBoolean(false);
    
    public ExtractedTraceContext(final BigInteger traceId, final BigInteger spanId, final int flags, final String label, final Map<String, String> tracestate, final Map<String, String> tags) {
        super(label, tags);
        this.traceId = traceId;
        this.spanId = spanId;
        this.flags = flags;
        this.tracestate = tracestate;
    }
}
