/*
 * Creates a ThemedSpan from the configuration's theme field and ignores the render properties.
 */
package app;

public final class ThemedSpanFactory implements SpanProvider {
    @Override
    public final Object createSpans(RumEventContainer configuration, RenderProperties props) {
        return new ThemedSpan(configuration.theme);
    }
}
