/*
 * Passes closed tags to TreeVisitor handlers looked up by tag name. write flushes leaf tags and
 * then container tags from the collector up to one end position, handing each closed tag to the
 * handler for its name. A container with no handler has its children searched the same way, so
 * nested tags still reach their handlers. HandlerCollector builds the name map, keeping the first
 * handler given for each name.
 */
package o;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ViewEventRegistry extends ViewEventHandler {
    private final boolean enabled;
    final Map<String, TreeVisitor> handlers;

    static final class HandlerCollector {
        boolean written;
        final Map<String, TreeVisitor> handlers = new HashMap<>(2);

        HandlerCollector() {
        }

        final void write(TreeVisitor handler) {
            for (String handlerName : handler.tagNames()) {
                // The first handler registered for a name wins: if two handlers both list
                // "blockquote", the later one is ignored for that name.
                if (!this.handlers.containsKey(handlerName)) {
                    this.handlers.put(handlerName, handler);
                }
            }
        }
    }

    @Override
    public final void write(final AdvancedRumMonitor advancedRumMonitor, final TagCollector collector) {
        // When disabled the end is -1; otherwise it is the monitor's current length, and the same
        // value bounds both flushes.
        int end = !this.enabled ? -1 : advancedRumMonitor.length();
        collector.flushLeafTags(end, new TagCollector.Callback<Tag.Leaf>() {
            @Override
            public final void onTags(List<Tag.Leaf> list) {
                for (Tag.Leaf leaf : list) {
                    // Tags that are not yet closed are skipped, as are tags whose names have no
                    // handler.
                    if (leaf.isClosed()) {
                        TreeVisitor treeVisitor = ViewEventRegistry.this.handlers.get(leaf.name());
                        if (treeVisitor != null) {
                            treeVisitor.handle(advancedRumMonitor, ViewEventRegistry.this, leaf);
                        }
                    }
                }
            }
        });
        collector.flushContainerTags(end, new TagCollector.Callback<Tag.Container>() {
            @Override
            public final void onTags(List<Tag.Container> list) {
                for (Tag.Container container : list) {
                    if (container.isClosed()) {
                        TreeVisitor treeVisitor = ViewEventRegistry.this.handlers.get(container.name());
                        if (treeVisitor != null) {
                            treeVisitor.handle(advancedRumMonitor, ViewEventRegistry.this, container);
                        } else {
                            // A container without a handler is not styled itself, but its children
                            // go through this same callback, so handled tags at any depth are
                            // still reached.
                            onTags(container.children());
                        }
                    }
                }
            }
        });
        collector.write();
    }

    ViewEventRegistry(boolean z, Map<String, TreeVisitor> map) {
        this.enabled = z;
        this.handlers = map;
    }

    @Override
    public final TreeVisitor handlerFor(String str) {
        return this.handlers.get(str);
    }
}
