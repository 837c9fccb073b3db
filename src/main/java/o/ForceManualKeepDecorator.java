/*
 * Span decorator bound to the "manual.keep" tag that raises a span's sampling priority to
 * USER_KEEP when the tag value is true.
 */
package o;

import com.datadog.opentracing.DDSpanContext;
import com.datadog.opentracing.decorators.AbstractDecorator;
import com.datadog.legacy.trace.api.sampling.PrioritySampling;

public final class ForceManualKeepDecorator extends AbstractDecorator {
    public ForceManualKeepDecorator() {
        setMatchingTag("manual.keep");
    }

    @Override
    public final boolean shouldSetTag(DDSpanContext state, String key, Object newValue) {
        // Only true, as a Boolean or text parsed as "true" in any case, sets USER_KEEP.
        if ((newValue instanceof Boolean) && ((Boolean) newValue).booleanValue()) {
            state.setSamplingPriority(PrioritySampling.USER_KEEP);

        } else if ((newValue instanceof String)
                && Boolean.parseBoolean((String) newValue)) {
            state.setSamplingPriority(PrioritySampling.USER_KEEP);
        }

        // False is returned for every value; false, other types or unparsable text leave the
        // priority as it was.
        return false;
    }
}
