/*
 * Contract for producing a span object from Markwon's configuration and the render props of the
 * element being rendered.
 */
package app;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;

public interface SpanProvider {
    Object createSpans(MarkwonConfiguration configuration, RenderProps props);
}
