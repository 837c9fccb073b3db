/*
 * Applies blockquote styling to a closed tag: a container tag is first handed to write, then a
 * span from the factory registered for BlockquoteNode is set over the tag's start-to-end range in
 * the monitor's builder.
 */
package o;

import java.util.Collection;
import java.util.Collections;

public final class BlockquoteHandler extends TreeVisitor {
    @Override
    public final void handle(AdvancedRumMonitor advancedRumMonitor, ViewEventHandler viewEventHandler, Tag description) {
        if (description.isContainer()) {
            write(advancedRumMonitor, viewEventHandler, description.asContainer());
        }
        RumEventContainer eventContainer = advancedRumMonitor.read();
        SpanFactory spanFactory = eventContainer.read.read(BlockquoteNode.class);
        // Nothing is added when no factory is registered for BlockquoteNode, and setSpans also
        // drops a null span or an empty or out-of-range tag range.
        if (spanFactory != null) {
            SpanTextBuilder.setSpans(advancedRumMonitor.builder(), spanFactory.create(eventContainer, advancedRumMonitor.properties()), description.start(), description.end());
        }
    }

    @Override
    public final Collection<String> tagNames() {
        return Collections.singleton("blockquote");
    }
}
