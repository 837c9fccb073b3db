/*
 * Builds the span for a list item from its props bundle. Bullet items get an OrderedListItemSpan
 * built from their bullet level, and every other type gets a TextListItemSpan whose marker is the
 * item number.
 */
package o;

import io.noties.markwon.core.CoreProps;

public final class ListItemSpanFactory implements SpanFactory {
    @Override
    public final Object create(RumEventContainer configuration, PropBundle props) {
        Object type = props.get(CoreProps.LIST_ITEM_TYPE);
        // A missing item type throws NullPointerException carrying the prop's name instead of
        // falling through.
        if (type == null) {
            throw new NullPointerException(CoreProps.LIST_ITEM_TYPE.name);
        } else if (CoreProps.ListItemType.BULLET == type) {
            DatadogRumMonitor rumMonitor = configuration.rumMonitor;
            Object index = props.get(CoreProps.BULLET_LIST_ITEM_LEVEL);
            if (index != null) {
                return new OrderedListItemSpan(rumMonitor, ((Integer) index).intValue());
            }
            throw new NullPointerException(CoreProps.BULLET_LIST_ITEM_LEVEL.name);
        } else {
            StringBuilder sb = new StringBuilder();
            Object start = props.get(CoreProps.ORDERED_LIST_ITEM_NUMBER);
            // A start of 3 yields the marker "3." followed by a no-break space.
            if (start != null) {
                // The number is followed by a dot and a no-break space
                return new TextListItemSpan(configuration.rumMonitor, sb.append(String.valueOf(start)).append(".").append('\u00a0').toString());
            }
            throw new NullPointerException(CoreProps.ORDERED_LIST_ITEM_NUMBER.name);
        }
    }
}
