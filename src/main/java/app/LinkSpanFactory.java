/*
 * Creates a Markwon link span for a rendered link from the theme, the link's destination prop and
 * the configured link resolver.
 */
package app;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.Prop;
import io.noties.markwon.RenderProps;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.LinkSpan;

public final class LinkSpanFactory implements SpanProvider {
    @Override
    public final Object createSpans(MarkwonConfiguration configuration, RenderProps props) {
        MarkwonTheme theme = configuration.theme();
        Prop<String> value = CoreProps.LINK_DESTINATION;
        Object link = props.get(value);
        // A missing destination fails instead of giving an empty link. The exception message is
        // the prop's name.
        if (link == null) {
            throw new NullPointerException(value.name());
        }
        String destination = (String) link;
        return new LinkSpan(theme, destination, configuration.linkResolver());
    }
}
