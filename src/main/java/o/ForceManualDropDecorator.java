package o;

import com.datadog.opentracing.DDSpanContext;
import com.datadog.opentracing.decorators.AbstractDecorator;
import com.datadog.legacy.trace.api.sampling.PrioritySampling;

/** Handles the "manual.drop" setting: a true Boolean or "true" string sets USER_DROP. */
public final class ForceManualDropDecorator extends AbstractDecorator {
    @Override
    public final boolean shouldSetTag( DDSpanContext state,
                        String key, Object value) {

        // Only a true Boolean or a string that parseBoolean reads as true (any case) sets USER_DROP;
        // anything else leaves the state unchanged.
        if (value instanceof Boolean) {
            if ((Boolean)value) {
                state.setSamplingPriority(PrioritySampling.USER_DROP);
            }
        } else if (value instanceof String && Boolean.parseBoolean((String)value)) {
            state.setSamplingPriority(PrioritySampling.USER_DROP);
        }

        // Always returns false, whether or not the value was set.
        return false;
    }

    public ForceManualDropDecorator() {
        setMatchingTag("manual.drop");
    }
}
