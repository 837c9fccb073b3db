package o;

import com.datadog.opentracing.DDSpanContext;
import com.datadog.opentracing.decorators.AbstractDecorator;

public final class ForceManualKeepDecorator extends AbstractDecorator {
    public ForceManualKeepDecorator() {
        setMatchingTag("manual.keep");
    }

    @Override
    public final boolean shouldSetTag(DDSpanContext state, String key, Object newValue) {
        // Only true, as a Boolean or text parsed as "true" in any case, sets state 2.
        if ((newValue instanceof Boolean) && ((Boolean) newValue).booleanValue()) {
            state.setSamplingPriority(2);

        } else if ((newValue instanceof String)
                && Boolean.parseBoolean((String) newValue)) {
            state.setSamplingPriority(2);
        }

        // Always returns false, whatever the value.
        return false;
    }
}
