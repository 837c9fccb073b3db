/*
 * Renders HTML ol and ul elements. For each li child it records a list-item result over the item's
 * start and end indices. In ordered lists the items are numbered from 1, and in unordered lists
 * each item carries the list's nesting depth as its bullet level. Each child is visited before its
 * own item is recorded.
 */
package o;

import io.noties.markwon.core.CoreProps;

import java.util.Arrays;
import java.util.Collection;

public final class ListVisitor extends TreeVisitor {
    @Override
    public final void visit(RenderVisitor visitor, VisitContext context, Document document) {
        // Invalid documents produce nothing.
        if (document.isValid()) {
            Document.Node root = document.getRoot();
            boolean isOrderedList = "ol".equals(root.getTagName());
            boolean isUnorderedList = "ul".equals(root.getTagName());
            if (isOrderedList || isUnorderedList) {
                RumEventContainer container = visitor.container();
                Attributes attributes = visitor.attributes();
                // If no resolver is registered for ListItemTag, children are still visited but no
                // items are recorded.
                TimingResolver resolver = container.registry.findTimingResolver(ListItemTag.class);
                // counts the list nodes enclosing the root
                int listCount = 0;
                Document.Node parent = root;
                // This walks the root's parents. A list nested in two ul or ol lists gets bullet
                // level 2, and a top-level list gets 0.
                while (true) {
                    parent = parent.getParent();
                    if (parent == null) {
                        break;
                    }
                    if ("ul".equals(parent.getTagName()) || "ol".equals(parent.getTagName())) {
                        listCount++;
                    }
                }
                // Only li children advance the number, so an ol holding li, p, li numbers its
                // items 1 and 2.
                int listId = 1;
                for (Document.Node child : root.getChildren()) {
                    visitChildren(visitor, context, child);
                    if (resolver != null && "li".equals(child.getTagName())) {
                        if (isOrderedList) {
                            // Each li writes these keys again before resolve, which overwrites the
                            // values left by the previous item.
                            attributes.put(CoreProps.LIST_ITEM_TYPE, CoreProps.ListItemType.ORDERED);
                            attributes.put(CoreProps.ORDERED_LIST_ITEM_NUMBER, listId);
                            listId++;
                        } else {
                            attributes.put(CoreProps.LIST_ITEM_TYPE, CoreProps.ListItemType.BULLET);
                            attributes.put(CoreProps.BULLET_LIST_ITEM_LEVEL, listCount);
                        }
                        ViewTimer.record(visitor.builder(), resolver.resolve(container, attributes), child.getStartIndex(), child.getEndIndex());
                    }
                }
            }
        }
    }

    @Override
    public final Collection<String> getTags() {
        return Arrays.asList(new String[]{"ol", "ul"});
    }
}
