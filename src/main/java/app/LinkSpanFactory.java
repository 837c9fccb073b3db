package app;

import io.noties.markwon.core.CoreProps;
import io.noties.markwon.core.spans.LinkSpan;

public final class LinkSpanFactory implements SpanProvider {
    @Override
    public final Object createSpans(RumEventContainer configuration, RenderProperties props) {
        MarkdownTheme theme = configuration.theme;
        RenderProperty value = CoreProps.LINK_DESTINATION;
        Object link = props.get(value);
        // A link destination is required. When it is missing, the call fails with
        // NullPointerException naming the property.
        if (link == null) {
            throw new NullPointerException(value.name);
        }
        String destination = (String) link;
        return new LinkSpan(theme, destination, configuration.linkResolver);
    }
}
