package app;

/**
 * The return type is Object, so implementations may return any span. Both factories shown here
 * return a single span.
 */
public interface SpanProvider {
    Object createSpans(RumEventContainer configuration, RenderProperties props);
}
