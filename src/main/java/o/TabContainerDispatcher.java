/*
 * Looks up a quirk from the given set at construction and offers static helpers that call each
 * container's own callback, primary or secondary, in the set's iteration order.
 */
package o;

import java.util.Iterator;
import java.util.Set;

public final class TabContainerDispatcher {
    public final TextProviderQuirk textProvider;

    public TabContainerDispatcher( QuirkSet itemReceivers) {
        this.textProvider = itemReceivers.get(TextProviderQuirk.class);
    }

    /**
     * Each container is passed back to its own callback; an empty set does nothing.
     */
    public static void notifyPrimary( Set<TabContainer> containers) {
        Iterator<TabContainer> iterator = containers.iterator();

        while(iterator.hasNext()) {
            TabContainer container = iterator.next();
            container.getCallback().onPrimary(container);
        }

    }

    public static void notifySecondary( Set<TabContainer> containers) {
        Iterator<TabContainer> iterator = containers.iterator();

        while(iterator.hasNext()) {
            TabContainer container = iterator.next();
            container.getCallback().onSecondary(container);
        }

    }

    @FunctionalInterface
    public interface Listener {
         void onEvent (TabContainer container);
    }
}
